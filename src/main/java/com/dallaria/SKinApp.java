/*
 * Starts SKinApp with the app id, bill code and ReleaseMode flag as extras; StoreInApp's onCreate
 * then calls purchase, which hands them to SKStore.purchase and returns its boolean answer.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import market.SKStore;

public class SKinApp extends StoreInApp {
	public static void SK_Purchase(Activity _activity, String _AppID, String _BillCode, boolean _ReleaseMode) {
		Intent inapp = new Intent(_activity, SKinApp.class);
		inapp.putExtra("AppID", _AppID);
		inapp.putExtra("BillCode", _BillCode);
		inapp.putExtra("ReleaseMode", _ReleaseMode);
		_activity.startActivity(inapp);
	}

	@Override
	boolean purchase(Bundle extras) {
		return SKStore.purchase(this, extras.getString("AppID"), extras.getString("BillCode"), extras.getBoolean("ReleaseMode"));
	}
}
