/*
 * Carries one lp record of an id, a tilaus text, a time, four int ids, a coordinate pair and a
 * description, and turns it into one XML string under an lp root and back. toDataStream and
 * fromDataStream use the same short tag names, so renaming a tag in one needs the same change in
 * the other. The byte-array methods route through these two over in-memory streams.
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

public class RMLaatupoikkeama implements RMSerializationInterface {

	private int id;
	private String tilaus;
	private Date aika;
	private int kayttajaId;
	private int autoId;
	/**
	 * lat and lng are written and read as plain doubles, with no range check in this class.
	 */
	private double lat, lng;
	private int yritysId;
	private String selite;
	private int tyoId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTilaus() {
		return tilaus;
	}

	public void setTilaus(String tilaus) {
		this.tilaus = tilaus;
	}

	public Date getAika() {
		return aika;
	}

	public void setAika(Date aika) {
		this.aika = aika;
	}

	public int getKayttajaId() {
		return kayttajaId;
	}

	public void setKayttajaId(int p_kayttajaId) {
		this.kayttajaId = p_kayttajaId;
	}

	public int getAutoId() {
		return autoId;
	}

	public void setAutoId(int p_autoId) {
		this.autoId = p_autoId;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double p_lat) {
		this.lat = p_lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double p_lng) {
		this.lng = p_lng;
	}

	public int getYritysId() {
		return yritysId;
	}

	public void setYritysId(int p_yritysId) {
		this.yritysId = p_yritysId;
	}

	public String getSelite() {
		return selite;
	}

	public void setSelite(String p_selite) {
		this.selite = p_selite;
	}

	public int getTyoId() {
		return tyoId;
	}

	public void setTyoId(int p_id) {
		this.tyoId = p_id;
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
		
		// Only one string is read, so the stream must start with the two-byte length that writeUTF
		// puts first, as toByteArray produces.
		XDoc doc = XParser.parseXML(p_dis.readUTF());
		this.id = doc.getInt("lp/id");
		this.tilaus = doc.getValue("lp/t");
		this.selite = doc.getValue("lp/sel");
		// A missing aika is written as null and comes back as null.
		this.aika = RMUtils.toDate(doc.getLong("lp/aika"));
		this.kayttajaId = doc.getInt("lp/user");
		this.autoId = doc.getInt("lp/auto");
		this.lat = doc.getDouble("lp/lat");
		this.lng = doc.getDouble("lp/lng");
		this.yritysId = doc.getInt("lp/yr");
		this.tyoId = doc.getInt("lp/tyo");
		
	}

	@Override
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		this.toDataStream(dos);
		// Closing flushes the data stream before the bytes are copied out, so the result holds the
		// length prefix and the whole XML string.
		dos.close();
		return baos.toByteArray();
	}

	@Override
	public void toDataStream(DataOutput p_dos) throws IOException {
		XMLStringBuffer xbuf = new XMLStringBuffer();
		xbuf.append("<lp>");
		xbuf.append("id", this.id);
		xbuf.append("t", this.tilaus);
		xbuf.append("sel", this.selite);
		// Unlike the numeric fields, aika is first turned into its millisecond text, so a time of
		// 1500 ms becomes "1500". A null aika is passed on as null instead of having getTime
		// called on it.
		xbuf.append("aika", (this.aika!=null ? this.aika.getTime() + "" : null));
		xbuf.append("user", this.kayttajaId);
		xbuf.append("auto", this.autoId);
		xbuf.append("lat", this.lat);
		xbuf.append("lng", this.lng);
		xbuf.append("yr", this.yritysId);
		xbuf.append("tyo", this.tyoId);
		xbuf.append("</lp>");
		p_dos.writeUTF(xbuf.toString());
		
	}


}
