/*
 * Login screen. It pre-fills the saved username, asks for the fine location permission, puts the
 * server client in use, stops any running GPS tracker and prompts the user to turn GPS on. login
 * checks both fields and runs LoginTask. taskCompleted then starts a fresh tracker and routes by
 * the user's default view and the enabled modules, setting the SRMData version flags that other
 * screens read. korvattu keeps that tracker running when this screen is destroyed after the
 * site-selection route.
 */
package fi.norrovex.rm.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import fi.norrovex.rm.GPSTracker;
import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMSovellus;
import fi.norrovex.rm.task.LoginTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;
import fi.norrovex.rm.util.Prefs;

import java.util.Locale;

public class LoginActivity extends RMActivity {

	public static final String TAG = "LoginActivity";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        String username = Prefs.getString(this, Prefs.USERNAME);
        EditText usernameET = (EditText) this.findViewById(R.id.username);
        usernameET.setText(username);
        
        // Ask for the location permission
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION)
        		!= PackageManager.PERMISSION_GRANTED) {
        	// Request code 0; this class does not handle the answer, so location use later depends
        	// on what the user granted.
        	ActivityCompat.requestPermissions(this,
        			new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        
        // Puts the stored server URL in use, or stores the default one on the first start.
        new RMClient(this);
        // Any tracker left over from an earlier session is stopped here; a new one starts only
        // after a completed login.
        GPSTracker.stop();
        if (!GPSTracker.isEnabled(this)) {
        	Alerts.show(this,  getString(R.string.start_gps));
        }
    }
    
	/** Set when site selection replaces this screen after login; the tracker started then goes on. */
	private boolean korvattu;

	@Override
	protected void onDestroy() {
		// Stops the tracker on destruction unless the site-selection route set korvattu, in which
		// case that tracker keeps running.
		if (!korvattu) {
			GPSTracker.stop();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_login, menu);
        return true;
    }
    
    /** Called when the user clicks the login button */
    public void login(View view) {
    	EditText usernameEditText = (EditText) findViewById(R.id.username);
    	EditText pincodeEditText = (EditText) findViewById(R.id.password);
    	// Locale.ENGLISH keeps the upper-casing independent of the device language.
    	String username = usernameEditText.getText().toString().toUpperCase(Locale.ENGLISH);
    	String pincode = pincodeEditText.getText().toString();
    	// The username is checked before the PIN; a blank field shows its label followed by "?"
    	// and nothing is sent.
    	if (username == null || "".equals(username)) {
    		Alerts.toast(this, getString(R.string.username) + "?");
    	} else if (pincode == null || "".equals(pincode)) {
    		Alerts.toast(this, getString(R.string.pincode) + "?");
    	} else {
        	// Stopping again before the task means taskCompleted always starts from a stopped
        	// tracker.
        	GPSTracker.stop();
    		new LoginTask(this).execute(username, pincode);
    	}
    }
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			Navigator.go(this, "SettingsActivity");
			return true;
		} else {
			return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	public void taskCompleted(RMTask<?> task) {
		// Kontrolloi, onko käyttäjällä työtä kesken.
		new GPSTracker(this); // start GPS
		
		// Routing order matters. Site selection is checked first, then container transfer, then
		// quality deviation, and last the task result. For example, a work default view with the
		// work module off and the container module on leads to KonttiPaikkaActivity.
		RMSovellus sovellus = SRMData.getSovellus();
		int defaultView = SRMData.getUser().getDefaultView();
		
		// default views: 1 = work, 2 = quality deviation, 3 = container transfer, 4 = site selection
		if (defaultView == RMSharedConstants.VIEW_KONTINLASTAUS) {
			korvattu = true;
			Navigator.go(this, "ToimipaikkaValintaActivity");
		} else if (
				defaultView == RMSharedConstants.VIEW_KONTINVAIHTO ||
				(defaultView == RMSharedConstants.VIEW_TYO && (!sovellus.isTyo() && sovellus.isKonttisiirto()))
				) {
			SRMData.setKonttisiirtoVersio(true);
			Navigator.goNoFinish(this, "KonttiPaikkaActivity");
		} else if (
				defaultView == RMSharedConstants.VIEW_LAATUPOIKKEAMA ||
				(defaultView == RMSharedConstants.VIEW_TYO && (!sovellus.isTyo() && sovellus.isLaatupoikkeamat()))
				) {
			SRMData.setLaatupoikkeamaVersio(true);
			Navigator.goNoFinish(this, "LaatupoikkeamaActivity");
		} else if (task != null && task.getResult() != null) {
			Navigator.goNoFinish(this, "MainActivity");
		} else {
			Navigator.goNoFinish(this, "AloitusActivity");
		}
	}

	@Override
	public void dataFailed(Exception e) {
		// A failed login shows the exception message in an alert and stays on this screen.
		Alerts.show(this, e.getMessage());
		e.printStackTrace();
	}
    
}
