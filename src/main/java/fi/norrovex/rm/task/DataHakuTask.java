/*
 * Fetches one kind of data from the server with RMClient, picking the request by an action code.
 * The code comes from the constructor or setAction, and a Byte in the first parameter overrides it
 * for a single run. Ids come from the logged-in user, the current vehicle or the current work held
 * in SRMData, so those must be set before the matching action runs. A failure inside a case is
 * wrapped in an exception with the generic failure message, which RMTask then hands to the
 * activity.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMSharedConstants;

public class DataHakuTask<T> extends RMTask<T> {

    /**
     * Action code used when no parameter overrides it; with the one-argument constructor it stays
     * 0 unless setAction is called.
     */
    private byte action;

    public DataHakuTask(RMActivity activity) {
        super(activity);
    }

    public DataHakuTask(RMActivity activity, byte action) {
        super(activity);
        this.action = action;
    }

    @Override
    public T doStuff(Object... params) throws Exception {

        //hakutyyppi voidaan määrätä konkista tai parametrin avulla
        byte hakutyyppi = action;
        // params[0] must be a Byte: a boxed Integer would make this cast throw, and that exception
        // is not caught here, so it reaches RMTask as it is.
        if (params.length > 0) hakutyyppi = (Byte) params[0];

        // Read for every action, including those that ignore it, so this line needs a logged-in
        // user in SRMData before any fetch.
        int yrityksenId = SRMData.getUser().getYritysId();

        // Holds the failure of the matched case so the throw after the switch can chain it as the
        // cause.
        Exception ex = null;

        RMClient client = new RMClient();

        switch (hakutyyppi) {

            case RMSharedConstants.ACTION_GET_TOIMIPAIKAT:
                try {
                    // The cast to T is unchecked; a caller whose T does not match this action's
                    // return type only fails where it uses the result.
                    return (T) client.getToimipaikat();
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_AUTOT:
                try {
                    return (T) client.getAutot(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_AJOMAARAYKSET:
                try {
                    // Needs a current vehicle in SRMData; a missing vehicle throws inside the try
                    // and is handled like a client error.
                    return (T) client.getAjomaaraykset(SRMData.getAuto().getAutoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_RAHTIKIRJAT:
                try {
                    // Uses the current work's id, so SRMData must hold a work before this action
                    // runs.
                    return (T) client.getRahtikirjat(SRMData.getTyo().getTyoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_PIHANKONTIT:
                try {
                    return (T) client.getPihanKontit();
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_TAPAHTUMAT:
                try {
                    return (T) client.getTapahtumat(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_TAPAHTUMAPROFIILIT:
                try {
                    return (T) client.getTapahtumaProfiilit(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_TANKKAUS:
                try {
                    return (T) client.getTankkaus(yrityksenId, SRMData.getAuto().getAutoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_POLTTOAINEET:
                try {
                    return (T) client.getPolttoaineet(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_TAYTTOPISTEET:
                try {
                    return (T) client.getTayttopisteet();
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case RMSharedConstants.ACTION_GET_HUOLTO:
                try {
                    return (T) client.getHuolto(yrityksenId, SRMData.getAuto().getAutoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            // An unknown action code is not an error: the task completes with a null result.
            default:
                return null;
        }

        // Reached only after a case caught an exception, since every successful case returns
        // inside its try.
        throw new Exception(getActivity().getString(R.string.generic_fail_message), ex);

    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }
}
