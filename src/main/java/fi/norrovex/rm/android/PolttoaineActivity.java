/*
 * The screen records fuel amounts for the RMTankkaus held in SRMData. Fuel types come from the
 * company data cache, or from a DataHakuTask when the cache is empty; the fetched list is cached
 * and then bound by updateUI. updateUI binds up to four title and field pairs, tagging each field
 * with its RMPolttoaine. onSave copies the filled fields into the tankkaus by field index and
 * sends an InsertTankkausTask. The two task results are told apart in taskCompleted.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMCompanyData;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMPolttoaine;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTankkaus;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.InsertTankkausTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class PolttoaineActivity extends RMActivity {
	public static final String TAG = "PolttoaineActivity";
	
	/**
	 * Both arrays are built in updateUI, so onSave relies on the fuel list having been bound
	 * first.
	 */
	private TextView[] titles;
	private TextView[] edits;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_polttoaine);
		
		SRMCompanyData sd = SRMData.getCompanyData();
		if (sd.getPolttoaineet()==null) {
			new DataHakuTask<PolttoaineActivity>(this).execute(RMSharedConstants.ACTION_GET_POLTTOAINEET);
		}
		else {
			updateUI(sd.getPolttoaineet());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_polttoaine, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// With no tyo, or a tyoId of zero or below, back leads to AloitusActivity instead of the
		// main screen.
		if (SRMData.getTyo()==null || SRMData.getTyo().getTyoId()<=0) {
			Navigator.go(this, "AloitusActivity");
		}
		else {
			Navigator.go(this, "MainActivity");
		}
	}	
	
	public void onSave(View view) {
		
		RMTankkaus t = SRMData.getTankkaus();
		
		try {
			// Field index i writes slot i of the tankkaus arrays, and empty fields leave their
			// slot untouched. For example, "12" in the second field sets maara[1] to 12, along
			// with the name and id of the second fuel.
			for (int i=0 ; i<edits.length ; ++i) {
				try {
					if (!"".equals(edits[i].getText().toString())) {
						RMPolttoaine p = (RMPolttoaine) edits[i].getTag();
						int val = Integer.parseInt(edits[i].getText().toString());
						t.getMaara()[i] = val;
						t.getPolttoaine()[i] = p.getPolttoaine();
						t.getPolttoaineId()[i] = p.getPolttoaineId();
					}
				}
				catch (Exception e) {
					Alerts.toast(this, getString(R.string.tarkista_maarat));
					e.printStackTrace();
					return;
				}
			}
			InsertTankkausTask task = new InsertTankkausTask(this);
			task.execute(t);
		}
		catch (Exception e) {
			Alerts.show(this, getString(R.string.save_fail_message));
			e.printStackTrace();
		}
	}
	
	private void updateUI(List<RMPolttoaine> all) {

		TextView title1 = (TextView) this.findViewById(R.id.title1);
		TextView title2 = (TextView) this.findViewById(R.id.title2);
		TextView title3 = (TextView) this.findViewById(R.id.title3);
		TextView title4 = (TextView) this.findViewById(R.id.title4);
		
		EditText pa1 = (EditText) this.findViewById(R.id.pa1);
		EditText pa2 = (EditText) this.findViewById(R.id.pa2);
		EditText pa3 = (EditText) this.findViewById(R.id.pa3);
		EditText pa4 = (EditText) this.findViewById(R.id.pa4);
		
		titles = new TextView[] { title1, title2, title3, title4 };
		edits = new EditText[] { pa1, pa2, pa3, pa4 };
		
		// The count is capped at POLTTOAINE_MAX_COUNT, and the pairs beyond it are hidden from the
		// fourth down. For example, three fuels hide only the fourth pair. The first pair is never
		// hidden, even when the list is empty.
		int sz = all.size();
		if (sz>RMSharedConstants.POLTTOAINE_MAX_COUNT) sz=RMSharedConstants.POLTTOAINE_MAX_COUNT;
		
		if (sz<4) {
			title4.setVisibility(View.GONE);
			pa4.setVisibility(View.GONE);
		}
		if (sz<3) {
			title3.setVisibility(View.GONE);
			pa3.setVisibility(View.GONE);
		}
		if (sz<2) {
			title2.setVisibility(View.GONE);
			pa2.setVisibility(View.GONE);
		}

		for (int i=0 ; i<sz ; ++i) {
			RMPolttoaine p = all.get(i);
			titles[i].setText(p.getPolttoaine());
			edits[i].setTag(p);
		}
	}

	@Override
	public void taskCompleted(RMTask<?> task) {

		if (task instanceof InsertTankkausTask) {
			// After saving, this checks only whether a tyo exists, while onBackPressed also looks
			// at its tyoId.
			if (SRMData.getTyo()==null) {
				Navigator.go(this, "AloitusActivity");
			}
			else {
				Navigator.go(this, "MainActivity");
			}
		}
		else if (task instanceof DataHakuTask<?>) {
			// The fetched list is stored in company data first, so later openings of this screen
			// skip the fetch.
			SRMCompanyData sd = SRMData.getCompanyData();
			sd.setPolttoaineet((List<RMPolttoaine>) task.getResult());
			updateUI(sd.getPolttoaineet());
		}
	}
}
