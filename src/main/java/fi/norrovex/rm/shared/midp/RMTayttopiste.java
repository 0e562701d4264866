package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * Filling point whose fields are sent as one XML string under the root "tp", the same root
 * RMToimipaikka uses, so the root alone does not tell the two apart.
 */
public class RMTayttopiste extends RMModelObj {
    private static final long serialVersionUID = 1L;
    
    private String id;
    private int yritysId;
    private double lat;    
    private double lng;    
    private String tuote;   
    private String oviNro;   
    private String konttiNumero;  
    private int koko;               
    private int toimipaikkaId;    
    private int tila;
    private Date viimeTs;
    
    public RMTayttopiste() {
        super();

    }

    /**
     * Unlike the no-argument constructor, this one does not call super() explicitly; the implicit
     * super() still runs.
     */
    public RMTayttopiste(String data) throws Exception {
        
        fromDataStream(RMUtils.toDataInputStream(data));
    }    

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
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
     * @return the tuote
     */
    public String getTuote() {
        return tuote;
    }

    /**
     * @param tuote the tuote to set
     */
    public void setTuote(String tuote) {
        this.tuote = tuote;
    }

    /**
     * @return the oviNro
     */
    public String getOviNro() {
        return oviNro;
    }

    /**
     * @param oviNro the oviNro to set
     */
    public void setOviNro(String oviNro) {
        this.oviNro = oviNro;
    }

    /**
     * @return the konttiNumero
     */
    public String getKonttiNumero() {
        return konttiNumero;
    }

    /**
     * @param konttiNumero the konttiNumero to set
     */
    public void setKonttiNumero(String konttiNumero) {
        this.konttiNumero = konttiNumero;
    }

    /**
     * @return the koko
     */
    public int getKoko() {
        return koko;
    }

    /**
     * @param koko the koko to set
     */
    public void setKoko(int koko) {
        this.koko = koko;
    }
  
    /**
     * @return the toimipaikkaId
     */
    public int getToimipaikkaId() {
        return toimipaikkaId;
    }

    /**
     * @param toimipaikkaId the toimipaikkaId to set
     */
    public void setToimipaikkaId(int toimipaikkaId) {
        this.toimipaikkaId = toimipaikkaId;
    }
  
    /**
     * @return the viimeTs
     */
    public Date getViimeTs() {
        return viimeTs;
    }

    /**
     * @param viimeTs the viimeTs to set
     */
    public void setViimeTs(Date viimeTs) {
        this.viimeTs = viimeTs;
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
     * String fields keep whatever XDoc.getValue returns for their tags.
     */
    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        id = doc.getValue("tp/id");
        yritysId = doc.getInt("tp/yrid");
        toimipaikkaId = doc.getInt("tp/tpaikkaid");
        lat = doc.getDouble("tp/lat");
        lng = doc.getDouble("tp/lng");
        tuote = doc.getValue("tp/tuote");
        oviNro = doc.getValue("tp/ovi");
        konttiNumero = doc.getValue("tp/kontti");
        koko = doc.getInt("tp/koko");    
        // A null viimeTs written by toDataStream comes back as null.
        viimeTs = RMUtils.toDate(doc.getLong("tp/viimets"));
        tila = doc.getInt("tp/tila");        
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<tp>");
        buf.append("id", id);
        buf.append("yrid", yritysId);
        buf.append("tpaikkaid", toimipaikkaId);
        buf.append("lat", lat);
        buf.append("lng", lng);
        buf.append("tuote", tuote);
        buf.append("ovi", oviNro);
        buf.append("kontti", konttiNumero);
        buf.append("koko", koko);
        // A null viimeTs is written as a null value, not "0"; otherwise the epoch milliseconds are
        // written as text, for example 1000 for one second after the epoch.
        buf.append("viimets", viimeTs != null ? viimeTs.getTime() + "" : null);
        buf.append("tila", tila);
        buf.append("</tp>");            
        dataOutput.writeUTF(buf.toString()); 
    }
}
