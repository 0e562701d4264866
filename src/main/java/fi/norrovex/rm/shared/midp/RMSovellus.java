/*
 * Holds a sovellus record made of an id, a yritys id, a timestamp and a set of boolean switches,
 * and converts it to and from a single UTF-encoded XML string. fromDataStream and toDataStream
 * mirror each other tag by tag under a sovellus root. The String constructor reuses fromDataStream
 * through RMUtils.toDataInputStream. Because both stream methods carry @Override, RMModelObj
 * declares them.
 */
package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class RMSovellus extends RMModelObj {

	/**
	 * Version id used by Java object serialization for this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a long and written under the ts tag.
	 */
	private long aikaleima;
	/**
	 * Each boolean field is stored as its own tag. A new switch needs a field, a getter and setter
	 * pair, and matching lines in both fromDataStream and toDataStream.
	 */
	private boolean huolto;
	private boolean kulutus;
	private boolean ml_huolto;
	private boolean ml_tankkaus;
	private boolean ml_tyo;
	private boolean rahtikirjat;
	private int sovellusId;
	private boolean tankkaus;
	private boolean tyo;
	private int yritysId;
	private boolean kyks;
	private boolean kuljetussuunnittelu;
	private boolean laatupoikkeamat;
	private boolean konttisiirto;

	public RMSovellus() {}
	
	/**
	 * Builds the object directly from serialized data. Parsing or decoding errors propagate as
	 * Exception.
	 */
	public RMSovellus (String data) throws Exception {
		fromDataStream(RMUtils.toDataInputStream(data));
	}

	public long getAikaleima() {
		return aikaleima;
	}

	public void setAikaleima(long aikaleima) {
		this.aikaleima = aikaleima;
	}

	public boolean isHuolto() {
		return huolto;
	}

	public void setHuolto(boolean huolto) {
		this.huolto = huolto;
	}

	public boolean isKulutus() {
		return kulutus;
	}

	public void setKulutus(boolean kulutus) {
		this.kulutus = kulutus;
	}

	public boolean isMl_huolto() {
		return ml_huolto;
	}

	public void setMl_huolto(boolean ml_huolto) {
		this.ml_huolto = ml_huolto;
	}

	public boolean isMl_tankkaus() {
		return ml_tankkaus;
	}

	public void setMl_tankkaus(boolean ml_tankkaus) {
		this.ml_tankkaus = ml_tankkaus;
	}

	public boolean isMl_tyo() {
		return ml_tyo;
	}

	public void setMl_tyo(boolean ml_tyo) {
		this.ml_tyo = ml_tyo;
	}

	public boolean isRahtikirjat() {
		return rahtikirjat;
	}

	public void setRahtikirjat(boolean rahtikirjat) {
		this.rahtikirjat = rahtikirjat;
	}

	public int getSovellusId() {
		return sovellusId;
	}

	public void setSovellusId(int sovellusId) {
		this.sovellusId = sovellusId;
	}

	public boolean isTankkaus() {
		return tankkaus;
	}

	public void setTankkaus(boolean tankkaus) {
		this.tankkaus = tankkaus;
	}

	public boolean isTyo() {
		return tyo;
	}

	public void setTyo(boolean tyo) {
		this.tyo = tyo;
	}

	public int getYritysId() {
		return yritysId;
	}

	public void setYritysId(int yritysId) {
		this.yritysId = yritysId;
	}

	public boolean isKyks() {
		return kyks;
	}

	public void setKyks(boolean kyks) {
		this.kyks = kyks;
	}

	public boolean isKuljetussuunnittelu() {
		return kuljetussuunnittelu;
	}

	public void setKuljetussuunnittelu(boolean kuljetussuunnittelu) {
		this.kuljetussuunnittelu = kuljetussuunnittelu;
	}

	@Override
	public void fromDataStream(DataInputStream in) throws IOException {
		// Reads one string written by writeUTF and looks each value up by path. Several tag names
		// differ from their field names: tank for tankkaus, rk for rahtikirjat, kul for kulutus,
		// mltyo for ml_tyo, yr for yritysId, ks for kuljetussuunnittelu, lp for laatupoikkeamat
		// and kon for konttisiirto.
		XDoc doc = XParser.parseXML(in.readUTF());
		sovellusId = doc.getInt("sovellus/id");
		tyo = doc.getBoolean("sovellus/tyo");
		tankkaus = doc.getBoolean("sovellus/tank");
		huolto = doc.getBoolean("sovellus/huolto");
		rahtikirjat = doc.getBoolean("sovellus/rk");
		kulutus = doc.getBoolean("sovellus/kul");
		ml_tyo = doc.getBoolean("sovellus/mltyo");
		ml_tankkaus = doc.getBoolean("sovellus/mltank");
		ml_huolto = doc.getBoolean("sovellus/mlhuolto");
		yritysId = doc.getInt("sovellus/yr");
		aikaleima = doc.getLong("sovellus/ts");
		kyks = doc.getBoolean("sovellus/kyks");
		kuljetussuunnittelu = doc.getBoolean("sovellus/ks");
		laatupoikkeamat = doc.getBoolean("sovellus/lp");
		konttisiirto = doc.getBoolean("sovellus/kon");
	}
	
	@Override
	public void toDataStream(DataOutput out) throws IOException {
		// Tag names here must match the paths in fromDataStream exactly for a round trip to
		// restore every field. Renaming a tag on one side only breaks that match.
		XMLStringBuffer sb = new XMLStringBuffer();
		sb.append("<sovellus>");
		sb.append("id", sovellusId);
		sb.append("tyo", tyo);
		sb.append("tank", tankkaus);
		sb.append("huolto", huolto);
		sb.append("rk", rahtikirjat);
		sb.append("kul", kulutus);
		sb.append("mltyo", ml_tyo);
		sb.append("mltank", ml_tankkaus);
		sb.append("mlhuolto", ml_huolto);
		sb.append("yr", yritysId);
		sb.append("ts", aikaleima);
		sb.append("kyks", kyks);
		sb.append("ks",kuljetussuunnittelu);
		sb.append("lp",laatupoikkeamat);
		sb.append("kon",konttisiirto);
		
		sb.append("</sovellus>");
		// The body holds only numbers and booleans, so its length stays bounded and within the
		// 65535-byte limit of writeUTF.
		out.writeUTF(sb.toString());
	}

	/**
	 * These accessors come after the stream methods but belong to the same set of switches:
	 * laatupoikkeamat travels as lp and konttisiirto as kon.
	 */
	public boolean isLaatupoikkeamat() {
		return laatupoikkeamat;
	}

	public void setLaatupoikkeamat(boolean laatupoikkeamat) {
		this.laatupoikkeamat = laatupoikkeamat;
	}

	public boolean isKonttisiirto() {
		return konttisiirto;
	}

	public void setKonttisiirto(boolean konttisiirto) {
		this.konttisiirto = konttisiirto;
	}

}
