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
 * Work record sent as one writeUTF XML string under the root "tyo". The fields that are set
 * through setters are kept non-null with nullCheck.
 */
public class RMTyo implements RMSerializationInterface {

    /**
     * String fields start as "", and their setters replace null with "", so toDataStream never
     * receives null for them unless fromDataStream sets it.
     */
    private String ajoreitti = "";
    private int kayttajaId;
    private int ext_tyo;
    
    public int getExt_tyo() {
        return ext_tyo;
    }

    public void setExt_tyo(int ext_tyo) {
        this.ext_tyo = ext_tyo;
    }
    /**
     * These fields start at 0 or false until they are set or read.
     */
    private int autoId;
    private int tyolaji;
    private int ajettu;
    private int kulutus;
    private int alkulukema;
    private String tarkoitus = "";
    private String keikka = "";
    private int loppulukema;
    private long aikaleima;
    private int tyojaksoId;
    private boolean hyvaksytty;
    private int tila;
    private int tyoId;
    private int yritysId;
    
    public RMTyo() {

    }
    public RMTyo(String data) throws Exception {
        
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    /**
     * Tallentaa serialisoidun työn dataan
     */
    public void fromByteArray(final byte data[]) throws IOException {

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream =  new DataInputStream(byteArrayInputStream);
        fromDataStream(dataInputStream);
        dataInputStream.close();
    }
 
    /**
     * @return the aikaleima
     */
    public long getAikaleima() {
        return aikaleima;
    }

    /**
     * @return the ajettu
     */
    public int getAjettu() {
        return ajettu;
    }

    /**
     * @return the ajoreitti
     */
    public String getAjoreitti() {
        return ajoreitti;
    }

    /**
     * @return the alkulukema
     */
    public int getAlkulukema() {
        return alkulukema;
    }

    /**
     * @return the autoId
     */
    public int getAutoId() {
        return autoId;
    }

    /**
     * @return the hyvaksytty
     */
    public boolean getHyvaksytty() {
        return hyvaksytty;
    }

    /**
     * @return the kayttajaId
     */
    public int getKayttajaId() {
        return kayttajaId;
    }

    /**
     * @return the keikka
     */
    public String getKeikka() {
        return keikka;
    }

    /**
     * @return the kulutus
     */
    public int getKulutus() {
        return kulutus;
    }

    /**
     * @return the loppulukema
     */
    public int getLoppulukema() {
        return loppulukema;
    }

    /**
     * @return the tarkoitus
     */
    public String getTarkoitus() {
        return tarkoitus;
    }

    /**
     * @return the tila
     */
    public int getTila() {
        return tila;
    }

    /**
     * @return the tyoId
     */
    public int getTyoId() {
        return tyoId;
    }

    /**
     * @return the tyojaksoId
     */
    public int getTyojaksoId() {
        return tyojaksoId;
    }

    /**
     * @return the tyolaji
     */
    public int getTyolaji() {
        return tyolaji;
    }

    /**
     * @return the yritysId
     */
    public int getYritysId() {
        return yritysId;
    }

    /**
     * @param aikaleima the aikaleima to set
     */
    public void setAikaleima(long aikaleima) {
        this.aikaleima = aikaleima;
    }

    /**
     * @param ajettu the ajettu to set
     */
    public void setAjettu(int ajettu) {
        this.ajettu = ajettu;
    }

    /**
     * @param ajoreitti the ajoreitti to set
     */
    public void setAjoreitti(String ajoreitti) {
        // nullCheck stores "" in place of null so the serialised XML always carries a value for
        // rei.
        this.ajoreitti = nullCheck(ajoreitti);
    }

    /**
     * @param alkulukema the alkulukema to set
     */
    public void setAlkulukema(int alkulukema) {
        this.alkulukema = alkulukema;
    }

    /**
     * @param autoId the autoId to set
     */
    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    /**
     * @param hyvaksytty the hyvaksytty to set
     */
    public void setHyvaksytty(boolean hyvaksytty) {
        this.hyvaksytty = hyvaksytty;
    }

    /**
     * @param kayttajaId the kayttajaId to set
     */
    public void setKayttajaId(int kayttajaId) {
        this.kayttajaId = kayttajaId;
    }

    /**
     * @param keikka the keikka to set
     */
    public void setKeikka(String keikka) {
        this.keikka = nullCheck(keikka);
    }

    /**
     * @param kulutus the kulutus to set
     */
    public void setKulutus(int kulutus) {
        this.kulutus = kulutus;
    }

    /**
     * @param loppulukema the loppulukema to set
     */
    public void setLoppulukema(int loppulukema) {
        this.loppulukema = loppulukema;
    }

    /**
     * @param tarkoitus the tarkoitus to set
     */
    public void setTarkoitus(String tarkoitus) {
        this.tarkoitus = nullCheck(tarkoitus);
    }

    /**
     * @param tila the tila to set
     */
    public void setTila(int tila) {
        this.tila = tila;
    }

    /**
     * @param tyoId the tyoId to set
     */
    public void setTyoId(int tyoId) {
        this.tyoId = tyoId;
    }

    /**
     * @param tyojaksoId the tyojaksoId to set
     */
    public void setTyojaksoId(int tyojaksoId) {
        this.tyojaksoId = tyojaksoId;
    }

    /**
     * @param tyolaji the tyolaji to set
     */
    public void setTyolaji(int tyolaji) {
        this.tyolaji = tyolaji;
    }

    /**
     * @param yritysId the yritysId to set
     */
    public void setYritysId(int yritysId) {
        this.yritysId = yritysId;
    }

    /**
     * Serialisoi työn byte käyttöön
     */
    public byte[] toByteArray() throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        toDataStream(dataOutputStream);
        dataOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
    
    /**
     * Field values come from paths under "tyo"; string values are stored as returned by
     * XDoc.getValue, without nullCheck, so a null can come back here even though the setters never
     * store one.
     */
    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        
        tyoId = doc.getInt("tyo/id");
        yritysId = doc.getInt("tyo/yr");
        kayttajaId = doc.getInt("tyo/kid");
        autoId = doc.getInt("tyo/aid");
        keikka = doc.getValue("tyo/keikka");
        tila = doc.getInt("tyo/tila");
        alkulukema = doc.getInt("tyo/alku");
        ajoreitti = doc.getValue("tyo/rei");
        tarkoitus = doc.getValue("tyo/tark");
        loppulukema = doc.getInt("tyo/lop");
        hyvaksytty = doc.getBoolean("tyo/hyv");
        // aikaleima is read as a long; the other numbers use getInt and so fit in the range of
        // int.
        aikaleima = doc.getLong("tyo/ts");
        kulutus = doc.getInt("tyo/kul");
        tyojaksoId = doc.getInt("tyo/tjid");
        tyolaji = doc.getInt("tyo/tl");
        ajettu = doc.getInt("tyo/aj");  
        // The ext tag is read last; it is written last as well, but each value is looked up by its
        // path, not by its position.
        ext_tyo = doc.getInt("tyo/ext");        
    }

    /**
     * Writes every field once, keyed by a short tag; the tags are the read paths used in
     * fromDataStream, so the two must change together.
     */
    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<tyo>");
        buf.append("id", tyoId);
        buf.append("yr", yritysId);
        buf.append("kid", kayttajaId);
        buf.append("aid", autoId);
        buf.append("keikka", keikka);
        buf.append("tila", tila);
        buf.append("alku", alkulukema);
        buf.append("rei", ajoreitti);
        buf.append("tark", tarkoitus);
        buf.append("lop", loppulukema);
        buf.append("hyv", hyvaksytty);
        buf.append("ts", aikaleima);
        buf.append("kul", kulutus);
        buf.append("tjid", tyojaksoId);
        buf.append("tl", tyolaji);
        buf.append("aj", ajettu);
        buf.append("ext", ext_tyo);
        buf.append("</tyo>");
        // The whole record has to fit in 65535 bytes of modified UTF-8, or writeUTF throws
        // UTFDataFormatException; the free text in keikka, rei and tark counts toward this.
        dataOutput.writeUTF(buf.toString());
    }

    /**
     * Maps null to "" and leaves every other string, including an empty one, as it is.
     */
    private String nullCheck(String s) {
        return s == null ? "" : s;
    }

}
