/*
 * Starts NaverInApp with the app id, IAP key, bill code and price as extras; when StoreInApp's
 * onCreate calls purchase, each is read back under its own key, the price as an int, and handed to
 * NaverStore.purchase.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import market.NaverStore;

public class NaverInApp extends StoreInApp {
	public static void Naver_Purchase(Activity _activity, String _AppID, String _IapKey, String _BillCode, int _Price) {
		Intent inapp = new Intent(_activity, NaverInApp.class);
		inapp.putExtra("AppID", _AppID);
		inapp.putExtra("BillCode", _BillCode);
		inapp.putExtra("IapKey", _IapKey);
		inapp.putExtra("Price", _Price);
		_activity.startActivity(inapp);
	}

	@Override
	boolean purchase(Bundle extras) {
		return NaverStore.purchase(this, extras.getString("AppID"), extras.getString("IapKey"), extras.getString("BillCode"), extras.getInt("Price"));
	}
}
