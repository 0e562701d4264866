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
        // params are the container code, the user id and the vehicle id, in that order.
        String kontti = (String)params[0];
        int kayttajaId = (Integer)params[1];
        int autoId = (Integer)params[2];
   
        return client.lastaaKontti(kontti, kayttajaId, autoId);
    }
}
