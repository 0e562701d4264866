package fi.norrovex.rm.task;

import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.android.RMActivity;

/**
 * Fetches one kind of list from RMClient, chosen by a byte code from the constructor or from
 * params[0]; the caller must pick T to match that code.
 */
public class DataHakuTask<T> extends RMTask<T> {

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
        // A Byte in params[0] overrides the constructor action; anything else there fails the
        // cast.
        if (params.length > 0) hakutyyppi = (Byte) params[0];

        int yrityksenId = SRMData.getUser().getYritysId();

        Exception ex = null;

        RMClient client = new RMClient();

        // The per-case try blocks only keep the client error, so every failure ends in the same
        // generic message thrown after the switch, with the cause attached.
        switch (hakutyyppi) {

            case 35:
                try {
                    return (T) client.getToimipaikat();
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 1:
                try {
                    return (T) client.getAutot(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            // Needs an auto selected in SRMData; with none, getAuto() returns null and the
            // NullPointerException is caught and rethrown as the generic failure.
            case 30:
                try {
                    return (T) client.getAjomaaraykset(SRMData.getAuto().getAutoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            // Needs the current work item in SRMData.getTyo().
            case 13:
                try {
                    return (T) client.getRahtikirjat(SRMData.getTyo().getTyoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 33:
                try {
                    return (T) client.getPihanKontit();
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 12:
                try {
                    return (T) client.getTapahtumat(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 22:
                try {
                    return (T) client.getTapahtumaProfiilit(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 5:
                try {
                    return (T) client.getTankkaus(yrityksenId, SRMData.getAuto().getAutoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 4:
                try {
                    return (T) client.getPolttoaineet(yrityksenId);
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 32:
                try {
                    return (T) client.getTayttopisteet();
                } catch (Exception e) {
                    ex = e;
                }
                break;

            case 7:
                try {
                    return (T) client.getHuolto(yrityksenId, SRMData.getAuto().getAutoId());
                } catch (Exception e) {
                    ex = e;
                }
                break;

            // An unknown code returns null without calling the server, which the caller sees as
            // success with an empty result.
            default:
                return null;
        }

        throw new Exception(getActivity().getString(R.string.generic_fail_message), ex);

    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }
}
