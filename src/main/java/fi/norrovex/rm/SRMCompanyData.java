/*
 * Holds one company's reference lists: vehicles, fuels, event profiles, events and filling points.
 * Each list is kept by reference exactly as handed to its setter, and stays null until set. The
 * two finder methods scan their list in order and return the first match or null. The two-argument
 * getTapahtumat builds a new filtered list rather than changing the stored one.
 */
package fi.norrovex.rm;

import fi.norrovex.rm.shared.midp.RMAuto;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMPolttoaine;
import fi.norrovex.rm.shared.midp.RMTapahtuma;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.shared.midp.RMTayttopiste;

import java.util.ArrayList;
import java.util.List;

/**
 * The companydata
 */
public class SRMCompanyData {
	private List<RMAuto> autot;
	private List<RMPolttoaine> polttoaineet;
	private List<RMTapahtumaProfiili> profiilit;
	private List<RMTapahtuma> tapahtumat;
	private List<RMTayttopiste> tayttopisteet;
    
    public void setAutot(final List<RMAuto> autot) {
        this.autot = autot;
    }

    public List<RMAuto> getAutot() {
        return autot;
    }

    public List<RMPolttoaine> getPolttoaineet() {
        return polttoaineet;
    }

    public void setPolttoaineet(final List<RMPolttoaine> polttoaineet) {
        this.polttoaineet = polttoaineet;
    }

    public List<RMTapahtumaProfiili> getProfiilit() {
        return profiilit;
    }

    public void setProfiilit(final List<RMTapahtumaProfiili> profiilit) {
        this.profiilit = profiilit;
    }

    /**
     * Linear scan that returns the first vehicle whose id equals autoId, or null when the list is
     * unset or nothing matches.
     */
    public RMAuto findAuto(int autoId){
        if (autot == null){
            return null;
        }
        for (RMAuto auto : autot){
            if (auto.getAutoId() == autoId){
                return auto;
            }
        }
        return null;
    }
    
    public List<RMTapahtuma> getTapahtumat() {
        return tapahtumat;
    }

    public void setTapahtumat(final List<RMTapahtuma> tapahtumat) {
        this.tapahtumat = tapahtumat;
    }

    /**
     * Keeps events whose tyolaji equals the argument and, unless profiiliId is -1, whose profile
     * id also equals it. A null or empty stored list is returned as is, so the result can be null
     * or the shared list itself. Example: events with (tyolaji, profile) (1,5), (1,7), (2,5) and
     * arguments (1,-1) give the first two; arguments (1,7) give only the second.
     */
    public List<RMTapahtuma> getTapahtumat(final int tyolaji, final int profiiliId) {
        if (tapahtumat == null || tapahtumat.size() == 0) {
            return tapahtumat;
        }

        List<RMTapahtuma> filteredTapahtumat = new ArrayList<RMTapahtuma>();
        for(RMTapahtuma tapahtuma : tapahtumat) {
            if (tyolaji == tapahtuma.getTyolaji()) {
                if (profiiliId == -1 || profiiliId == tapahtuma.getProfiiliId()) {
                    filteredTapahtumat.add(tapahtuma);
                }
            }
        }
        return filteredTapahtumat;
    }
    
    /**
     * Matches on the event id carried by kirjaus, so kirjaus must not be null once the list is
     * set; returns the first match, or null if the list is unset or none matches.
     */
    public RMTapahtuma findTapahtuma(RMKirjaus kirjaus){
        if (tapahtumat == null){
            return null;
        }
        for (RMTapahtuma tapahtuma : tapahtumat){
            if (tapahtuma.getTapahtumaId() == kirjaus.getTapahtumaId()){
                return tapahtuma;
            }
        }
        return null;
    }

    public List<RMTayttopiste> getTayttopisteet() {
        return tayttopisteet;
    }
    public void setTayttopisteet(final List<RMTayttopiste> tayttopisteet) {
        this.tayttopisteet = tayttopisteet;
    }
    
	
}
