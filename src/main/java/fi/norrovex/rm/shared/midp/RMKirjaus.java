/*
 * Holds one kirjaus record and converts it to and from a single UTF string that carries a flat XML
 * element. toByteArray and fromByteArray wrap toDataStream and fromDataStream around in-memory
 * byte streams, and the String constructor feeds its text through RMUtils.toDataInputStream into
 * the same reader. Writing builds a kirjaus element with one child tag per field; reading parses
 * that string with XParser and fetches each field by its "kirjaus/tag" path, so both methods must
 * use the same tag names. rmtapahtuma and tyojaksoId are neither written nor read, so they do not
 * survive a round trip.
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

public class RMKirjaus implements RMSerializationInterface {

    private int ajomaaraysId;
    private long cachetime;
    private int lastitapId;
    /**
     * Kept in memory only: the stream methods never touch it, so an object built from serialized
     * data leaves it null.
     */
    private RMTapahtuma rmtapahtuma;
    /**
     * Also outside the serialized form; a deserialized object leaves it at 0 unless the setter is
     * called.
     */
    private int tyojaksoId;
    private int kirjausId = 0;
    private int tapahtumaId = 0;
    private int tyoId = 0;
    private long aikaleima = 0;
    private long alkamisaika = 0;
    private long paattymisaika = 0;
    private int tila = 0;
    private String selite = "";
    private String tapahtuma = "";
    private double gps_lat = 0.0;
    private double gps_lng = 0.0;


    public RMKirjaus() {
    }


    /**
     * Every field that has an initializer above is overwritten here, because fromDataStream reads
     * each of them back from the parsed document.
     */
    public RMKirjaus(String xmlString) throws Exception {
        this.fromDataStream(RMUtils.toDataInputStream(xmlString));
    }


    /**
     * @return the kirjausId
     */
    public int getKirjausId() {
        return kirjausId;
    }


    /**
     * @param kirjausId the kirjausId to set
     */
    public void setKirjausId(int kirjausId) {
        this.kirjausId = kirjausId;
    }


    /**
     * @return the tapahtumaId
     */
    public int getTapahtumaId() {
        return tapahtumaId;
    }


    /**
     * @param tapahtumaId the tapahtumaId to set
     */
    public void setTapahtumaId(int tapahtumaId) {
        this.tapahtumaId = tapahtumaId;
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
     * @return the id
     */
    public int getTyoId() {
        return tyoId;
    }


    /**
     * @param id the id to set
     */
    public void setTyoId(int id) {
        this.tyoId = id;
    }


    /**
     * @return the aikaleima
     */
    public long getAikaleima() {
        return aikaleima;
    }


    /**
     * @param aikaleima the aikaleima to set
     */
    public void setAikaleima(long aikaleima) {
        this.aikaleima = aikaleima;
    }


    /**
     * @return the alkamisaika
     */
    public long getAlkamisaika() {
        return alkamisaika;
    }


    /**
     * @param alkamisaika the alkamisaika to set
     */
    public void setAlkamisaika(long alkamisaika) {
        this.alkamisaika = alkamisaika;
    }


    /**
     * @return the paattymisaika
     */
    public long getPaattymisaika() {
        return paattymisaika;
    }


    /**
     * @param paattymisaika the paattymisaika to set
     */
    public void setPaattymisaika(long paattymisaika) {
        this.paattymisaika = paattymisaika;
    }


    /**
     * @return the selite
     */
    public String getSelite() {
        return selite;
    }


    /**
     * @param selite the selite to set
     */
    public void setSelite(String selite) {
        this.selite = selite;
    }


    /**
     * @return the tapahtuma
     */
    public String getTapahtuma() {
        return tapahtuma;
    }


    /**
     * @param tapahtuma the tapahtuma to set
     */
    public void setTapahtuma(String tapahtuma) {
        this.tapahtuma = tapahtuma;
    }


    /**
     * Latitude and longitude travel as the "lat" and "lng" tags and come back through
     * doc.getDouble, so they keep double precision only as far as the text form written by
     * XMLStringBuffer allows.
     */
    public double getGPSLat() {
        return gps_lat;
    }


    public void setGPSLat(double lat) {
        this.gps_lat = lat;
    }


    public double getGPSLng() {
        return gps_lng;
    }


    public void setGPSLng(double lng) {
        this.gps_lng = lng;
    }


    public void setRMTapahtuma(RMTapahtuma rmtapahtuma) {
        this.rmtapahtuma = rmtapahtuma;
    }


    public RMTapahtuma getRMTapahtuma() {
        return rmtapahtuma;
    }


    /**
     * Serialized under the "lastitap" tag, unlike tyojaksoId.
     */
    public void setLastitapId(int lastitapId) {
        this.lastitapId = lastitapId;
    }


    public int getLastitapId() {
        return this.lastitapId;
    }


    /**
     * @return the tyojaksoId
     */
    public int getTyojaksoId() {
        return tyojaksoId;
    }


    /**
     * @param tyojaksoId the tyojaksoId to set
     */
    public void setTyojaksoId(int tyojaksoId) {
        this.tyojaksoId = tyojaksoId;
    }


    /**
     * @return the cachetime
     */
    public long getCachetime() {
        return cachetime;
    }


    /**
     * @param cachetime the cachetime to set
     */
    public void setCachetime(long cachetime) {
        this.cachetime = cachetime;
    }


    /**
     * @return the ajomaaraysId
     */
    public int getAjomaaraysId() {
        return ajomaaraysId;
    }


    /**
     * @param ajomaaraysId the ajomaaraysId to set
     */
    public void setAjomaaraysId(int ajomaaraysId) {
        this.ajomaaraysId = ajomaaraysId;
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#fromByteArray(byte
     * [])
     */
    @Override
    public void fromByteArray(byte[] b) throws IOException {
        // The array must start with the 2-byte length prefix that writeUTF produces; a shorter
        // array makes readUTF throw EOFException.
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream sdis = new DataInputStream(bais);
        // Only one UTF string is consumed, so any bytes after it in the array are ignored.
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
        // The result is the 2-byte length prefix followed by the modified UTF-8 text; for example,
        // 300 encoded bytes of XML yield a 302-byte array.
        toDataStream(dos);
        // Closing flushes the DataOutputStream into baos before the bytes are copied out.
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
        // The whole record arrives as one length-prefixed string; the lookups below depend only on
        // tag paths, which must match those written in toDataStream.
        XDoc doc = XParser.parseXML(sdis.readUTF());
        kirjausId = doc.getInt("kirjaus/id");
        tyoId = doc.getInt("kirjaus/tyo");
        tapahtumaId = doc.getInt("kirjaus/tid");
        alkamisaika = doc.getLong("kirjaus/aaika");
        // Read as a long, matching the long written under "paika"; changing either side's type
        // alone would break parsing of existing data.
        paattymisaika = doc.getLong("kirjaus/paika");
        tila = doc.getInt("kirjaus/tila");
        selite = doc.getValue("kirjaus/sel");
        aikaleima = doc.getLong("kirjaus/ts");
        tapahtuma = doc.getValue("kirjaus/t");
        gps_lat = doc.getDouble("kirjaus/lat");
        gps_lng = doc.getDouble("kirjaus/lng");
        lastitapId = doc.getInt("kirjaus/lastitap");
        cachetime = doc.getLong("kirjaus/ct");
        ajomaaraysId = doc.getInt("kirjaus/amid");
    }


    /*
     * (non-Javadoc)
     * @see
     * fi.norrovex.rm.shared.midp.RMSerializationInterface#toDataStream(java
     * .io.DataOutput)
     */
    @Override
    public void toDataStream(DataOutput out) throws IOException {

        // The buffer escapes nothing visible here, so any escaping of selite and tapahtuma text
        // rests with XMLStringBuffer.append.
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<kirjaus>");
        buf.append("id", kirjausId);
        buf.append("tyo", tyoId);
        buf.append("tid", tapahtumaId);
        buf.append("aaika", alkamisaika);
        buf.append("paika", paattymisaika);
        buf.append("tila", tila);
        buf.append("sel", selite);
        buf.append("ts", aikaleima);
        // The tag "t" pairs with the path "kirjaus/t" in fromDataStream; renaming one side breaks
        // reading of the tapahtuma text.
        buf.append("t", tapahtuma);
        buf.append("lat", gps_lat);
        buf.append("lng", gps_lng);
        buf.append("lastitap", lastitapId);
        buf.append("ct", cachetime);
        buf.append("amid", ajomaaraysId);
        buf.append("</kirjaus>");
        // writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes, so
        // long selite or tapahtuma texts cap how large a record can be written.
        out.writeUTF(buf.toString());
    }
}
