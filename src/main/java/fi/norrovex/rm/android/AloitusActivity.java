/*
 * Start screen offering to begin a new shift or continue the previous one. The previous work
 * period kept in SRMData is shown with its start time and, if present, its finish time. Continuing
 * runs ContinuePreviousTyojaksoTask with the user's company and user ids, and its result becomes
 * the current work period. Both paths lead to TyovuoroActivity. The options menu hides the
 * tankkaus, huolto and laatupoikkeama entries that the application settings do not enable.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMTyojakso;
import fi.norrovex.rm.shared.midp.RMUtils;
import fi.norrovex.rm.task.ContinuePreviousTyojaksoTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Navigator;

public class AloitusActivity extends RMActivity {

	public final static String TAG = "AloitusActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aloitus_activity);

		setTyojakso(SRMData.getTyojakso());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_aloitus_activity, menu);
		return true;
	}

	/**
	 * Entries are only hidden here and never made visible again, so all three stay visible in the
	 * inflated menu unless a setting turns them off.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!SRMData.getSovellus().isTankkaus()) {
			MenuItem item = menu.findItem(R.id.menu_tankkaus);
			item.setVisible(false);
		}
		if (!SRMData.getSovellus().isHuolto()) {
			MenuItem item = menu.findItem(R.id.menu_huolto);
			item.setVisible(false);
		}
		if (!SRMData.getSovellus().isLaatupoikkeamat()) {
			MenuItem item = menu.findItem(R.id.menu_laatupoikkeama);
			item.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item.getItemId() == R.id.menu_huolto) {
			Navigator.go(this, "HuoltoActivity");
			return true;
		} else if (item.getItemId() == R.id.menu_tankkaus) {
			Navigator.go(this, "TankkausActivity");
			return true;
		} else if (item.getItemId() == R.id.menu_laatupoikkeama) {
			Navigator.go(this, "LaatupoikkeamaActivity");
			return true;
		}

		return false;
	}

	/**
	 * Clears the stored work period after requesting navigation, so the shift screen sees no
	 * previous period.
	 */
	public void aloitaUusi(View v) {
		Navigator.go(this, "TyovuoroActivity");
		SRMData.setTyojakso(null);
	}

	public void jatkaEdellista(View v) {

		ContinuePreviousTyojaksoTask task = new ContinuePreviousTyojaksoTask(this);
		task.execute(SRMData.getUser().getYritysId(), SRMData.getUser()
				.getKayttajaId());

	}

	/**
	 * Stores the period in SRMData before showing it. Null clears the stored period and leaves the
	 * label and buttons unchanged.
	 */
	public void setTyojakso(RMTyojakso tyojakso) {
		SRMData.setTyojakso(tyojakso);

		TextView ajomaaraysLabel = (TextView) findViewById(R.id.ajomaarayslabel);

		if (tyojakso != null) {
			View jatkaBtn = findViewById(R.id.uusityovuoro);
			jatkaBtn.setEnabled(false);
			ajomaaraysLabel.setText(getString(R.string.previous_shift_started)
					+ ": "
					+ RMUtils.getISO8601PaivaAikaString(tyojakso
							.getAlkamisaika()));
			// A finish line is added only for a finish time above 0 that differs from the start.
			// An end of 0, or one equal to the start, leaves just the started line.
			if ((tyojakso.getPaattymisaika() > 0)
					&& (tyojakso.getPaattymisaika() != tyojakso
							.getAlkamisaika())) {
				ajomaaraysLabel
						.setText(ajomaaraysLabel.getText()
								+ "\n"
								+ getString(R.string.previous_shift_finished)
								+ ": "
								+ RMUtils
										.getISO8601PaivaAikaString(tyojakso
												.getPaattymisaika()));
			}
		}
	}

	@Override
	public void taskCompleted(RMTask<?> task) {
		RMTyojakso tyojakso = (RMTyojakso) task.getResult();
		setTyojakso(tyojakso);
		Navigator.go(this, "TyovuoroActivity");
	}

}
