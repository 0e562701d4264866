/*
 * Offers the actions for one fill point chosen in KonttiPaikkaActivity. When extras are present,
 * onCreate shows either the bring-in buttons (the point has no container number, or its container
 * is temporarily out) or the take-out buttons, and it hides the loading button. Each button
 * handler packs a KontinVaihtoTyyppi and the fill point with createBundle. It then opens
 * KonttiNumeroActivity to enter a number, or KontinLastausActivity to pick a container from the
 * yard.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.model.KontinVaihtoTyyppi;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTayttopiste;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Navigator;

public class KontinvaihtoActivity extends RMActivity {

	public static final String TAG = "KontinvaihtoActivity";

	/**
	 * Read from the extras and handed on unchanged by createBundle; it stays null when there are
	 * no extras.
	 */
	private RMTayttopiste tayttopiste;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontinvaihto);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			tayttopiste = (RMTayttopiste)bundle.getSerializable("tayttopiste");
			if(tayttopiste != null) {
				TextView tayttopisteText = (TextView)findViewById(R.id.textView1);
				// Tyhjälle täyttöpisteelle tai tilassa 90 olevalle piilotetaan ulosvientipainikkeet
				if(tayttopiste.getKonttiNumero() == null ||
				   tayttopiste.getKonttiNumero().length() == 0 ||
				   tayttopiste.getTila() == RMSharedConstants.KONTTISIIRTO_TILAPAISESTI_ULOS) {
					// Shows only the fill point id, since this branch has no container number to
					// show.
					tayttopisteText.setText("" + tayttopiste.getId());
					findViewById(R.id.btnKonttiUlos).setVisibility(View.GONE);
					findViewById(R.id.btnKontinvaihto).setVisibility(View.GONE);
					findViewById(R.id.btnTilapaisestiUlos).setVisibility(View.GONE);
				}
				// Muutoin piilotetaan sisäänvientipainikkeet
				else {
					// For example, fill point "T1" holding container "C7" shows "T1 - C7".
					tayttopisteText.setText("" + tayttopiste.getId() + " - " + tayttopiste.getKonttiNumero());
					findViewById(R.id.btnKonttityhjaantilaan).setVisibility(View.GONE);
					findViewById(R.id.btnTilapainenKonttiSisaan).setVisibility(View.GONE);
				}
			}
			// Lastauspainike piilotetaan aina
			findViewById(R.id.btnKontinLastaus).setVisibility(View.GONE);
		}
	}

	/**
	 * The keys "action" and "tayttopiste" are the ones read by both target activities.
	 */
	private Bundle createBundle(KontinVaihtoTyyppi action) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("action", action);
		bundle.putSerializable("tayttopiste", tayttopiste);
		return bundle;
	}

	public void kontinVaihto(View v) {
		// Starts the two-step swap; KonttiNumeroActivity first asks for the old container and then
		// reopens itself for the new one.
		Bundle bundle = createBundle(KontinVaihtoTyyppi.KONTIN_VAIHTO_VANHA);
		Navigator.goWithBundle(this, KonttiNumeroActivity.TAG, bundle);
	}

	public void konttiTyhjaanTilaan(View v) {
		Bundle bundle = createBundle(KontinVaihtoTyyppi.KONTTI_TYHJAAN_TILAAN);
		Navigator.goWithBundle(this, KonttiNumeroActivity.TAG, bundle);
	}

	public void konttiUlos(View v) {
		Bundle bundle = createBundle(KontinVaihtoTyyppi.TAYSI_KONTTI_ULOS);
		Navigator.goWithBundle(this, KonttiNumeroActivity.TAG, bundle);
	}

	public void konttiTilapaisestiUlos(View v) {
		Bundle bundle = createBundle(KontinVaihtoTyyppi.KONTTI_TILAPAISESTI_ULOS);
		Navigator.goWithBundle(this, KonttiNumeroActivity.TAG, bundle);
	}

	public void kontinLastaus(View v) {
		Bundle bundle = createBundle(KontinVaihtoTyyppi.KONTIN_LASTAUS);
		Navigator.goWithBundle(this, "KontinLastausActivity", bundle);
	}

	public void tilapainenKonttiSisaan(View v) {
		Bundle bundle = createBundle(KontinVaihtoTyyppi.TILAPAINEN_KONTTI_SISAAN);
		// KontinLastausActivity uses this fill point as the target of the inserted fill transfer.
		Navigator.goWithBundle(this, "KontinLastausActivity", bundle);
	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "KonttiPaikkaActivity");
	}

	@Override
	public void taskCompleted(RMTask<?> task) {
		// Adds no handling of its own for finished tasks.
		super.taskCompleted(task);
	}
}
