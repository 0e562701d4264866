/*
 * Tests a running transport work: an entry queued while offline and uploaded when the network
 * returns, driving orders listed with one recorded, an empty orders screen, ending the work with
 * meter readings after a confirmation, and the help screen. Most tests start from mainWithEntry,
 * which leaves MainActivity with one 'Ajo' entry on the server. They then check the server's
 * lists, SRMData and Offline's queue.
 */
package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.android.AjomaarayksetActivity;
import fi.norrovex.rm.android.LopetaKuljetusActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.TyovuoroActivity;
import fi.norrovex.rm.android.UusiLeimausActivity;
import fi.norrovex.rm.shared.midp.RMTyo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TransportJobsTest extends JobTest {

	@Test
	public void entryWithoutNetworkIsQueuedAndSentWhenTheNetworkIsBack() throws Exception {
		MainActivity main = mainWithEntry();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The current network info is kept for later, and null makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		press(main, R.string.uusi_leimaus);
		UusiLeimausActivity leimaus = next(main);
		tapEvent(leimaus, "Purku");
		main = next(leimaus);
		// 'Purku' goes into Offline's queue, so the server still holds only the 'Ajo' entry.
		assertEquals(1, Offline.getQueuedCount());
		assertEquals(1, server.kirjaukset.size());
		ListView list = main.findViewById(R.id.mainKirjausListView);
		// The queued entry is listed first, with the offline colour behind its icon.
		View queued = list.getAdapter().getView(0, null, list);
		assertEquals("Purku", ((TextView) queued.findViewById(R.id.leimausItemText1)).getText().toString());
		assertEquals(main.getResources().getColor(R.color.offlineleimauscolor),
				((ColorDrawable) ((ImageView) queued.findViewById(R.id.grid_item_image)).getBackground()).getColor());
		// Passing the queued row as convertView checks that a reused row loses the offline
		// background when it shows a saved entry.
		View saved = list.getAdapter().getView(1, queued, list);
		assertEquals("Ajo", ((TextView) saved.findViewById(R.id.leimausItemText1)).getText().toString());
		assertNull(((ImageView) saved.findViewById(R.id.grid_item_image)).getBackground());
		// The work cannot be ended while anything is still queued.
		press(main, R.string.lopeta_tehtava);
		assertEquals(main.getString(R.string.cant_stop_before_uploaded_everything), awaitAlert());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Restoring the network alone starts the upload. The queued event 103 reaches the server
		// second, and the latest entry then has a server id above 0.
		await(() -> Offline.getQueuedCount() == 0);
		assertEquals(2, server.kirjaukset.size());
		assertEquals(103, server.kirjaukset.get(1).getTapahtumaId());
		assertTrue(SRMData.getViimeisinKirjaus().getKirjausId() > 0);
	}

	@Test
	public void drivingOrdersAreListedAndTheTappedOneIsRecorded() throws Exception {
		MainActivity main = mainWithEntry();
		// Orders load in the background, so the test presses the button only once they are
		// present.
		await(() -> SRMData.getAjomaaraykset() != null);
		press(main, R.string.ajomaaraykset);
		AjomaarayksetActivity orders = next(main);
		ListView list = orders.findViewById(R.id.ajomaarayksetListView);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The first order shows a time, a duration and a distance. The third has no time and shows
		// only duration and distance.
		assertEquals("08:00, Kesto: 1:30, Matka: 35km",
				((TextView) first.findViewById(R.id.amlistfield3)).getText().toString());
		View third = list.getAdapter().getView(2, null, list);
		assertEquals("Kesto: 0:30, Matka: 25km",
				((TextView) third.findViewById(R.id.amlistfield3)).getText().toString());

		// Recording 'Purku' from the second order (id 502) ties the entry to 502 and marks 502
		// done on the server. Two orders remain, with 501 next.
		shadowOf(list).performItemClick(1);
		UusiLeimausActivity leimaus = next(orders);
		tapEvent(leimaus, "Purku");
		next(leimaus);
		assertEquals(502, server.kirjaukset.get(1).getAjomaaraysId());
		assertTrue(server.tehdytAjomaaraykset.contains(502));
		assertEquals(501, SRMData.getSeuraavaAjomaarays().getId());
		assertEquals(2, SRMData.getAjomaaraykset().size());
	}

	@Test
	public void ordersScreenOpensWithNoOrders() {
		// An empty order list must still open the screen with its title.
		SRMData.setAjomaaraykset(new java.util.ArrayList<fi.norrovex.rm.shared.midp.RMAjomaarays>());
		AjomaarayksetActivity orders = open(AjomaarayksetActivity.class);
		assertEquals(orders.getString(R.string.kuljetustehtavat),
				((TextView) orders.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void transportWorkEndsWithReadingsAfterConfirmation() throws Exception {
		MainActivity main = mainWithEntry();
		// The driven distance is the end reading minus the start. 53500 gives 1500 in red and
		// 52120 gives 120 in black, both from a start reading of 52000.
		press(main, R.string.lopeta_tehtava);
		LopetaKuljetusActivity lopeta = next(main);
		TextView ajettu = lopeta.findViewById(R.id.ajettu);
		type(lopeta, R.id.loppulukema, "53500");
		assertEquals("1500", ajettu.getText().toString());
		assertEquals(Color.RED, ajettu.getCurrentTextColor());
		type(lopeta, R.id.loppulukema, "52120");
		assertEquals("120", ajettu.getText().toString());
		assertEquals(Color.BLACK, ajettu.getCurrentTextColor());

		// An empty end reading is refused with a toast naming the field.
		type(lopeta, R.id.loppulukema, "");
		press(lopeta, android.R.string.ok);
		assertEquals(lopeta.getString(R.string.loppulukema) + "?", latestToast());

		type(lopeta, R.id.loppulukema, "52120");
		type(lopeta, R.id.kulutus, "40");
		type(lopeta, R.id.ajoreitti, "Kotka-Kouvola");
		type(lopeta, R.id.tarkoitus, "Jakelu");
		press(lopeta, android.R.string.ok);
		// OK asks to confirm the 120 km, and only the positive button ends the work.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Ajettu 120km. Oletko varma?", String.valueOf(shadowOf(confirm).getMessage()));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TyovuoroActivity vuoro = next(lopeta);
		// The work is closed (tila 1) with the typed readings and texts, SRMData holds no work,
		// and the shift screen opens.
		RMTyo tyo = server.tyot.get(0);
		assertEquals(1, tyo.getTila());
		assertEquals(52120, tyo.getLoppulukema());
		assertEquals(40, tyo.getKulutus());
		assertEquals("Kotka-Kouvola", tyo.getAjoreitti());
		assertEquals("Jakelu", tyo.getTarkoitus());
		assertEquals(null, SRMData.getTyo());
	}

	@Test
	public void helpShowsTheScreensTextAndClosesBackToIt() throws Exception {
		MainActivity main = mainWithEntry();
		// Help shows the text for the screen it was opened from, and closing it returns to
		// MainActivity.
		shadowOf(main).clickMenuItem(R.id.menu_help);
		fi.norrovex.rm.android.HelpActivity help = next(main);
		assertEquals(main.getString(R.string.help_work),
				((TextView) help.findViewById(R.id.textView1)).getText().toString());
		press(help, R.string.sulje);
		MainActivity back = next(help);
	}
}
