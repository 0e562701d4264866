/*
 * Deletes the RMRahtikirja given as the first parameter through RMClient and returns the list the
 * client gives back.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMRahtikirja;

import java.util.List;

public class DeleteRahtikirjaTask extends RMTask<List<RMRahtikirja>> {

    public DeleteRahtikirjaTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public List<RMRahtikirja> doStuff(Object...params) throws Exception{

        try {
            RMRahtikirja rahtikirja = (RMRahtikirja)params[0];
            RMClient client = new RMClient();
            return client.deleteRahtikirja(rahtikirja);
        } catch (Exception e) {
            // Every failure, including a wrong parameter type, is replaced by the generic failure
            // message, with the original kept as the cause.
            throw new Exception(getActivity().getString(R.string.generic_fail_message), e);
        }
    }
}
