package fi.norrovex.rm;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import fi.norrovex.rm.shared.midp.RMGPSData;
import fi.norrovex.rm.shared.midp.RMKayttaja;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMTapahtuma;

/**
 * Listens to the GPS provider after login. The last fix is stamped on entries and deviations;
 * while the user and the running event (the one last recorded, or else the newest restored
 * entry's) both ask for tracking, new fixes are sent to the server
 * at most every RMKayttaja.getGpsLahetystiheys() seconds.
 */
public class GPSTracker implements LocationListener {

	public static GPSTracker instance;

	private final LocationManager locationManager;
	private volatile Location loc;
	private volatile boolean seuranta;
	private volatile boolean kirjattu;
	private volatile long lastSent;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		} catch (SecurityException | IllegalArgumentException e) {
			// No permission or no GPS provider: entries go without a location.
			System.err.println(e);
		}
		instance = this;
	}

	public static void stop() {
		if (instance != null) {
			instance.locationManager.removeUpdates(instance);
			instance = null;
		}
	}

	public static boolean isEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Location getLoc() {
		return loc;
	}

	public void onBeforeKirjaus(RMKirjaus kirjaus) {
		Location l = loc;
		if (l != null) {
			kirjaus.setGPSLat(l.getLatitude());
			kirjaus.setGPSLng(l.getLongitude());
		}
	}

	public void onAfterKirjaus(RMKirjaus kirjaus, RMTapahtuma tapahtuma) {
		kirjattu = true;
		seuranta = seurattava(tapahtuma);
	}

	private static boolean seurattava(RMTapahtuma tapahtuma) {
		RMKayttaja user = SRMData.getUser();
		return user != null && user.isGpsSeuranta() && tapahtuma != null && tapahtuma.isGpsSeuranta();
	}

	@Override
	public void onLocationChanged(Location location) {
		loc = location;
		RMKayttaja user = SRMData.getUser();
		long now = System.currentTimeMillis();
		RMKirjaus viimeisin = SRMData.getViimeisinKirjaus();
		if (!kirjattu && viimeisin != null) {
			// Nothing recorded since this tracker started: follow the running event of a restored work.
			seuranta = seurattava(viimeisin.getRMTapahtuma());
		}
		if (!seuranta || user == null || now - lastSent < user.getGpsLahetystiheys() * 1000L) {
			return;
		}
		lastSent = now;
		final RMGPSData g = new RMGPSData();
		g.setAika(location.getTime() > 0 ? location.getTime() : now);
		g.setLat(location.getLatitude());
		g.setLng(location.getLongitude());
		g.setKayttajaId(user.getKayttajaId());
		if (SRMData.getTyo() != null) {
			g.setAutoId(SRMData.getTyo().getAutoId());
			g.setTyoId(SRMData.getTyo().getTyoId());
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					new RMClient().insertGPSDataAction(g);
				} catch (Exception e) {
					System.err.println(e + "... GPS-rivi jäi lähettämättä");
				}
			}
		}, "GPSTracker").start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
