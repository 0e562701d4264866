package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * Container move record; unlike the other classes it extends RMModelObj and declares only the
 * stream methods itself.
 */
public class RMKonttisiirto extends RMModelObj {

    private static final long serialVersionUID = 1L;

    private int id;
    private int tila;
    private String tilaus;
    private String sisalto;
    private String konttinro;
    private String tayttopiste;
    private String pudotuspiste;
    private String tilanimi;
    private String ovi;
    /**
     * Boxed so the value may be null; these user ids and usernames are not in the serialized form.
     */
    private Integer userUlos;
    private Integer userSisaan;
    private Integer userLastaus;
    private String usernameUlos;
    private String usernameSisaan;
    private String usernameLastaus;
    private long kg;
    private Date tsSisaan;
    private Date tsUlos;
    private Date tsMatkalla;
    private Date tsPunnitus;
    private Date tsTyhjays;
    private Date tsPesu;
    private int tpaikka; // tyhj√§pl


    public RMKonttisiirto() {
    }


    /**
     * Builds the record from a serialized string; parse errors propagate out of the constructor.
     */
    public RMKonttisiirto(String xmlString) throws Exception {
        this.fromDataStream(RMUtils.toDataInputStream(xmlString));
    }


    /**
     * @return the id
     */
    public int getId() {
        return id;
    }


    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * @return the tila
     */
    public int getTila() {
        return tila;
    }


    /**
     * @param tila the tila to set
     */
    public void setTila(int tila) {
        this.tila = tila;
    }


    /**
     * @return the tilaus
     */
    public String getTilaus() {
        return tilaus;
    }


    /**
     * @param tilaus the tilaus to set
     */
    public void setTilaus(String tilaus) {
        this.tilaus = tilaus;
    }


    /**
     * @return the sisalto
     */
    public String getSisalto() {
        return sisalto;
    }


    /**
     * @param sisalto the sisalto to set
     */
    public void setSisalto(String sisalto) {
        this.sisalto = sisalto;
    }


    /**
     * @return the konttinro
     */
    public String getKonttinro() {
        return konttinro;
    }


    /**
     * @param konttinro the konttinro to set
     */
    public void setKonttinro(String konttinro) {
        this.konttinro = konttinro;
    }


    /**
     * @return the tayttopiste
     */
    public String getTayttopiste() {
        return tayttopiste;
    }


    /**
     * @param tayttopiste the tayttopiste to set
     */
    public void setTayttopiste(String tayttopiste) {
        this.tayttopiste = tayttopiste;
    }


    /**
     * @return the pudotuspiste
     */
    public String getPudotuspiste() {
        return pudotuspiste;
    }


    /**
     * @param pudotuspiste the pudotuspiste to set
     */
    public void setPudotuspiste(String pudotuspiste) {
        this.pudotuspiste = pudotuspiste;
    }


    /**
     * @return the kg
     */
    public long getKg() {
        return kg;
    }


    /**
     * @param kg the kg to set
     */
    public void setKg(long kg) {
        this.kg = kg;
    }


    /**
     * @return the tsSisaan
     */
    public Date getTsSisaan() {
        return tsSisaan;
    }


    /**
     * @param tsSisaan the tsSisaan to set
     */
    public void setTsSisaan(Date tsSisaan) {
        this.tsSisaan = tsSisaan;
    }


    /**
     * @return the tsUlos
     */
    public Date getTsUlos() {
        return tsUlos;
    }


    /**
     * @param tsUlos the tsUlos to set
     */
    public void setTsUlos(Date tsUlos) {
        this.tsUlos = tsUlos;
    }


    /**
     * @return the tsMatkalla
     */
    public Date getTsMatkalla() {
        return tsMatkalla;
    }


    /**
     * @param tsMatkalla the tsMatkalla to set
     */
    public void setTsMatkalla(Date tsMatkalla) {
        this.tsMatkalla = tsMatkalla;
    }


    /**
     * @return the tsPunnitus
     */
    public Date getTsPunnitus() {
        return tsPunnitus;
    }


    /**
     * @param tsPunnitus the tsPunnitus to set
     */
    public void setTsPunnitus(Date tsPunnitus) {
        this.tsPunnitus = tsPunnitus;
    }


    /**
     * @return the tsTyhjays
     */
    public Date getTsTyhjays() {
        return tsTyhjays;
    }


    /**
     * @param tsTyhjays the tsTyhjays to set
     */
    public void setTsTyhjays(Date tsTyhjays) {
        this.tsTyhjays = tsTyhjays;
    }


    /**
     * @return the tsPesu
     */
    public Date getTsPesu() {
        return tsPesu;
    }


    /**
     * @param tsPesu the tsPesu to set
     */
    public void setTsPesu(Date tsPesu) {
        this.tsPesu = tsPesu;
    }


    /**
     * @return the tilanimi
     */
    public String getTilanimi() {
        return tilanimi;
    }


    /**
     * @param tilanimi the tilanimi to set
     */
    public void setTilanimi(String tilanimi) {
        this.tilanimi = tilanimi;
    }


    /**
     * @return the ovi
     */
    public String getOvi() {
        return ovi;
    }


    /**
     * @param ovi the ovi to set
     */
    public void setOvi(String ovi) {
        this.ovi = ovi;
    }


    /**
     * @param userUlos the userUlos to set
     */
    public void setUserUlos(Integer userUlos) {
        this.userUlos = userUlos;
    }


    /**
     * @return the userUlos
     */
    public Integer getUserUlos() {
        return userUlos;
    }


    /**
     * @return the userSisaan
     */
    public Integer getUserSisaan() {
        return userSisaan;
    }


    /**
     * @param userSisaan the userSisaan to set
     */
    public void setUserSisaan(Integer userSisaan) {
        this.userSisaan = userSisaan;
    }


    /**
     * @return the userLastaus
     */
    public Integer getUserLastaus() {
        return userLastaus;
    }


    /**
     * @param userLastaus the userLastaus to set
     */
    public void setUserLastaus(Integer userLastaus) {
        this.userLastaus = userLastaus;
    }


    /**
     * @return the usernameUlos
     */
    public String getUsernameUlos() {
        return usernameUlos;
    }


    /**
     * @param usernameUlos the usernameUlos to set
     */
    public void setUsernameUlos(String usernameUlos) {
        this.usernameUlos = usernameUlos;
    }


    /**
     * @return the usernameSisaan
     */
    public String getUsernameSisaan() {
        return usernameSisaan;
    }


    /**
     * @param usernameSisaan the usernameSisaan to set
     */
    public void setUsernameSisaan(String usernameSisaan) {
        this.usernameSisaan = usernameSisaan;
    }


    /**
     * @return the usernameLastaus
     */
    public String getUsernameLastaus() {
        return usernameLastaus;
    }


    /**
     * @param usernameLastaus the usernameLastaus to set
     */
    public void setUsernameLastaus(String usernameLastaus) {
        this.usernameLastaus = usernameLastaus;
    }


    /**
     * @return the tpaikka
     */
    public int getTpaikka() {
        return tpaikka;
    }


    /**
     * @param tpaikka the tpaikka to set
     */
    public void setTpaikka(int tpaikka) {
        this.tpaikka = tpaikka;
    }


    // #####################################################
    // I/O methods
    // #####################################################

    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#fromDataStream
     * (java.io.DataInputStream)
     */
    @Override
    public void fromDataStream(DataInputStream sdis) throws IOException {
        XDoc doc = XParser.parseXML(sdis.readUTF());
        // userUlos, userSisaan, userLastaus and their username fields are not read here and keep
        // their prior values.
        id = doc.getInt("ks/id");
        tila = doc.getInt("ks/tila");
        tilanimi = doc.getValue("ks/tilanimi");
        tilaus = doc.getValue("ks/tilaus");
        sisalto = doc.getValue("ks/sisalto");
        konttinro = doc.getValue("ks/konttinro");
        tayttopiste = doc.getValue("ks/tpiste");
        pudotuspiste = doc.getValue("ks/ppiste");
        ovi = doc.getValue("ks/ovi");
        kg = doc.getLong("ks/kg");
        // A timestamp written as null comes back as null.
        tsSisaan = RMUtils.toDate(doc.getLong("ks/sisaan"));
        tsUlos = RMUtils.toDate(doc.getLong("ks/ulos"));
        tsMatkalla = RMUtils.toDate(doc.getLong("ks/matkalla"));
        tsPunnitus = RMUtils.toDate(doc.getLong("ks/punnitus"));
        tsTyhjays = RMUtils.toDate(doc.getLong("ks/tyhjays"));
        tsPesu = RMUtils.toDate(doc.getLong("ks/pesu"));
        tpaikka = doc.getInt("ks/tpaikka");
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#toDataStream(java
     * .io.DataOutput)
     */
    @Override
    public void toDataStream(DataOutput out) throws IOException {
        // Tags written here must match the paths read in fromDataStream.
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<ks>");
        buf.append("id", id);
        buf.append("tila", tila);
        buf.append("tilanimi", tilanimi);
        buf.append("tilaus", tilaus);
        buf.append("sisalto", sisalto);
        buf.append("konttinro", konttinro);
        buf.append("tpiste", tayttopiste);
        buf.append("ppiste", pudotuspiste);
        buf.append("ovi", ovi);
        buf.append("kg", kg);
        // Dates are sent as epoch milliseconds in text; a null Date is passed to the buffer as
        // null rather than a number.
        buf.append("sisaan", tsSisaan != null ? (tsSisaan.getTime() + "") : null);
        buf.append("ulos", tsUlos != null ? (tsUlos.getTime() + "") : null);
        buf.append("matkalla", tsMatkalla != null ? (tsMatkalla.getTime() + "") : null);
        buf.append("punnitus", tsPunnitus != null ? (tsPunnitus.getTime() + "") : null);
        buf.append("tyhjays", tsTyhjays != null ? (tsTyhjays.getTime() + "") : null);
        buf.append("pesu", tsPesu != null ? (tsPesu.getTime() + "") : null);
        buf.append("tpaikka", tpaikka);
        buf.append("</ks>");
        // Encoded XML must stay within the 65535-byte writeUTF limit.
        out.writeUTF(buf.toString());
    }
}
