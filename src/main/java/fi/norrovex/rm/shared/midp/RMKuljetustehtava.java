/*
 * Holds a kte record of an id, a name, a start time and a description, and turns it into one XML
 * string and back. toDataStream writes the kte tags with writeUTF, fromDataStream reads them back
 * by path, and the byte-array methods run both over in-memory streams.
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

public class RMKuljetustehtava implements RMSerializationInterface {

	private int id;
	private String nimi;
	private Date aloitusaika;
	private String selite;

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

	public String getSelite() {
		return selite;
	}

	public void setSelite(String selite) {
		this.selite = selite;
	}

	@Override
	public void fromByteArray(byte[] p_data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(p_data);
		DataInputStream dis = new DataInputStream(bais);
		this.fromDataStream(dis);
		dis.close();
	}

	@Override
	public void fromDataStream(DataInputStream p_dis) throws IOException {
		XDoc doc = XParser.parseXML(p_dis.readUTF());
		this.id = doc.getInt("kte/id");
		this.nimi = doc.getValue("kte/nimi");
		// alku holds the millisecond count that getTime wrote, so a start time of 1500 ms comes
		// back as new Date(1500).
		this.aloitusaika = new Date(doc.getLong("kte/alku"));
		this.selite = doc.getValue("kte/selite");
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
	public void toDataStream(DataOutput p_dos) throws IOException {
		XMLStringBuffer xbuf = new XMLStringBuffer();
		xbuf.append("<kte>");
		xbuf.append("id", this.id);
		xbuf.append("nimi", this.nimi);
		// aloitusaika must be set before writing, because getTime is called on it directly.
		xbuf.append("alku", this.aloitusaika.getTime());
		xbuf.append("selite", this.selite);
		xbuf.append("</kte>");
		// writeUTF puts a two-byte length before the text and throws UTFDataFormatException if the
		// encoded XML exceeds 65535 bytes.
		p_dos.writeUTF(xbuf.toString());
	}
}
