/*
 * Lets the user choose the event profile to stamp with, offering only the profiles that have
 * events for the current work's type. Profiles and events are cached in company data. When the
 * profiles are missing, taskCompleted chains two fetches, profiles and then events, before
 * updateProfiilit builds the list. With no matching profile the user is sent back to
 * TyovuoroActivity, a single match is selected automatically, and otherwise the user taps one;
 * toNextView then chooses the next screen by work type.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMService;
import fi.norrovex.rm.SRMCompanyData;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class LeimausProfiiliActivity extends RMActivity {

	public static final String TAG = "LeimausProfiiliActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leimaus_profiili);
		// Only the profiles are checked; when they are cached, the cached event list is used
		// without refetching.
		if (SRMData.getCompanyData().getProfiilit() == null || SRMData.getCompanyData().getProfiilit().size() == 0) {
			// action 22 fetches the profiles
			new DataHakuTask<>(this, RMSharedConstants.ACTION_GET_TAPAHTUMAPROFIILIT).execute();
		} else {
			updateProfiilit();
		}
	}

	private void updateProfiilit() {
		// A current work is required here, because its type filters the profiles.
		RMTyo tyo = SRMData.getTyo();
		SRMCompanyData companyData = SRMData.getCompanyData();
		
		final List<RMTapahtumaProfiili> profiilitJoillaTapahtumia =
				new RMService(this).getProfiilitJoillaTapahtumia(
						tyo.getTyolaji(), 
						companyData.getProfiilit(), 
						companyData.getTapahtumat());
		
		if (profiilitJoillaTapahtumia.size() == 0) {
			Alerts.toast(this, getString(R.string.ei_tapahtumia_valitulle_tyolajille));
			Navigator.go(this, "TyovuoroActivity");
			return;
		} else if (profiilitJoillaTapahtumia.size() == 1) {
			SRMData.setTapahtumaProfiili(profiilitJoillaTapahtumia.get(0));
			toNextView();
		}
		
		
		ListView lv = (ListView) this.findViewById(R.id.leimausprofiililist);
		lv.setClickable(true);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			// The position indexes the same list the adapter shows.
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The chosen profile is stored in SRMData, where the following screens read it.
				SRMData.setTapahtumaProfiili(profiilitJoillaTapahtumia.get(position));
				toNextView();
			}
		};
		lv.setOnItemClickListener(onItemClickListener);
		lv.setAdapter(new ArrayAdapter<RMTapahtumaProfiili>(this, android.R.layout.simple_list_item_1, profiilitJoillaTapahtumia));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_leimaus_profiili, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back always leads to the work shift screen instead of the previous activity.
		Navigator.go(this, "TyovuoroActivity");
	}

	public void toNextView() {
		// Work types other than driving and other work start no navigation.
		if (SRMData.getTyo().getTyolaji() == RMSharedConstants.TYOLAJI_AJO) {
			Navigator.go(this, "AloitaKuljetusActivity");
		} else if (SRMData.getTyo().getTyolaji() == RMSharedConstants.TYOLAJI_MUU_TYO) {
			Navigator.go(this, "AloitaMuuTyoActivity");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		if (task instanceof DataHakuTask<?>) {
			// The action tells the two chained fetches apart: the profile result triggers the
			// event fetch, and any other result is stored as events before the list is built.
			if (((DataHakuTask<?>) task).getAction() == RMSharedConstants.ACTION_GET_TAPAHTUMAPROFIILIT) {
				SRMData.getCompanyData().setProfiilit((List) task.getResult());
				// action 12 fetches the events
				new DataHakuTask<>(this, RMSharedConstants.ACTION_GET_TAPAHTUMAT).execute();
			} else {
				SRMData.getCompanyData().setTapahtumat((List) task.getResult());
				updateProfiilit();
			}
		}
	}
}
