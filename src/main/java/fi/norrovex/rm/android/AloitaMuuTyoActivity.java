/*
 * Starts a job other than a transport, where the driver only picks a vehicle. The vehicle's id is
 * written into the shared RMTyo before AloitaTyoTask sends it. Vehicles come from SRMData or, when
 * not yet loaded, from a DataHakuTask whose result fills the company data and builds the
 * AutoSpinner. A finished start moves on to UusiLeimausActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.task.AloitaTyoTask;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class AloitaMuuTyoActivity extends RMActivity implements OnItemSelectedListener {
	
	public final static String TAG = "AloitaMuuTyoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aloita_muu_tyo);

		if (SRMData.getCompanyData().getAutot()==null) {
			// Haetaan yrityksen autot
			DataHakuTask<List<RMAuto>> dh = new DataHakuTask<List<RMAuto>>(this);
			dh.execute(RMSharedConstants.ACTION_GET_AUTOT);
		} else {
		   new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_aloita_muu_tyo, menu);
		return true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * AutoSpinner stores the vehicle and then forwards the call here, so the value set is the same
	 * one.
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position,
			long id) {
		RMAuto auto = (RMAuto) spinner.getItemAtPosition(position);
        SRMData.setAuto(auto);
	}


	@Override
	public void onBackPressed() {
		Navigator.go(this, "TyovuoroActivity");
	}

	/**
	 * No odometer reading or task text is asked for; only the vehicle id is added to the RMTyo
	 * already held in SRMData.
	 */
	public void onOK(View v) {
		RMTyo tyo = SRMData.getTyo();
	    // No vehicle is stored when the company has none or the fetch has not completed.
	    if (SRMData.getAuto() == null) {
	    	Alerts.toast(this, getString(R.string.auto) + "?");
	    	return;
	    }
	    tyo.setAutoId(SRMData.getAuto().getAutoId());
		AloitaTyoTask task = new AloitaTyoTask(this);
		task.execute(tyo);            

	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {

		// Any DataHakuTask result is taken as the vehicle list, since the vehicle fetch is the
		// only one this activity starts.
		if (task instanceof AloitaTyoTask) {
			Navigator.go(this, "UusiLeimausActivity");
		} else if (task instanceof DataHakuTask<?>) {
			SRMData.getCompanyData().setAutot((List<RMAuto>)task.getResult());
			new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
			
	}


}
