/*
 * The main work screen lists the current kirjaukset and a panel for the next ajomaarays, and hides
 * that panel until there is data for it. On creation, tapahtumat are fetched with a DataHakuTask
 * if company data has none; otherwise the cached data fills the list and panel at once. The fetch
 * result arrives in taskCompleted, which stores it, refreshes the list and, when
 * kuljetussuunnittelu is enabled, chains a second fetch for ajomaaraykset, so the panel is filled
 * only after tapahtumat exist. Menu actions need a network connection, and ending the work needs
 * an empty offline queue.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.Offline;
import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.adapter.LeimausAdapter;
import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.LopetaTyoTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MainActivity extends RMActivity {
	public static final String TAG = "MainActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		LinearLayout amlayout = (LinearLayout) this.findViewById(R.id.ajomaarayslayout);
		
		// alustetaan näkymä
		
		amlayout.setVisibility(View.GONE);
		
		// hakee tapahtumat palvelimelta, jos niitä ei vielä ole
		
		if (SRMData.getCompanyData().getTapahtumat()==null) {
			// The list is not drawn here; taskCompleted draws it once the result arrives, so both
			// branches end with the same list.
			new DataHakuTask<RMActivity>(this, RMSharedConstants.ACTION_GET_TAPAHTUMAT).execute();
		}
		else {
			updateListView();
			updateAjomaarays();
		}
	}
	
    /**
     * Each kirjaus is matched to its tapahtuma in company data before a new adapter is attached,
     * so every call rebuilds the list. Both callers run it only after tapahtumat have been loaded
     * or fetched.
     */
    protected void updateListView() {
    	List<RMKirjaus> klist = SRMData.getKirjaukset();
    	
    	// päivittää tapahtumat kirjauksille
    	
    	for (RMKirjaus k : klist) {
			k.setRMTapahtuma(SRMData.getCompanyData().findTapahtuma(k));
		}
    	
		ListView list = (ListView) this.findViewById(R.id.mainKirjausListView);
		
		LeimausAdapter arrayAdapter = new LeimausAdapter(this);
		list.setAdapter(arrayAdapter);	
    }
    
    /**
     * The panel shows the next ajomaarays or is hidden when there is none. For example, a planned
     * time of 14:05 and an address give "14:05 <address>" in the first field. With no planned
     * time, the field shows the address alone.
     */
    protected void updateAjomaarays() {
    	RMAjomaarays ajomaarays = SRMData.getSeuraavaAjomaarays();
    	if (ajomaarays!=null) {
        	String aika = null;
        	if (ajomaarays.getSuunniteltuaika()!=null) {
        	    // HH is the 24-hour clock, so a planned time of 9:05 in the evening shows as
        	    // "21:05".
        	    SimpleDateFormat inputDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        	    aika = inputDateFormat.format(ajomaarays.getSuunniteltuaika());
        	}
    		
    		TextView listfield1 = (TextView) this.findViewById(R.id.amlistfield1);
    		if (aika != null) {
    			listfield1.setText(aika + " " + ajomaarays.getOsoite());
    		}
    		else {
    			listfield1.setText(ajomaarays.getOsoite());
    		}
    		
    		TextView listfield2 = (TextView) this.findViewById(R.id.amlistfield2);
    		listfield2.setText(ajomaarays.getSelite());
    		
        	LinearLayout layout = (LinearLayout) this.findViewById(R.id.ajomaarayslayout);
        	layout.setVisibility(View.VISIBLE);
    	}
    	else {
        	LinearLayout layout = (LinearLayout) this.findViewById(R.id.ajomaarayslayout);
        	layout.setVisibility(View.GONE);
    	}
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	public void uusiLeimaus(View view) {
		Navigator.go(this, "UusiLeimausActivity");
	}
	
	public void uusiLeimausMaaraykselle(View view) {
		// The key is put only when a next ajomaarays exists. Otherwise the bundle goes out empty,
		// and a reader using Bundle.getInt gets 0.
		Bundle bundle = new Bundle();
		if (SRMData.getSeuraavaAjomaarays()!=null) {
			bundle.putInt("ajomaaraysId", SRMData.getSeuraavaAjomaarays().getId());
		}		
		Navigator.goWithBundle(this, "UusiLeimausActivity", bundle);
	}
	
	public void showAjomaarayksetActivity(View view) {
		Navigator.go(this, "AjomaarayksetActivity");
	}

	/**
	 * The connection check comes before any item is matched. When offline, every item, help
	 * included, shows the alert and returns false.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		RMClient c = new RMClient();
		if (!c.isConnected()) {
			Alerts.show(this, getString(R.string.nonetwork));
			return false;
		}
		
		if (item.getItemId()==R.id.menu_huolto) {
			
			Navigator.go(this, "HuoltoActivity");
			return true;
		}
		else if (item.getItemId()==R.id.menu_tankkaus) {
			Navigator.go(this, "TankkausActivity");
			
			return true;
		}
		else if (item.getItemId()==R.id.menu_rahtikirjat) {
			Navigator.go(this, "RahtikirjatActivity");
			return true;
		}
		else if (item.getItemId()==R.id.menu_laatupoikkeama) {
			Navigator.go(this, "LaatupoikkeamaActivity");
			return true;
		}
		else if (item.getItemId()==R.id.menu_kontinvaihto) {
			Navigator.go(this, "ToimipaikkaValintaActivity");
			return true;
		}
		else if (item.getItemId()==R.id.menu_help) {
			Navigator.viewHelp(this, R.string.help_work);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Items for features that are switched off in the sovellus settings are hidden. Help is never
	 * hidden, and items are only ever hidden here, never shown again.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!SRMData.getSovellus().isTankkaus()) {
			menu.findItem(R.id.menu_tankkaus).setVisible(false);
		}
		if (!SRMData.getSovellus().isRahtikirjat()) {
			menu.findItem(R.id.menu_rahtikirjat).setVisible(false);
		}
		if (!SRMData.getSovellus().isHuolto()) {
			menu.findItem(R.id.menu_huolto).setVisible(false);
		}
		if (!SRMData.getSovellus().isLaatupoikkeamat()) {
			menu.findItem(R.id.menu_laatupoikkeama).setVisible(false);
		}
		if (!SRMData.getSovellus().isKonttisiirto()) {
			menu.findItem(R.id.menu_kontinvaihto).setVisible(false);
		}
		return true;
	}
	
	/**
	 * Work cannot end while offline entries are still queued. An AJO job goes to a further screen,
	 * a MUU_TYO job is ended at once by a task, and any other tyolaji does nothing.
	 */
	public void onLopetaTehtava(View view) {
		
		if (Offline.getQueuedCount()>0) {
			Alerts.show(this, getString(R.string.cant_stop_before_uploaded_everything));
			return;
		}
		
		if (SRMData.getTyo().getTyolaji() == RMSharedConstants.TYOLAJI_AJO) {
			Navigator.go(this, "LopetaKuljetusActivity");
		}
		else if (SRMData.getTyo().getTyolaji() == RMSharedConstants.TYOLAJI_MUU_TYO) {
			new LopetaTyoTask(this).execute(SRMData.getTyo());
		}
	}
	
	/**
	 * The result is routed by task type, and for DataHakuTask also by the action the task was
	 * created with.
	 */
	@Override
	public void taskCompleted(RMTask<?> task) {
    	if (task instanceof LopetaTyoTask) {
    		Navigator.go(this, "TyovuoroActivity");
    	}
		else if (task instanceof DataHakuTask) {
			byte action = ((DataHakuTask<?>) task).getAction();
			
			if (action == RMSharedConstants.ACTION_GET_TAPAHTUMAT) {
				// tallenna tapahtumat
				SRMData.getCompanyData().setTapahtumat((List<RMTapahtuma>)task.getResult());
				
				// päivitä listanäkymä tapahtumatiedoilla
				updateListView();
				
				// When no auto is chosen but a tyo exists, an RMAuto carrying only the tyo's
				// autoId is stored.
				if (SRMData.getAuto()==null && SRMData.getTyo() != null) {
					RMAuto auto = new RMAuto();
					auto.setAutoId(SRMData.getTyo().getAutoId());
					SRMData.setAuto(auto);
				}
				
				if (SRMData.getSovellus().isKuljetussuunnittelu()) {
					// The ajomaaraykset fetch is started only from here, after tapahtumat are
					// saved. Its own completion then fills the panel through updateAjomaarays.
					new DataHakuTask<RMActivity>(this, RMSharedConstants.ACTION_GET_AJOMAARAYKSET).execute();
				}
			}
			else if (action == RMSharedConstants.ACTION_GET_AJOMAARAYKSET) {
				SRMData.setAjomaaraykset((List<RMAjomaarays>)task.getResult());
				updateAjomaarays();
			}
		}
	}
}
