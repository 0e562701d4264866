/*
 * Records a service for a vehicle. The user picks a vehicle, whose driven total prefills the
 * odometer field, and enters workshop, locality and description. The entries become an RMHuolto
 * sent with InsertHuoltoTask, and a finished insert leaves the screen the same way as Back.
 * Vehicles are fetched with a DataHakuTask when SRMData has none loaded. The AutoSpinner built
 * afterwards stores the chosen vehicle that onOK reads.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMHuolto;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.InsertHuoltoTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class HuoltoActivity extends RMActivity implements OnItemSelectedListener {

	public final static String TAG = "HuoltoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huolto);
		if (SRMData.getCompanyData().getAutot()==null) {
			// Haetaan yrityksen autot
			DataHakuTask<List<RMAuto>> dh = new DataHakuTask<List<RMAuto>>(this);
			dh.execute(RMSharedConstants.ACTION_GET_AUTOT);
		} else {
		   new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_huolto, menu);
		return true;
	}
    /**
     * Called by AutoSpinner after it has stored the vehicle. The reading shown is only a prefilled
     * value that the user may edit.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position,
    		long id) {

    	RMAuto auto = (RMAuto) spinner.getItemAtPosition(position);
    	EditText et = (EditText) findViewById(R.id.mittarilukema);
    	et.setText("" + auto.getAjettu());
		
	}

    @Override
    public void onNothingSelected(AdapterView<?> spinner) {
	}


	@Override
	public void onBackPressed() {
		// Return to main activity if a job is running, otherwise to the start activity
		if (SRMData.getTyo()!=null && SRMData.getTyo().getTyoId()>0) {
			Navigator.go(this, "MainActivity");
		} else {
			Navigator.go(this, "AloitusActivity");
		}
	}

	/**
	 * Huoltotiedot annettu
	 * @param v
	 */
    public void onOK(View v) {
    	// The odometer reading must parse as an int and a vehicle must be stored, or a toast names
    	// the missing item and nothing is sent. The three text fields may be empty.
    	EditText autoMittariEdit = (EditText) findViewById(R.id.mittarilukema);
    	EditText huoltopaikkaEdit = (EditText) findViewById(R.id.korjaamo);
    	EditText paikkakuntaEdit = (EditText) findViewById(R.id.paikkakunta);
    	EditText huoltotiedotEdit = (EditText) findViewById(R.id.selite);
    	
    	try {
        	Integer.parseInt(autoMittariEdit.getText().toString());
    	} catch (Exception e) {
			Alerts.toast(this, getString(R.string.mittarilukema)+"?");
			return;
		}
    	if (SRMData.getAuto() == null) {
    		Alerts.toast(this, getString(R.string.auto) + "?");
    		return;
    	}
    	
    	RMHuolto huolto = new RMHuolto();
    	// Company and user come from the logged-in user in SRMData, and the service date is the
    	// current time in milliseconds since the epoch.
    	huolto.setYritysId(SRMData.getUser().getYritysId());
    	huolto.setAutoId(SRMData.getAuto().getAutoId());
    	huolto.setKayttajaId(SRMData.getUser().getKayttajaId());
    	huolto.setHuoltopaiva(System.currentTimeMillis());
    	huolto.setMittarilukema(Integer.parseInt(autoMittariEdit.getText().toString()));
    	huolto.setKorjaamo(huoltopaikkaEdit.getText().toString().trim());
    	huolto.setPaikkakunta(paikkakuntaEdit.getText().toString().trim());
    	huolto.setSelite(huoltotiedotEdit.getText().toString().trim());
    	
		InsertHuoltoTask task = new InsertHuoltoTask(this);
		task.execute(huolto);
    }


    @SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		// After an insert, onBackPressed picks MainActivity or AloitusActivity by whether a job is
		// running.
		if (task instanceof InsertHuoltoTask) {
			onBackPressed();
		} else if (task instanceof DataHakuTask<?>) {
			SRMData.getCompanyData().setAutot((List<RMAuto>)task.getResult());
			new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
		}
			
	}



}
