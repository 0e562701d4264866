/*
 * Builds a new RMKirjaus for the RMTapahtuma in the first parameter, tied to the current work, and
 * saves it under the current shift through RMService. An optional String second parameter sets the
 * selite and an optional Integer third parameter sets the ajomaaraysId; null or absent values are
 * skipped. It returns the list from insertKirjaus after stamping the first entry with the current
 * time.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMService;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMTapahtuma;

import java.util.List;

public class UusiLeimausTask extends RMTask<List<RMKirjaus>> {

    public UusiLeimausTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public List<RMKirjaus> doStuff(Object... params) throws Exception {

        try {

            RMTapahtuma tapahtuma = (RMTapahtuma)params[0];

            RMKirjaus uusi = new RMKirjaus();
            uusi.setRMTapahtuma(tapahtuma);
            uusi.setTapahtumaId(tapahtuma.getTapahtumaId());
            // Needs the current work in SRMData; without it this throws and the save failure
            // message is shown.
            uusi.setTyoId(SRMData.getTyo().getTyoId());
            uusi.setRMTapahtuma(tapahtuma);

            if (params.length > 1) {
                if (params[1] != null) {
                    uusi.setSelite((String)params[1]);
                }
            }

            if (params.length > 2) {
                if (params[2] != null) {
                    uusi.setAjomaaraysId((Integer)params[2]);
                }
            }

            RMService service = new RMService(activity);

            // Also needs the current shift in SRMData.
            List<RMKirjaus> all = service.insertKirjaus(SRMData.getTyojakso().getTyojaksoId(), uusi);

            // Sets the start time of element 0 to the device clock in milliseconds; an empty list
            // would throw here and be reported as a save failure.
            all.get(0).setAlkamisaika(System.currentTimeMillis());
            
            return all;

        } catch (Exception ex) {
            throw new Exception(activity.getString(R.string.save_fail_message), ex);
        }

    }
}
