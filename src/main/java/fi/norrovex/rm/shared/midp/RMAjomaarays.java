package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

/**
 * Driving order serialised under the root "am": its day, planned time (null when unplanned),
 * duration in seconds, length in km, address and explanation.
 */
public class RMAjomaarays extends RMModelObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private Date aika;
    private Date suunniteltuaika;
    private int time;
    private int km;
    private String osoite = "";
    private String selite = "";

    public RMAjomaarays() {
    }

    public RMAjomaarays(String data) throws Exception {
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getAika() {
        return aika;
    }

    public void setAika(Date aika) {
        this.aika = aika;
    }

    public Date getSuunniteltuaika() {
        return suunniteltuaika;
    }

    public void setSuunniteltuaika(Date suunniteltuaika) {
        this.suunniteltuaika = suunniteltuaika;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getKm() {
        return km;
    }

    public void setKm(int km) {
        this.km = km;
    }

    public String getOsoite() {
        return osoite;
    }

    public void setOsoite(String osoite) {
        this.osoite = osoite;
    }

    public String getSelite() {
        return selite;
    }

    public void setSelite(String selite) {
        this.selite = selite;
    }

    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        id = doc.getInt("am/id");
        aika = new Date(doc.getLong("am/aika"));
        suunniteltuaika = RMUtils.toDate(doc.getLong("am/saika"));
        time = doc.getInt("am/time");
        km = doc.getInt("am/km");
        osoite = doc.getValue("am/os");
        selite = doc.getValue("am/sel");
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<am>");
        buf.append("id", id);
        buf.append("aika", aika != null ? aika.getTime() + "" : null);
        buf.append("saika", suunniteltuaika != null ? suunniteltuaika.getTime() + "" : null);
        buf.append("time", time);
        buf.append("km", km);
        buf.append("os", osoite);
        buf.append("sel", selite);
        buf.append("</am>");
        dataOutput.writeUTF(buf.toString());
    }
}
