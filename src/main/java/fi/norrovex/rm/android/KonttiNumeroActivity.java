/*
 * Takes a container number and sends one transfer through InsertKonttisiirtoTask, with the state
 * and fields chosen by the action. A swap makes two passes through this activity. The first pass
 * records the old container as going out; on success, taskCompleted reopens this activity with
 * KONTIN_VAIHTO_UUSI and the old number under "vanhakontti". The second pass records the new
 * container in the fill state with the fill point's product and door. A non-null task result is
 * shown as an alert and the user stays on the screen; otherwise navigation returns to
 * KonttiPaikkaActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.model.KontinVaihtoTyyppi;
import fi.norrovex.rm.shared.midp.RMKonttisiirto;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTayttopiste;
import fi.norrovex.rm.task.InsertKonttisiirtoTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Konttinumeron syöttö konttisiirtoa varten.
 * Kontinvaihdossa kysytään ensin vanha kontti ja sen jälkeen uusi kontti.
 */
public class KonttiNumeroActivity extends RMActivity {

	public static String TAG = "KonttiNumeroActivity";

	/**
	 * When null, onOK matches no branch and sends nothing.
	 */
	private KontinVaihtoTyyppi action;
	private RMTayttopiste tayttopiste;
	/**
	 * Set in onOK during the old-container pass, or read from the extras in the new-container
	 * pass. updateSelite shows it.
	 */
	private String vanhaKontti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kontti_numero);
		final EditText konttinumero = (EditText)findViewById(R.id.konttiNro);
		final TextView tv = (TextView)findViewById(R.id.textView);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			action = (KontinVaihtoTyyppi)bundle.getSerializable("action");
			tayttopiste = (RMTayttopiste)bundle.getSerializable("tayttopiste");
			// Prefills the field with the container currently at the fill point.
			if(tayttopiste.getKonttiNumero() != null) {
				konttinumero.setText(tayttopiste.getKonttiNumero());
			}
			konttinumero.requestFocus();
			vanhaKontti = bundle.getString("vanhakontti");
		}
		if(action == KontinVaihtoTyyppi.KONTIN_VAIHTO_VANHA) {
			tv.setText("Vanha kontti:");
		}
		else if(action == KontinVaihtoTyyppi.KONTIN_VAIHTO_UUSI) {
			tv.setText("Uusi kontti:");
			// Clears the prefilled number so the old container is not submitted again as the new
			// one.
			konttinumero.setText("");
			konttinumero.requestFocus();
			// Registered only in the new-container pass, so the description line is updated only
			// there, on each edit.
			konttinumero.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					updateSelite();
				}
				@Override
				public void afterTextChanged(Editable s) { }
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			});
		}
	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "KonttiPaikkaActivity");
	}

	public void updateSelite() {
		EditText konttinumero = (EditText)findViewById(R.id.konttiNro);
		TextView selite = (TextView)findViewById(R.id.selite);
		// With old container "C7" and typed "C9", this reads "Vaihdetaan vanha kontti: C7 uuteen:
		// C9".
		selite.setText("Vaihdetaan vanha kontti: " + vanhaKontti + " uuteen: " + konttinumero.getText());
	}

	public void onOK(View v) {
		EditText konttinumero = (EditText)findViewById(R.id.konttiNro);
		RMKonttisiirto siirto;
		List<RMKonttisiirto> parametrit = new ArrayList<RMKonttisiirto>();
		// Empty input shows an alert and sends no transfer.
		if(konttinumero.getText().length() == 0) {
			Alerts.show(this, "Konttinumero?");
			return;
		}
		if(action == KontinVaihtoTyyppi.KONTIN_VAIHTO_VANHA) {
			// Stored before sending so that taskCompleted can pass the old number on to the second
			// pass.
			vanhaKontti = konttinumero.getText().toString();
			siirto = new RMKonttisiirto();
			siirto.setKonttinro(vanhaKontti);
			siirto.setTila(RMSharedConstants.KONTTISIIRTO_ULOS);
			siirto.setTayttopiste(tayttopiste.getId());
			siirto.setPudotuspiste("?");
			parametrit.add(siirto);
		}
		// Uusi kontti saa täyttöpisteen sisällön ja oven, tila 2
		else if(action == KontinVaihtoTyyppi.KONTIN_VAIHTO_UUSI) {
			siirto = new RMKonttisiirto();
			siirto.setKonttinro(konttinumero.getText().toString());
			siirto.setTila(RMSharedConstants.KONTTISIIRTO_TAYTTO);
			siirto.setTayttopiste(tayttopiste.getId());
			siirto.setPudotuspiste("?");
			siirto.setSisalto(tayttopiste.getTuote());
			siirto.setOvi(tayttopiste.getOviNro());
			parametrit.add(siirto);
		}
		else if(action == KontinVaihtoTyyppi.KONTTI_TYHJAAN_TILAAN) {
			// Builds the same fields as the new-container branch: the fill state, product and
			// door.
			siirto = new RMKonttisiirto();
			siirto.setKonttinro(konttinumero.getText().toString());
			siirto.setTila(RMSharedConstants.KONTTISIIRTO_TAYTTO);
			siirto.setTayttopiste(tayttopiste.getId());
			siirto.setSisalto(tayttopiste.getTuote());
			siirto.setOvi(tayttopiste.getOviNro());
			siirto.setPudotuspiste("?");
			parametrit.add(siirto);
		}
		else if(action == KontinVaihtoTyyppi.TAYSI_KONTTI_ULOS) {
			siirto = new RMKonttisiirto();
			siirto.setKonttinro(konttinumero.getText().toString());
			siirto.setTila(RMSharedConstants.KONTTISIIRTO_ULOS);
			siirto.setTayttopiste(tayttopiste.getId());
			siirto.setPudotuspiste("?");
			parametrit.add(siirto);
		}
		else if(action == KontinVaihtoTyyppi.KONTTI_TILAPAISESTI_ULOS) {
			siirto = new RMKonttisiirto();
			siirto.setKonttinro(konttinumero.getText().toString());
			siirto.setTila(RMSharedConstants.KONTTISIIRTO_TILAPAISESTI_ULOS);
			siirto.setTayttopiste(tayttopiste.getId());
			siirto.setPudotuspiste("?");
			parametrit.add(siirto);
		}
		// When no branch matched, the list stays empty and no request is made.
		if(!parametrit.isEmpty()) {
			InsertKonttisiirtoTask siirtoTask = new InsertKonttisiirtoTask(this);
			siirtoTask.execute(parametrit);
		}
	}

	@Override
	public void taskCompleted(RMTask<?> task) {
		Object result = task.getResult();
		// A non-null result is treated as a message to show; the user stays here and can retry.
		if(result != null) {
			Alerts.show(this, result + "");
		}
		else {
			if(action == KontinVaihtoTyyppi.KONTIN_VAIHTO_VANHA) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("action", KontinVaihtoTyyppi.KONTIN_VAIHTO_UUSI);
				bundle.putSerializable("tayttopiste", tayttopiste);
				bundle.putString("vanhakontti", vanhaKontti);
				// Reopens this same activity for the new-container pass, carrying the fill point
				// and the old number.
				Navigator.goWithBundle(this, TAG, bundle);
			}
			else {
				Navigator.go(this, "KonttiPaikkaActivity");
			}
		}
	}
}
