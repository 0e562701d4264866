/*
 * Starts a transport job by filling the shared RMTyo in SRMData with a vehicle, a starting
 * odometer reading and a task text, then sending it with AloitaTyoTask. The vehicle spinner is
 * built by AutoSpinner, either at once or after a DataHakuTask has fetched the company's vehicles.
 * AutoSpinner stores the selection and forwards it here. Choosing a vehicle prefills the odometer
 * field and, when transport planning is enabled, fetches the coming transport orders. Results come
 * back through taskCompleted, which tells the fetches apart by their action.
 */
package fi.norrovex.rm.android;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.task.AloitaTyoTask;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class AloitaKuljetusActivity extends RMActivity implements
		OnItemSelectedListener {

	public final static String TAG = "AloitaKuljetusActivity";

	private Spinner autoSpinner;
	private EditText alkulukemaEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aloita_kuljetus);

		autoSpinner = (Spinner) findViewById(R.id.autospinner);
		alkulukemaEditText = (EditText) findViewById(R.id.alkulukema);
		alkulukemaEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Turns the field red when the text does not parse as a long or lies more than 1000
			// from the selected vehicle's driven total. With 52000 driven, 52800 turns it white,
			// while 53500 or an empty field turns it red. With no vehicle selected nothing is
			// checked.
			@Override
			public void afterTextChanged(Editable s) {
				
				RMAuto auto = (RMAuto) autoSpinner.getSelectedItem();				
				if (auto != null) {
					try {
						long alkulukema = Long.parseLong(s.toString());
						long erotus = alkulukema - auto.getAjettu();
						if (Math.abs(erotus)>1000) {
							throw new Exception("mittarilukema>1000");
						}
						alkulukemaEditText.setBackgroundColor(Color.WHITE);
						
					} catch (Exception e) {
						alkulukemaEditText.setBackgroundColor(Color.RED);
						alkulukemaEditText.setError(getString(R.string.tarkista_mittarilukema));
					}
				}
				
			}
			});
		
		// A null list means the vehicles have not been fetched yet, so the spinner is built later
		// in taskCompleted.
		if (SRMData.getCompanyData().getAutot() == null) {
			// Haetaan yrityksen autot
			DataHakuTask<List<RMAuto>> dh = new DataHakuTask<List<RMAuto>>(this, RMSharedConstants.ACTION_GET_AUTOT);
			dh.execute();
		} else {
			new AutoSpinner(this, autoSpinner);
		}
		

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_aloita_kuljetus, menu);
		return true;
	}

	/**
	 * Reached through AutoSpinner, which has already stored the vehicle in SRMData. Writing the
	 * driven total into the field also runs the watcher above, which then finds a difference of 0.
	 */
	@Override
	public void onItemSelected(AdapterView<?> spinner, View view,
			int position, long id) {

		RMAuto auto = (RMAuto) spinner.getItemAtPosition(position);
		EditText et = (EditText) findViewById(R.id.alkulukema);
		et.setText("" + auto.getAjettu());
		
		if (SRMData.getSovellus().isKuljetussuunnittelu()) {
			// Haetaan seuraavat ajomääräykset
			DataHakuTask<List<RMAjomaarays>> dh = new DataHakuTask<List<RMAjomaarays>>(this, RMSharedConstants.ACTION_GET_AJOMAARAYKSET);
			dh.execute();
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		System.err.println("nothing selected?");

	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "TyovuoroActivity");
	}

	/**
	 * Työn aloitus painettu
	 * 
	 * @param v
	 */
	public void ok(View v) {
		// Checks, in order, that the task text is not empty, that the reading parses as an int and
		// that a vehicle is stored. The first failed check shows a toast and returns. The
		// watcher's 1000 limit is not checked here.
		EditText keikka = (EditText) findViewById(R.id.tyotehtava);
		EditText alkulukema = (EditText) findViewById(R.id.alkulukema);
		if (!"".equals(keikka.getText().toString())) {
			// Keikka annettu
			try {
				Integer.parseInt(alkulukema.getText().toString());
			} catch (Exception e) {
				Alerts.toast(this, getString(R.string.alkulukema) + "?");
				return;
			}
			if (SRMData.getAuto() == null) {
				Alerts.toast(this, getString(R.string.auto) + "?");
				return;
			}
			RMTyo tyo = SRMData.getTyo();
			tyo.setAlkulukema(Integer.parseInt(alkulukema.getText().toString()));
			tyo.setKeikka(keikka.getText().toString());
			tyo.setAutoId(SRMData.getAuto().getAutoId());
			AloitaTyoTask task = new AloitaTyoTask(this);
			task.execute(tyo);
		} else {
			Alerts.toast(this, getString(R.string.tehtava) + "?");
		}

	}

	@Override
	public void taskCompleted(RMTask<?> task) {
		if (task instanceof AloitaTyoTask) {
			Navigator.go(this, "UusiLeimausActivity");
		} else if (task instanceof DataHakuTask<?>) {
			DataHakuTask<?> dataHakuTask = (DataHakuTask<?>) task;
			// The action recorded in the task decides where the result goes. A vehicle list is
			// stored and also rebuilds the spinner, while transport orders are only stored.
			if (dataHakuTask.getAction()==RMSharedConstants.ACTION_GET_AUTOT) {
				SRMData.getCompanyData().setAutot((List<RMAuto>) task.getResult());
				new AutoSpinner(this, (Spinner) findViewById(R.id.autospinner));
			} else if (dataHakuTask.getAction()==RMSharedConstants.ACTION_GET_AJOMAARAYKSET) {
				SRMData.setAjomaaraykset((List<RMAjomaarays>) task.getResult());
			}
		}
	}

}
