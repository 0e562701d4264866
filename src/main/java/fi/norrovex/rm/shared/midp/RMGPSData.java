package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One position row serialised under the root "gps": when and where, and the user, vehicle and
 * work it belongs to.
 */
public class RMGPSData extends RMModelObj {
    private static final long serialVersionUID = 1L;

    private long aika;
    private double lat;
    private double lng;
    private int kayttajaId;
    private int autoId;
    private int tyoId;

    public RMGPSData() {
    }

    public RMGPSData(String data) throws Exception {
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    public long getAika() {
        return aika;
    }

    public void setAika(long aika) {
        this.aika = aika;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getKayttajaId() {
        return kayttajaId;
    }

    public void setKayttajaId(int kayttajaId) {
        this.kayttajaId = kayttajaId;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getTyoId() {
        return tyoId;
    }

    public void setTyoId(int tyoId) {
        this.tyoId = tyoId;
    }

    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        aika = doc.getLong("gps/aika");
        lat = doc.getDouble("gps/lat");
        lng = doc.getDouble("gps/lng");
        kayttajaId = doc.getInt("gps/kid");
        autoId = doc.getInt("gps/aid");
        tyoId = doc.getInt("gps/tyo");
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<gps>");
        buf.append("aika", aika);
        buf.append("lat", lat);
        buf.append("lng", lng);
        buf.append("kid", kayttajaId);
        buf.append("aid", autoId);
        buf.append("tyo", tyoId);
        buf.append("</gps>");
        dataOutput.writeUTF(buf.toString());
    }
}
