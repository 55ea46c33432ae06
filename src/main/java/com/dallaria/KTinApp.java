/*
 * Runs a KT purchase in its own activity: KT_Purchase puts the app id and bill code into the
 * intent that starts KTinApp, and onCreate passes them to KTInAppPurchase.purchase together with a
 * KTinAppListener.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kt.olleh.inapp.KTInAppPurchase;

public class KTinApp extends Activity {
	public static void KT_Purchase(Activity _activity, String _AppID, String _BillCode) {
		Intent inapp = new Intent(_activity, KTinApp.class);
		inapp.putExtra("AppID", _AppID);
		inapp.putExtra("BillCode", _BillCode);
		_activity.startActivity(inapp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// KTinAppListener hands the result on and finishes this activity
			KTInAppPurchase.purchase(this, extras.getString("AppID"), extras.getString("BillCode"), new KTinAppListener(this));
		} else {
			// Without extras nothing can be bought, so the caller gets -1 at once and the activity
			// finishes.
			DallaRiaInApp.mChargeResult.onResult(-1, null);
			finish();
		}
	}
}
