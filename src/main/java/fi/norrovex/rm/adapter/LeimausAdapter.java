package fi.norrovex.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMUtils;

/**
 * Reads SRMData.getKirjaukset() live on each call, so notifyDataSetChanged must follow any change
 * to that list or to its reference.
 */
public class LeimausAdapter extends BaseAdapter{
    private Context context;

    public LeimausAdapter(Context c) {
        this.context = c;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */

    public int getCount() {
        return SRMData.getKirjaukset().size();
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
        if (layout == null) {
            layout = inflater.inflate(R.layout.leimauslistitem, null);
        }

        final RMKirjaus kirjaus = SRMData.getKirjaukset().get(position);

        // Id 0 marks an entry not yet saved on the server; a saved entry's row, recycled or not,
        // has no offline colour.
        if (kirjaus.getKirjausId() == 0) {
            final ImageView image = (ImageView)layout.findViewById(R.id.grid_item_image);
            image.setBackgroundColor(context.getResources().getColor(R.color.offlineleimauscolor));
        } else {
            layout.findViewById(R.id.grid_item_image).setBackground(null);
        }

        // The empty-string prefix turns a null tapahtuma into the text "null" instead of failing.
        String text1 = "" + kirjaus.getTapahtuma();
        TextView textV = (TextView) layout.findViewById(R.id.leimausItemText1);
        textV.setText(text1);

        String text2 = "";
        // This relies on index 0 being the newest entry, the same assumption getViimeisinKirjaus
        // makes.
        if (position == 0) {
            // The first Leimaus (the most recent) shows the time since its
            // start until right now
            text2 += RMUtils.getAikaeroString(kirjaus.getAlkamisaika(), System.currentTimeMillis());
        } else {
            // The rest show the period of the Leimaus
            text2 += RMUtils.getAikaeroString(kirjaus.getAlkamisaika(), kirjaus.getPaattymisaika());
        }

        textV = (TextView) layout.findViewById(R.id.leimausItemText2);
        textV.setText(RMUtils.getISO8601PaivaAikaString(kirjaus.getAlkamisaika()) + "   " + text2);

        ImageView imageV = (ImageView)layout.findViewById(R.id.grid_item_image);
        // If getRMTapahtuma() returns null, the row falls back to the flag icon.
        if (kirjaus.getRMTapahtuma() != null && kirjaus.getRMTapahtuma().isLiikkuvaLeimaus()) {
            imageV.setImageResource(R.drawable.shipping);
        } else {
            imageV.setImageResource(R.drawable.flag);
        }

        return layout;
    }



}
