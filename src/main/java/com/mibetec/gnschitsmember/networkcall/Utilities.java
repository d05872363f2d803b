/*
 * Reports whether the device's active network can carry traffic, using ConnectivityManager's
 * network info.
 */
package com.mibetec.gnschitsmember.networkcall;

import android.content.Context;
import android.net.ConnectivityManager;

public class Utilities {
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityMgr = ( ConnectivityManager ) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A failover connection is treated as unavailable
        if ((connectivityMgr.getActiveNetworkInfo() != null) && ( connectivityMgr.getActiveNetworkInfo().isFailover())) {

            return false;
        }

        // Needs an active network that is both available and connected; when there is no active
        // network, the null info yields false.
        return ((connectivityMgr.getActiveNetworkInfo() != null) && ( connectivityMgr.getActiveNetworkInfo().isAvailable() && connectivityMgr.getActiveNetworkInfo().isConnected()));
    }
}
