package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Vehicle serialised under the root "auto": its id, recorded mileage and registration.
 */
public class RMAuto extends RMModelObj {
    private static final long serialVersionUID = 1L;

    private int autoId;
    private int ajettu;
    private String rekisteri = "";

    public RMAuto() {
    }

    public RMAuto(String data) throws Exception {
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getAjettu() {
        return ajettu;
    }

    public void setAjettu(int ajettu) {
        this.ajettu = ajettu;
    }

    public void setRekisteri(String rekisteri) {
        this.rekisteri = rekisteri;
    }

    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        autoId = doc.getInt("auto/id");
        ajettu = doc.getInt("auto/aj");
        rekisteri = doc.getValue("auto/rek");
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<auto>");
        buf.append("id", autoId);
        buf.append("aj", ajettu);
        buf.append("rek", rekisteri);
        buf.append("</auto>");
        dataOutput.writeUTF(buf.toString());
    }

    /**
     * The registration, as the vehicle spinner shows it.
     */
    public String toString() {
        return rekisteri;
    }

    /**
     * Two vehicles are equal when their autoId values match, so a list finds the chosen one.
     */
    public boolean equals(Object objekti) {
        if (!(objekti instanceof RMAuto)) {
            return false;
        }
        return ((RMAuto) objekti).getAutoId() == this.getAutoId();
    }

    public int hashCode() {
        return autoId;
    }
}
