package com.dallaria;

import android.app.Activity;
import android.os.Bundle;

// A market whose purchase call answers at once: the result goes to DallaRiaInApp.mChargeResult
// (1 paid, 0 not paid, -1 started without a purchase) and the activity finishes.
abstract class StoreInApp extends Activity {
	abstract boolean purchase(Bundle extras);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Each start sends exactly one result and then finishes, so purchase must return only once
		// the outcome is known.
		DallaRiaInApp.mChargeResult.onResult(extras == null ? -1 : purchase(extras) ? 1 : 0, null);
		finish();
	}
}
