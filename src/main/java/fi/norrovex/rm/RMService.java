/*
 * Wraps RMClient calls with updates to the shared SRMData state and preferences, for starting and
 * stopping work and shifts and for recording entries. insertKirjaus queues an entry locally when
 * there is no network or sending throws IOException, and notifies GPSTracker before and after.
 * Each call builds a fresh RMClient with the no-arg constructor, relying on the context and server
 * URL set earlier.
 */
package fi.norrovex.rm;

import android.content.Context;

import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMSharedConstants;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.shared.midp.RMTyojakso;
import fi.norrovex.rm.util.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RMService {

	private Context context;
	
	public RMService(Context context) {
		this.context = context;
	}
	
	
	public void startWork(RMTyo tyo) throws Exception {
		
		tyo.setKayttajaId(SRMData.getUser().getKayttajaId());
		tyo.setYritysId(SRMData.getUser().getYritysId());
		
		// result[2] exists only when the reply count is above 1; otherwise this line throws.
		Object[] result = new RMClient().insertTyo(tyo);
		SRMData.setTyojakso( (RMTyojakso) result[1]);
		SRMData.setTyo( (RMTyo) result[2]);

		// The auto id is saved only after both SRMData updates succeed.
		Prefs.setInt(this.context, Prefs.AUTOID, tyo.getAutoId());
	}

	public String stopWork(RMTyo tyo) throws Exception {
		
		String result = new RMClient().updateTyo(tyo);
		// State is reset only after updateTyo returns, so a failed request leaves the current tyo
		// in place.
		SRMData.resetTyo();
		return result;
	}
	
	
	public void stopShift(RMTyojakso tyojakso) throws Exception {
		// The state is set before sending. If the request throws, the tyojakso stays in SRMData
		// with the changed state.
		tyojakso.setTila(RMSharedConstants.TYO_PAATTYY);

    	new RMClient().updateTyojakso(tyojakso);
		
		SRMData.setTyojakso(null);
		
	}
	
	/**
	 * Keeps each profile for which the company data has at least one event under tyoId. If either
	 * list is null, it returns an empty list.
	 */
	public List<RMTapahtumaProfiili>  getProfiilitJoillaTapahtumia(int tyoId, List<RMTapahtumaProfiili> profiilit, List<RMTapahtuma> tapahtumat) {	
		SRMCompanyData cd = SRMData.getCompanyData();
		List<RMTapahtumaProfiili>result = new ArrayList<RMTapahtumaProfiili>();
		
		if (profiilit != null && tapahtumat != null) {
			
			for (RMTapahtumaProfiili profiili : profiilit) {
				if (cd.getTapahtumat(tyoId, profiili.getProfiiliId()) != null &&
						cd.getTapahtumat(tyoId, profiili.getProfiiliId()).size() > 0) {
					result.add( profiili );
				}
			}
		}
		return result;
	}
	
	
	public List<RMKirjaus> insertKirjaus(int profiilinTapahtumaId,  RMKirjaus k) throws Exception {
		
		// Runs before the tyojakso id is set, so the tracker sees the entry as the caller passed
		// it.
		GPSTracker.instance.onBeforeKirjaus(k);
		
		k.setTyojaksoId(SRMData.getTyojakso().getTyojaksoId());

		RMClient o = new RMClient();
		if (!o.isConnected()) {
			queueKirjaus(k);
			
		} else {
			try {
				SRMData.setKirjaukset( o.insertKirjaus(k) );
			} catch (IOException e) {
				System.err.println(e + "... Laitetaan kirjaus offline jonoon...");
				queueKirjaus(k);
			}
		}
		
		// The ajomaarays is removed locally whether the entry was sent or queued.
		if (k.getAjomaaraysId() != 0) {
			SRMData.removeAjomaarays(k.getAjomaaraysId());
			
		}

		GPSTracker.instance.onAfterKirjaus(
				SRMData.getViimeisinKirjaus(),
				k.getRMTapahtuma()
				);
		
		return SRMData.getKirjaukset();
	}
	
	// Stores the entry for later sending and adds it locally to the front of the list
	private void queueKirjaus(RMKirjaus k) {
		Offline.addItem(k);
		k.setAlkamisaika(System.currentTimeMillis());
		k.setTapahtuma(k.getRMTapahtuma().getTapahtuma());
					
		// The entry that was newest so far is closed at the new entry's start. For example, if the
		// new entry starts at time T, the previous head gets end time T.
		if (SRMData.getKirjaukset().size() > 0) {
			SRMData.getKirjaukset().get(0).setPaattymisaika(k.getAlkamisaika());
		}
		SRMData.getKirjaukset().add(0,k);
	}
	
}
