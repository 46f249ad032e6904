/*
 * Handles instance ID token refreshes: it fetches the current token from FirebaseInstanceId,
 * writes it to the debug log under this class's simple name, and hands it to
 * sendRegistrationToServer, which does nothing with it.
 */
package de.fentaro.news.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class NewsFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(NewsFirebaseInstanceIDService.class.getSimpleName(), "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // Intentionally empty: the token is not forwarded anywhere.
    }
}
