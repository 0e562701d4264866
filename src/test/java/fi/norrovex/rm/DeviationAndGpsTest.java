/*
 * Drives the deviation-report screen and GPS tracking under Robolectric, against the
 * TransportServer that JobTest starts before each test. JUnit runs JobTest's @Before first, then
 * the one here adds a camera and fine-location permission so the photo and location paths can run.
 * Photos are made by catching the capture intent and writing a real JPEG to the file the screen
 * asked for. Positions are injected through the shadow LocationManager by fix. Each test waits
 * with await or next, then checks what reached the server's lists (laatupoikkeamat, kuvat,
 * kirjaukset, gpsRivit).
 */
package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.android.LaatupoikkeamaActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.UusiLeimausActivity;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMLaatupoikkeama;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

public class DeviationAndGpsTest extends JobTest {

	@Before
	public void cameraAndGps() {
		// Declares a camera feature and grants fine location to the app, so the screens under test
		// can reach their camera and GPS code.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Feeds one GPS position to the app through the context's LocationManager. The main looper is
	 * advanced two seconds before the realtime stamp is read, so each fix is stamped at least two
	 * seconds after the previous one. The last idle delivers the update to listeners on the main
	 * thread.
	 */
	private static void fix(Context c, double lat, double lng, long time) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(time);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the camera and writes the JPEG that it would; gives the camera's start. */
	private static ShadowActivity.IntentForResult camera(LaatupoikkeamaActivity a) throws Exception {
		// Calling addImage with no view starts the capture for result. The shadow records the
		// intent instead of opening a camera.
		a.addImage(null);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen names its target file in EXTRA_OUTPUT. Writing a 64×48 RGB JPEG there leaves
		// a real image for the app to load and upload.
		File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return camera;
	}

	/** Takes a photo through the camera intent. */
	private static void takePhoto(LaatupoikkeamaActivity a) throws Exception {
		// The result data is empty because the image is already in the EXTRA_OUTPUT file.
		shadowOf(a).receiveResult(camera(a).intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void deviationWithPhotoIsSentAndTheFormClears() throws Exception {
		// The LAATU login lands on the deviation screen. The test waits for SRMData's vehicle to
		// load because the report carries its id.
		LaatupoikkeamaActivity lp = login("LAATU", "3456");
		await(() -> SRMData.getAuto() != null);
		type(lp, R.id.tilausText, "T-42");
		type(lp, R.id.seliteText, "Lava rikki");
		takePhoto(lp);
		press(lp, R.string.laheta);
		// Success shows as the 'sent' toast, and only after it are the server lists read.
		await(() -> lp.getString(R.string.sent).equals(latestToast()));
		RMLaatupoikkeama sent = server.laatupoikkeamat.get(0);
		assertEquals("T-42", sent.getTilaus());
		assertEquals("Lava rikki", sent.getSelite());
		assertEquals(11, sent.getAutoId());
		assertEquals(3, sent.getKayttajaId());
		// The work id is 0 because this login starts no transport work.
		assertEquals(0, sent.getTyoId());
		// The image bytes and file name are keyed by the report's id, which ties the photo to this
		// report.
		assertTrue(server.kuvat.get(sent.getId()).length > 0);
		assertTrue(server.kuvanimet.get(sent.getId()).endsWith(".jpg"));
		// After a successful send both fields are emptied for the next report.
		assertEquals("", ((TextView) lp.findViewById(R.id.tilausText)).getText().toString());
		assertEquals("", ((TextView) lp.findViewById(R.id.seliteText)).getText().toString());
	}

	@Test
	public void photoTakenWhileTheScreenIsRecreatedIsKeptAndSent() throws Exception {
		LaatupoikkeamaActivity lp = login("LAATU", "3456");
		await(() -> SRMData.getAuto() != null);
		// The capture is started but its result is held back, and the state is saved as the system
		// does before destroying the screen.
		ShadowActivity.IntentForResult camera = camera(lp);
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(lp, state);

		// The camera's result reaches the new screen before its views are laid out.
		ActivityController<LaatupoikkeamaActivity> again =
				Robolectric.buildActivity(LaatupoikkeamaActivity.class, lp.getIntent()).create(state).start();
		// Because resume has not run yet, the photo can only come from the saved Bundle. The
		// ImageView already holding a drawable shows that it was restored.
		shadowOf(again.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
		assertNotNull(((ImageView) again.get().findViewById(R.id.imageView1)).getDrawable());
		again.resume().visible();
		press(again.get(), R.string.laheta);
		await(() -> lp.getString(R.string.sent).equals(latestToast()));
		RMLaatupoikkeama sent = server.laatupoikkeamat.get(0);
		assertTrue(server.kuvat.get(sent.getId()).length > 0);
	}

	@Test
	public void locationIsStampedAndTrackedPositionsAreSentAtTheUsersInterval() throws Exception {
		// The fix given before tapping 'Ajo' is the position stamped into the new entry.
		UusiLeimausActivity leimaus = startTransportWork();
		long t = System.currentTimeMillis();
		fix(leimaus, 60.46, 26.94, t);
		tapEvent(leimaus, "Ajo");
		MainActivity main = next(leimaus);
		RMKirjaus k = server.kirjaukset.get(0);
		assertEquals(60.46, k.getGPSLat(), 0.0);
		assertEquals(26.94, k.getGPSLng(), 0.0);
		// The stamped position is not also sent as a track row.
		assertTrue(server.gpsRivit.isEmpty());

		// A fix 2000 ms later gives exactly one track row, with the driver's user id 1 and the
		// running work's id.
		fix(main, 60.47, 26.95, t + 2000);
		await(() -> server.gpsRivit.size() == 1);
		assertEquals(60.47, server.gpsRivit.get(0).getLat(), 0.0);
		assertEquals(1, server.gpsRivit.get(0).getKayttajaId());
		assertEquals(SRMData.getTyo().getTyoId(), server.gpsRivit.get(0).getTyoId());
		// A fix another 2000 ms on sends no row within 300 ms. It still becomes the latest
		// position, because the report below takes 60.48 from it.
		fix(main, 60.48, 26.96, t + 4000);
		Thread.sleep(300);
		assertEquals(1, server.gpsRivit.size());

		// A deviation sent from the menu during the work carries the latest fix and the work id.
		shadowOf(main).clickMenuItem(R.id.menu_laatupoikkeama);
		LaatupoikkeamaActivity lp = next(main);
		type(lp, R.id.seliteText, "Kolhu");
		press(lp, R.string.laheta);
		next(lp);
		RMLaatupoikkeama sent = server.laatupoikkeamat.get(0);
		assertEquals(60.48, sent.getLat(), 0.0);
		assertEquals(SRMData.getTyo().getTyoId(), sent.getTyoId());
	}

	@Test
	public void trackingGoesOnForTheRunningEventAfterLoggingInAgain() throws Exception {
		// mainWithEntry leaves a running 'Ajo' event. Logging in again restores it, and a fix must
		// still produce a track row.
		mainWithEntry();
		MainActivity main = login("KUSKI", "1234");
		ListView list = main.findViewById(R.id.mainKirjausListView);
		await(() -> list.getAdapter() != null);
		fix(main, 60.49, 26.97, System.currentTimeMillis());
		await(() -> server.gpsRivit.size() == 1);
		assertEquals(60.49, server.gpsRivit.get(0).getLat(), 0.0);
	}

	@Test
	public void positionsAreNotSentForAnEventWithoutTracking() throws Exception {
		UusiLeimausActivity leimaus = startTransportWork();
		// 'Purku' is an event without tracking: no row is sent, yet GPSTracker still keeps the fix
		// as its location.
		tapEvent(leimaus, "Purku");
		MainActivity main = next(leimaus);
		fix(main, 60.47, 26.95, System.currentTimeMillis());
		Thread.sleep(300);
		assertTrue(server.gpsRivit.isEmpty());
		assertEquals(60.47, GPSTracker.instance.getLoc().getLatitude(), 0.0);
	}
}
