package fi.norrovex.rm.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import fi.norrovex.rm.shared.midp.RMToimipaikka;

import java.util.List;

/**
 * The site grid's adapter: one plain list item per site, showing its name.
 */
public class SimpleListItemAdapter extends ArrayAdapter<RMToimipaikka> {

	public SimpleListItemAdapter(Context c, List<RMToimipaikka> toimipaikat) {
		super(c, android.R.layout.simple_list_item_1, toimipaikat);
	}
}
