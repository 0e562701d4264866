/*
 * Ends a driving job. The user enters the end odometer reading, the consumption when that module
 * is on, the route and the purpose. A text watcher shows the distance driven as the reading is
 * typed. onOK parses and checks the inputs, writes them into the current RMTyo held by SRMData,
 * asks for confirmation with the distance and then runs LopetaTyoTask. When the task completes,
 * the screen moves to TyovuoroActivity.
 */
package fi.norrovex.rm.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.task.LopetaTyoTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

public class LopetaKuljetusActivity extends RMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lopeta_kuljetus);
		
		// With the consumption module off the fields are hidden, and onOK sends a consumption of
		// 0.
		if (!SRMData.getSovellus().isKulutus()) {
			this.findViewById(R.id.kulutuslabel).setVisibility(View.GONE);
			this.findViewById(R.id.kulutus).setVisibility(View.GONE);
		}
		
		EditText loppulukemaEditText = (EditText) this.findViewById(R.id.loppulukema);
		loppulukemaEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				TextView ajettuTV = (TextView) findViewById(R.id.ajettu);
				try {
					// For example, a start reading of 12000 and typed 12150 show 150 in black,
					// while typed 11990 shows -10 in red; empty or non-numeric text clears the
					// field.
					long ajettu = Long.parseLong(s.toString()) - SRMData.getTyo().getAlkulukema();
					ajettuTV.setText("" + ajettu);
					// The 1..1000 range only colours the number; it does not stop the job from
					// being ended.
					if (ajettu < 1 || ajettu > 1000) {
						ajettuTV.setTextColor(Color.RED);
					} else {
						ajettuTV.setTextColor(Color.BLACK);
					}
				} catch (Exception e) {
					ajettuTV.setText("");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_lopeta_kuljetus, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		Navigator.go(this, "MainActivity");
	}
	
	/** Called when the user clicks the OK button */
	public void onOK(View view) {
		
		final RMTyo tyo = SRMData.getTyo();
		final TextView loppulukemaET = (TextView) this.findViewById(R.id.loppulukema);
		final TextView kulutusET = (TextView) this.findViewById(R.id.kulutus);
		final TextView ajoreittiET = (TextView) this.findViewById(R.id.ajoreitti);
		final TextView tarkoitusET = (TextView) this.findViewById(R.id.tarkoitus);
		
		int loppulukema = 0;
		try {
			// The watcher parses a long, but this parses an int, so a reading outside the int
			// range shows a distance yet is rejected here.
			loppulukema = Integer.parseInt(loppulukemaET.getText().toString());
		} catch (Exception e) {
			Alerts.toast(this, getString(R.string.loppulukema) + "?");
			return;
		}
		
		int kulutus = 0;
		if (SRMData.getSovellus().isKulutus()) {
			try {
				kulutus = Integer.parseInt(kulutusET.getText().toString());
			} catch (Exception e) {
				Alerts.toast(this, getString(R.string.kulutus) + "?");
				return;
			}
		}
		
		// The shared work object is updated before the confirmation dialog, so answering no leaves
		// these values on it.
		tyo.setLoppulukema(loppulukema);
		tyo.setKulutus(kulutus);
		tyo.setAjoreitti(ajoreittiET.getText().toString());
		tyo.setTarkoitus(tarkoitusET.getText().toString());
		
		// The same subtraction as in the watcher, shown to the user in the confirmation message.
		long ajettu = loppulukema - tyo.getAlkulukema();
		new AlertDialog.Builder(this)
	    .setTitle("Lopetetaan työ")
	    .setMessage("Ajettu " + ajettu + "km. Oletko varma?")
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// The task runs only on yes; the no button just closes the dialog.
	        	new LopetaTyoTask(LopetaKuljetusActivity.this).execute(tyo);
	        }})
	     .setNegativeButton(getString(android.R.string.no), null).show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.menu_help) {
			Navigator.viewHelp(this, R.string.help_work);
			return true;
		} else {
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	@Override
	public void taskCompleted(RMTask<?> task) {
		if (task instanceof LopetaTyoTask) {
			// Only the end-of-work task triggers navigation; any other completed task leaves the
			// screen in place.
			Navigator.go(this, "TyovuoroActivity");
		}
	}
    
}
