/* Stand-in for KT's in-app SDK (a market's billing, not rebuilt): the listener that a purchase answers. */
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnResultPurchase(String productId, String transactionId, String signedData);

	void OnResultAPI(String resultType, Response response);

	void OnResultOLDAPI(String apiId, String apiResult);

	void OnResultFileURL(String returnCode, String fileUrl);

	void OnError(String errorCode, String message);
}
