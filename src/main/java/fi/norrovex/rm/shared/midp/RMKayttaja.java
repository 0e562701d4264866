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
 * User record with settings; serialized as one XML string under the user root tag.
 */
public class RMKayttaja implements RMSerializationInterface {
    private int kayttajaId = 0;
    private int yritysId = 0;
    private String etunimi = "";
    private String sukunimi = "";
    private String email = "";
    private long aikaleima = 0;
    private long alkamispaiva = 0;
    private long paattymispaiva = 0;
    private boolean gpsSeuranta = false;
    private int gpsLahetystiheys = 0;
    /**
     * Starts at 1, not 0, so a new object without a set view has a non-zero default.
     */
    private int defaultView = 1;


    public RMKayttaja() {
    }


    /**
     * Builds the object from a serialized record; parse errors propagate out of the constructor.
     */
    public RMKayttaja(String xmlString) throws Exception {
        this.fromDataStream(RMUtils.toDataInputStream(xmlString));
    }


    /**
     * Get kayttajan id
     * 
     * @return the kayttajaId
     */
    public int getKayttajaId() {
        return kayttajaId;
    }


    /**
     * Set kayttajan id
     * 
     * @param kayttajaId the kayttajaId to set
     */
    public void setKayttajaId(int kayttajaId) {
        this.kayttajaId = kayttajaId;
    }


    /**
     * Get yrityksen id (fk)
     * 
     * @return the yritysId
     */
    public int getYritysId() {
        return yritysId;
    }


    /**
     * Set yrityksen id
     * 
     * @param yritysId the yritysId to set
     */
    public void setYritysId(int yritysId) {
        this.yritysId = yritysId;
    }


    /**
     * Get etunimi
     * 
     * @return the etunimi
     */
    public String getEtunimi() {
        return etunimi;
    }


    /**
     * Set etunimi
     * 
     * @param etunimi the etunimi to set
     */
    public void setEtunimi(String etunimi) {
        // Unlike RMHuolto, no null-to-empty conversion is done here, so a null name reaches the
        // XML buffer as is.
        this.etunimi = etunimi;
    }


    /**
     * Get sukunimi
     * 
     * @return the sukunimi
     */
    public String getSukunimi() {
        return sukunimi;
    }


    /**
     * Set sukunimi
     * 
     * @param sukunimi the sukunimi to set
     */
    public void setSukunimi(String sukunimi) {
        this.sukunimi = sukunimi;
    }


    /**
     * Get alkamispaiva
     * 
     * @return the alkamispaiva
     */
    public long getAlkamispaiva() {
        return alkamispaiva;
    }


    /**
     * Set alkamispaiva
     * 
     * @param alkamispaiva the alkamispaiva to set
     */
    public void setAlkamispaiva(long alkamispaiva) {
        this.alkamispaiva = alkamispaiva;
    }


    /**
     * Get paattymispaiva
     * 
     * @return the paattymispaiva
     */
    public long getPaattymispaiva() {
        return paattymispaiva;
    }


    /**
     * Set paattymispaiva
     * 
     * @param paattymispaiva the paattymispaiva to set
     */
    public void setPaattymispaiva(long paattymispaiva) {
        this.paattymispaiva = paattymispaiva;
    }


    /**
     * Get timestamp
     * 
     * @return the aikaleima
     */
    public long getAikaleima() {
        return aikaleima;
    }


    /**
     * Set timestamp
     * 
     * @param aikaleima the aikaleima to set
     */
    public void setAikaleima(long aikaleima) {
        this.aikaleima = aikaleima;
    }


    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        // email is never written by toDataStream nor read by fromDataStream, so it does not
        // survive serialization.
        this.email = email;
    }


    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }


    public boolean isGpsSeuranta() {
        return gpsSeuranta;
    }


    public void setGpsSeuranta(boolean gpsSeuranta) {
        this.gpsSeuranta = gpsSeuranta;
    }


    public int getGpsLahetystiheys() {
        return gpsLahetystiheys;
    }


    public void setGpsLahetystiheys(int gpsLahetystiheys) {
        this.gpsLahetystiheys = gpsLahetystiheys;
    }


    /**
     * @return the defaultView
     */
    public int getDefaultView() {
        return defaultView;
    }


    /**
     * @param defaultView the defaultView to set
     */
    public void setDefaultView(int defaultView) {
        this.defaultView = defaultView;
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#fromByteArray(byte
     * [])
     */
    @Override
    public void fromByteArray(byte[] b) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream sdis = new DataInputStream(bais);
        fromDataStream(sdis);
        sdis.close();
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#toByteArray()
     */
    @Override
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        toDataStream(dos);
        // Closing flushes the data stream before the bytes are taken.
        dos.close();
        return baos.toByteArray(); // returns the serialized bean
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#fromDataStream
     * (java.io.DataInputStream)
     */
    @Override
    public void fromDataStream(DataInputStream sdis) throws IOException {
        // No email tag is read; after deserialization email keeps its previous value.
        XDoc doc = XParser.parseXML(sdis.readUTF());
        kayttajaId = doc.getInt("user/id");
        yritysId = doc.getInt("user/yrid");
        etunimi = doc.getValue("user/etu");
        sukunimi = doc.getValue("user/suku");
        alkamispaiva = doc.getLong("user/apvm");
        paattymispaiva = doc.getLong("user/ppvm");
        aikaleima = doc.getLong("user/ts");
        // Tag order need not match toDataStream, since each value is looked up by path.
        gpsSeuranta = doc.getBoolean("user/gpsseur");
        gpsLahetystiheys = doc.getInt("user/gpstih");
        defaultView = doc.getInt("user/defview");
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#toDataStream(java
     * .io.DataOutput)
     */
    @Override
    public void toDataStream(DataOutput out) throws IOException {
        // Tags written here must match the paths read in fromDataStream, or the field is lost on
        // the round trip.
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<user>");
        buf.append("id", kayttajaId);
        buf.append("yrid", yritysId);
        buf.append("etu", etunimi);
        buf.append("suku", sukunimi);
        buf.append("apvm", alkamispaiva);
        buf.append("ppvm", paattymispaiva);
        buf.append("ts", aikaleima);
        buf.append("gpsseur", gpsSeuranta);
        buf.append("gpstih", gpsLahetystiheys);
        buf.append("defview", defaultView);
        buf.append("</user>");
        // Encoded XML must stay within the 65535-byte writeUTF limit.
        out.writeUTF(buf.toString());
    }
}
