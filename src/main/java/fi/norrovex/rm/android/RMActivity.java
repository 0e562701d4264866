/*
 * The base screen for task callbacks: taskCompleted does nothing unless overridden, and dataFailed
 * alerts the exception message and prints its stack trace.
 */
package fi.norrovex.rm.android;

import android.app.Activity;

import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;

public class RMActivity extends Activity {
	
	public void taskCompleted(RMTask<?> task) {};
	
	public void dataFailed(Exception e) {
		Alerts.show(this, e.getMessage());
		e.printStackTrace();
	}
}
