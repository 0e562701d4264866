/*
 * Supplies a list view with one row per drive order. Each row shows the order's address, its
 * description, and a summary line built from planned time, duration and distance. The list is held
 * by reference, so the count and the rows reflect whatever it contains when the view asks.
 */
package fi.norrovex.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AjomaaraysAdapter extends BaseAdapter {
    private Context context;
    private List<RMAjomaarays> ajomaaraykset;
    
    // constructor
    public AjomaaraysAdapter(Context c, List<RMAjomaarays> ajomaaraykset) {
        this.context = c;
        this.ajomaaraykset = ajomaaraykset;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    
    public int getCount() {
        // Reads the list directly, so the list passed to the constructor must not be null.
        return ajomaaraykset.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    
    public Object getItem(int position) {
        // Returns no item here or in getItemId, which always answers 0; getView reads the list
        // directly by position.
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
    
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a fresh row on every call instead of reusing convertView.
        View layout = inflater.inflate(R.layout.ajomaarayslistitem, null);
        RMAjomaarays ajomaarays = ajomaaraykset.get(position);
        // Example: planned time 14:05, getTime() 5400 and km 12 give "14:05, Kesto: " plus
        // RMUtils.getTunnitJaMinuutit(90), then ", Matka: 12km". Without a planned time the text
        // starts at "Kesto".
        String text3 = "";
        if (ajomaarays.getSuunniteltuaika() != null) {
        	// HH is the 24-hour clock; the formatter is built per row and Locale.ENGLISH fixes the
        	// output digits.
        	text3 += (new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(ajomaarays.getSuunniteltuaika())) + ", ";
        }
        text3 += "Kesto: " + RMUtils.getTunnitJaMinuutit(ajomaarays.getTime() / 60);
        text3 += ", Matka: " + ajomaarays.getKm() + "km";
        TextView textV = (TextView) layout.findViewById(R.id.amlistfield3);
        textV.setText(text3);
        textV = (TextView) layout.findViewById(R.id.amlistfield1);
        textV.setText(ajomaarays.getOsoite());
        textV = (TextView) layout.findViewById(R.id.amlistfield2);
        textV.setText(ajomaarays.getSelite());
        return layout;
    }
}
