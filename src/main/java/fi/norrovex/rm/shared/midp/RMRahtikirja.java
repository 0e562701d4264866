/*
 * Holds one record made of an id, a tyo id, a kirjaus id, a number string, a boolean flag and a
 * long timestamp, and turns it into bytes and back. The two byte-array methods wrap in-memory data
 * streams around toDataStream and fromDataStream. The String constructor feeds RMUtils' stream
 * into the same reader. The tag names in the writer and the reader must therefore stay in step.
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

public class RMRahtikirja implements RMSerializationInterface {

	int	rahtikirjaId;
	int tyoId;
	/**
	 * Starts as an empty string, so toString and toDataStream have a value before setNumero or
	 * fromDataStream runs.
	 */
	String numero="";
	boolean luovutettu;
	long aikaleima;
	int kirjausId;
	
	public int getKirjausId() {
		return kirjausId;
	}

	public void setKirjausId(int kirjausId) {
		this.kirjausId = kirjausId;
	}

	public RMRahtikirja() {}

	/**
	 * Parses the data through RMUtils.toDataInputStream, and any failure there surfaces as a
	 * checked Exception.
	 */
	public RMRahtikirja (String data) throws Exception {
		fromDataStream(RMUtils.toDataInputStream(data));
	}
	
	public long getAikaleima() {
		return aikaleima;
	}

	public void setAikaleima(long aikaleima) {
		this.aikaleima = aikaleima;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public int getRahtikirjaId() {
		return rahtikirjaId;
	}

	public void setRahtikirjaId(int rahtikirjaId) {
		this.rahtikirjaId = rahtikirjaId;
	}

	public boolean isLuovutettu() {
		return luovutettu;
	}
	
	public void setLuovutettu(boolean luovutettu) {
		this.luovutettu = luovutettu;
	}

	public int getTyoId() {
		return tyoId;
	}

	public void setTyoId(int tyoId) {
		this.tyoId = tyoId;
	}

	public void fromByteArray(byte[] data) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bis);
		fromDataStream(in);
		// Closing the DataInputStream also closes the ByteArrayInputStream it wraps.
		in.close();
	}

	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		toDataStream(out);
		// Closing flushes the DataOutputStream before the buffer is copied out.
		out.close();
		return bos.toByteArray();
	}

	public void fromDataStream(DataInputStream in) throws IOException {
		// Reads one string written by writeUTF and resolves each field by its path under the rk
		// root, for example rk/id for rahtikirjaId.
		XDoc doc = XParser.parseXML(in.readUTF());
		rahtikirjaId = doc.getInt("rk/id");
		tyoId = doc.getInt("rk/tyo");
		kirjausId = doc.getInt("rk/kirj");
		numero = doc.getValue("rk/num");
		luovutettu = doc.getBoolean("rk/luov");
		aikaleima = doc.getLong("rk/ts");
	}

	public void toDataStream(DataOutput out) throws IOException {
		XMLStringBuffer sb = new XMLStringBuffer();
		sb.append("<rk>");
		sb.append("id", rahtikirjaId);
		sb.append("tyo", tyoId);
		sb.append("kirj", kirjausId);
		sb.append("num", numero);
		sb.append("luov", luovutettu);
		sb.append("ts", aikaleima);
		sb.append("</rk>");
		// writeUTF puts a two-byte length in front of the text, so the encoded text must stay
		// within 65535 bytes or a UTFDataFormatException is thrown.
		out.writeUTF(sb.toString());
	}
	
	@Override
	public String toString() {
		// Returns only the number, which is null if setNumero(null) was called.
		return numero;
	}
}
