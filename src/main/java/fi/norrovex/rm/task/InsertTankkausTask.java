/*
 * Saves the RMTankkaus from the first parameter through RMClient and returns the client's string
 * reply.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMTankkaus;

public class InsertTankkausTask extends RMTask<String> {

    public InsertTankkausTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public String doStuff(Object...params) throws Exception {

        // Cast outside the try, so a wrong parameter type reaches RMTask without the save failure
        // message.
        RMTankkaus tankkaus = (RMTankkaus)params[0];
        
        try {
            RMClient client = new RMClient();
            return client.insertTankkaus(tankkaus);

        } catch (Exception ex) {
            // Client failures are rewrapped with the save failure message, keeping the original as
            // the cause.
            throw new Exception(getActivity().getString(R.string.save_fail_message), ex);
        }
    }

}
