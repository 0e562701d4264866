/*
 * Logs a user in and then restores any unfinished work. The first step calls login with username,
 * password and a version tag, stores the returned user and application in SRMData and remembers
 * the username in Prefs. The second step asks the server for the user's current shift and work,
 * using the vehicle id saved in Prefs. When both exist, it loads them, the event profile and the
 * log entries into SRMData and returns the work. Otherwise it returns null.
 */
package fi.norrovex.rm.task;

import fi.norrovex.rm.NoNetworkException;
import fi.norrovex.rm.R;
import fi.norrovex.rm.RMClient;
import fi.norrovex.rm.SRMData;
import fi.norrovex.rm.android.RMActivity;
import fi.norrovex.rm.shared.midp.RMKayttaja;
import fi.norrovex.rm.shared.midp.RMKirjaus;
import fi.norrovex.rm.shared.midp.RMSovellus;
import fi.norrovex.rm.shared.midp.RMTapahtumaProfiili;
import fi.norrovex.rm.shared.midp.RMTyo;
import fi.norrovex.rm.shared.midp.RMTyojakso;
import fi.norrovex.rm.util.Prefs;

import java.io.IOException;

public class LoginTask extends RMTask<RMTyo> {

    public LoginTask(RMActivity activity) {
        super(activity);
        // Replaces the default wait text that the RMTask constructor set.
        setProgressMsg(getActivity().getString(R.string.logging_in));
    }

    @Override
    public RMTyo doStuff(Object... params) throws Exception {

        try {
            String username = (String)params[0];
            String password = (String)params[1];

            // The version tag is "andr" followed by the installed package's versionName.
            String version = "andr" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

            RMClient client = new RMClient();

            Object[] ll = client.login(username, password, version);

            // Create RMKayttaja and RMSovellus and put them into SRMData

            RMKayttaja kayttaja = (RMKayttaja)ll[1];
            // ll[0] is not read; index 1 holds the user and index 2 the application.
            RMSovellus sovellus = (RMSovellus)ll[2];
            
            // A user id of 0 is treated as a rejected login.
            if (kayttaja.getKayttajaId() != 0) {
                // Clears earlier session data before the new user is stored.
                SRMData.reset();
                SRMData.setUser(kayttaja);
                SRMData.setSovellus(sovellus);

                Prefs.setString(activity, Prefs.USERNAME, username);
                
            } else {
                throw new Exception(activity.getString(R.string.wrong_username_or_password));
            }
        } catch (NoNetworkException ex) {
            // Caught first, so a missing network keeps its own exception type and message.
            throw new NoNetworkException(activity.getString(R.string.nonetwork), ex);
        } catch (IOException ex) {
            throw new Exception(activity.getString(R.string.server_connection_failed), ex);
        } catch (Exception e) {
            // Anything else, including the exception thrown above for a zero user id and any cast
            // error, is reported as wrong credentials.
            throw new Exception(activity.getString(R.string.wrong_username_or_password), e);
        }

        // Check for previous work Shift and Package; if they are valid, put them in data

        try {
            // Runs only after a successful login, since every failure above throws; the vehicle id
            // comes from Prefs.
            Object[] twt = new RMClient().getTyo(SRMData.getUser().getYritysId(), SRMData.getUser().getKayttajaId(),
                    Prefs.getInt(activity, Prefs.AUTOID));

            boolean hasWork = false;

            // A reply with three or fewer entries is skipped, hasWork stays false and the method
            // returns null.
            if (twt.length > 3) {

                RMTyo tyo = (RMTyo) twt[2];
                RMTyojakso tyojakso = (RMTyojakso) twt[1];

                // If there is a Shift, keep it in SRMData
                if (tyojakso.getTyojaksoId() != 0) {
                   // The shift is stored even when the work id is not positive, so a shift can be
                   // kept while null is returned.
                   SRMData.setTyojakso(tyojakso);
                } else {
                    SRMData.setTyojakso(null);
                }
                // Work is resumed only when both ids are positive; for example shift 12 with work
                // 0 keeps the shift but returns null.
                if (tyojakso.getTyojaksoId() > 0 && tyo.getTyoId() > 0) hasWork = true;
            }
            if (hasWork) {
                // Reset work data in SRMData
                SRMData.resetTyo();

                // Create RM objects and put them into SRMData
                RMTyojakso tyojakso = (RMTyojakso) twt[1];
                RMTyo tyo = (RMTyo) twt[2];
                // The last entry must be an RMTapahtumaProfiili; a profile id of 0 or less is not
                // stored.
                RMTapahtumaProfiili profiili = (RMTapahtumaProfiili) twt[twt.length - 1];
                SRMData.setTyojakso(tyojakso);
                SRMData.setTyo(tyo);
                if (profiili.getProfiiliId() > 0) SRMData.setTapahtumaProfiili(profiili);

                // Every RMKirjaus in the reply, at any index, is appended to the entries already
                // in SRMData.
                for (Object o : twt) {
                    if (o instanceof RMKirjaus) {
                        SRMData.getKirjaukset().add((RMKirjaus) o);
                    }
                }
                return tyo;
            }
        } catch (Exception ex) {
            // Any failure in this step, including cast errors, becomes the previous-work message
            // with no chained cause.
            throw new Exception(activity.getString(R.string.cant_get_previous_work));
        }

        return null;
    }
}
