/*
 * Fetches the RMRahtikirja list of the work whose id is passed as an Integer in the first
 * parameter; client errors pass unwrapped to RMTask.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMRahtikirja;

import java.util.List;

public class GetRahtikirjatTask extends RMTask<List<RMRahtikirja>> {

    public GetRahtikirjatTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public List<RMRahtikirja> doStuff(Object...params) throws Exception {
        int tyoId = (Integer) params[0];
        RMClient client = new RMClient();
        return client.getRahtikirjat(tyoId);
    }


}
