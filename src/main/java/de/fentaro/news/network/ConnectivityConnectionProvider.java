/*
 * Reports the current network as DISCONNECT, WIFI or OTHER by asking Android's ConnectivityManager
 * for the active network on every call, so the answer is never cached.
 */
package de.fentaro.news.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.fentaro.news.api.entity.ConnectionType;

public class ConnectivityConnectionProvider implements ConnectionTypeProvider {

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private final ConnectivityManager connectivityManager;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public ConnectivityConnectionProvider(Context context) {
        // The system service is looked up once and kept; the context itself is not stored.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    //------------------------------------------------------------------------------------------------------------------
    // INTERFACE-METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public ConnectionType getConnectionType() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network and having one that is not connected both count as
        // disconnected.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return ConnectionType.DISCONNECT;
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectionType.WIFI;
        } else {
            // Any connected type other than Wi-Fi, such as mobile data or Ethernet, reports OTHER.
            return ConnectionType.OTHER;
        }
    }

}
