/*
 * Application-wide session state kept in static fields, shared by every caller without
 * synchronization. It holds the server address, the user, the current work and work period, the
 * selected profile and vehicle, freight documents, refuelling, event, drive orders, sites, the
 * entry list and the company data. The static initializer makes companyData and kirjaukset
 * non-null at class load. resetTyo clears the current work's data. reset does that and also clears
 * the session selections, then swaps in a fresh SRMCompanyData.
 */
package fi.norrovex.rm;

import fi.norrovex.rm.shared.midp.RMAjomaarays;
import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMKayttaja;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMRahtikirja;
import fi.norrovex.rm.shared.midp.RMSovellus;
import fi.norrovex.rm.shared.midp.RMTankkaus;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.shared.midp.RMToimipaikka;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.shared.midp.RMTyojakso;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SRMData {

	public static boolean DEBUG = true;
	
	private static String serverUrl;
	private static RMKayttaja user;
	private static RMTyo tyo;
	private static RMTyojakso tyojakso;
	private static RMSovellus sovellus;
	private static RMTapahtumaProfiili tapahtumaProfiili;
	/**
	 * Ordered newest first: getViimeisinKirjaus and LeimausAdapter both treat index 0 as the most
	 * recent entry.
	 */
	private static List<RMKirjaus> kirjaukset;
	private static SRMCompanyData companyData;
	private static RMAuto auto;
	private static List<RMRahtikirja> rahtikirjat;
	private static RMRahtikirja rahtikirja;
	private static RMTankkaus tankkaus;
	private static RMTapahtuma tapahtuma;
	private static List<RMAjomaarays> ajomaaraykset;
	private static List<RMToimipaikka> toimipaikat;
	private static RMToimipaikka toimipaikka;
	
	// Painettiinko laatupoikkeama, vai ei
	private static boolean laatupoikkeamaVersio;	
	// Painettiinko konttisiirto, vai ei
	private static boolean konttisiirtoVersio;
	
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(final String serverUrl) {
        SRMData.serverUrl = serverUrl;
    }

    public static RMKayttaja getUser() {
        return user;
    }

    public static void setUser(final RMKayttaja user) {
        SRMData.user = user;
    }

    public static RMSovellus getSovellus(){
        return SRMData.sovellus;
    }
    
    public static void setSovellus(final RMSovellus sovellus){
        SRMData.sovellus = sovellus;
    }
    
    public static SRMCompanyData getCompanyData() {
        return companyData;
    }
    
    public static List<RMKirjaus> getKirjaukset() {
        return (kirjaukset);
    }
    
    public static void setKirjaukset(final List<RMKirjaus> uudetKirjaukset){
    	kirjaukset = uudetKirjaukset;
    }
    
    /**
     * Returns index 0, which this class treats as the latest entry; null when the list is null or
     * empty.
     */
    public static RMKirjaus getViimeisinKirjaus() {
        if (kirjaukset != null && kirjaukset.size() > 0) {
            return kirjaukset.get(0);
        }
        return null;
    }
    
    public static RMTyo getTyo() {
        return tyo;
    }

    public static void setTyo(final RMTyo tyo) {
        SRMData.tyo = tyo;
    }

    public static RMTyojakso getTyojakso() {
        return tyojakso;
    }

    public static void setTyojakso(final RMTyojakso tyojakso) {
        SRMData.tyojakso = tyojakso;
    }

    public static RMAuto getAuto() {
        return auto;
    }

    public static void setAuto(final RMAuto auto) {
        SRMData.auto = auto;
    }

    public static void setTapahtumaProfiili(final RMTapahtumaProfiili ttp) {
        SRMData.tapahtumaProfiili = ttp;
    }
    
    public static RMTapahtumaProfiili getTapahtumaProfiili() {
        return tapahtumaProfiili;
    }
    
    /**
     * Drops the current work, its entries, the company's vehicle list and the drive orders. Other
     * company lists, such as fuels and events, are kept. The entry list is replaced with an empty
     * ArrayList rather than null, so getKirjaukset().size() stays callable. companyData must be
     * non-null here; the static initializer and reset both ensure that.
     */
    public static void resetTyo(){
        SRMData.tyo = null;
        SRMData.kirjaukset = new ArrayList<RMKirjaus>();
        SRMData.companyData.setAutot(null);
        SRMData.ajomaaraykset = null;
    }
    
    /**
     * Calls resetTyo while the old companyData still exists, then replaces it. serverUrl, user,
     * sovellus, konttisiirtoVersio, the freight documents, refuelling, event and selected site
     * keep their values.
     */
    public static void reset(){
        SRMData.resetTyo();
        SRMData.tyojakso = null;
        SRMData.tapahtumaProfiili = null;
        SRMData.auto = null;
        laatupoikkeamaVersio = false;
        ajomaaraykset = null;
        SRMData.companyData = new SRMCompanyData();
        SRMData.toimipaikat = null;
    }
    
	static {
	    companyData = new SRMCompanyData();
		kirjaukset = new Vector<RMKirjaus>();
	}

	public static RMRahtikirja getRahtikirja() {
		return rahtikirja;
	}

	public static void setRahtikirja(final RMRahtikirja rahtikirja) {
		SRMData.rahtikirja = rahtikirja;
	}
	
	public static void setRahtikirjat(final List<RMRahtikirja> rahtikirjat) {
		SRMData.rahtikirjat = rahtikirjat;
	}
	
	public static List<RMRahtikirja> getRahtikirjat() {
		return rahtikirjat;
	}

	public static RMTankkaus getTankkaus() {
		return tankkaus;
	}
	
	public static void setTankkaus(final RMTankkaus tankkaus) {
		SRMData.tankkaus = tankkaus;
	}

	public static RMTapahtuma getTapahtuma() {
		return tapahtuma;
	}
	
	public static void setTapahtuma(final RMTapahtuma tapahtuma) {
		SRMData.tapahtuma = tapahtuma;
	}

	public static void setLaatupoikkeamaVersio(boolean laatupoikkeamaVersio) {
		SRMData.laatupoikkeamaVersio = laatupoikkeamaVersio;
	}

	public static boolean isLaatupoikkeamaVersio() {
		return laatupoikkeamaVersio;
	}

	public static void setKonttisiirtoVersio(boolean konttisiirtoVersio) {
		SRMData.konttisiirtoVersio = konttisiirtoVersio;
	}

	public static boolean isKonttisiirtoVersio() {
		return konttisiirtoVersio;
	}

	public static void setAjomaaraykset(List<RMAjomaarays> ajomaaraykset) {
		SRMData.ajomaaraykset = ajomaaraykset;
	}

	public static List<RMAjomaarays> getAjomaaraykset() {
		return SRMData.ajomaaraykset;
	}

	/**
	 * Returns the head of the drive-order list as the next order, or null when the list is null or
	 * empty.
	 */
	public static RMAjomaarays getSeuraavaAjomaarays() {
		if (ajomaaraykset != null && ajomaaraykset.size() > 0) {
	         return getAjomaaraykset().get(0);
	     }
	     return null;
	}

	/**
	 * Removes only the first order with the given id. It returns immediately after the removal,
	 * because continuing the for-each over the modified list would throw
	 * ConcurrentModificationException. ajomaaraykset must be set before the call, since the loop
	 * reads it directly.
	 */
	public static void removeAjomaarays(int id) {
		for (RMAjomaarays ajomaarays : ajomaaraykset) {
			if (ajomaarays.getId() == id) {
				ajomaaraykset.remove(ajomaarays);
				return;
			}
		}
	}

	public static List<RMToimipaikka> getToimipaikat() {
		return toimipaikat;
	}

	public static void setToimipaikat(List<RMToimipaikka> toimipaikat) {
		SRMData.toimipaikat = toimipaikat;
	}

	public static RMToimipaikka getToimipaikka() {
		return toimipaikka;
	}

	public static void setToimipaikka(RMToimipaikka toimipaikka) {
		SRMData.toimipaikka = toimipaikka;
	}
    
}
