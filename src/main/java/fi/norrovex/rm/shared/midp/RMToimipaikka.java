package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Site object serialised under the root "tp", the same root RMTayttopiste uses, so a stream has to
 * be read as the type that wrote it.
 */
public class RMToimipaikka extends RMModelObj {
    private static final long serialVersionUID = 1L;
    
    private int id;
    private int yritysId; 
    private double lat;
    private double lng;
    private String nimi;
  
    private int tyyppi; 
  
    public RMToimipaikka() {
        super();
    }

    public RMToimipaikka(String data) throws Exception {
        
        fromDataStream(RMUtils.toDataInputStream(data));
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

    /**
     * @return the tyyppi
     */
    public int getTyyppi() {
        return tyyppi;
    }

    /**
     * @param tyyppi the tyyppi to set
     */
    public void setTyyppi(int tyyppi) {
        this.tyyppi = tyyppi;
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
     * @return the lat
     */
    public double getLat() {
        return lat;
    }

    /**
     * @param lat the lat to set
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * @return the lng
     */
    public double getLng() {
        return lng;
    }

    /**
     * @param lng the lng to set
     */
    public void setLng(double lng) {
        this.lng = lng;
    }
    
    /**
     * Reads from the "tp" paths; the tag names must match toDataStream.
     */
    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        id = doc.getInt("tp/id");
        yritysId = doc.getInt("tp/yrid");
        tyyppi = doc.getInt("tp/tyyppi");
        nimi = doc.getValue("tp/nimi");
        lat = doc.getDouble("tp/lat");
        lng = doc.getDouble("tp/lng");        
    }

    /**
     * Latitude and longitude are appended as doubles, and fromDataStream reads them back with
     * getDouble.
     */
    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<tp>");
        buf.append("id", id);
        buf.append("yrid", yritysId);
        buf.append("tyyppi", tyyppi);
        buf.append("nimi", nimi);
        buf.append("lat", lat);
        buf.append("lng", lng);
        buf.append("</tp>");            
        dataOutput.writeUTF(buf.toString()); 
    }

    /**
     * Returns the name for display; it is null until nimi is set or read.
     */
    public String toString() {
        return nimi;
    }    
}
