/*
 * The screen takes a free-text selite. OK sends a UusiLeimausTask with the tapahtuma from SRMData,
 * the text and the ajomaaraysId extra, where a missing key reads as 0. Back and task completion
 * both return to MainActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.task.UusiLeimausTask;
import fi.norrovex.rm.util.Navigator;

public class SeliteActivity extends RMActivity {
	public static String TAG = "SeliteActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selite);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_selite, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		Navigator.go(this, "MainActivity");
	}
	
	public void onOK(View view) {
		
		EditText selite = (EditText) findViewById(R.id.selite);
		RMTapahtuma t = SRMData.getTapahtuma();
		
    	UusiLeimausTask task = new UusiLeimausTask(this);
    	// The extras must be present, since they are read without a null check.
    	task.execute(t, selite.getText().toString(), getIntent().getExtras().getInt("ajomaaraysId"));
	}
	
	public void taskCompleted(RMTask<?> task) {
		Navigator.go(this, "MainActivity");
	}
}
