package fi.norrovex.rm.shared.midp;

import fi.norrovex.rm.shared.util.XDoc;
import fi.norrovex.rm.shared.util.XMLStringBuffer;
import fi.norrovex.rm.shared.util.XParser;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Work shift serialised under the root "tj"; tila 1 marks an ended shift.
 */
public class RMTyojakso extends RMModelObj {
    private static final long serialVersionUID = 1L;

    private int tyojaksoId;
    private long alkamisaika;
    private long paattymisaika;
    private int tila;

    public RMTyojakso() {
    }

    public RMTyojakso(String data) throws Exception {
        fromDataStream(RMUtils.toDataInputStream(data));
    }

    public int getTyojaksoId() {
        return tyojaksoId;
    }

    public void setTyojaksoId(int tyojaksoId) {
        this.tyojaksoId = tyojaksoId;
    }

    public long getAlkamisaika() {
        return alkamisaika;
    }

    public void setAlkamisaika(long alkamisaika) {
        this.alkamisaika = alkamisaika;
    }

    public long getPaattymisaika() {
        return paattymisaika;
    }

    public void setPaattymisaika(long paattymisaika) {
        this.paattymisaika = paattymisaika;
    }

    public int getTila() {
        return tila;
    }

    public void setTila(int tila) {
        this.tila = tila;
    }

    public void fromDataStream(final DataInputStream dataInputStream) throws IOException {
        XDoc doc = XParser.parseXML(dataInputStream.readUTF());
        tyojaksoId = doc.getInt("tj/id");
        alkamisaika = doc.getLong("tj/aaika");
        paattymisaika = doc.getLong("tj/paika");
        tila = doc.getInt("tj/tila");
    }

    public void toDataStream(final DataOutput dataOutput) throws IOException {
        XMLStringBuffer buf = new XMLStringBuffer();
        buf.append("<tj>");
        buf.append("id", tyojaksoId);
        buf.append("aaika", alkamisaika);
        buf.append("paika", paattymisaika);
        buf.append("tila", tila);
        buf.append("</tj>");
        dataOutput.writeUTF(buf.toString());
    }
}
