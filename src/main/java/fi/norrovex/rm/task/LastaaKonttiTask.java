package fi.norrovex.rm.task;

import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;

public class LastaaKonttiTask extends RMTask<String> {

    public LastaaKonttiTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public String doStuff(Object...params) throws Exception{
        
        RMClient client = new RMClient();
        // params are the container code, the company id and the site id, in that order.
        String kontti = (String)params[0];
        int yrityksenId = (Integer)params[1];
        int toimipaikanId = (Integer)params[2];
   
        return client.lastaaKontti(kontti, yrityksenId, toimipaikanId);
    }
}
