package fi.norrovex.rm.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The navigator sets up the navigation from an Activity to another.<br>
 * <br>
 * 
 *
 */
public class Navigator {

	/**
	 * Public and not final, so every Activity name built here follows whatever value it holds at
	 * call time.
	 */
	public static String TEH_PACKAGE = "fi.norrovex.rm.android";
	
	/**
	 * Answer the class name of the next Activity in the form of the package 
	 * name + it's name + word "Extended".<br>
	 * <br>
	 * If there is an Activity with name of my Activity + word Extended we'll 
	 * activate that Activity. Otherwise the my Activity.<br>
	 * <br>
	 * For example the name of my Activity is HomeActivity so if there is 
	 * an activity named HomeActivityExtended it will be activated. If not
	 * HomeActivity itself.
	 * 
	 * @param myActivity Next Activity's class name.
	 * @return Next Activity's (Extended) class name. 
	 */
	public static String getActivityClassName(String myActivity) {
		// For "HomeActivity" this is TEH_PACKAGE + ".HomeActivityExtended".
		String extendedActivity = TEH_PACKAGE+"."+myActivity+"Extended";
		try {
			// Loading by name decides whether the Extended variant is packaged; only the Extended
			// name is looked up, so the fallback is not checked and a wrong base name fails later
			// at startActivity.
			Class<?> ac = Class.forName(extendedActivity);
			return ac.getName();
		} catch (ClassNotFoundException e) {
			// The fallback is built without a lookup, so a misspelled name surfaces only when the
			// Activity is started.
			return TEH_PACKAGE+"."+myActivity;
		}
	}

	/**
	 * Go to next Activity and finish.
	 * 
	 * @param from Current Activity/this.
	 * @param toActivity Next Activity. Extended is used if exists.
	 */
	public static void go(Activity from, String toActivity) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String actClassName = getActivityClassName(toActivity);
		i.setClassName(from.getBaseContext(), actClassName);
        from.startActivity(i);
		// Finishing after starting removes the caller from the back stack, so Back does not return
		// to it.
		from.finish();
	}

	/**
	 * Go to next Activity and finish.
	 * 
	 * @param from Current Activity/this.
	 * @param toActivity Next Activity. Extended is used if exists.
	 * @param b Bundle for next Activity.
	 */
	public static void goWithBundle(Activity from, String toActivity, Bundle b) {
		Intent i = new Intent(Intent.ACTION_VIEW);
    	// Extras are copied before the target is chosen, so the same Bundle reaches either the
    	// Extended or the base Activity.
    	i.putExtras(b);
		String actClassName = getActivityClassName(toActivity);
		i.setClassName(from.getBaseContext(), actClassName);
        from.startActivity(i);    	
		from.finish();
	}

	/**
	 * Go to next Activity but don't finish.
	 * 
	 * @param from Current Activity/this.
	 * @param toActivity Next Activity. Extended is used if exists.
	 */
	public static void goNoFinish(Activity from, String toActivity) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String actClassName = getActivityClassName(toActivity);
		i.setClassName(from.getBaseContext(), actClassName);
        from.startActivity(i);
	}

	/**
	 * View Help Activity.
	 * 
	 * @param from Current Activity. Args for Help Activity: 
	 * String "src", class name of current activity and 
	 * int "helpid", the resourse id of help text string.
	 * @param helpId the resourse id of help text string.
	 */
	public static void viewHelp(Activity from, int helpId) {
		Bundle args = new Bundle();
		args.putInt("helpid", helpId);
		// Only the simple class name is sent as "src", without the package.
		args.putString("src", from.getClass().getSimpleName());
		Intent i = new Intent(Intent.ACTION_VIEW);
    	i.putExtras(args);
		// Help has no Extended lookup and is always started under TEH_PACKAGE.
		i.setClassName(from.getBaseContext(), TEH_PACKAGE+".HelpActivity");
        from.startActivity(i);    	
		from.finish();
	}
	
}
