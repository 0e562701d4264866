package fi.norrovex.rm.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.util.Navigator;

/**
 * Käyttäjän valitsema ohjesivu näytetään tässä activityssa
 *
 */
public class HelpActivity extends Activity {

	private String src;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		
		Intent i = getIntent();
		Bundle xtras = i.getExtras();
		
		// The extras must hold a string resource id under "helpid"; getString throws if it is not
		// valid.
		int helpId = xtras.getInt("helpid");
		// The screen name to return to on close comes from the caller.
		src = xtras.getString("src");
		
		// Etsitään ohjeteksti stringresurssista resurssin id:n avulla
		String helpText = getResources().getString(helpId);

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(helpText);
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_help, menu);
		return true;
	}

	public void onClose(View v) {
		Navigator.go(this, src);
	}
}
