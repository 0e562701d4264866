// Stand-in for the old Android support library's ActivityCompat (no registry serves that
// library): hands the permission request on to the platform's own Activity call.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

	/**
	 * Unlike the support library, this has no path for platforms before API 23.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
