/* Stand-in for the in-app billing helper over Google Play's billing service, which is not rebuilt. Setup succeeds,
 * the inventory holds what is owned (nothing at first), a purchase answers unpaid unless a test's own call has set
 * nextPurchase, and consuming drops the item from what is owned. Listeners are answered at once. */
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	public static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	public static Purchase nextPurchase = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored here, while the real helper uses it to check each purchase's signature.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(owned));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Purchase purchase = nextPurchase;
		nextPurchase = null;
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
		} else {
			owned.put(purchase.getSku(), purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		owned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}

	// no purchase flow runs through activity results here
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
