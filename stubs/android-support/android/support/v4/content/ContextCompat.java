// Stand-in for the old Android support library's ContextCompat (no registry serves that
// library): hands the permission check on to the platform's own Context call.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	/**
	 * Unlike the support library, this calls the API 23 Context method, with no path for older
	 * platforms.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
