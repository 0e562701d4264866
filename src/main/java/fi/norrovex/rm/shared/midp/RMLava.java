/*
 * Holds a koodi, a paikka, a time, a job id and a type for one lava entry, and moves them through
 * a single XML string under a lava root. toDataStream writes the five tags with writeUTF,
 * fromDataStream reads them back by path, and the byte-array methods wrap those two over in-memory
 * streams.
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

public class RMLava implements RMSerializationInterface {

	/**
	 * These are public constants. tyyppi is stored and serialized as a plain int, and nothing in
	 * this class checks it against them.
	 */
	public static final int LASTAUS = 2;
	public static final int PURKU = 1;

	private String koodi;
	private long aika;
	private int tyoId;
	private int tyyppi;
	private String paikka;

	public String getKoodi() {
		return koodi;
	}

	public void setKoodi(String koodi) {
		this.koodi = koodi;
	}

	public long getAika() {
		return aika;
	}

	public void setAika(long aika) {
		this.aika = aika;
	}

	public int getTyoId() {
		return tyoId;
	}

	public void setTyoId(int tyoId) {
		this.tyoId = tyoId;
	}

	public int getTyyppi() {
		return tyyppi;
	}

	public void setTyyppi(int tyyppi) {
		this.tyyppi = tyyppi;
	}

	public String getPaikka() {
		return paikka;
	}

	public void setPaikka(String paikka) {
		this.paikka = paikka;
	}

	@Override
	public void fromDataStream(DataInputStream p_dis) throws IOException {

		XDoc doc = XParser.parseXML(p_dis.readUTF());
		this.koodi = doc.getValue("lava/koodi");
		this.paikka = doc.getValue("lava/paikka");
		// aika is kept as a raw long rather than a Date, so it is read and written without
		// conversion.
		this.aika = doc.getLong("lava/aika");
		this.tyoId = doc.getInt("lava/tyoId");
		this.tyyppi = doc.getInt("lava/tyyppi");
	}

	@Override
	public void toDataStream(DataOutput p_dos) throws IOException {
		XMLStringBuffer xbuf = new XMLStringBuffer();
		xbuf.append("<lava>");
		xbuf.append("koodi", this.koodi);
		xbuf.append("paikka", this.paikka);
		xbuf.append("aika", this.aika);
		xbuf.append("tyoId", this.tyoId);
		xbuf.append("tyyppi", this.tyyppi);
		xbuf.append("</lava>");
		// The tyoId and tyyppi tags must keep the same names as the paths in fromDataStream, so a
		// rename in one place has to be matched in the other.
		p_dos.writeUTF(xbuf.toString());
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

}
