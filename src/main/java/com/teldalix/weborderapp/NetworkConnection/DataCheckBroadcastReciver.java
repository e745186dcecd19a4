/*
 * Maps the device's active network, as reported by ConnectivityManager, to one of three int codes
 * and then to a readable status message. getConnectivityStatusString calls getConnectivityStatus
 * and translates its code, so both read the same network snapshot logic.
 */
package com.teldalix.weborderapp.NetworkConnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DataCheckBroadcastReciver extends BroadcastReceiver
{
    public static int TY_WIFI          = 1;
    public static int TY_MOBILE        = 2;
    public static int TY_NOT_CONNECTED = 0;

    @Override
    public void onReceive ( Context context, Intent intent )
    {
    }

    /**
     * Only Wi-Fi and mobile types get their own code; no active network, or any other type such as
     * Ethernet, falls through to TY_NOT_CONNECTED.
     */
    public int getConnectivityStatus (Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(null != activeNetwork)
        {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TY_WIFI;
            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TY_MOBILE;
        }
        return TY_NOT_CONNECTED;
    }

    /**
     * Each code getConnectivityStatus can return has one message; status stays null only if conn
     * matches none of the three constants.
     */
    public String getConnectivityStatusString ( Context context )
    {
        String status = null;
        int    conn   = getConnectivityStatus(context);

        if (conn == TY_WIFI)
        {
            status = "Wifi enabled";
        }
        else if (conn == TY_MOBILE)
        {
            status = "Mobile data enabled";
        }
        else if (conn == TY_NOT_CONNECTED)
        {
            status = "Not connected to Internet";
        }
        return status;
    }
}
