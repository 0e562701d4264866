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
 * Service record exchanged as a single XML string between client and server; toDataStream and
 * fromDataStream must list the same tags for a round trip to keep every field.
 */
public class RMHuolto implements RMSerializationInterface {

    private long aikaleima;
    private int ajettu;
    private int autoId;
    private int huoltoId;
    private long huoltopaiva;
    private int kayttajaId;
    private int mittarilukema;
    private int yritysId;
    private String korjaamo = "";
    private String paikkakunta = "";
    private String selite = "";


    public RMHuolto() {
    }


    /**
     * Parses a whole serialized record at once, so any parse failure leaves construction
     * incomplete and is thrown to the caller.
     */
    public RMHuolto(String xmlString) throws Exception {
        this.fromDataStream(RMUtils.toDataInputStream(xmlString));
    }


    /**
     * Get ajettu kilometrit
     * 
     * @return the ajettu
     */
    public int getAjettu() {
        return ajettu;
    }


    /**
     * Set ajettu kilometrit
     * 
     * @param ajettu the ajettu to set
     */
    public void setAjettu(int ajettu) {
        this.ajettu = ajettu;
    }


    /**
     * Get auton id
     * 
     * @return the autoId
     */
    public int getAutoId() {
        return autoId;
    }


    /**
     * Set auton id
     * 
     * @param autoId the autoId to set
     */
    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }


    /**
     * Get huollon id
     * 
     * @return the huoltoId
     */
    public int getHuoltoId() {
        return huoltoId;
    }


    /**
     * Set huollon id
     * 
     * @param huoltoId the huoltoId to set
     */
    public void setHuoltoId(int huoltoId) {
        this.huoltoId = huoltoId;
    }


    /**
     * Get autoa huoltavan k√§ttajan id
     * 
     * @return the kayttajaId
     */
    public int getKayttajaId() {
        return kayttajaId;
    }


    /**
     * Set autoa huoltavan userin id
     * 
     * @param kayttajaId the kayttajaId to set
     */
    public void setKayttajaId(int kayttajaId) {
        this.kayttajaId = kayttajaId;
    }


    /**
     * Get mittarilukema
     * 
     * @return the mittarilukema
     */
    public int getMittarilukema() {
        return mittarilukema;
    }


    /**
     * Set mittarilukema
     * 
     * @param mittarilukema the mittarilukema to set
     */
    public void setMittarilukema(int mittarilukema) {
        this.mittarilukema = mittarilukema;
    }


    /**
     * Get yrityksen id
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
     * Get huoltopaiva
     * 
     * @return the huoltopaiva
     */
    public long getHuoltopaiva() {
        return huoltopaiva;
    }


    /**
     * Set huoltopaiva
     * 
     * @param huoltopaiva the huoltopaiva to set
     */
    public void setHuoltopaiva(long huoltopaiva) {
        this.huoltopaiva = huoltopaiva;
    }


    /**
     * Get korjaamo
     * 
     * @return the korjaamo
     */
    public String getKorjaamo() {
        return korjaamo;
    }


    /**
     * Set korjaamo
     * 
     * @param korjaamo the korjaamo to set
     */
    public void setKorjaamo(String korjaamo) {
        // Stored as empty string instead of null so toDataStream never writes a null value for
        // this tag.
        this.korjaamo = nullCheck(korjaamo);
    }


    /**
     * Get paikkakunta
     * 
     * @return the paikkakunta
     */
    public String getPaikkakunta() {
        return paikkakunta;
    }


    /**
     * Set paikkakunta
     * 
     * @param paikkakunta the paikkakunta to set
     */
    public void setPaikkakunta(String paikkakunta) {
        // Same null-to-empty rule as the other string setters, keeping the serialized tag present.
        this.paikkakunta = nullCheck(paikkakunta);
    }


    /**
     * Get selite
     * 
     * @return the selite
     */
    public String getSelite() {
        return selite;
    }


    /**
     * Set selite
     * 
     * @param selite the selite to set
     */
    public void setSelite(String selite) {
        // Same null-to-empty rule as the other string setters, keeping the serialized tag present.
        this.selite = nullCheck(selite);
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#fromByteArray(byte
     * [])
     */
    @Override
    public void fromByteArray(byte[] b) throws IOException {
        // Byte array holds one writeUTF record, the layout that toByteArray produces.
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream sdis = new DataInputStream(bais);
        fromDataStream(sdis);
        // Closing a stream over an in-memory array releases nothing external; it only ends use of
        // the stream.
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
        // Closing flushes the data stream so toByteArray below sees every written byte.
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
        // The record is one UTF string, so its encoded length is limited to 65535 bytes by
        // writeUTF on the writing side.
        XDoc doc = XParser.parseXML(sdis.readUTF());
        huoltoId = doc.getInt("huolto/id");
        yritysId = doc.getInt("huolto/yr");
        autoId = doc.getInt("huolto/auto");
        kayttajaId = doc.getInt("huolto/kid");
        huoltopaiva = doc.getLong("huolto/pvm");
        mittarilukema = doc.getInt("huolto/ml");
        // Read straight from the document, bypassing nullCheck, so these strings hold whatever
        // getValue returns for an absent tag.
        korjaamo = doc.getValue("huolto/korj");
        selite = doc.getValue("huolto/sel");
        aikaleima = doc.getLong("huolto/ts");
        paikkakunta = doc.getValue("huolto/pk");
        ajettu = doc.getInt("huolto/aj");
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#toDataStream(java
     * .io.DataOutput)
     */
    @Override
    public void toDataStream(DataOutput out) throws IOException {
        // Tag names here must match the paths read in fromDataStream; renaming one on only one
        // side silently drops that field.
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<huolto>");
        buf.append("id", huoltoId);
        buf.append("yr", yritysId);
        buf.append("auto", autoId);
        buf.append("kid", kayttajaId);
        buf.append("pvm", huoltopaiva);
        buf.append("ml", mittarilukema);
        buf.append("korj", korjaamo);
        buf.append("sel", selite);
        buf.append("ts", aikaleima);
        buf.append("pk", paikkakunta);
        buf.append("aj", ajettu);
        buf.append("</huolto>");
        // writeUTF throws UTFDataFormatException if the encoded XML exceeds 65535 bytes, for
        // example with a very long selite.
        out.writeUTF(buf.toString());
    }


    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private String nullCheck(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
