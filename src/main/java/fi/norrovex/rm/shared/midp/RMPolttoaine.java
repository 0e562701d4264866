/*
 * Keeps polttoaineId, polttoaine, paattymispaiva, yritysId and aikaleima, and converts them to and
 * from one XML string under a pa root. Objects are filled through fromDataStream, which is reached
 * from the string constructor, from fromByteArray or by a direct call. toDataStream writes the
 * same pa tags back with writeUTF.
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
 * Taululuokka polttoaineille.
 */
public class RMPolttoaine implements RMSerializationInterface {

	private int polttoaineId;
	private long aikaleima;
	/**
	 * polttoaine starts as an empty string while the numbers start at 0, so a new object holds no
	 * null text.
	 */
	private String polttoaine = "";
	private long paattymispaiva;
	private int yritysId;

	/**
	 * Oletusmuodostin.
	 */
	public RMPolttoaine() {
	}

	/**
	 * Muodostin, joka muodostaa olion p_inputStr-merkkijonosta.
	 * 
	 * @param p_inputStr Merkkijono, josta olio muodostetaan.
	 */
	public RMPolttoaine(String p_inputStr) throws Exception {
		// RMUtils.toDataInputStream turns the string into a stream, and fromDataStream then needs
		// that stream to begin with one writeUTF string holding a pa document.
		DataInputStream dis = RMUtils.toDataInputStream(p_inputStr);
		this.fromDataStream(dis);
	}

	public int getPolttoaineId() {
		return polttoaineId;
	}

	public void setPolttoaineId(int polttoaineId) {
		this.polttoaineId = polttoaineId;
	}

	public String getPolttoaine() {
		return polttoaine;
	}

	public void setPolttoaine(String polttoaine) {
		this.polttoaine = polttoaine;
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

	public long getAikaleima() {
		return aikaleima;
	}

	public void setAikaleima(long aikaleima) {
		this.aikaleima = aikaleima;
	}

	@Override
	public void fromByteArray(byte[] p_data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(p_data);
		DataInputStream dis = new DataInputStream(bais);
		this.fromDataStream(dis);
		// Only the first length-prefixed string in p_data is read.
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
		XDoc doc = XParser.parseXML(p_dis.readUTF());
		this.polttoaineId = doc.getInt("pa/id");
		this.polttoaine = doc.getValue("pa/aine");
		this.paattymispaiva = doc.getLong("pa/ppvm");
		this.yritysId = doc.getInt("pa/yr");
		this.aikaleima = doc.getLong("pa/ts");
	}

	@Override
	public void toDataStream(DataOutput p_dos) throws IOException {
		XMLStringBuffer xbuf = new XMLStringBuffer();
		xbuf.append("<pa>");
		xbuf.append("id", this.polttoaineId);
		xbuf.append("aine", this.polttoaine);
		xbuf.append("ppvm", this.paattymispaiva);
		xbuf.append("yr", this.yritysId);
		xbuf.append("ts", this.aikaleima);
		xbuf.append("</pa>");
		// writeUTF puts a two-byte length before the text and throws UTFDataFormatException if the
		// encoding exceeds 65535 bytes.
		p_dos.writeUTF(xbuf.toString());
	}
}
