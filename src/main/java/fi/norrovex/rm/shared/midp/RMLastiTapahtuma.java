/*
 * Stores an lt record of an id, a name, a start and end time and a description, and serializes
 * them as one XML string under an lt root written with writeUTF. fromDataStream reads that string
 * back by lt paths, and the byte-array methods run both over in-memory streams.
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
import java.util.Date;

public class RMLastiTapahtuma implements RMSerializationInterface {

	private int id;
	private String nimi;
	private Date aloitusaika;
	private Date lopetusaika;
	private String selite;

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
		// Closing flushes the data stream before the bytes are copied out, so the returned array
		// starts with the two-byte length of the XML string.
		dos.close();
		return baos.toByteArray();
	}

	@Override
	public void fromDataStream(DataInputStream p_dis) throws IOException {
		XDoc doc = XParser.parseXML(p_dis.readUTF());
		this.id = doc.getInt("lt/id");
		this.nimi = doc.getValue("lt/nimi");
		// Both times travel as millisecond counts, so alku 1500 becomes new Date(1500). Nothing
		// checks that lopetusaika comes after aloitusaika.
		this.aloitusaika = new Date(doc.getLong("lt/alku"));
		this.lopetusaika = new Date(doc.getLong("lt/loppu"));
		this.selite = doc.getValue("lt/sel");
	}

	@Override
	public void toDataStream(DataOutput p_dos) throws IOException {
		XMLStringBuffer xbuf = new XMLStringBuffer();
		xbuf.append("<lt>");
		xbuf.append("id", this.id);
		xbuf.append("nimi", this.nimi);
		// Both Date fields must be non-null before writing, because getTime is called on each
		// directly.
		xbuf.append("alku", this.aloitusaika.getTime());
		xbuf.append("loppu", this.lopetusaika.getTime());
		xbuf.append("sel", this.selite);
		xbuf.append("</lt>");
		p_dos.writeUTF(xbuf.toString());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNimi() {
		return nimi;
	}

	public void setNimi(String nimi) {
		this.nimi = nimi;
	}

	public Date getAloitusaika() {
		return aloitusaika;
	}

	public void setAloitusaika(Date aloitusaika) {
		this.aloitusaika = aloitusaika;
	}

	public Date getLopetusaika() {
		return lopetusaika;
	}

	public void setLopetusaika(Date lopetusaika) {
		this.lopetusaika = lopetusaika;
	}

	public String getSelite() {
		return selite;
	}

	public void setSelite(String selite) {
		this.selite = selite;
	}

}
