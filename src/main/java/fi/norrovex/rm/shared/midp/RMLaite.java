/*
 * Keeps the fields of one laite record and converts them to and from a single XML string under a
 * laite root. Each way of filling an object (the string constructor, fromByteArray or a direct
 * call) ends in fromDataStream, which reads one UTF string and takes each field from its laite
 * path. toDataStream writes the same tags, and toByteArray wraps it over an in-memory stream, so
 * an array it returns can be passed to fromByteArray to restore the fields.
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

/**
 * Taululuokka laitteille.
 */
public class RMLaite implements RMSerializationInterface {

	/**
	 * String fields start as empty strings and numbers start at 0, so a new object holds no null
	 * text. paattymispaiva has no initializer but, as a long field, also starts at 0.
	 */
	private int laiteId = 0;
	private long aikaleima = 0;
	private int yritysId = 0;
	private String puhelinNro = "";
	private String merkki = "";
	private String malli = "";
	private String operaattori = "";
	private String kayttojarjestelma = "";
	private long kayttoonOttoPvm = 0;
	private long paattymispaiva;
	private String viimeAuto = "";
	private String viimeKuljettaja = "";

	/**
	 * Oletusmuodostin.
	 */
	public RMLaite() {
	}

	/**
	 * Muodostin, joka muodostaa olion p_inputStr-merkkijonosta.
	 * 
	 * @param p_inputStr Merkkijono, josta olio muodostetaan.
	 */
	public RMLaite(String p_inputStr) throws Exception {
		// RMUtils.toDataInputStream turns the string into a stream. fromDataStream then expects
		// that stream to begin with one writeUTF string holding a laite document, and any failure
		// surfaces as the declared Exception.
		DataInputStream dis = RMUtils.toDataInputStream(p_inputStr);
		this.fromDataStream(dis);
	}

	public int getLaiteId() {
		return laiteId;
	}

	public void setLaiteId(int laiteId) {
		this.laiteId = laiteId;
	}

	public long getAikaleima() {
		return aikaleima;
	}

	public void setAikaleima(long aikaleima) {
		this.aikaleima = aikaleima;
	}

	public long getPaattymispaiva() {
		return paattymispaiva;
	}

	public void setPaattymispaiva(long p_paattymispaiva) {
		this.paattymispaiva = p_paattymispaiva;
	}

	public int getYritysId() {
		return yritysId;
	}

	public void setYritysId(int yritysId) {
		this.yritysId = yritysId;
	}

	public String getPuhelinNro() {
		return puhelinNro;
	}

	public void setPuhelinNro(String puhelinNro) {
		this.puhelinNro = puhelinNro;
	}

	public String getMerkki() {
		return merkki;
	}

	public void setMerkki(String p_merkki) {
		this.merkki = p_merkki;
	}

	public String getMalli() {
		return malli;
	}

	public void setMalli(String p_malli) {
		this.malli = p_malli;
	}

	public String getOperaattori() {
		return operaattori;
	}

	public void setOperaattori(String p_operaattori) {
		this.operaattori = p_operaattori;
	}

	public String getKayttojarjestelma() {
		return kayttojarjestelma;
	}

	public void setKayttojarjestelma(String p_kayttojarjestelma) {
		this.kayttojarjestelma = p_kayttojarjestelma;
	}

	public long getKayttoonOttoPvm() {
		return kayttoonOttoPvm;
	}

	public void setKayttoonOttoPvm(long p_kayttoonOttoPvm) {
		this.kayttoonOttoPvm = p_kayttoonOttoPvm;
	}

	public String getViimeAuto() {
		return viimeAuto;
	}

	public void setViimeAuto(String viimeAuto) {
		this.viimeAuto = viimeAuto;
	}

	public String getViimeKuljettaja() {
		return viimeKuljettaja;
	}

	public void setViimeKuljettaja(String kuljettaja) {
		this.viimeKuljettaja = kuljettaja;
	}

	@Override
	public void fromByteArray(byte[] p_data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(p_data);
		DataInputStream dis = new DataInputStream(bais);
		this.fromDataStream(dis);
		dis.close();
	}

	@Override
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		this.toDataStream(dos);
		dos.close();
		return baos.toByteArray();
	}

	@Override
	public void fromDataStream(DataInputStream p_dis) throws IOException {
		// Each of the twelve fields is looked up by its own path, so the parsed values replace
		// every field, including the defaults set at construction.
		XDoc doc = XParser.parseXML(p_dis.readUTF());
		this.laiteId = doc.getInt("laite/id");
		this.aikaleima = doc.getLong("laite/ts");
		this.yritysId = doc.getInt("laite/yr");
		this.paattymispaiva = doc.getLong("laite/ppvm");
		this.puhelinNro = doc.getValue("laite/puh");
		this.merkki = doc.getValue("laite/mer");
		this.malli = doc.getValue("laite/mal");
		this.operaattori = doc.getValue("laite/op");
		this.kayttojarjestelma = doc.getValue("laite/kj");
		this.kayttoonOttoPvm = doc.getLong("laite/kopvm");
		this.viimeAuto = doc.getValue("laite/vauto");
		this.viimeKuljettaja = doc.getValue("laite/vkulj");
	}

	@Override
	public void toDataStream(DataOutput p_dos) throws IOException {
		XMLStringBuffer xbuf = new XMLStringBuffer();
		xbuf.append("<laite>");
		xbuf.append("id", this.laiteId);
		xbuf.append("ts", this.aikaleima);
		xbuf.append("yr", this.yritysId);
		// ppvm, ts and kopvm are written as raw long values, the same form that getLong reads them
		// back from.
		xbuf.append("ppvm", this.paattymispaiva);
		xbuf.append("puh", this.puhelinNro);
		xbuf.append("mer", this.merkki);
		xbuf.append("mal", this.malli);
		xbuf.append("op", this.operaattori);
		xbuf.append("kj", this.kayttojarjestelma);
		xbuf.append("kopvm", this.kayttoonOttoPvm);
		xbuf.append("vauto", this.viimeAuto);
		xbuf.append("vkulj", this.viimeKuljettaja);
		xbuf.append("</laite>");
		// The encoded XML must fit in 65535 bytes for writeUTF, which otherwise throws
		// UTFDataFormatException, so long values in the string fields can push it past that limit.
		p_dos.writeUTF(xbuf.toString());
	}
}
