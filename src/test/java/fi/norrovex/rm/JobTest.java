package fi.norrovex.rm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import fi.norrovex.rm.android.AloitaKuljetusActivity;
import fi.norrovex.rm.android.AloitusActivity;
import fi.norrovex.rm.android.LeimausProfiiliActivity;
import fi.norrovex.rm.android.LoginActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.TyovuoroActivity;
import fi.norrovex.rm.android.UusiLeimausActivity;
import fi.norrovex.rm.server.TransportServer;
import fi.norrovex.rm.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric against the transport server stand-in, started on a
 * free port of this machine, with the Settings URL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	/**
	 * Started fresh before each test and stopped after it.
	 */
	protected TransportServer server;

	@Before
	public void startServer() throws Exception {
		server = new TransportServer();
		// Port 0 lets the system pick a free port; url() is read only after start, once the port
		// is known.
		server.start(0);
		Prefs.setString(RuntimeEnvironment.getApplication(), "serverurl", server.url());
		Prefs.setInt(RuntimeEnvironment.getApplication(), "autoid", -1);
		// SRMData and GPSTracker are static, so every test resets them; otherwise a user, work or
		// tracker would carry over from the previous test.
		SRMData.reset();
		SRMData.setKonttisiirtoVersio(false);
		SRMData.setUser(null);
		SRMData.setToimipaikka(null);
		SRMData.setRahtikirja(null);
		GPSTracker.stop();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void await(BooleanSupplier condition) {
		// The limit is wall-clock time, because server replies arrive on other threads while the
		// looper is idled.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// The looper is idled before each check, so even an already true condition runs queued
			// work once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep lets background threads make progress between rounds.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Waits for the screen that the activity starts next, and opens it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		// One-element array, because the lambda cannot assign a local variable.
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = startedScreen(from)) != null);
		// The cast is unchecked: if the screen is not of the caller's type, the failure shows up
		// where the result is assigned.
		Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
		// setup() takes the screen through create, start, resume and visible, as the system would.
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** The next screen of this app that the activity has started, or null. */
	protected static Intent startedScreen(Activity from) {
		Intent i;
		// Intents without a component, such as the camera's, are skipped and consumed, so later
		// calls will not see them.
		while ((i = shadowOf(from).getNextStartedActivity()) != null) {
			if (i.getComponent() != null) {
				return i;
			}
		}
		return null;
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen's options menu, as onCreateOptionsMenu and onPrepareOptionsMenu leave it. */
	protected static Menu menu(Activity a) {
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		return m;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** Clicks the button that shows the text of the string resource, as a user does. */
	protected static void press(Activity a, int textId) {
		// Buttons are found by their shown text, so changing a button's label breaks the tests
		// that press it.
		Button b = find(a.getWindow().getDecorView(), a.getString(textId));
		assertNotNull("no button " + a.getString(textId), b);
		// performClick would also fire on hidden or disabled buttons; this check fails instead, as
		// a user could not press them.
		assertTrue(b.getVisibility() == View.VISIBLE && b.isEnabled());
		b.performClick();
	}

	private static Button find(View v, String text) {
		// contentEquals, because getText gives a CharSequence that need not be a String.
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Waits for an alert other than a progress dialog and gives its message. */
	protected static String awaitAlert() {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly; requiring
		// isShowing keeps an earlier dismissed alert from counting.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// String.valueOf gives "null" when the alert has no message.
		return String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in as the driver and starts a new shift, giving the shift screen. */
	protected static TyovuoroActivity shiftScreen() throws Exception {
		AloitusActivity aloitus = login("KUSKI", "1234");
		press(aloitus, R.string.new_shift);
		return next(aloitus);
	}

	/** Goes from a new shift to the start screen of a transport work with the first profile. */
	protected static AloitaKuljetusActivity transportStartScreen() throws Exception {
		TyovuoroActivity vuoro = shiftScreen();
		press(vuoro, R.string.aloita_kuljetus);
		LeimausProfiiliActivity profiili = next(vuoro);
		ListView list = profiili.findViewById(R.id.leimausprofiililist);
		await(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(0);
		return next(profiili);
	}

	/**
	 * Logs in as the driver, starts a new shift and a transport work on the first vehicle with
	 * the first event profile, and gives the event screen that opens.
	 */
	protected UusiLeimausActivity startTransportWork() throws Exception {
		AloitaKuljetusActivity aloita = transportStartScreen();
		// The vehicle list must have loaded before OK is pressed.
		await(() -> SRMData.getAuto() != null);
		type(aloita, R.id.tyotehtava, "Nouto");
		press(aloita, android.R.string.ok);
		return next(aloita);
	}

	/** Starts a transport work and records its first event, "Ajo", giving the main screen. */
	protected MainActivity mainWithEntry() throws Exception {
		UusiLeimausActivity leimaus = startTransportWork();
		tapEvent(leimaus, "Ajo");
		return next(leimaus);
	}

	/** Taps the event with the given name on the event screen. */
	protected static void tapEvent(UusiLeimausActivity a, String name) {
		GridView grid = a.findViewById(R.id.gridView1);
		await(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) item.findViewById(R.id.grid_item_label)).getText().toString())) {
				shadowOf(grid).performItemClick(i);
				return;
			}
		}
		fail("no event " + name);
	}

	/** Logs in through the login screen and gives the screen that it opens. */
	protected static <T extends Activity> T login(String user, String pin) throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.username, user);
		type(login, R.id.password, pin);
		press(login, R.string.login);
		// Which screen opens depends on the user and on open work, so the caller's type decides
		// the cast in next().
		return next(login);
	}
}
