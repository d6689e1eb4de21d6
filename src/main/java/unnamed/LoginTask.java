/*
 * Runs one login request off the main thread and turns its response into a UI action on a
 * LoginFragment. doInBackground waits one second, then passes the stored session, profile, access
 * type, credentials and the static acceptTerms flag to HotspotApiClient.login, returning null on
 * HttpStatusException or NotConnectedException. onPostExecute picks a Runnable from that result
 * and posts it through a main-looper Handler. Every branch casts callback to LoginFragment, so the
 * callback must be one.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalrinex.hotspotfinder.fragments.LoginFragment;
import com.jalrinex.hotspotfinder.models.LoginResponse;

public class LoginTask extends AsyncTask<Context, Integer, LoginResponse> {

    public String session = null;
    public String accessType = null;
    /**
     * The first constructor leaves username, password and accountType null, and doInBackground
     * passes them to login as they are.
     */
    public String username = null;
    public String currentLoginProfile = null;
    public String password = null;
    public String accountType = null;
    /**
     * Static, so every LoginTask shares it; only the nine-argument constructor writes it, and the
     * value it sets stays in force for tasks built later with the other constructors.
     */
    public static boolean acceptTerms = false;
    /**
     * LoginCallback declares no methods; onPostExecute casts this to LoginFragment inside the
     * posted runnable, so another implementation fails there with a ClassCastException.
     */
    public final LoginCallback callback;
    /**
     * Built on the main looper in each constructor, so the posted runnables run on the UI thread
     * whichever thread created the task.
     */
    public final Handler mainHandler;
    public final boolean rememberLogin;

    public LoginTask(String session, String currentLoginProfile, String accessType, boolean rememberLogin, LoginCallback callback) {
        this.session = session;
        this.currentLoginProfile = currentLoginProfile;
        this.rememberLogin = rememberLogin;
        this.callback = callback;
        this.accessType = accessType;

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public LoginTask(String session, String username, String password, String accountType, String currentLoginProfile, String accessType, boolean rememberLogin, LoginCallback callback) {
        this.username = username;
        this.password = password;
        this.accountType = accountType;
        this.session = session;
        this.currentLoginProfile = currentLoginProfile;
        this.accessType = accessType;
        this.rememberLogin = rememberLogin;

        mainHandler = new Handler(Looper.getMainLooper());

        this.callback = callback;
    }

    public LoginTask(String session, String username, String password, String accountType, String currentLoginProfile, String accessType, boolean rememberLogin, LoginCallback callback, boolean acceptTerms) {
        this.username = username;
        this.password = password;
        this.accountType = accountType;
        this.session = session;
        this.currentLoginProfile = currentLoginProfile;
        this.accessType = accessType;
        this.rememberLogin = rememberLogin;

        mainHandler = new Handler(Looper.getMainLooper());

        this.callback = callback;
        LoginTask.acceptTerms = acceptTerms;
    }

    @Override
    public LoginResponse doInBackground(Context... contexts) {
        LoginResponse result = null;
        try {
            Log.i("LoginTask", "[LoginTask: currentLoginProfile=" + currentLoginProfile + "]");
            try {
                // The one-second pause comes before every request; an interrupt only prints a
                // stack trace and the login still runs.
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = HotspotApiClient.login(contexts[0], session, currentLoginProfile, accessType, username, password, acceptTerms, accountType, null, rememberLogin, null);
        } catch (HttpStatusException e) {
            e.printStackTrace();
        } catch (NotConnectedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(LoginResponse result) {
        Log.i("LoginTask", "LoginTask: " + result);
        Runnable runnable = null;
        // Without a login profile the result is ignored and failure is reported even if the server
        // answered success.
        if (currentLoginProfile == null) {
            runnable = () -> ((LoginFragment) callback).onLoginResult(false);
        } else if (result == null) {
            runnable = () -> ((LoginFragment) callback).onLoginResult(false);
        } else {
            // Boolean.TRUE.equals also treats a null success value as failure instead of throwing
            // on unboxing.
            if (!Boolean.TRUE.equals(result.success())) {
                // Codes 23 and 30 only show a short toast; onLoginResult is not called for them.
                if (result.getErrorCode() == 23 ||
                        result.getErrorCode() == 30) {

                    runnable = () -> {
                        LoginFragment fragment = (LoginFragment) this.callback;

                        if (result.getErrorCode() == 23) {
                            Toast.makeText(fragment.getContext(), "Kein Benutzer der Homespot-Community", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (result.getErrorCode() != 30) {
                            return;
                        }
                        Toast.makeText(fragment.getContext(), "Benutzerkonto ist an ein anderes Gerät gebunden (MAC-Adresse)", Toast.LENGTH_SHORT).show();
                    };
                } else if(result.getErrorCode() == 10 ||
                        result.getErrorCode() == 11){
                    // the terms have to be accepted first: show them with the entered login data
                    runnable = () -> {
                        // This path needs ConnectionGate.activeSession and fragment.selectedLoginProfile
                        // to be non-null.
                        LoginFragment fragment = (LoginFragment) this.callback;
                        // The dialog takes user name and password from the fragment's text fields
                        // when it runs, not from the values stored in this task.
                        AcceptTermsDialog dialog = new AcceptTermsDialog();
                        dialog.userName = fragment.mUserName.getText().toString();
                        dialog.password = fragment.mPassword.getText().toString();
                        dialog.session = ConnectionGate.activeSession.getSession();
                        dialog.accessType = fragment.selectedLoginProfile.getAccessType();
                        dialog.loginProfile = fragment.selectedLoginProfile;
                        dialog.loginFragment = fragment;
                        dialog.show(fragment.getParentFragmentManager(), "accept_terms");
                    };

                }else{
                    runnable = () -> ((LoginFragment) callback).onLoginResult(false);
                }
            } else if (result.success()) {
                runnable = () -> {
                    ((LoginFragment) callback).onLoginResult(true);
                };
            }
        }
        // onPostExecute already runs on the main thread; posting queues the runnable behind the
        // current message instead of running it at once.
        if (runnable != null)
            mainHandler.post(runnable);
    }


    public interface LoginCallback {}
}
