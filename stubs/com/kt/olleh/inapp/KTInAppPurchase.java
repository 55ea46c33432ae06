/* Stand-in for KT's in-app SDK (a market's billing, not rebuilt): the purchase call answers unpaid (error "I001")
 * unless a test's own call has set the next answer: "paid", or another error code. */
package com.kt.olleh.inapp;

import android.app.Activity;

import java.util.UUID;

public class KTInAppPurchase {
	public static String nextAnswer = null;

	public static void purchase(Activity activity, String appId, String productId, OnInAppListener listener) {
		String answer = nextAnswer;
		nextAnswer = null;
		if ("paid".equals(answer)) {
			listener.OnResultPurchase(productId, UUID.randomUUID().toString(), appId + ":" + productId);
		} else {
			listener.OnError(answer == null ? "I001" : answer, "not paid");
		}
	}
}
