/*
 * Lets the driver pick a slaughterhouse site. The site list is cached in SRMData and fetched with
 * a DataHakuTask only when it is missing. Every chosen site leads to KontinLastausActivity with
 * KONTIN_LASTAUS as the bundle's action. When a fresh fetch returns exactly one site, that site is
 * selected without showing the grid, while a cached list always goes through updateGrid.
 */
package fi.norrovex.rm.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import fi.norrovex.rm.R;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.adapter.SimpleListItemAdapter;
import fi.norrovex.rm.model.KontinVaihtoTyyppi;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMToimipaikka;
import fi.norrovex.rm.task.DataHakuTask;
import fi.norrovex.rm.task.RMTask;
import fi.norrovex.rm.util.Alerts;
import fi.norrovex.rm.util.Navigator;

import java.util.List;

public class ToimipaikkaValintaActivity extends RMActivity implements AdapterView.OnItemClickListener {

	public static final String TAG = "ToimipaikkaValintaActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toimipaikka_valinta);
		setTitle("Teurastamo");

		if (SRMData.getToimipaikat() == null) {
			new DataHakuTask<RMToimipaikka>(this, RMSharedConstants.ACTION_GET_TOIMIPAIKAT) //
					.execute();
		} else {
			updateGrid(SRMData.getToimipaikat());
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void taskCompleted(RMTask<?> task) {
		if (task instanceof DataHakuTask) {
			// The action is read back from the task so that only the site fetch started in
			// onCreate is handled.
			byte action = ((DataHakuTask<RMToimipaikka>) task).getAction();
			if (action == RMSharedConstants.ACTION_GET_TOIMIPAIKAT) {
				SRMData.setToimipaikat((List<RMToimipaikka>) task.getResult());
				if (SRMData.getToimipaikat().size() == 1) { // Vain yksi
					// toimipaikka
					SRMData.setToimipaikka(SRMData.getToimipaikat().get(0));
					Bundle extras = new Bundle();
					extras.putSerializable("action", KontinVaihtoTyyppi.KONTIN_LASTAUS);
					Navigator.goWithBundle(this, "KontinLastausActivity", extras);
				} else {
					updateGrid(SRMData.getToimipaikat());
				}
			}
		}
	}

	private void updateGrid(List<RMToimipaikka> lista) {
		// An empty or null list shows an alert and leaves the grid without an adapter or click
		// listener.
		if (lista == null || lista.isEmpty()) {
			Alerts.show(this, "Teurastamoja ei löydy");
		} else {
			GridView grid = (GridView) this.findViewById(R.id.gridView1);
			grid.setAdapter(new SimpleListItemAdapter(this, lista));
			grid.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
		// The position indexes SRMData's list directly, which works because updateGrid built the
		// adapter from that same list.
		SRMData.setToimipaikka(SRMData.getToimipaikat().get(position));
		Bundle extras = new Bundle();
		extras.putSerializable("action", KontinVaihtoTyyppi.KONTIN_LASTAUS);
		Navigator.goWithBundle(this, "KontinLastausActivity", extras);
	}

}
