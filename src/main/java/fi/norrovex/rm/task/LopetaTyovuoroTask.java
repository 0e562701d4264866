/*
 * Ends the RMTyojakso given as the first parameter through RMService; the result is always null,
 * so callers learn of success only through taskCompleted.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.RMService;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMTyojakso;

public class LopetaTyovuoroTask extends RMTask<String> {

    public LopetaTyovuoroTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public String doStuff(Object...params) throws Exception {
        new RMService(activity).stopShift((RMTyojakso)(params[0]));
        return null;
    }
}
