/*
 * Lets the user edit the server address: onCreate fills the field from the stored SERVERURL
 * preference, and onOK copies the edited text both into SRMData for the running session and into
 * Prefs for later starts before returning to the login screen. Leaving with back discards any
 * edit.
 */
package fi.norrovex.rm.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.util.Navigator;
import fi.norrovex.rm.util.Prefs;

public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		EditText server = (EditText) findViewById(R.id.server);
		server.setText(Prefs.getString(this, Prefs.SERVERURL));
	}

	@Override
	public void onBackPressed() {
		Navigator.go(this, "LoginActivity");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_settings, menu);
		return true;
	}

	/**
	 * The text is stored exactly as typed, with no checks, so an empty field stores an empty
	 * address.
	 */
	public void onOK(View v) {
		EditText server = (EditText) findViewById(R.id.server);
		SRMData.setServerUrl(server.getText().toString());
		Prefs.setString(this, Prefs.SERVERURL, server.getText().toString());
		Navigator.go(this, "LoginActivity");
	}

}
