package fi.norrovex.rm.task;

import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMTyojakso;

public class ContinuePreviousTyojaksoTask extends RMTask<RMTyojakso> {

    public ContinuePreviousTyojaksoTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public RMTyojakso doStuff(Object...params) throws Exception{
        // params[0] is the company id and params[1] the user id; both must be Integer, because
        // unboxing a null throws.
        int yrityksenId = (Integer)params[0];
        int kayttajaId = (Integer)params[1];

        RMClient client = new RMClient();

        return client.continuePreviousTyojakso(yrityksenId, kayttajaId);
    }

}
