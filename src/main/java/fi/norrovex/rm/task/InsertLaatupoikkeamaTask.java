/*
 * Saves an RMLaatupoikkeama and then, when a Bitmap is given, uploads it as a photo tied to the
 * new record. The upload runs only after a successful save, because it needs the id parsed from
 * the save reply.
 */
package fi.norrovex.rm.task;

import android.graphics.Bitmap;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMLaatupoikkeama;

public class InsertLaatupoikkeamaTask extends RMTask<String> {


    public InsertLaatupoikkeamaTask(RMActivity activity) {
        super(activity);
    }

    @Override
    public String doStuff(Object...params) throws Exception  {


        RMLaatupoikkeama lp = (RMLaatupoikkeama)params[0];
        Bitmap b = (Bitmap) params[1];
        // Concatenation turns any third parameter into a string, so a null gives the text "null".
        String filename = params[2] + "";
        try {
            RMClient client = new RMClient();
            String res = client.insertLaatupoikkeama(lp);
            // A null or empty reply counts as a failed save; a non-numeric reply makes parseInt
            // throw, and both surface with the save failure message.
            if (res == null || res.length() == 0) throw new Exception("save fail");
            if (b != null) {
                client.uploadPhoto(filename, Integer.parseInt(res), b);
            }
            return res;
        } catch (Exception ex) {
            throw new Exception(getActivity().getString(R.string.save_fail_message), ex);
        }
    }

}
