package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import fi.norrovex.rm.android.AloitusActivity;
import fi.norrovex.rm.android.LoginActivity;
import fi.norrovex.rm.android.SettingsActivity;
import fi.norrovex.rm.util.Prefs;

import org.junit.Test;

public class LoginJobsTest extends JobTest {

	@Test
	public void loginScreenOpensWithItsFieldsAndMenu() {
		LoginActivity login = open(LoginActivity.class);
		assertNotNull(login.findViewById(R.id.username));
		assertNotNull(login.findViewById(R.id.password));
		assertNotNull(menu(login).findItem(R.id.menu_settings));
	}

	@Test
	public void settingsKeepTheTypedServerUrl() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		shadowOf(login).clickMenuItem(R.id.menu_settings);
		SettingsActivity settings = next(login);
		assertEquals(server.url(), ((EditText) settings.findViewById(R.id.server)).getText().toString());
		type(settings, R.id.server, "http://127.0.0.1:9/rm");
		press(settings, android.R.string.ok);
		LoginActivity back = next(settings);
		assertEquals("http://127.0.0.1:9/rm", Prefs.getString(back, "serverurl"));
		assertEquals("http://127.0.0.1:9/rm", SRMData.getServerUrl());
	}

	@Test
	public void goodLoginOpensTheStartScreen() throws Exception {
		AloitusActivity aloitus = login("kuski", "1234");
		assertEquals(1, SRMData.getUser().getKayttajaId());
		assertTrue(SRMData.getSovellus().isTyo());
	}
}
