/*
 * Holds a tankkaus record: ids for the record, yritys, auto and kayttaja, a date, a timestamp, a
 * meter reading, an ajettu count, free-text fields, and POLTTOAINE_MAX_COUNT slots kept as three
 * parallel arrays of maara, polttoaineId and polttoaine. toDataStream writes the scalar tags and
 * then one maara, aineid and aine triple per slot into a UTF-encoded XML string, and
 * fromDataStream reads the slots back by index. The string setters go through nullCheck, so null
 * text passed to them is stored as "".
 */
package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class RMTankkaus implements RMSerializationInterface {

	/**
	 * Numbers start at 0 and text at "", so an object built with the no-argument constructor
	 * serializes without null text.
	 */
	private int ajettu = 0;
	private int autoId = 0;
	private int kayttajaId = 0;
	/**
	 * maara, polttoaineId and polttoaine are parallel: index i in each describes the same slot.
	 * toDataStream reads indices 0 to POLTTOAINE_MAX_COUNT-1 from all three.
	 */
	private int[] maara;
	private int mittarilukema = 0;
	private int[] polttoaineId;
	private int tankkausId = 0;
	private int yritysId = 0;

	private long aikaleima = 0;
	private long tankkauspaiva = 0;

	private String huoltamo = "";
	private String paikkakunta = "";
	private String[] polttoaine;
	private String selite = "";

	/**
	 * Allocates the three slot arrays at full length and fills the names with "". Amounts and ids
	 * keep their default of 0.
	 */
	public RMTankkaus() {
		maara = new int[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		polttoaineId = new int[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		polttoaine = new String[RMSharedConstants.POLTTOAINE_MAX_COUNT];

		for (int i = 0; i < RMSharedConstants.POLTTOAINE_MAX_COUNT; i++) {
			polttoaine[i] = "";
		}
	}
	
	/**
	 * The arrays are allocated before parsing. fromDataStream then installs arrays of its own
	 * through the setters.
	 */
	public RMTankkaus (String data) throws Exception {
		maara = new int[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		polttoaineId = new int[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		polttoaine = new String[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		fromDataStream(RMUtils.toDataInputStream(data));
	}

	public int getAjettu() {
		return ajettu;
	}

	public void setAjettu(int ajettu) {
		this.ajettu = ajettu;
	}

	public int getAutoId() {
		return autoId;
	}

	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}

	public int getKayttajaId() {
		return kayttajaId;
	}

	public void setKayttajaId(int kayttajaId) {
		this.kayttajaId = kayttajaId;
	}

	/**
	 * Returns the internal array itself, so a caller's writes change this object. The same holds
	 * for getPolttoaineId and getPolttoaine.
	 */
	public int[] getMaara() {
		return maara;
	}

	/**
	 * Stores the reference as given. toDataStream later reads POLTTOAINE_MAX_COUNT entries, so a
	 * shorter array causes ArrayIndexOutOfBoundsException and a null one causes
	 * NullPointerException.
	 */
	public void setMaara(int[] maara) {
		this.maara = maara;
	}

	public int getMittarilukema() {
		return mittarilukema;
	}

	public void setMittarilukema(int mittarilukema) {
		this.mittarilukema = mittarilukema;
	}

	public int[] getPolttoaineId() {
		return polttoaineId;
	}

	public void setPolttoaineId(int[] polttoaineId) {
		this.polttoaineId = polttoaineId;
	}

	public int getTankkausId() {
		return tankkausId;
	}

	public void setTankkausId(int tankkausId) {
		this.tankkausId = tankkausId;
	}

	public int getYritysId() {
		return yritysId;
	}

	public void setYritysId(int yritysId) {
		this.yritysId = yritysId;
	}

	public long getAikaleima() {
		return aikaleima;
	}

	public void setAikaleima(long aikaleima) {
		this.aikaleima = aikaleima;
	}

	public long getTankkauspaiva() {
		return tankkauspaiva;
	}

	public void setTankkauspaiva(long tankkauspaiva) {
		this.tankkauspaiva = tankkauspaiva;
	}

	public String getHuoltamo() {
		return huoltamo;
	}

	public void setHuoltamo(String huoltamo) {
		// nullCheck maps null to "", so setHuoltamo(null) leaves huoltamo as "".
		this.huoltamo = nullCheck(huoltamo);
	}

	public String getPaikkakunta() {
		return paikkakunta;
	}

	public void setPaikkakunta(String paikkakunta) {
		this.paikkakunta = nullCheck(paikkakunta);
	}

	public String[] getPolttoaine() {
		return polttoaine;
	}

	public void setPolttoaine(String[] polttoaine) {
		// Replaces null elements inside the caller's own array and keeps that array. Passing a
		// null array throws NullPointerException inside nullCheck.
		this.polttoaine = nullCheck(polttoaine);
	}

	public String getSelite() {
		return selite;
	}

	public void setSelite(String selite) {
		this.selite = nullCheck(selite);
	}

	public void fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bis);
		fromDataStream(in);
		in.close();
	}

	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		toDataStream(out);
		out.close();
		return bos.toByteArray();
	}

	public void fromDataStream(DataInputStream in) throws IOException {
		// huoltamo, selite and paikkakunta are assigned straight from doc.getValue, without
		// nullCheck.
		XDoc doc = XParser.parseXML(in.readUTF());
		tankkausId = doc.getInt("tankkaus/id");
		yritysId = doc.getInt("tankkaus/yr");
		autoId = doc.getInt("tankkaus/aid");
		kayttajaId = doc.getInt("tankkaus/kid");
		tankkauspaiva = doc.getLong("tankkaus/pvm");
		mittarilukema = doc.getInt("tankkaus/ml");
		huoltamo = doc.getValue("tankkaus/huol");
		selite = doc.getValue("tankkaus/sel");
		aikaleima = doc.getLong("tankkaus/ts");
		paikkakunta = doc.getValue("tankkaus/pk");
		ajettu = doc.getInt("tankkaus/aj");

		// Builds new arrays of the fixed slot count. Slot i takes the maara, aineid and aine
		// entries at index i, matching the order in which toDataStream writes them.
		int[] m = new int[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		int[] pid = new int[RMSharedConstants.POLTTOAINE_MAX_COUNT];
		String[] p = new String[RMSharedConstants.POLTTOAINE_MAX_COUNT];

		for (int i = 0; i < RMSharedConstants.POLTTOAINE_MAX_COUNT; i++) {
			m[i] = doc.getInt("tankkaus/maara", i);
			pid[i] = doc.getInt("tankkaus/aineid", i);
			p[i] = doc.getValue("tankkaus/aine", i);
		}

		setMaara(m);
		setPolttoaineId(pid);
		// Going through setPolttoaine applies nullCheck, so any null names in p become "".
		setPolttoaine(p);
	}

	public void toDataStream(DataOutput out) throws IOException {
		XMLStringBuffer sb = new XMLStringBuffer();
		sb.append("<tankkaus>");
		sb.append("id", tankkausId);
		sb.append("yr", yritysId);
		sb.append("aid", autoId);
		sb.append("kid", kayttajaId);
		sb.append("pvm", tankkauspaiva);
		sb.append("ml", mittarilukema);
		sb.append("huol", huoltamo);
		sb.append("sel", selite);
		sb.append("ts", aikaleima);
		sb.append("pk", paikkakunta);
		sb.append("aj", ajettu);

		// Writes one triple per slot, interleaved. With a count of 4, the output holds maara,
		// aineid and aine four times each, in that repeating order.
		for (int i = 0; i < RMSharedConstants.POLTTOAINE_MAX_COUNT; i++) {
			sb.append("maara", maara[i]);
			sb.append("aineid", polttoaineId[i]);
			sb.append("aine", polttoaine[i]);
		}
		sb.append("</tankkaus>");
		// writeUTF rejects text whose encoded form exceeds 65535 bytes with
		// UTFDataFormatException. Long huoltamo, selite, paikkakunta and polttoaine values
		// together therefore limit the record size.
		out.writeUTF(sb.toString());
	}
	
	/**
	 * Visits every element, so an empty array is returned unchanged.
	 */
	private String[] nullCheck(String[] array) {
		for(int i = 0; i < array.length; i++) {
			if (array[i] == null) {
				array[i] = "";
			}
		}
		return array;
	}
	
	/**
	 * Returns s unless it is null, in which case it returns "".
	 */
	private String nullCheck(String s) {
		if (s != null) {
			return s;
		}
		else {
			return "";
		}
	}

}
