/*
 * Builds grid cells for filling points. Each cell is coloured by its container state and shows the
 * door number, id and product. When not loading, a cell also shows the container number, followed
 * by either a temporarily-outside note or the hours since the last timestamp. The lastaus flag is
 * fixed at construction, so every cell of one adapter follows the same branch. The constructor
 * also tallies how many points share each id.
 */
package fi.norrovex.rm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTayttopiste;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KonttiPaikkaAdapter extends BaseAdapter{
    private Context context;

    // Montako konttia on eri pisteissä
    private Map<String, Integer> konttimaarat;

    private List<RMTayttopiste> tayttopisteet;

    // Käytetäänkö lastausta, vai purkausta
    private final boolean lastaus;

    /**
     * tayttopisteet must not be null, since the counting loop below reads it.
     */
    public KonttiPaikkaAdapter(Context c, List<RMTayttopiste> tayttopisteet, boolean lastaus) {
        context = c;
        konttimaarat = new HashMap<String, Integer>();
        this.tayttopisteet = tayttopisteet;
        this.lastaus = lastaus;

        //Lasketaan montako konttia on eri tyhjennys/latauspaikoissa
        for (RMTayttopiste tp : tayttopisteet){
            // Counts how many entries share each id. For example, ids A, A, B give A=2, B=1.
            konttimaarat.put(tp.getId(), konttimaarat.containsKey(tp.getId()) ? konttimaarat.get(tp.getId()) + 1 : 1);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */

    public int getCount() {
        return tayttopisteet.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */

    public Object getItem(int position) {
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */

    public long getItemId(int position) {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */

    public View getView(int position, View convertV, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = convertV;
        // Reuses a recycled cell when one is offered; every field below is written again, so no
        // previous values remain visible.
        if (layout == null) {
            layout = inflater.inflate(R.layout.tayttopistegriditem, null);
        }

        final RMTayttopiste tayttopiste = tayttopisteet.get(position);
        // Tila 90: kontti tilapäisesti ulkona
        boolean tilapainenUlkona = tayttopiste.getTila() == RMSharedConstants.KONTTISIIRTO_TILAPAISESTI_ULOS;

        int BLUE = Color.parseColor("#00B0F0");
        int GREEN = Color.parseColor("#5B8232");
        int RED = Color.RED;
        // Temporarily outside wins over everything and gives green. Otherwise a non-empty
        // container number gives red, and a null or empty one gives blue. Example: tila 90 with
        // container "K1" is green, another tila with "K1" is red, and a null number is blue.
        int backgroundColor = tilapainenUlkona ? GREEN : tayttopiste.getKonttiNumero() != null && tayttopiste.getKonttiNumero().length() != 0 ? RED : BLUE;

        TextView textV = (TextView) layout.findViewById(R.id.tayttopiste_ovi);
        textV.setText(tayttopiste.getOviNro());
        textV.setTextColor(Color.parseColor("#FFFFFF"));
        textV.setBackgroundColor(backgroundColor);

        textV = (TextView) layout.findViewById(R.id.grid_item_label);
        textV.setText(tayttopiste.getId());
        textV.setTextColor(Color.parseColor("#FFFFFF"));
        textV.setBackgroundColor(backgroundColor);

        textV = (TextView) layout.findViewById(R.id.tayttopiste_tuote);
        textV.setText(tayttopiste.getTuote());
        textV.setTextColor(Color.parseColor("#FFFFFF"));
        textV.setBackgroundColor(backgroundColor);

        textV = (TextView) layout.findViewById(R.id.tayttopiste_konttinro);
        // When loading, the container line is removed from layout with GONE. Since lastaus is
        // final, no cell of this adapter ever needs the line made visible again.
        if (lastaus){
            textV.setVisibility(View.GONE);
            textV.setBackgroundColor(backgroundColor);
        } else {
            textV.setTextColor(Color.parseColor("#FFFFFF"));
            textV.setBackgroundColor(backgroundColor);
            // A non-null but empty number still gets the "Kontti: " label, although the colour
            // rule above treats it as blue.
            if (tayttopiste.getKonttiNumero() != null) {
                textV.setText("Kontti: " + tayttopiste.getKonttiNumero());

                if (tilapainenUlkona) {
                    textV.setText(textV.getText() + " Tilap.ulkona");
                }
                else if (tayttopiste.getViimeTs() != null && tayttopiste.getViimeTs().getTime() > 0) {
                    long now = System.currentTimeMillis();
                    long hoursAgo = (now - tayttopiste.getViimeTs().getTime()) / 3600000;
                    textV.setText(textV.getText() + " - " + hoursAgo + "h");
                }
            } else {
                // Clears the line so a recycled cell does not keep another point's container text.
                textV.setText("");
            }
        }

        return layout;
    }
}
