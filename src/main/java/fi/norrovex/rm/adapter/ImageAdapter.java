/*
 * Supplies grid cells for a list of events. Each cell shows the event's name and an icon chosen by
 * whether the event is a moving stamp. Recycled cells passed in as convertV are reused instead of
 * being inflated again.
 */
package fi.norrovex.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.shared.midp.RMTapahtuma;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<RMTapahtuma> tapahtumat;
    
    // constructor
    public ImageAdapter(Context c, List<RMTapahtuma> tapahtumat) {
        this.context = c;
        this.tapahtumat = tapahtumat;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    
    public int getCount() {
        // The list given to the constructor must not be null.
        return tapahtumat.size();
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
        
        // Inflates only when no recycled cell is offered. A recycled cell still holds its old text
        // and icon, so both are overwritten below on every call.
        if (layout == null){
        	layout = inflater.inflate(R.layout.uusitapahtumagriditem, null);
        }
        
        final RMTapahtuma tapahtuma = tapahtumat.get(position);

        TextView textV = (TextView) layout.findViewById(R.id.grid_item_label);
        textV.setText(tapahtuma.getTapahtuma());

        ImageView imageV = (ImageView)layout.findViewById(R.id.grid_item_image);
        // Both branches set an image, so a recycled cell never keeps the previous event's icon.
        if (tapahtuma.isLiikkuvaLeimaus()) {
            imageV.setImageResource(R.drawable.shipping);
        } else {
        	imageV.setImageResource(R.drawable.flag);
        }
        
        return layout;
    }
}
