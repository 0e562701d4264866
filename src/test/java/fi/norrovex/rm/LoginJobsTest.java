/*
 * Covers login and shifts: the login screen and its menu, the server URL setting, refused and
 * accepted logins, restoring an open work with its entries, and starting, continuing and ending a
 * shift. Tests put data into the TransportServer's lists (shifts, tyot, kirjaukset) before logging
 * in and walk the screens with JobTest's helpers. They then check SRMData, Prefs and the server's
 * own objects, which the app changes in place.
 */
package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.android.AloitusActivity;
import fi.norrovex.rm.android.LoginActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.SettingsActivity;
import fi.norrovex.rm.android.TyovuoroActivity;
import fi.norrovex.rm.server.TransportServer;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.shared.midp.RMTyojakso;
import fi.norrovex.rm.util.Prefs;

import org.junit.Test;

public class LoginJobsTest extends JobTest {

	@Test
	public void loginScreenOpensWithItsFieldsAndMenu() {
		LoginActivity login = open(LoginActivity.class);
		assertNotNull(login.findViewById(R.id.username));
		assertNotNull(login.findViewById(R.id.password));
		// menu gives the options menu as onCreateOptionsMenu and onPrepareOptionsMenu leave it.
		assertNotNull(menu(login).findItem(R.id.menu_settings));
	}

	@Test
	public void settingsKeepTheTypedServerUrl() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		shadowOf(login).clickMenuItem(R.id.menu_settings);
		// The settings field is prefilled from the serverurl pref that JobTest set. Pressing OK
		// stores the typed URL in both Prefs and SRMData and goes back to login.
		SettingsActivity settings = next(login);
		assertEquals(server.url(), ((EditText) settings.findViewById(R.id.server)).getText().toString());
		type(settings, R.id.server, "http://127.0.0.1:9/rm");
		press(settings, android.R.string.ok);
		LoginActivity back = next(settings);
		assertEquals("http://127.0.0.1:9/rm", Prefs.getString(back, "serverurl"));
		assertEquals("http://127.0.0.1:9/rm", SRMData.getServerUrl());
	}

	@Test
	public void firstStartFillsInAnEncryptedServerUrl() {
		// An empty stored URL counts as a first start, and opening login replaces it with a
		// built-in https URL.
		Prefs.setString(org.robolectric.RuntimeEnvironment.getApplication(), "serverurl", "");
		LoginActivity login = open(LoginActivity.class);
		assertTrue(Prefs.getString(login, "serverurl").startsWith("https://"));
	}

	@Test
	public void emptyFieldsAndWrongPinAreRefused() {
		LoginActivity login = open(LoginActivity.class);
		// Checks run in order, each refused by a toast naming the field with '?': empty user name
		// first, then empty PIN. Only a filled pair goes to the server, whose refusal shows as an
		// alert.
		press(login, R.string.login);
		assertEquals(login.getString(R.string.username) + "?", latestToast());
		type(login, R.id.username, "kuski");
		press(login, R.string.login);
		assertEquals(login.getString(R.string.pincode) + "?", latestToast());
		type(login, R.id.password, "9999");
		press(login, R.string.login);
		assertEquals(login.getString(R.string.wrong_username_or_password), awaitAlert());
		// A refused login opens no screen and sets no user.
		assertNull(startedScreen(login));
		assertNull(SRMData.getUser());
	}

	@Test
	public void goodLoginOpensTheStartScreen() throws Exception {
		// The name is typed in lower case but stored upper case, and login also starts GPSTracker,
		// which JobTest had stopped.
		AloitusActivity aloitus = login("kuski", "1234");
		assertEquals(1, SRMData.getUser().getKayttajaId());
		assertEquals("KUSKI", Prefs.getString(aloitus, "username"));
		assertNotNull(GPSTracker.instance);
	}

	@Test
	public void openWorkIsRestoredAtLoginWithItsEntries() throws Exception {
		// An unfinished shift (no end time) holding work 2 on vehicle 11 makes login open
		// MainActivity with that work instead of the start screen.
		RMTyojakso tj = new RMTyojakso();
		tj.setTyojaksoId(1);
		tj.setAlkamisaika(System.currentTimeMillis() - 7200000);
		server.shifts.add(new TransportServer.Shift(tj, 1));
		RMTyo tyo = new RMTyo();
		tyo.setTyoId(2);
		tyo.setTyojaksoId(1);
		tyo.setKayttajaId(1);
		tyo.setAutoId(11);
		server.tyot.add(tyo);
		// 'Ajo' ran from two hours ago to one hour ago. 'Purku' started an hour ago with end 0, so
		// it is still running.
		server.kirjaukset.add(entry(3, 2, 101, 7200000, 3600000));
		server.kirjaukset.add(entry(4, 2, 103, 3600000, 0));

		MainActivity main = login("KUSKI", "1234");
		assertEquals(2, SRMData.getTyo().getTyoId());
		assertEquals(1, SRMData.getTyojakso().getTyojaksoId());
		assertEquals(1, SRMData.getTapahtumaProfiili().getProfiiliId());
		ListView list = main.findViewById(R.id.mainKirjausListView);
		await(() -> list.getAdapter() != null);
		// The newest entry, 'Purku', is listed first, and its second text ends with 1:00.
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Purku", ((TextView) newest.findViewById(R.id.leimausItemText1)).getText().toString());
		assertTrue(((TextView) newest.findViewById(R.id.leimausItemText2)).getText().toString().endsWith("1:00"));
	}

	/**
	 * Builds an entry of work tyoId with times counted back from now, so startedAgo 7200000 puts
	 * the start two hours back. endedAgo 0 leaves the end at 0, which marks a running entry. Event
	 * id 101 is named 'Ajo' and any other id 'Purku'.
	 */
	private static RMKirjaus entry(int id, int tyoId, int tapahtumaId, long startedAgo, long endedAgo) {
		long now = System.currentTimeMillis();
		RMKirjaus k = new RMKirjaus();
		k.setKirjausId(id);
		k.setTyoId(tyoId);
		k.setTapahtumaId(tapahtumaId);
		k.setTapahtuma(tapahtumaId == 101 ? "Ajo" : "Purku");
		k.setAlkamisaika(now - startedAgo);
		k.setPaattymisaika(endedAgo == 0 ? 0 : now - endedAgo);
		return k;
	}

	@Test
	public void newShiftStartsWithoutAnEndButton() throws Exception {
		TyovuoroActivity vuoro = shiftScreen();
		// Choosing a new shift sets no shift in SRMData yet and hides the end button.
		assertNull(SRMData.getTyojakso());
		assertEquals(View.GONE, vuoro.findViewById(R.id.lopetavuoro).getVisibility());
	}

	@Test
	public void previousShiftIsContinuedAndEnded() throws Exception {
		// A shift that ended two hours ago (tila 1) is offered for continuing.
		RMTyojakso tj = new RMTyojakso();
		tj.setTyojaksoId(7);
		tj.setAlkamisaika(System.currentTimeMillis() - 36000000);
		tj.setPaattymisaika(System.currentTimeMillis() - 7200000);
		tj.setTila(1);
		server.shifts.add(new TransportServer.Shift(tj, 1));

		AloitusActivity aloitus = login("KUSKI", "1234");
		press(aloitus, R.string.continue_shift);
		TyovuoroActivity vuoro = next(aloitus);
		assertEquals(7, SRMData.getTyojakso().getTyojaksoId());
		// Continuing reopens this same object and sets its tila back to 0.
		assertEquals(0, tj.getTila());
		press(vuoro, R.string.lopeta_vuoro);
		LoginActivity login = next(vuoro);
		// Ending sets tila 1 and an end time, clears SRMData's shift and returns to login.
		assertEquals(1, tj.getTila());
		assertTrue(tj.getPaattymisaika() > 0);
		assertNull(SRMData.getTyojakso());
	}

	@Test
	public void continuingWithoutAPreviousShiftOpensTheShiftScreen() throws Exception {
		// With no earlier shift, continuing acts like a new shift.
		AloitusActivity aloitus = login("KUSKI", "1234");
		press(aloitus, R.string.continue_shift);
		TyovuoroActivity vuoro = next(aloitus);
		assertNull(SRMData.getTyojakso());
		assertEquals(View.GONE, vuoro.findViewById(R.id.lopetavuoro).getVisibility());
	}
}
