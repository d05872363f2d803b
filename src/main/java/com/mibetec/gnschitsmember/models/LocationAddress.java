/*
 * Turns a latitude and longitude into a one-line address on a new thread. It hands the address
 * back through the caller's Handler, so the Handler's looper decides which thread receives it.
 */
package com.mibetec.gnschitsmember.models;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

public class LocationAddress {

	/** Geocodes on a thread; the handler gets what=1 with the address lines under "address" **/
	public static void getAddressFromLocation(final double latitude, final double longitude,
			final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					List<Address> addresses = new Geocoder(context, Locale.getDefault())
							.getFromLocation(latitude, longitude, 1);
					if (addresses != null && addresses.size() > 0) {
						Address address = addresses.get(0);
						StringBuilder sb = new StringBuilder();
						// Lines are joined with commas and the last one ends in a full stop, so "2
						// Beach Road", "Chennai" gives "2 Beach Road,Chennai."; with no lines the
						// index is -1 and result is "".
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
							sb.append(address.getAddressLine(i)).append(i < address.getMaxAddressLineIndex() ? "," : ".");
						}
						result = sb.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent on every path, so the receiver always hears back exactly once per call.
				Message message = Message.obtain(handler, 1);
				Bundle bundle = new Bundle();
				bundle.putString("address", result);
				message.setData(bundle);
				message.sendToTarget();
			}
		}.start();
	}
}
