/*
 * Lists the transport orders held in SRMData and opens a stamping screen for the one tapped. On
 * creation the list view gets an adapter over that shared list, the activity registers itself as
 * the click listener, and a heading shows a title string plus the date of the first order. A tap
 * puts the chosen order's id in a bundle and hands it to Navigator. Back always returns to
 * MainActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.adapter.AjomaaraysAdapter;
import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.util.Navigator;

import java.text.DateFormat;
import java.util.List;

public class AjomaarayksetActivity extends RMActivity implements OnItemClickListener {

	public final static String TAG = "AjomaarayksetActivity";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajomaaraykset);		
		updateListView();
	}
	

	private void updateListView() {
		List<RMAjomaarays> ajomaaraykset = SRMData.getAjomaaraykset();
		ListView lv = (ListView) findViewById(R.id.ajomaarayksetListView);
		ListAdapter adapter = new AjomaaraysAdapter(this, ajomaaraykset);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		DateFormat df = DateFormat.getDateInstance();
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		// The heading takes its date from the first order; with no orders it has no date.
		String s = getString(R.string.kuljetustehtavat) + (ajomaaraykset.isEmpty() ? "" : " "
				+ df.format(ajomaaraykset.get(0).getAika()));
		textView1.setText(s);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle xtras = new Bundle();
		// The position indexes the same list that the adapter shows.
		xtras.putInt("ajomaaraysId", SRMData.getAjomaaraykset().get(position).getId());
		
		// The id travels under the key ajomaaraysId, which the target activity must read with that
		// same key.
		Navigator.goWithBundle(this, "UusiLeimausActivity", xtras);
		
	}

	
	@Override
	public void onBackPressed() {
		Navigator.go(this, "MainActivity");
	}

}
