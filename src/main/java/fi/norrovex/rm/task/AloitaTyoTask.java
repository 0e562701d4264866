/*
 * Starts work on the RMTyo given as the first parameter through RMService on a worker thread; the
 * task result is always null.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.RMService;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMTyo;

public class AloitaTyoTask extends RMTask<Object> {

    public AloitaTyoTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public Object doStuff(Object...params) throws Exception {
        new RMService(activity).startWork((RMTyo) params[0]);
        return null;
    }
}
