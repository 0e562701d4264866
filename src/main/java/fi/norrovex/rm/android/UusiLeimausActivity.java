/*
 * Records a new event. The screen shows a profile spinner and an event grid, both fed from
 * SRMCompanyData, which fetches profiles and events separately by DataHakuTask when they are not
 * yet cached and refreshes each widget as its result arrives. Clicking an event either hands over
 * to a selite screen or runs UusiLeimausTask directly. After the task, events with rahtikirjat
 * open RahtikirjaActivity for the newest kirjaus, and the others return to MainActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMCompanyData;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.adapter.ImageAdapter;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.task.UusiLeimausTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class UusiLeimausActivity extends RMActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	public static final String TAG = "UusiLeimausActivity";
	/**
	 * Read from the launching intent; it stays 0 when no extras or no such key are given, and is
	 * forwarded unchanged to the selite screen or the task.
	 */
	protected int ajomaaraysId;
	/**
	 * The list currently shown in the grid; updateGrid replaces it, and click positions index into
	 * it.
	 */
	protected List<RMTapahtuma> tapahtumat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_uusi_leimaus);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ajomaaraysId = extras.getInt("ajomaaraysId");
		}

		SRMCompanyData data = SRMData.getCompanyData();
		if (data.getProfiilit() == null) {
			// The two fetches are independent, so profiles and events may arrive in either order,
			// and each result updates only its own widget.
			new DataHakuTask<RMTapahtumaProfiili>(this, RMSharedConstants.ACTION_GET_TAPAHTUMAPROFIILIT) //
					.execute(RMSharedConstants.ACTION_GET_TAPAHTUMAPROFIILIT);
		} else {
			updateSpinner();
		}

		if (data.getTapahtumat() == null) {
			new DataHakuTask<RMTapahtuma>(this, RMSharedConstants.ACTION_GET_TAPAHTUMAT) //
					.execute(RMSharedConstants.ACTION_GET_TAPAHTUMAT);
		} else {
			updateGrid();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_uusi_leimaus, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "MainActivity");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The chosen profile is stored in SRMData because updateGrid reads its id from there when
		// filtering events.
		RMTapahtumaProfiili profiili = (RMTapahtumaProfiili) parent.getItemAtPosition(position);
		SRMData.setTapahtumaProfiili(profiili);
		updateGrid();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RMTapahtuma tapahtuma = tapahtumat.get(position);

		// Seuraavaksi suoritettavassa tapahtumassa on sama tapahtuma, ei
		// kirjata uudelleen.
		if (SRMData.getKirjaukset() != null && SRMData.getKirjaukset().size() > 0) {
			// Only the first entry in the list is compared; if it has the same event id, the click
			// records nothing and returns to MainActivity.
			RMKirjaus lastKirjaus = SRMData.getKirjaukset().get(0);
			if (lastKirjaus.getTapahtumaId() == tapahtuma.getTapahtumaId()) {
				Alerts.toast(this, tapahtuma.getTapahtuma()
						+ " on jo käynnissä.");
				Navigator.go(this, "MainActivity");
				return;
			}
		}

		SRMData.setTapahtuma(tapahtuma);

		// Events that need an explanation run no task here; recording is left to the selite
		// screen.
		if (tapahtuma.isSelite()) {
			// Muodostetaan selitys tapahtumalle
			Bundle extras = new Bundle();
			extras.putInt("ajomaaraysId", ajomaaraysId);
			Navigator.goWithBundle(this,
					tapahtuma.isNumeerinen() ? NumericSeliteActivity.TAG : SeliteActivity.TAG, extras);
		} else {
			new UusiLeimausTask(this) //
					.execute(tapahtuma, null, Integer.valueOf(ajomaaraysId));
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		if (task instanceof UusiLeimausTask) {
			// getTapahtuma is the event stored in onItemClick before the task was started.
			if (SRMData.getTapahtuma().isRahtikirjat()) {
				Bundle extras = new Bundle();
				extras.putInt("kirjausId", SRMData.getViimeisinKirjaus().getKirjausId());
				Navigator.goWithBundle(this, "RahtikirjaActivity", extras);
			} else {
				Navigator.go(this, "MainActivity");
			}
		} else if (task instanceof DataHakuTask) {
			DataHakuTask<?> haku = (DataHakuTask<?>) task;
			if (haku.getAction() == RMSharedConstants.ACTION_GET_TAPAHTUMAPROFIILIT) {
				SRMData.getCompanyData().setProfiilit(
						(List<RMTapahtumaProfiili>) task.getResult());
				updateSpinner();
			}
			if (haku.getAction() == RMSharedConstants.ACTION_GET_TAPAHTUMAT) {
				SRMData.getCompanyData()
						.setTapahtumat((List<RMTapahtuma>) task.getResult());
				updateGrid();
			}
		}

	}

	private void updateSpinner() {
		SRMCompanyData data = SRMData.getCompanyData();
		Spinner spinner = (Spinner) findViewById(R.id.profiiliSpinner);
		ArrayAdapter<RMTapahtumaProfiili> profiiliArrayAdapter = new ArrayAdapter<RMTapahtumaProfiili>(
				this, android.R.layout.simple_spinner_item, data.getProfiilit());
		profiiliArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(profiiliArrayAdapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(data.getProfiilit().indexOf(SRMData.getTapahtumaProfiili()));
	}

	private void updateGrid() {
		int tyolaji = SRMData.getTyo().getTyolaji();
		// Without a chosen profile the filter gets the id -1, e.g. before the spinner has reported
		// any selection.
		int profiiliId = SRMData.getTapahtumaProfiili() != null ? SRMData
				.getTapahtumaProfiili().getProfiiliId() : -1;
		tapahtumat = SRMData.getCompanyData().getTapahtumat(tyolaji, profiiliId);
		GridView grid = (GridView) this.findViewById(R.id.gridView1);
		grid.setAdapter(new ImageAdapter(this, tapahtumat));
		// The click listener is attached only here, so clicks cannot arrive before tapahtumat has
		// been assigned.
		grid.setOnItemClickListener(this);

	}

}
