/*
 * Reports whether the device has an active network that is connected; having no active network at
 * all counts as unavailable.
 */
package com.pelvevex.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager fManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo fInfo = fManager.getActiveNetworkInfo();
		return fInfo != null && fInfo.isConnected();
	}
}
