package fi.norrovex.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import fi.norrovex.rm.android.KontinLastausActivity;
import fi.norrovex.rm.android.KontinvaihtoActivity;
import fi.norrovex.rm.android.KonttiNumeroActivity;
import fi.norrovex.rm.android.KonttiPaikkaActivity;
import fi.norrovex.rm.android.LoginActivity;
import fi.norrovex.rm.android.MainActivity;
import fi.norrovex.rm.android.ToimipaikkaValintaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ContainerJobsTest extends JobTest {

	/** The texts of a grid cell's views, joined with " / ". */
	private static List<String> cells(GridView grid) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			l.add(text(v, R.id.grid_item_label) + " / " + text(v, R.id.tayttopiste_ovi) + " / "
					+ text(v, R.id.tayttopiste_konttinro));
		}
		return l;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static GridView loadedGrid(android.app.Activity a) {
		GridView grid = a.findViewById(R.id.gridView1);
		await(() -> grid.getAdapter() != null);
		return grid;
	}

	private static void confirmYes() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void containerIsLoadedAtAPickedSite() throws Exception {
		MainActivity main = mainWithEntry();
		shadowOf(main).clickMenuItem(R.id.menu_kontinvaihto);
		ToimipaikkaValintaActivity valinta = next(main);
		GridView sites = loadedGrid(valinta);
		assertEquals(2, sites.getAdapter().getCount());
		shadowOf(sites).performItemClick(0);
		KontinLastausActivity lastaus = next(valinta);
		assertEquals("Lastaa kontti:", text(lastaus.getWindow().getDecorView(), R.id.textView7));
		GridView grid = loadedGrid(lastaus);
		String[] paivat = {"", "SU", "MA", "TI", "KE", "TO", "PE", "LA"};
		String today = paivat[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
		assertEquals(List.of("K200 / 1, " + today + " 06:30 / ", "K210 / 2, " + today + " 07:15 / "), cells(grid));

		shadowOf(grid).performItemClick(0);
		confirmYes();
		KontinLastausActivity again = next(lastaus);
		assertEquals(List.of("K200@1@11"), server.lastatut);
		assertEquals(List.of("K210 / 2, " + today + " 07:15 / "), cells(loadedGrid(again)));
	}

	@Test
	public void singleSiteOpensLoadingWithItsAction() throws Exception {
		KontinLastausActivity lastaus = next(login("LASTAAJA", "4567"));
		assertEquals("Lastaa kontti:", text(lastaus.getWindow().getDecorView(), R.id.textView7));
		assertEquals(3, SRMData.getToimipaikka().getId());
		GridView grid = loadedGrid(lastaus);
		shadowOf(grid).performItemClick(0);
		assertEquals("Lastaa kontti K900", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
		confirmYes();
		next(lastaus);
		assertNull(server.yardContainer("K900"));
		assertEquals(List.of("K900@4@-1"), server.lastatut);
	}

	@Test
	public void trackerGoesOnWhenSiteSelectionReplacesTheLoginScreen() throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		type(login.get(), R.id.username, "LASTAAJA");
		type(login.get(), R.id.password, "4567");
		press(login.get(), R.string.login);
		ToimipaikkaValintaActivity valinta = next(login.get());
		assertTrue(login.get().isFinishing());
		login.destroy();
		assertNotNull(GPSTracker.instance);
	}

	private KonttiPaikkaActivity yard() throws Exception {
		return login("PIHA", "2345");
	}

	/** Taps the filling point at the grid position and gives its action screen. */
	private static KontinvaihtoActivity point(KonttiPaikkaActivity paikka, int position) throws Exception {
		shadowOf(loadedGrid(paikka)).performItemClick(position);
		return next(paikka);
	}

	@Test
	public void fillingPointsAreListedAndSearched() throws Exception {
		KonttiPaikkaActivity paikka = yard();
		GridView grid = loadedGrid(paikka);
		List<String> all = cells(grid);
		assertEquals(4, all.size());
		assertTrue(all.get(0).startsWith("TP1 / 1 / Kontti: K100 - 3h"));
		assertEquals("TP2 / 2 / Kontti: ", all.get(1));
		assertTrue(all.get(3).startsWith("TP2 / 2 / Kontti: K210 Tilap.ulkona"));
		type(paikka, R.id.editText, "p3");
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(cells(grid).get(0).startsWith("TP3 / 5 / Kontti: K300"));
	}

	@Test
	public void fullContainerGoesOut() throws Exception {
		KontinvaihtoActivity vaihto = point(yard(), 0);
		assertEquals("TP1 - K100", text(vaihto.getWindow().getDecorView(), R.id.textView1));
		assertEquals(View.GONE, vaihto.findViewById(R.id.btnKonttityhjaantilaan).getVisibility());
		press(vaihto, R.string.taysi_kontti_ulos);
		KonttiNumeroActivity numero = next(vaihto);
		assertEquals("K100", ((EditText) numero.findViewById(R.id.konttiNro)).getText().toString());
		press(numero, android.R.string.ok);
		next(numero);
		assertEquals("", server.points.get("TP1").container);
		assertEquals(3, server.yardContainer("K100").getTila());
	}

	@Test
	public void containerGoesOutTemporarilyAndIsShownGreen() throws Exception {
		KontinvaihtoActivity vaihto = point(yard(), 2);
		press(vaihto, R.string.kontti_tilapaisesti_ulos);
		KonttiNumeroActivity numero = next(vaihto);
		press(numero, android.R.string.ok);
		KonttiPaikkaActivity paikka = next(numero);
		assertEquals(90, server.yardContainer("K300").getTila());
		GridView grid = loadedGrid(paikka);
		View out = grid.getAdapter().getView(4, null, grid);
		assertTrue(text(out, R.id.tayttopiste_konttinro).startsWith("Kontti: K300 Tilap.ulkona"));
		assertEquals(android.graphics.Color.parseColor("#5B8232"),
				((android.graphics.drawable.ColorDrawable) out.findViewById(R.id.grid_item_label).getBackground()).getColor());
	}

	@Test
	public void temporaryContainerComesBackIn() throws Exception {
		KontinvaihtoActivity vaihto = point(yard(), 1);
		press(vaihto, R.string.tilapainen_kontti_sisaan);
		KontinLastausActivity valinta = next(vaihto);
		assertEquals("Valitse kontti:", text(valinta.getWindow().getDecorView(), R.id.textView7));
		GridView grid = loadedGrid(valinta);
		assertEquals(1, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		next(valinta);
		assertEquals("K210", server.points.get("TP2").container);
		assertNull(server.yardContainer("K210"));
	}

	@Test
	public void containerIsSwappedInTwoSteps() throws Exception {
		KontinvaihtoActivity vaihto = point(yard(), 0);
		press(vaihto, R.string.kontinvaihto);
		KonttiNumeroActivity vanha = next(vaihto);
		assertEquals("Vanha kontti:", text(vanha.getWindow().getDecorView(), R.id.textView));
		press(vanha, android.R.string.ok);
		KonttiNumeroActivity uusi = next(vanha);
		assertEquals("Uusi kontti:", text(uusi.getWindow().getDecorView(), R.id.textView));
		assertEquals(3, server.yardContainer("K100").getTila());
		type(uusi, R.id.konttiNro, "K555");
		assertEquals("Vaihdetaan vanha kontti: K100 uuteen: K555", text(uusi.getWindow().getDecorView(), R.id.selite));
		press(uusi, android.R.string.ok);
		next(uusi);
		assertEquals("K555", server.points.get("TP1").container);
	}

	@Test
	public void emptyNumberOrUnknownPointIsRefused() throws Exception {
		KontinvaihtoActivity vaihto = point(yard(), 1);
		assertEquals(View.GONE, vaihto.findViewById(R.id.btnKonttiUlos).getVisibility());
		press(vaihto, R.string.kontti_tyhjaan_tilaan);
		KonttiNumeroActivity numero = next(vaihto);
		press(numero, android.R.string.ok);
		assertEquals("Konttinumero?", awaitAlert());

		type(numero, R.id.konttiNro, "K600");
		server.points.remove("TP2");
		press(numero, android.R.string.ok);
		assertEquals("Tuntematon täyttöpiste TP2", awaitAlert());
		assertNull(startedScreen(numero));
	}

	@Test
	public void emptyContainerGoesIn() throws Exception {
		KontinvaihtoActivity vaihto = point(yard(), 1);
		press(vaihto, R.string.kontti_tyhjaan_tilaan);
		KonttiNumeroActivity numero = next(vaihto);
		type(numero, R.id.konttiNro, "K600");
		press(numero, android.R.string.ok);
		next(numero);
		assertEquals("K600", server.points.get("TP2").container);
	}
}
