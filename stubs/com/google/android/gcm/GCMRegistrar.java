/* Stand-in for the GCM client library (not served); the push service itself is not rebuilt. Registration asks the
 * push service by intent; its answer reaches GCMBaseIntentService, which stores the id read by getRegistrationId. */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public final class GCMRegistrar {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION_ID = "regId";

	// push messages need Android 2.2 (API 8) or later
	public static void checkDevice(Context context) {
		// Only the API level is checked here. The real library also throws when the Google
		// services framework package is missing.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	// the manifest must have a receiver for each push intent of the app's category
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		for (String action : new String[] { REGISTRATION, RECEIVE }) {
			Intent intent = new Intent(action).addCategory(packageName).setPackage(packageName);
			if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
				throw new IllegalStateException("No receiver for " + action + " in category " + packageName);
			}
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
