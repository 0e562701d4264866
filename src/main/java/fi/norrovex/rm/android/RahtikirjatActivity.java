/*
 * The screen lists the rahtikirjat of the current tyo and fetches them again with a
 * GetRahtikirjatTask each time it is created. The result is stored in SRMData and shown one row
 * per item. Tapping a row puts that rahtikirja in SRMData for RahtikirjaActivity to edit, while
 * the new button clears it so that screen creates one.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMRahtikirja;
import fi.norrovex.rm.task.GetRahtikirjatTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class RahtikirjatActivity extends RMActivity implements AdapterView.OnItemClickListener {

	public static final String TAG = "RahtikirjatActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rahtikirjat);
		
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setOnItemClickListener(this);
		// Item clicks go to onItemClick below.
		list.setClickable(true);
		
		GetRahtikirjatTask task = new GetRahtikirjatTask(this);
		task.execute(SRMData.getTyo().getTyoId());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_rahtikirjat, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId()==R.id.menu_help) {
			Navigator.viewHelp(this, R.string.help_rahtikirjat);
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		Navigator.go(this, "MainActivity");
	}
	
	public void onUusiRahtikirja(View view) {
		// null: seuraava näkymä luo uuden rahtikirjan
		SRMData.setRahtikirja(null);
		Navigator.go(this, "RahtikirjaActivity");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		RMRahtikirja rahtikirja = (RMRahtikirja) parent.getItemAtPosition(pos);
		SRMData.setRahtikirja(rahtikirja); // seuraavan näkymän käyttöön
		Navigator.go(this, "RahtikirjaActivity");
	}
	
	@Override
	public void taskCompleted(RMTask<?> task) {
		// GetRahtikirjatTask is the only task started here, so any completion is treated as the
		// list fetch.
		SRMData.setRahtikirjat((List<RMRahtikirja>)task.getResult());
		
		// simple_list_item_1 shows each item's toString as the row text.
		ArrayAdapter<RMRahtikirja> adapter = new ArrayAdapter<RMRahtikirja>(this,
		        android.R.layout.simple_list_item_1, SRMData.getRahtikirjat());
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
	}

}
