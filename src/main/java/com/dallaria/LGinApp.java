/*
 * Starts LGinApp with the app id and bill code as extras; StoreInApp's onCreate then calls
 * purchase, which reads them back under the same keys for LGStore.purchase.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import market.LGStore;

public class LGinApp extends StoreInApp {
	public static void LG_Purchase(Activity _activity, String _AppID, String _BillCode) {
		Intent inapp = new Intent(_activity, LGinApp.class);
		inapp.putExtra("AppID", _AppID);
		inapp.putExtra("BillCode", _BillCode);
		_activity.startActivity(inapp);
	}

	@Override
	boolean purchase(Bundle extras) {
		return LGStore.purchase(this, extras.getString("AppID"), extras.getString("BillCode"));
	}
}
