package fi.norrovex.rm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper for android.content.SharedPreferences<br>
 * <br>
 * 
 * 
 */
public class Prefs {

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String SERVERURL = "serverurl";
	public static final String AUTOID = "autoid";
	
	/**
	 * Get String Preference.
	 * @param c Context.
	 * @param key Preference key.
	 * @return Preference value or dafault value (empty String).
	 */
    public static String getString(Context c, String key) {
        // Every accessor opens the same "smr" file with MODE_PRIVATE, so all keys share one store and
        // are private to the app.
        SharedPreferences settings = c.getSharedPreferences("smr", Context.MODE_PRIVATE);
        // A missing key returns "", so a stored empty String looks the same as an unset one.
        return settings.getString(key, "");    	
    }
	
	/**
	 * Get Integer Preference.
	 * @param c Context.
	 * @param key Preference key.
	 * @return Preference value or dafault value -1.
	 */
    public static int getInt(Context c, String key) {
        SharedPreferences settings = c.getSharedPreferences("smr", Context.MODE_PRIVATE);
        // A missing key returns -1, so a stored -1 cannot be told apart from an absent value.
        return settings.getInt(key, -1);
    }
    
	/**
	 * Set String Preference.
	 * @param c Context.
	 * @param key Preference key.
	 * @param value Preference value.
	 */
    public static void setString(Context c, String key, String value) {
        SharedPreferences settings = c.getSharedPreferences("smr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        editor.commit();
    }
	
	/**
	 * Set Integer Preference.
	 * @param c Context.
	 * @param key Preference key.
	 * @param value Preference value.
	 */
    public static void setInt(Context c, String key, int value) {
        SharedPreferences settings = c.getSharedPreferences("smr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
