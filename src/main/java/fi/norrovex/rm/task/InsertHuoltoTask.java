/*
 * Sends the RMHuolto from the first parameter to the server and returns the client's string reply;
 * errors reach RMTask without being rewrapped.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMHuolto;

public class InsertHuoltoTask extends RMTask<String> {

    public InsertHuoltoTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public String doStuff(Object... params) throws Exception {

        RMHuolto huolto = (RMHuolto) params[0];
        RMClient client = new RMClient();
        return client.insertHuolto(huolto);
    }
}
