/*
 * Starts a refuelling record. The car list lives in SRMCompanyData and is fetched once by a
 * DataHakuTask, whose taskCompleted stores it and builds the AutoSpinner. Picking a car prefills
 * the odometer field with that car's recorded mileage. onJatka builds an RMTankkaus from the user,
 * the current time and the form fields, stores it in SRMData and moves to PolttoaineActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMCompanyData;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTankkaus;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class TankkausActivity extends RMActivity implements AdapterView.OnItemSelectedListener {

	public static final String TAG = "TankkausActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tankkaus);
		SRMCompanyData data = SRMData.getCompanyData();
		// A null list means the cars were never fetched, so the spinner is built later in
		// taskCompleted.
		if (data.getAutot() == null) {
			new DataHakuTask<RMAuto>(this) //
					.execute(RMSharedConstants.ACTION_GET_AUTOT);
		} else {
			new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.activity_tankkaus, menu);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		RMAuto auto = (RMAuto) parent.getItemAtPosition(position);
		int ajettu = auto.getAjettu();
		EditText mittari = (EditText) findViewById(R.id.mittarilukema);
		// Concatenation turns the int into text, e.g. 52340 becomes "52340", which the user may
		// overwrite before onJatka parses it back.
		mittari.setText("" + ajettu);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onBackPressed() {
		// A tyoId of 0 or below counts as no work started, so back goes to the start screen rather
		// than the main one.
		if (SRMData.getTyo() == null || SRMData.getTyo().getTyoId() <= 0) {
			Navigator.go(this, "AloitusActivity");
		} else {
			Navigator.go(this, "MainActivity");
		}
	}

	public void onJatka(View v) {
		// Tehtävä tankkaus
		RMTankkaus tankkaus = new RMTankkaus();
		tankkaus.setYritysId(SRMData.getUser().getYritysId());
		tankkaus.setKayttajaId(SRMData.getUser().getKayttajaId());
		tankkaus.setTankkauspaiva(System.currentTimeMillis());
		// The record is placed in SRMData before the fields are read, so a rejected odometer value
		// leaves it stored with ids, date and car but no reading.
		SRMData.setTankkaus(tankkaus);

		// Lue kentät
		Spinner autospinner = (Spinner) findViewById(R.id.autospinner);
		EditText mittari = (EditText) findViewById(R.id.mittarilukema);
		EditText huoltamo = (EditText) findViewById(R.id.huoltamo);
		EditText paikkakunta = (EditText) findViewById(R.id.paikkakunta);
		// Täytä tankkaus
		RMAuto auto = (RMAuto) autospinner.getSelectedItem();
		tankkaus.setAutoId(auto.getAutoId());
		try {
			// Input such as "", "12 345" or "3000000000" (beyond int range) throws, so the user
			// gets a toast and stays on this screen.
			int mittarilukema = Integer.parseInt(mittari.getText().toString());
			tankkaus.setMittarilukema(mittarilukema);
		} catch (Exception e) {
			Alerts.toast(this, getString(R.string.mittarilukema) + "?");
			return;
		}
		tankkaus.setHuoltamo(huoltamo.getText().toString());
		tankkaus.setPaikkakunta(paikkakunta.getText().toString());
		Navigator.go(this, "PolttoaineActivity");

	}

	@Override
	@SuppressWarnings("unchecked")
	public void taskCompleted(RMTask<?> task) {
		// Any DataHakuTask arriving here is taken as the car fetch from onCreate, so its result is
		// used as the car list without checking the action.
		if (task instanceof DataHakuTask) {
			SRMData.getCompanyData().setAutot((List<RMAuto>) task.getResult());
			new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
	}

}
