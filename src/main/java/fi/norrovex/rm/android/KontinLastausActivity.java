/*
 * Lists the containers in the yard that can be loaded, or brought back in temporarily, depending
 * on the action passed in the intent. onCreate reads the action and the fill point, then starts a
 * DataHakuTask for the yard containers. taskCompleted passes the result to updateGrid, which uses
 * convertTo to turn the transfers into RMTayttopiste rows and then fills the grid. A tap either
 * inserts a fill transfer for the chosen container at the fill point from the extras, or asks for
 * confirmation and runs LastaaKonttiTask. kontitEriMuodos is shared by the grid adapter and
 * onItemClick, so a tap position indexes straight into it.
 */
package fi.norrovex.rm.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.adapter.KonttiPaikkaAdapter;
import fi.norrovex.rm.model.KontinVaihtoTyyppi;
import fi.norrovex.rm.shared.midp.RMKonttisiirto;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTayttopiste;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.InsertKonttisiirtoTask;
import fi.norrovex.rm.task.LastaaKonttiTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Kontin lastaus tai tilapäinen kontti sisään aktiviteetti
 */
public class KontinLastausActivity extends RMActivity implements AdapterView.OnItemClickListener {

	public static final String TAG = "KontinLastausActivity";

	/**
	 * Decides both which transfers convertTo keeps and what a tap does. It stays null when there
	 * are no extras; then only the site filter applies and a tap starts nothing.
	 */
	private KontinVaihtoTyyppi action;
	/**
	 * The target fill point, used only for a temporary move back in. The reload after loading
	 * passes no fill point, so it is null in loading mode.
	 */
	private RMTayttopiste tayttopiste;

	/**
	 * Rebuilt by each convertTo call, in the same order the adapter shows, so grid positions match
	 * list indexes.
	 */
	protected List<RMTayttopiste> kontitEriMuodos;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontinlastaus);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			action = (KontinVaihtoTyyppi)bundle.getSerializable("action");
			tayttopiste = (RMTayttopiste)bundle.getSerializable("tayttopiste");
			TextView tv = (TextView)findViewById(R.id.textView7);
			if(action == KontinVaihtoTyyppi.KONTIN_LASTAUS) {
				tv.setText("Lastaa kontti:");
			}
			else {
				tv.setText("Valitse kontti:");
			}
		}
		// Runs on every creation, including the reopen after a finished load, so the grid is
		// always built from a fresh fetch.
		DataHakuTask<RMTayttopiste> kontitTask = new DataHakuTask<RMTayttopiste>(this, RMSharedConstants.ACTION_GET_PIHANKONTIT);
		kontitTask.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_kontin_lastaus, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.kontinvaihto) {
			Bundle bundle = new Bundle();
			Navigator.goWithBundle(this, "KonttiPaikkaActivity", bundle);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "ToimipaikkaValintaActivity");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final RMTayttopiste kontti = kontitEriMuodos.get(position);
		if(action == KontinVaihtoTyyppi.TILAPAINEN_KONTTI_SISAAN) {
			List<RMKonttisiirto> parametrit = new ArrayList<RMKonttisiirto>();
			RMKonttisiirto siirto = new RMKonttisiirto();
			// The row's id holds the container number, because convertTo copies getKonttinro into
			// it.
			siirto.setKonttinro(kontti.getId());
			siirto.setTila(RMSharedConstants.KONTTISIIRTO_TAYTTO);
			siirto.setTayttopiste(tayttopiste.getId());
			parametrit.add(siirto);
			if(!parametrit.isEmpty()) {
				InsertKonttisiirtoTask siirtoTask = new InsertKonttisiirtoTask(this);
				siirtoTask.execute(parametrit);
			}
		}
		else if(action == KontinVaihtoTyyppi.KONTIN_LASTAUS) {
			// The dialog title is the container id, and the task starts only from the confirming
			// button's listener.
			Alerts.yesNoConfirm(this, "" + kontti.getId(), "Lastaa kontti " + kontti.getId(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					LastaaKonttiTask lastausTask = new LastaaKonttiTask(KontinLastausActivity.this);
					// Passes -1 as the car id when no car has been selected in SRMData.
					lastausTask.execute(kontti.getId(),
										SRMData.getUser().getKayttajaId(),
										SRMData.getAuto() != null ? SRMData.getAuto().getAutoId() : -1);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		if(task instanceof DataHakuTask) {
			// Only the yard-container fetch fills the grid; a DataHakuTask with any other action
			// is ignored.
			if(((DataHakuTask<RMTayttopiste>)task).getAction() == RMSharedConstants.ACTION_GET_PIHANKONTIT) {
				this.updateGrid((List<RMKonttisiirto>)task.getResult());
			}
		}
		else if(task instanceof LastaaKonttiTask) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("action", KontinVaihtoTyyppi.KONTIN_LASTAUS);
			// Reopens this activity in loading mode with no fill point, so the container list is
			// fetched again.
			Navigator.goWithBundle(this, "KontinLastausActivity", bundle);
		}
		else if(task instanceof InsertKonttisiirtoTask) {
			Navigator.go(this, "KonttiPaikkaActivity");
		}
	}

	private void updateGrid(List<RMKonttisiirto> kuljetukset) {
		TextView tv = (TextView)findViewById(R.id.textView7);
		// A null or empty result only shows an alert; the grid keeps whatever adapter it had
		// before.
		if(kuljetukset == null || kuljetukset.isEmpty()) {
			Alerts.show(this, "Ei tietoa pihan konteista...");
			return;
		}
		convertTo(kuljetukset);
		// Jos valittavia kontteja ei löydy, kerrotaan tästä
		if(this.kontitEriMuodos.size() == 0) {
			// Returns before any adapter is set, so an earlier grid stays in place under this
			// message.
			tv.setText("Lastattavia kontteja ei löytynyt.");
			return;
		}
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		gridView.setAdapter(new KonttiPaikkaAdapter(this, this.kontitEriMuodos, true));
		gridView.setOnItemClickListener(this);
	}

	//
	// Konttisiirto RMTayttopiste muotoon
	//
	private void convertTo(List<RMKonttisiirto> kuljetukset) {
		kontitEriMuodos = new ArrayList<RMTayttopiste>();
		for(RMKonttisiirto siirto : kuljetukset) {
			// Applies only when a site is selected. For example, with site id 5, a transfer whose
			// tpaikka is 7 is skipped.
			if(SRMData.getToimipaikka() != null && siirto.getTpaikka() != SRMData.getToimipaikka().getId()) {
				continue;
			}
			// Lastaus edellyttää tilan 3 tai 90
			// Tilapäiseen sisäänsiirtoon käytetään vain tilaa 90
			if(action == KontinVaihtoTyyppi.TILAPAINEN_KONTTI_SISAAN && siirto.getTila() != RMSharedConstants.KONTTISIIRTO_TILAPAISESTI_ULOS) {
				continue;
			}
			if(action == KontinVaihtoTyyppi.KONTIN_LASTAUS &&
			   (siirto.getTila() != RMSharedConstants.KONTTISIIRTO_ULOS &&
			    siirto.getTila() != RMSharedConstants.KONTTISIIRTO_TILAPAISESTI_ULOS)) {
				continue;
			}
			// The mapping crosses fields: the container number becomes the id and the fill point
			// becomes konttiNumero, so the adapter shows the container as the main label.
			RMTayttopiste kontti = new RMTayttopiste();
			kontti.setToimipaikkaId(siirto.getTpaikka());
			kontti.setTuote(siirto.getSisalto());
			kontti.setId(siirto.getKonttinro());
			kontti.setKonttiNumero(siirto.getTayttopiste());
			kontti.setTila(siirto.getTila());
			// Lastauksessa näytetään lähtöaika ja viikonpäivä
			if(action == KontinVaihtoTyyppi.KONTIN_LASTAUS) {
				// Door "4" with a departure on a Wednesday at 14:30 gives "4, KE 14:30"; with no
				// departure time it stays "4".
				kontti.setOviNro(siirto.getOvi() + leivoUlosAika(siirto));
			}
			else {
				kontti.setOviNro(siirto.getOvi());
			}
			kontitEriMuodos.add(kontti);
		}
	}

	private String leivoUlosAika(RMKonttisiirto siirto) {
		Date ulosAika = siirto.getTsUlos();
		// Both a missing time and the epoch value 0 mean no departure, and yield an empty suffix.
		if(ulosAika == null || ulosAika.getTime() == 0) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(ulosAika);
		int iPaiva = cal.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is only padding.
		String[] paivat = {"", "SU", "MA", "TI", "KE", "TO", "PE", "LA" };
		// Formats in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return ", " + paivat[iPaiva] + " " + df.format(ulosAika);
	}
}
