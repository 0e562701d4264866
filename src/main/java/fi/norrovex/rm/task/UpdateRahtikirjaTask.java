/*
 * Sends the edited RMRahtikirja from the first parameter to the server and returns the list the
 * client gives back.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMRahtikirja;

import java.util.List;

public class UpdateRahtikirjaTask extends RMTask<List<RMRahtikirja>> {

    public UpdateRahtikirjaTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public List<RMRahtikirja> doStuff(Object...params) throws Exception{

        try {
            RMRahtikirja uusi = (RMRahtikirja)params[0];
            RMClient client = new RMClient();
            return client.updateRahtikirja(uusi);

        } catch (Exception e) {
            // Any failure, including a wrong parameter type, is rewrapped with the save failure
            // message, keeping the original as the cause.
            throw new Exception(getActivity().getString(R.string.save_fail_message), e);
        }


        
    }
}
