/*
 * Passes the raw List in the first parameter to insertKonttisiirrot and returns the client's
 * string reply; errors reach RMTask as they are.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;

import java.util.List;

public class InsertKonttisiirtoTask extends RMTask<String> {

    public InsertKonttisiirtoTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public String doStuff(Object...params) throws Exception {
        List kontit = (List)params[0];
        RMClient client = new RMClient();
        return client.insertKonttisiirrot(kontit);
    }
    
}
