/*
 * Lists the fill points of the selected site so that one can be chosen for a container transfer.
 * onCreate wires a search field, prefills it from the "tayttopiste" extra and starts a
 * DataHakuTask. taskCompleted caches the result in SRMData and calls updateGrid. updateGrid
 * filters by site and search text and moves duplicated temporarily-out entries to the end. It
 * stores the result in tayttopisteet, which onItemClick indexes to open KontinvaihtoActivity. The
 * menu leads to container loading or quality deviations.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.adapter.KonttiPaikkaAdapter;
import fi.norrovex.rm.model.KontinVaihtoTyyppi;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTayttopiste;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.InsertKonttisiirtoTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Täyttöpisteiden valinta konttisiirtoa varten.
 * Täyttöpisteitä voidaan suodattaa tunnuksen perusteella.
 */
public class KonttiPaikkaActivity extends RMActivity implements AdapterView.OnItemClickListener {

	public static final String TAG = "KonttiPaikkaActivity";

	protected KontinVaihtoTyyppi action;

	private String konttiNro;
	private String tayttopiste;

	protected List<RMTayttopiste> tayttopisteet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontti_paikka);
		final EditText edittext = (EditText)findViewById(R.id.editText);
		// Each keystroke filters again from the cached list in SRMData, with no new request;
		// before the first list arrives there is nothing to filter.
		edittext.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (SRMData.getCompanyData().getTayttopisteet() != null) {
					updateGrid(edittext.getText().toString());
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			};
		});
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			action = (KontinVaihtoTyyppi)bundle.getSerializable("action");
			konttiNro = bundle.getString("konttinro");
			tayttopiste = bundle.getString("tayttopiste");
			// Setting the text fires the watcher, but before the list is cached its null check
			// skips filtering.
			if(tayttopiste != null) {
				((EditText)findViewById(R.id.editText)).setText(tayttopiste);
			}
		}
		DataHakuTask kontitTask = new DataHakuTask(this, RMSharedConstants.ACTION_GET_TAYTTOPISTEET);
		kontitTask.execute();
	}

	@Override
	public void onBackPressed() {
		// The back target depends on the app mode: login for the transfer-only version, the main
		// screen when a job is open, otherwise the start screen.
		if(SRMData.isKonttisiirtoVersio())
			Navigator.go(this, "LoginActivity");
		else if(SRMData.getTyo() != null && SRMData.getTyo().getTyoId() > 0)
			Navigator.go(this, "MainActivity");
		else
			Navigator.go(this, "AloitusActivity");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before the menu is shown and hides the quality-deviation item when the app settings
		// turn it off.
		if(!SRMData.getSovellus().isLaatupoikkeamat()) {
			menu.findItem(R.id.laatupoikkeama).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_kontti_paikka, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.lastaus) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("action", KontinVaihtoTyyppi.KONTIN_LASTAUS);
			Navigator.goWithBundle(this, "KontinLastausActivity", bundle);
			return true;
		}
		else if(item.getItemId() == R.id.laatupoikkeama) {
			Navigator.go(this, "LaatupoikkeamaActivity");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes the filtered list stored last by updateGrid, which is what the
		// adapter shows.
		RMTayttopiste paikka = tayttopisteet.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("tayttopiste", paikka);
		Navigator.goWithBundle(this, KontinvaihtoActivity.TAG, bundle);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		if(task instanceof DataHakuTask) {
			if(((DataHakuTask) task).getAction() == RMSharedConstants.ACTION_GET_TAYTTOPISTEET) {
				// Overwrites the cache on every fetch. The first grid uses the search from the
				// extras, and a null search shows all points of the site.
				SRMData.getCompanyData().setTayttopisteet((List<RMTayttopiste>)task.getResult());
				updateGrid(tayttopiste);
			}
		}
		else if(task instanceof InsertKonttisiirtoTask) {
			// A non-null result is shown as a message; only a null result moves on.
			Object result = task.getResult();
			if(result != null) {
				Alerts.show(this, result + "");
			}
			else {
				Navigator.go(this, "KontinvaihtoActivity");
			}
		}
	}

	private void updateGrid(String search) {
		List<RMTayttopiste> tyoLista = SRMData.getCompanyData().getTayttopisteet();
		// A missing or empty cache shows an alert and leaves the grid unchanged.
		if(tyoLista == null || tyoLista.isEmpty()) {
			Alerts.show(this, "Täyttöpisteitä ei löydy");
			return;
		}
		List<RMTayttopiste> filteredTyoLista = new ArrayList<RMTayttopiste>();
		List<RMTayttopiste> extraTyoLista = new ArrayList<RMTayttopiste>();
		for(RMTayttopiste paikka : tyoLista) {
			if(SRMData.getToimipaikka() != null &&
			   SRMData.getToimipaikka().getId() != paikka.getToimipaikkaId()) {
				continue;
			}
			// Case-insensitive substring match: the search "a1" matches the id "TA12".
			if(search != null && !paikka.getId().toUpperCase().contains(search.toUpperCase())) {
				continue;
			}
			// Tilassa 90 olevat, joiden täyttöpiste esiintyy useasti, siirretään listan loppuun
			if(paikka.getTila() == RMSharedConstants.KONTTISIIRTO_TILAPAISESTI_ULOS && getCount(paikka.getId(), tyoLista) > 1) {
				// getCount counts over the whole cached list, including other sites. An id "T1"
				// listed twice, with one entry in the temporarily-out state, puts that entry after
				// all the others.
				extraTyoLista.add(paikka);
				continue;
			}
			filteredTyoLista.add(paikka);
		}
		if(!extraTyoLista.isEmpty()) {
			filteredTyoLista.addAll(extraTyoLista);
		}
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		gridView.setAdapter(new KonttiPaikkaAdapter(this, filteredTyoLista, false));
		gridView.setOnItemClickListener(this);
		// Saved together with the adapter, so tap positions and the displayed rows stay in step.
		this.tayttopisteet = filteredTyoLista;
	}

	// Laskee, montako kertaa täyttöpisteen tunnus esiintyy listassa
	private int getCount(String id, List<RMTayttopiste> tayttopisteet) {
		// Compares ids with equals, so the match is case-sensitive, unlike the search filter.
		int count = 0;
		for(RMTayttopiste paikka : tayttopisteet) {
			if(paikka.getId().equals(id)) {
				count++;
			}
		}
		return count;
	}
}
