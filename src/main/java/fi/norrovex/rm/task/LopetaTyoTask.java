/*
 * Stops the RMTyo given as the first parameter through RMService and passes whatever stopWork
 * returns on as the task result.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.RMService;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMTyo;

public class LopetaTyoTask extends RMTask<Object> {

    public LopetaTyoTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public Object doStuff(Object...params) throws Exception {
        return new RMService(activity).stopWork((RMTyo) params[0]);
    }
}
