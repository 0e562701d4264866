/*
 * Holds a profile's id, name and company id and serializes them as one XML string under a tprof
 * root. toDataStream writes that string with writeUTF, and fromDataStream reads one readUTF record
 * and picks each field by its tprof/... path. The byte-array and String entry points only wrap
 * these two methods. Two instances are equal on profiiliId alone, and toString gives the name.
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

public class RMTapahtumaProfiili implements RMSerializationInterface {

    private String nimi = "";
    private int profiiliId = 0;
    private int yritysId = 0;
    
    public RMTapahtumaProfiili() {

    }
    public RMTapahtumaProfiili(String data) throws Exception {
        
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    /**
     * Tallentaa serialisoidun profiilin dataan
     */
    public void fromByteArray(final byte data[]) throws IOException {

        // Only the first length-prefixed UTF record in data is read; any trailing bytes are
        // ignored.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream =  new DataInputStream(byteArrayInputStream);
        fromDataStream(dataInputStream);
        dataInputStream.close();
    }    
    
    /**
     * Serialisoi olion byte käyttöön
     */
    public byte[] toByteArray() throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        toDataStream(dataOutputStream);
        // Closing flushes the data stream before the buffer is copied out.
        dataOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * @return the profiiliId
     */
    public int getProfiiliId() {
        return profiiliId;
    }

    /**
     * @param profiiliId the profiiliId to set
     */
    public void setProfiiliId(int profiiliId) {
        this.profiiliId = profiiliId;
    }

    /**
     * @return the nimi
     */
    public String getNimi() {
        return nimi;
    }

    /**
     * @param nimi the nimi to set
     */
    public void setNimi(String nimi) {
        this.nimi = nimi;
    }

    /**
     * @return the yritysId
     */
    public int getYritysId() {
        return yritysId;
    }

    /**
     * @param yritysId the yritysId to set
     */
    public void setYritysId(int yritysId) {
        this.yritysId = yritysId;
    }
    
    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        
        // These paths must match the tags id, nimi and yr written by toDataStream.
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        
        profiiliId = doc.getInt("tprof/id");
        nimi = doc.getValue("tprof/nimi");
        yritysId = doc.getInt("tprof/yr");
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<tprof>");
        buf.append("id", profiiliId);
        buf.append("nimi", nimi);
        buf.append("yr", yritysId);
        buf.append("</tprof>");
        // writeUTF throws UTFDataFormatException if the encoded XML exceeds 65535 bytes.
        dataOutput.writeUTF(buf.toString());
    }    

    /**
     * Returns the name as is: an empty string on a new instance, or null if setNimi was given
     * null.
     */
    public String toString() {
        return nimi;
    }
    
    /**
     * Compares only profiiliId, so profiles with different names but the same id are equal. A null
     * or non-profile argument gives false.
     */
    public boolean equals(Object objekti) {
      if (!(objekti instanceof RMTapahtumaProfiili)) {
        return false;
      }
      return ((RMTapahtumaProfiili)objekti).getProfiiliId() == this.getProfiiliId();
    }    
}
