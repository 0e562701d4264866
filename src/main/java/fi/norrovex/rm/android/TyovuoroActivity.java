/*
 * Shift screen. Starting transport or other work creates a new RMTyo in SRMData, tagged with the
 * work type, the user and, once a shift period exists, its id, and then opens
 * LeimausProfiiliActivity. Ending the shift runs LopetaTyovuoroTask on the current period and
 * returns to login when it completes.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.shared.midp.RMTyojakso;
import fi.norrovex.rm.task.LopetaTyovuoroTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Navigator;

public class TyovuoroActivity extends RMActivity {

	public static final String TAG = "TyovuoroActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tyovuoro);
		RMTyojakso tyojakso = SRMData.getTyojakso();
		// Ei näytetä "Lopeta vuoro" -nappia ennen kuin vuoro on aloitettu
		if (tyojakso == null || tyojakso.getTyojaksoId() == 0) {
			findViewById(R.id.lopetavuoro).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tyovuoro, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "AloitusActivity");
	}

	public void aloitaKuljetus(View v) {
		RMTyo tyo = new RMTyo();
		tyo.setTyolaji(RMSharedConstants.TYOLAJI_AJO);
		tyo.setKayttajaId(SRMData.getUser().getKayttajaId());
		// Without a started period no period id is set on the RMTyo at all.
		if (SRMData.getTyojakso() != null && SRMData.getTyojakso().getTyojaksoId() != 0) {
			tyo.setTyojaksoId(SRMData.getTyojakso().getTyojaksoId());
		}
		SRMData.setTyo(tyo);
		Navigator.go(this, "LeimausProfiiliActivity");
	}

	/**
	 * Same as aloitaKuljetus except for the work type TYOLAJI_MUU_TYO.
	 */
	public void aloitaMuuTyo(View v) {
		RMTyo tyo = new RMTyo();
		tyo.setTyolaji(RMSharedConstants.TYOLAJI_MUU_TYO);
		tyo.setKayttajaId(SRMData.getUser().getKayttajaId());
		if (SRMData.getTyojakso() != null && SRMData.getTyojakso().getTyojaksoId() != 0) {
			tyo.setTyojaksoId(SRMData.getTyojakso().getTyojaksoId());
		}
		SRMData.setTyo(tyo);
		Navigator.go(this, "LeimausProfiiliActivity");
	}

	public void onLopetaTyovuoro(View v) {
		new LopetaTyovuoroTask(this) //
				.execute(SRMData.getTyojakso());
	}

	@Override
	public void taskCompleted(RMTask<?> task) {
		// Only completion of the shift-ending task navigates; any other task reaching this screen
		// is ignored.
		if (task instanceof LopetaTyovuoroTask) {
			Navigator.go(this, "LoginActivity");
		}
	}

}
