/*
 * Fills a vehicle spinner from the company vehicles in SRMData and keeps SRMData's selected
 * vehicle in step with it. The constructor takes the initial selection from the stored vehicle or,
 * failing that, from the vehicle id saved in Prefs. Each later choice is stored and then passed on
 * to the hosting context when that context is itself an OnItemSelectedListener.
 */
package fi.norrovex.rm.android;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMCompanyData;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Prefs;

public class AutoSpinner implements OnItemSelectedListener {

	private Context context;
	
	/**
	 * @param context: konteksti jossa spinneri luodaan
	 * @param spinner
	 */
	public AutoSpinner(Context context, Spinner spinner) {

		this.context = context;
		
		SRMCompanyData cd = SRMData.getCompanyData();

		// Jos autoja ei ole, ei voi jatkaa
		if (cd.getAutot()==null || cd.getAutot().size()==0) {
 		   Alerts.show(context, context.getString(R.string.vehicles_not_found));
		} else {
			@SuppressWarnings("unchecked")
			ArrayAdapter<RMAuto> autoArrayAdapter = new ArrayAdapter<RMAuto>(context,
						android.R.layout.simple_spinner_item, cd.getAutot());
			autoArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(autoArrayAdapter);
			spinner.setOnItemSelectedListener(this);

            RMAuto selAuto = SRMData.getAuto();
            
            // Jos valittua autoa ei ole asetettu, yritetään löytää oletusauto
            if (selAuto==null && Prefs.getInt(this.context, Prefs.AUTOID)>0) {
            	// A saved id of 0 or below counts as no default. An id not found among the company
            	// vehicles leaves the selection unset.
            	selAuto = cd.findAuto(Prefs.getInt(this.context, Prefs.AUTOID));
            	if (selAuto!=null) {
            		SRMData.setAuto(selAuto);
            	}
            }
            
            if (selAuto!=null) {
                spinner.setSelection(cd.getAutot().indexOf(SRMData.getAuto()));
            }
		
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {

		RMAuto auto = (RMAuto) spinner.getItemAtPosition(position);
        SRMData.setAuto(auto);
  
		// The spinner's own listener is this object, so forwarding is how an activity learns of
		// the choice, after SRMData already holds it.
		if (context instanceof OnItemSelectedListener) {
			((OnItemSelectedListener) context).onItemSelected(spinner, view, position, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
