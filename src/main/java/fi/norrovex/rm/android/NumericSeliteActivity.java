/*
 * The screen takes a numeric selite, with plus and minus buttons that keep stepping while held. OK
 * sends a UusiLeimausTask with the tapahtuma held in SRMData, the entered text and the
 * ajomaaraysId from the intent extras. Finishing that task or pressing back returns to
 * MainActivity.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.task.UusiLeimausTask;
import fi.norrovex.rm.util.Navigator;

public class NumericSeliteActivity extends RMActivity {
	public static String TAG = "NumericSeliteActivity";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_numericselite);
		
		Button plus = (Button) this.findViewById(R.id.plusbutton);
		Button minus = (Button) this.findViewById(R.id.minusbutton);
				
	    setupRepeatListener(plus, true);
	    setupRepeatListener(minus, false);
	}
	
	/**
	 * Pressing down starts a repeating step; releasing or a cancelled gesture stops it. A second
	 * down while one is running is ignored, so only one repeat chain runs per button.
	 */
	private void setupRepeatListener(Button button, final boolean increase) {
	    button.setOnTouchListener(new View.OnTouchListener() {
	        private Handler mHandler;

	        @Override public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:   
	                // The delay is reset on every press, before the running-chain check, so each
	                // new hold starts at the slow rate.
	                delay = 400;
	                if (mHandler != null) return true;
		            
	                mHandler = new Handler();
	                // A zero delay makes the first step happen as soon as the finger goes down.
	                mHandler.postDelayed(mAction, 0);
	                break;
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	            	if (mHandler == null) return true;
	                // Removing the pending callback stops the chain, and clearing the handler lets
	                // the next press start a new one.
	                mHandler.removeCallbacks(mAction);
	                mHandler = null;
	                break;
	            
	            default:
	            	return false;
	            }
	            // Returning false leaves the event to the button's own handling as well.
	            return false;
	        }
	        
	        private long delay = 400; // in ms
	        
	        // Each run steps the number once, then shortens the delay by 50 ms down to a floor of
	        // 50 and reposts itself. Traced from 400, the waits after each step are 350, 300, 250,
	        // 200, 150, 100, 50, and then 50 for as long as the button is held.
	        Runnable mAction = new Runnable() {
	            @Override public void run() {
	            	EditText selite = (EditText) findViewById(R.id.selite);
	            	try {
		            	int i = Integer.parseInt(selite.getText().toString());
		            	if (increase) {
		            		selite.setText(""+(i+1));
		            	}
		            	else {
		            		// Decreasing stops at zero, so "0" stays "0".
		            		if (i>0) selite.setText(""+(i-1));
		            	}
	            	}
	            	catch (Exception e) {
	            		// Empty or non-numeric text becomes "1", whichever button is held.
	            		selite.setText(Integer.toString(1));
	            	}
	            	if (delay>50) delay-=50;
	            	mHandler.postDelayed(this, delay);
	            }
	        };
	    });
	}
	
	@Override
	public void onBackPressed() {
		Navigator.go(this, "MainActivity");
	}
	
	public void onOK(View view) {
		
		EditText selite = (EditText) findViewById(R.id.selite);
		RMTapahtuma t = SRMData.getTapahtuma();
		
    	UusiLeimausTask task = new UusiLeimausTask(this);
    	// If the extras lack the key, getInt returns 0 as the ajomaaraysId.
    	task.execute(t, selite.getText().toString(), getIntent().getExtras().getInt("ajomaaraysId"));
	}
	
	@Override
	public void taskCompleted(RMTask<?> task) {
		Navigator.go(this, "MainActivity");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything gives the screen no menu items.
		return true;
	}
}
