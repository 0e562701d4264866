/*
 * Drives the work screens under Robolectric from the shift screen onward: choosing an event
 * profile, starting transport or other work, recording events, refusing a repeat, filling waybill
 * and explanation screens, and ending work. Each test checks both what the screens show and what
 * the server has stored in lists such as tyot and kirjaukset. The expected ids and counts rest on
 * the data that the server starts with.
 */
package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.android.AloitaKuljetusActivity;
import fi.norrovex.rm.android.AloitaMuuTyoActivity;
import fi.norrovex.rm.android.LeimausProfiiliActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.NumericSeliteActivity;
import fi.norrovex.rm.android.RahtikirjaActivity;
import fi.norrovex.rm.android.SeliteActivity;
import fi.norrovex.rm.android.TyovuoroActivity;
import fi.norrovex.rm.android.UusiLeimausActivity;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMTyo;

import org.junit.Test;

public class WorkJobsTest extends JobTest {

	@Test
	public void profilesWithEventsForTheWorkTypeAreListed() throws Exception {
		TyovuoroActivity vuoro = shiftScreen();
		press(vuoro, R.string.aloita_kuljetus);
		LeimausProfiiliActivity profiili = next(vuoro);
		ListView list = profiili.findViewById(R.id.leimausprofiililist);
		// The adapter may not be set when the screen opens, so the test waits for it before
		// counting the two profiles.
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Clicking position 1 must make profile 2 the current event profile before the start
		// screen opens.
		shadowOf(list).performItemClick(1);
		AloitaKuljetusActivity aloita = next(profiili);
		assertEquals(2, SRMData.getTapahtumaProfiili().getProfiiliId());
	}

	@Test
	public void otherWorkStartsOnAVehicleWithItsOnlyProfile() throws Exception {
		TyovuoroActivity vuoro = shiftScreen();
		press(vuoro, R.string.aloita_muu_tyo);
		LeimausProfiiliActivity profiili = next(vuoro);
		// No item is clicked here: the profile screen passes straight on to the other-work screen,
		// with profile 1 already chosen.
		AloitaMuuTyoActivity muu = next(profiili);
		assertEquals(1, SRMData.getTapahtumaProfiili().getProfiiliId());
		// OK is pressed only once a vehicle has been picked. The stored work then carries work
		// type 1 and vehicle 11, and the grid shows that profile's two events.
		await(() -> SRMData.getAuto() != null);
		press(muu, android.R.string.ok);
		UusiLeimausActivity leimaus = next(muu);
		RMTyo tyo = server.tyot.get(0);
		assertEquals(1, tyo.getTyolaji());
		assertEquals(11, tyo.getAutoId());
		GridView grid = leimaus.findViewById(R.id.gridView1);
		await(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void transportWorkChecksReadingAndTaskBeforeStarting() throws Exception {
		AloitaKuljetusActivity aloita = transportStartScreen();
		EditText lukema = aloita.findViewById(R.id.alkulukema);
		// The start reading is filled in from the vehicle's 52000 once it loads, so the test waits
		// for it before typing.
		await(() -> "52000".equals(lukema.getText().toString()));
		assertEquals("ABC-123", SRMData.getAuto().toString());
		// 53001 is refused with a red background and an error, while 53000 is accepted and turns
		// the field white again.
		type(aloita, R.id.alkulukema, "53001");
		assertEquals(Color.RED, ((ColorDrawable) lukema.getBackground()).getColor());
		assertNotNull(lukema.getError());
		type(aloita, R.id.alkulukema, "53000");
		assertEquals(Color.WHITE, ((ColorDrawable) lukema.getBackground()).getColor());
		// Without a task, OK only shows the task prompt toast and nothing reaches the server.
		press(aloita, android.R.string.ok);
		assertEquals(aloita.getString(R.string.tehtava) + "?", latestToast());
		assertTrue(server.tyot.isEmpty());
		type(aloita, R.id.tyotehtava, "Nouto");
		press(aloita, android.R.string.ok);
		UusiLeimausActivity leimaus = next(aloita);
		// The stored work carries the vehicle, the typed reading and task, and the device's
		// current shift, and three driving orders are now held on the device.
		RMTyo tyo = server.tyot.get(0);
		assertEquals(11, tyo.getAutoId());
		assertEquals(53000, tyo.getAlkulukema());
		assertEquals("Nouto", tyo.getKeikka());
		assertEquals(tyo.getTyojaksoId(), SRMData.getTyojakso().getTyojaksoId());
		assertEquals(3, SRMData.getAjomaaraykset().size());
	}

	@Test
	public void eventIsRecordedAndTheSameEventIsRefused() throws Exception {
		UusiLeimausActivity leimaus = startTransportWork();
		GridView grid = leimaus.findViewById(R.id.gridView1);
		await(() -> grid.getAdapter() != null);
		// Transport work offers five events. Purku stores an entry with event id 103, and the main
		// list shows that one entry.
		assertEquals(5, grid.getAdapter().getCount());
		tapEvent(leimaus, "Purku");
		MainActivity main = next(leimaus);
		assertEquals(103, server.kirjaukset.get(0).getTapahtumaId());
		ListView list = main.findViewById(R.id.mainKirjausListView);
		assertEquals(1, list.getAdapter().getCount());

		press(main, R.string.uusi_leimaus);
		UusiLeimausActivity again = next(main);
		// The same event, still running, is refused on the device with a toast, so the server
		// keeps a single entry.
		tapEvent(again, "Purku");
		assertEquals("Purku on jo käynnissä.", latestToast());
		next(again);
		assertEquals(1, server.kirjaukset.size());
	}

	@Test
	public void eventThatNeedsWaybillsOpensTheWaybillForTheEntry() throws Exception {
		UusiLeimausActivity leimaus = startTransportWork();
		// Lastaus needs waybills, so the waybill screen opens with the new entry's id in the
		// kirjausId extra, and the saved waybill is stored under that id.
		tapEvent(leimaus, "Lastaus");
		RahtikirjaActivity rahtikirja = next(leimaus);
		int kirjausId = server.kirjaukset.get(0).getKirjausId();
		assertEquals(kirjausId, rahtikirja.getIntent().getExtras().getInt("kirjausId"));
		type(rahtikirja, R.id.numero, "RK-1");
		press(rahtikirja, R.string.tallenna);
		next(rahtikirja);
		assertEquals(kirjausId, server.rahtikirjat.get(0).getKirjausId());
	}

	@Test
	public void explanationEntryReachesTheServerWithItsDrivingOrder() throws Exception {
		MainActivity main = mainWithEntry();
		TextView next = main.findViewById(R.id.amlistfield1);
		// The next order field fills only after the screen opens, so the test waits for the
		// address first.
		await(() -> next.getText().toString().contains("Satamatie"));
		press(main, R.string.leimaa_maaraykselle);
		UusiLeimausActivity leimaus = next(main);
		tapEvent(leimaus, "Odotus");
		SeliteActivity selite = next(leimaus);
		type(selite, R.id.selite, "Jono portilla");
		press(selite, android.R.string.ok);
		next(selite);
		// Index 1 is the entry made here, after the one from mainWithEntry. Order 501 is now
		// marked done, so the next order becomes 502.
		RMKirjaus k = server.kirjaukset.get(1);
		assertEquals("Jono portilla", k.getSelite());
		assertEquals(501, k.getAjomaaraysId());
		assertTrue(server.tehdytAjomaaraykset.contains(501));
		assertEquals(502, SRMData.getSeuraavaAjomaarays().getId());
	}

	@Test
	public void numericExplanationStepsWithPlusAndMinus() throws Exception {
		UusiLeimausActivity leimaus = startTransportWork();
		tapEvent(leimaus, "Lavat");
		NumericSeliteActivity numeric = next(leimaus);
		EditText selite = numeric.findViewById(R.id.selite);
		// Minus at 0 leaves 0, and two plain plus taps then give 2.
		tap(numeric.findViewById(R.id.minusbutton));
		assertEquals("0", selite.getText().toString());
		tap(numeric.findViewById(R.id.plusbutton));
		tap(numeric.findViewById(R.id.plusbutton));
		assertEquals("2", selite.getText().toString());
		// A plus press ending in ACTION_CANCEL still adds one, but 3 is expected only after two
		// seconds of main-looper time. OK then sends "3" as the description.
		tap(numeric.findViewById(R.id.plusbutton), MotionEvent.ACTION_CANCEL);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("3", selite.getText().toString());
		press(numeric, android.R.string.ok);
		next(numeric);
		assertEquals("3", server.kirjaukset.get(0).getSelite());
	}

	private static void tap(View button) {
		tap(button, MotionEvent.ACTION_UP);
	}

	/** Presses the button down and ends the gesture with the given action. */
	private static void tap(View button, int end) {
		// Both events share one down time, and the end event follows 10 ms later at the same
		// point.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Idling here lets whatever the down event posted run before the gesture ends.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, end, 1, 1, 0));
	}

	@Test
	public void mainScreenListsEntriesNewestFirstWithTheNextOrderAndTheAppsMenu() throws Exception {
		MainActivity main = mainWithEntry();
		press(main, R.string.uusi_leimaus);
		UusiLeimausActivity leimaus = next(main);
		tapEvent(leimaus, "Purku");
		main = next(leimaus);
		ListView list = main.findViewById(R.id.mainKirjausListView);
		await(() -> list.getAdapter() != null);
		// Row 0 is the newest entry, Purku, and row 1 is the older Ajo entry from mainWithEntry.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Purku", ((TextView) newest.findViewById(R.id.leimausItemText1)).getText().toString());
		View older = list.getAdapter().getView(1, null, list);
		assertEquals("Ajo", ((TextView) older.findViewById(R.id.leimausItemText1)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ajomaarayslayout).getVisibility());
		assertEquals("08:00 Satamatie 1, Kotka",
				((TextView) main.findViewById(R.id.amlistfield1)).getText().toString());

		assertTrue(menu(main).findItem(R.id.menu_rahtikirjat).isVisible());
		// The menu is built again after the app flags change. Waybills and refuelling then hide,
		// while maintenance stays visible.
		SRMData.getSovellus().setRahtikirjat(false);
		SRMData.getSovellus().setTankkaus(false);
		Menu m = menu(main);
		assertFalse(m.findItem(R.id.menu_rahtikirjat).isVisible());
		assertFalse(m.findItem(R.id.menu_tankkaus).isVisible());
		assertTrue(m.findItem(R.id.menu_huolto).isVisible());
	}

	@Test
	public void endingOtherWorkGoesToTheShiftScreen() throws Exception {
		TyovuoroActivity vuoro = shiftScreen();
		press(vuoro, R.string.aloita_muu_tyo);
		// The inner next passes through the profile screen to the other-work screen.
		AloitaMuuTyoActivity muu = next(next(vuoro));
		await(() -> SRMData.getAuto() != null);
		press(muu, android.R.string.ok);
		UusiLeimausActivity leimaus = next(muu);
		tapEvent(leimaus, "Korjaus");
		MainActivity main = next(leimaus);
		press(main, R.string.lopeta_tehtava);
		TyovuoroActivity back = next(main);
		// Ending the task leaves the work in state 1 on the server, and the shift screen shows its
		// end-shift button.
		assertEquals(1, server.tyot.get(0).getTila());
		assertEquals(View.VISIBLE, back.findViewById(R.id.lopetavuoro).getVisibility());
	}
}
