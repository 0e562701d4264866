/*
 * Holds one tapahtuma record as plain fields and moves it to and from a single XML string.
 * toDataStream builds the XML under a tapahtuma root with XMLStringBuffer and writes it as one
 * writeUTF record. fromDataStream reads one readUTF record, parses it with XParser and pulls each
 * field back by its tapahtuma/... path. toByteArray and fromByteArray wrap these two methods in
 * in-memory streams, and the String constructor passes its input to fromDataStream through
 * RMUtils. The getters and setters only read and write the fields, with no checks.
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

public class RMTapahtuma implements RMSerializationInterface {

    /**
     * A new instance holds these defaults, and toDataStream writes them until a setter or a read
     * changes them, for example an empty tapahtuma string and zero ids.
     */
    private boolean ajoaika = false;
    private int jarjestysnumero = 0;
    private boolean oletustapahtuma = false;
    private long paattymispaiva = 0;
    private boolean rahtikirjat = false;
    private boolean selite = false;
    private String tapahtuma = "";
    private int tapahtumaId = 0;
    private boolean tyoaika = false;
    private int tyolaji = 0;
    private int yritysId = 0;
    private int profiiliId = 0;
    private boolean gpsSeuranta = false;
    private int poikkeamaAika = 0;
    private boolean liikkuvaLeimaus = false;
    /**
     * An explanation that is a number is asked on NumericSeliteActivity.
     */
    private boolean numeerinen = false;
    
    public RMTapahtuma() {

    }

    /**
     * Fills the fields directly through fromDataStream, so data must be in a form that
     * RMUtils.toDataInputStream turns into a stream starting with one writeUTF record.
     */
    public RMTapahtuma(String data) throws Exception {
        
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    /**
     * Tallentaa serialisoidun tapahtuman dataan
     */
    public void fromByteArray(final byte data[]) throws IOException {

        // Reads only the first length-prefixed UTF record in data and leaves any bytes after it
        // unread. An array shorter than its prefix claims makes readUTF throw EOFException.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream =  new DataInputStream(byteArrayInputStream);
        fromDataStream(dataInputStream);
        dataInputStream.close();
    }
 
    public int getJarjestysnumero() {
        return jarjestysnumero;
    }

    public long getPaattymispaiva() {
        return paattymispaiva;
    }

    public String getTapahtuma() {
        return tapahtuma;
    }

    public int getTapahtumaId() {
        return tapahtumaId;
    }

    public int getTyolaji() {
        return tyolaji;
    }

    public int getYritysId() {
        return yritysId;
    }
    
    public boolean isAjoaika() {
        return ajoaika;
    }
	
    public boolean isOletustapahtuma() {
        return oletustapahtuma;
    }
	
    public boolean isRahtikirjat() {
        return rahtikirjat;
    }
	
    public boolean isSelite() {
        return selite;
    }
	
    public boolean isTyoaika() {
        return tyoaika;
    }
    
    public void setAjoaika(boolean ajoaika) {
        this.ajoaika = ajoaika;
    }

    public void setJarjestysnumero(int jarjestysnumero) {
        this.jarjestysnumero = jarjestysnumero;
    }

    public void setOletustapahtuma(boolean oletustapahtuma) {
        this.oletustapahtuma = oletustapahtuma;
    }
    
    public void setPaattymispaiva(long paattymispaiva) {
        this.paattymispaiva = paattymispaiva;
    }

    public void setRahtikirjat(boolean rahtikirjat) {
        this.rahtikirjat = rahtikirjat;
    }

    public void setSelite(boolean selite) {
        this.selite = selite;
    }

    public void setTapahtuma(String tapahtuma) {
        this.tapahtuma = tapahtuma;
    }

    public void setTapahtumaId(int tapahtumaId) {
        this.tapahtumaId = tapahtumaId;
    }

    public void setTyoaika(boolean tyoaika) {
        this.tyoaika = tyoaika;
    }

    public void setTyolaji(int tyolaji) {
        this.tyolaji = tyolaji;
    }
    
    public void setYritysId(int yritysId) {
        this.yritysId = yritysId;
    }

    /**
     * @param profiiliId the profiiliId to set
     */
    public void setProfiiliId(int profiiliId) {
        this.profiiliId = profiiliId;
    }

    /**
     * @return the profiiliId
     */
    public int getProfiiliId() {
        return profiiliId;
    }

    /**
     * @return the poikkeamaaika
     */
    public int getPoikkeamaAika() {
        return poikkeamaAika;
    }

    /**
     * @param poikkeamaAika the poikkeamaaika to set
     */
    public void setPoikkeamaAika(int poikkeamaAika) {
        this.poikkeamaAika = poikkeamaAika;
    }

    /**
     * @return the gpsSeuranta
     */
    public boolean isGpsSeuranta() {
        return gpsSeuranta;
    }

    /**
     * @param gpsSeuranta the gpsSeuranta to set
     */
    public void setGpsSeuranta(boolean gpsSeuranta) {
        this.gpsSeuranta = gpsSeuranta;
    }
    
    /**
     * @return the liikkuvaLeimaus
     */
    public boolean isLiikkuvaLeimaus() {
        return liikkuvaLeimaus;
    }

    /**
     * @param liikkuvaLeimaus the liikkuvaLeimaus to set
     */
    public void setLiikkuvaLeimaus(boolean liikkuvaLeimaus) {
        this.liikkuvaLeimaus = liikkuvaLeimaus;
    }

    public boolean isNumeerinen() {
        return numeerinen;
    }

    public void setNumeerinen(boolean numeerinen) {
        this.numeerinen = numeerinen;
    }

    /**
     * Serialisoi olion byte käyttöön
     */
    public byte[] toByteArray() throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        // The result is a two-byte length prefix followed by the modified UTF-8 of the XML. For
        // example, a 300-character ASCII XML text yields 302 bytes.
        toDataStream(dataOutputStream);
        // Closing flushes the data stream, so the buffer holds every written byte before it is
        // copied out.
        dataOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
    
    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        
        // Each field is looked up by path rather than read in sequence, so the tag names here must
        // match those written in toDataStream exactly. A field added to the class needs an entry
        // in both methods.
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        
        tapahtumaId = doc.getInt("tapahtuma/id");
        tapahtuma = doc.getValue("tapahtuma/tap");
        tyoaika = doc.getBoolean("tapahtuma/taika");
        rahtikirjat = doc.getBoolean("tapahtuma/rk");
        ajoaika = doc.getBoolean("tapahtuma/ajoaika");
        yritysId = doc.getInt("tapahtuma/yr");
        // ppvm is read as a long to match the long written by toDataStream. paattymispaiva is the
        // only long field in the record.
        paattymispaiva = doc.getLong("tapahtuma/ppvm");
        jarjestysnumero = doc.getInt("tapahtuma/jnro");
        tyolaji = doc.getInt("tapahtuma/tlaji");
        oletustapahtuma = doc.getBoolean("tapahtuma/oletus");
        selite = doc.getBoolean("tapahtuma/sel");
        profiiliId = doc.getInt("tapahtuma/prof");
        gpsSeuranta = doc.getBoolean("tapahtuma/gps");
        poikkeamaAika = doc.getInt("tapahtuma/poik");
        liikkuvaLeimaus = doc.getBoolean("tapahtuma/liik");        
        numeerinen = doc.getBoolean("tapahtuma/num");
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<tapahtuma>");
        buf.append("id", tapahtumaId);
        buf.append("tap", tapahtuma);
        buf.append("taika", tyoaika);
        buf.append("rk", rahtikirjat);
        buf.append("ajoaika", ajoaika);
        buf.append("yr", yritysId);
        buf.append("ppvm", paattymispaiva);
        buf.append("jnro", jarjestysnumero);
        buf.append("tlaji", tyolaji);
        buf.append("oletus", oletustapahtuma);
        buf.append("sel", selite);
        buf.append("prof", profiiliId);
        buf.append("gps", gpsSeuranta);
        buf.append("poik", poikkeamaAika);
        buf.append("liik", liikkuvaLeimaus);
        buf.append("num", numeerinen);
        buf.append("</tapahtuma>");
        // writeUTF throws UTFDataFormatException when the encoded XML exceeds 65535 bytes, which a
        // long tapahtuma text could reach.
        dataOutput.writeUTF(buf.toString());
    }
}
