package fi.norrovex.rm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Alerts with an OK button, yes/no confirmations and toasts.
 */
public class Alerts {

	public static void show(Context c, String message) {
		new AlertDialog.Builder(c)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void show(Context c, Exception e) {
		show(c, e.getMessage());
	}

	public static void toast(Context c, String message) {
		Toast.makeText(c, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Runs the listener when the user answers yes; no just closes the dialog.
	 */
	public static void yesNoConfirm(Context c, String title, String message,
			DialogInterface.OnClickListener onYes) {
		new AlertDialog.Builder(c)
				.setTitle(title)
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, onYes)
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
}
