/*
 * Exercises the forms that record vehicle data: a service visit, a refuelling split over a fuel
 * screen, and waybills that are added, edited and deleted during a running work. The service and
 * refuelling forms first get a bad value, which must give a toast and leave the server's list
 * empty. They then get valid input, and the stored object's fields are compared. Waybills go
 * through the list, edit and delete screens and are checked against server.rahtikirjat after each
 * step.
 */
package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fi.norrovex.rm.android.AloitusActivity;
import fi.norrovex.rm.android.HuoltoActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.PolttoaineActivity;
import fi.norrovex.rm.android.RahtikirjaActivity;
import fi.norrovex.rm.android.RahtikirjatActivity;
import fi.norrovex.rm.android.TankkausActivity;
import fi.norrovex.rm.shared.midp.RMHuolto;
import fi.norrovex.rm.shared.midp.RMTankkaus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RecordJobsTest extends JobTest {

	@Test
	public void serviceVisitIsStoredForTheVehicle() throws Exception {
		AloitusActivity aloitus = login("KUSKI", "1234");
		shadowOf(aloitus).clickMenuItem(R.id.menu_huolto);
		HuoltoActivity huolto = next(aloitus);
		EditText lukema = huolto.findViewById(R.id.mittarilukema);
		// The meter field is filled from the vehicle's reading of 52000 once loaded, so the test
		// waits before overwriting it.
		await(() -> "52000".equals(lukema.getText().toString()));
		// '52k' is not a number, so the toast names the field and nothing is sent.
		type(huolto, R.id.mittarilukema, "52k");
		press(huolto, android.R.string.ok);
		assertEquals(huolto.getString(R.string.mittarilukema) + "?", latestToast());
		assertTrue(server.huollot.isEmpty());

		type(huolto, R.id.mittarilukema, "52100");
		// The trailing space checks that the workshop name is trimmed before storing.
		type(huolto, R.id.korjaamo, "Korjaamo Oy ");
		type(huolto, R.id.paikkakunta, "Kotka");
		type(huolto, R.id.selite, "Öljynvaihto");
		press(huolto, android.R.string.ok);
		AloitusActivity back = next(huolto);
		RMHuolto h = server.huollot.get(0);
		// Vehicle 11 and user 1 come with the KUSKI login, and the reading is stored as the
		// integer 52100.
		assertEquals(11, h.getAutoId());
		assertEquals(1, h.getKayttajaId());
		assertEquals(52100, h.getMittarilukema());
		assertEquals("Korjaamo Oy", h.getKorjaamo());
		assertEquals("Kotka", h.getPaikkakunta());
		assertEquals("Öljynvaihto", h.getSelite());
	}

	@Test
	public void serviceVisitAsksForAVehicleWhenTheCompanyHasNone() throws Exception {
		// With the vehicle list emptied, the screen alerts that none were found. A save is then
		// refused with the R.string.auto toast, even though a reading is typed.
		server.autot.clear();
		AloitusActivity aloitus = login("KUSKI", "1234");
		shadowOf(aloitus).clickMenuItem(R.id.menu_huolto);
		HuoltoActivity huolto = next(aloitus);
		assertEquals(huolto.getString(R.string.vehicles_not_found), awaitAlert());
		type(huolto, R.id.mittarilukema, "52100");
		press(huolto, android.R.string.ok);
		assertEquals(huolto.getString(R.string.auto) + "?", latestToast());
		assertTrue(server.huollot.isEmpty());
	}

	@Test
	public void refuellingStoresAnAmountPerFuel() throws Exception {
		AloitusActivity aloitus = login("KUSKI", "1234");
		shadowOf(aloitus).clickMenuItem(R.id.menu_tankkaus);
		TankkausActivity tankkaus = next(aloitus);
		EditText lukema = tankkaus.findViewById(R.id.mittarilukema);
		await(() -> "52000".equals(lukema.getText().toString()));
		type(tankkaus, R.id.mittarilukema, "52200");
		type(tankkaus, R.id.huoltamo, "Asema");
		type(tankkaus, R.id.paikkakunta, "Hamina");
		// Continue carries the reading and station on to PolttoaineActivity, which lays out one
		// row per fuel.
		press(tankkaus, R.string.jatka);
		PolttoaineActivity polttoaine = next(tankkaus);
		TextView title2 = polttoaine.findViewById(R.id.title2);
		// Titles arrive after loading. Two fuels are shown, Diesel and AdBlue, and the unused rows
		// 3 and 4 are hidden.
		await(() -> "AdBlue".equals(title2.getText().toString()));
		assertEquals("Diesel", ((TextView) polttoaine.findViewById(R.id.title1)).getText().toString());
		assertEquals(View.GONE, polttoaine.findViewById(R.id.pa3).getVisibility());
		assertEquals(View.GONE, polttoaine.findViewById(R.id.title4).getVisibility());

		// '3x' fails the amount check with the tarkista_maarat toast, and nothing is stored.
		type(polttoaine, R.id.pa1, "3x");
		press(polttoaine, R.string.tallenna);
		assertEquals(polttoaine.getString(R.string.tarkista_maarat), latestToast());
		assertTrue(server.tankkaukset.isEmpty());

		type(polttoaine, R.id.pa1, "300");
		type(polttoaine, R.id.pa2, "12");
		press(polttoaine, R.string.tallenna);
		AloitusActivity back = next(polttoaine);
		RMTankkaus t = server.tankkaukset.get(0);
		assertEquals(11, t.getAutoId());
		assertEquals(52200, t.getMittarilukema());
		assertEquals("Asema", t.getHuoltamo());
		assertEquals("Hamina", t.getPaikkakunta());
		// Amounts are stored in arrays indexed by row: row 0 is Diesel with 300, row 1 is fuel id
		// 2 with 12, and the unused row 2 holds 0.
		assertEquals(300, t.getMaara()[0]);
		assertEquals("Diesel", t.getPolttoaine()[0]);
		assertEquals(12, t.getMaara()[1]);
		assertEquals(2, t.getPolttoaineId()[1]);
		assertEquals(0, t.getMaara()[2]);
	}

	@Test
	public void waybillsAreAddedEditedAndDeleted() throws Exception {
		// Waybills are reached from the main screen of a running work, so the test starts from
		// mainWithEntry.
		MainActivity main = mainWithEntry();
		shadowOf(main).clickMenuItem(R.id.menu_rahtikirjat);
		RahtikirjatActivity list = next(main);
		press(list, R.string.uusi_rahtikirja);
		RahtikirjaActivity uusi = next(list);
		// A new, unsaved waybill cannot be deleted.
		assertFalse(uusi.findViewById(R.id.poista).isEnabled());
		type(uusi, R.id.numero, "RK-1");
		press(uusi, R.string.tallenna);
		list = next(uusi);
		ListView lv = list.findViewById(R.id.listView1);
		// After saving, the list reloads, and each item's toString is the waybill number.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals("RK-1", lv.getAdapter().getItem(0).toString());

		// Tapping the item opens it prefilled. Saving updates the one stored waybill with the new
		// number and the luovutettu flag, so no second waybill is added.
		shadowOf(lv).performItemClick(0);
		RahtikirjaActivity muokkaa = next(list);
		assertEquals("RK-1", ((EditText) muokkaa.findViewById(R.id.numero)).getText().toString());
		type(muokkaa, R.id.numero, "RK-2");
		((CheckBox) muokkaa.findViewById(R.id.luovutettu)).setChecked(true);
		press(muokkaa, R.string.tallenna);
		list = next(muokkaa);
		assertEquals(1, server.rahtikirjat.size());
		assertEquals("RK-2", server.rahtikirjat.get(0).getNumero());
		assertTrue(server.rahtikirjat.get(0).isLuovutettu());
		ListView lv2 = list.findViewById(R.id.listView1);
		await(() -> lv2.getAdapter() != null);
		assertEquals("RK-2", lv2.getAdapter().getItem(0).toString());

		shadowOf(lv2).performItemClick(0);
		RahtikirjaActivity poista = next(list);
		// Delete asks first, and the server keeps the waybill until the positive button is
		// pressed. The list then reopens empty.
		press(poista, R.string.poista);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(poista.getString(R.string.delete_waybill_question), String.valueOf(shadowOf(confirm).getMessage()));
		assertEquals(1, server.rahtikirjat.size());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		list = next(poista);
		assertTrue(server.rahtikirjat.isEmpty());
		ListView lv3 = list.findViewById(R.id.listView1);
		await(() -> lv3.getAdapter() != null);
		assertEquals(0, lv3.getAdapter().getCount());
	}
}
