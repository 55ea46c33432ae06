/*
 * Receives the KT in-app callbacks for one KTinApp activity, turns purchase success and errors
 * into DallaRiaInApp.mChargeResult codes, and finishes that activity after each outcome it
 * reports; the API, old-API and file-URL callbacks only log or do nothing.
 */
package com.dallaria;

import android.util.Log;

import com.kt.olleh.inapp.OnInAppListener;

class KTinAppListener implements OnInAppListener {
	final KTinApp activity;
	KTinAppListener(KTinApp activity) { this.activity = activity;}
	
	/**
	 * Reports success with a null purchase, so the receiver gets none of the ids or signed data
	 * passed here.
	 */
	public void OnResultPurchase(String productId, String transactionId, String signedData) {
		DallaRiaInApp.mChargeResult.onResult(1,null);
		activity.finish();
	}

	public void OnResultAPI(String resultType, com.kt.olleh.inapp.net.Response mObject) {
		resultAPI(resultType, mObject);
	}

	public void OnResultOLDAPI(String apiId, String apiResult) {
		Log.d("KT InApp OnResultOLDAPI", "errorCode: "+apiId+", message: "+apiResult);
	}

	public void OnResultFileURL(String returnCode, String fileUrl) {

	}

	/**
	 * I001 and I002 report 0 and any other code reports -1; both paths finish the activity.
	 */
	public void OnError(String errorCode, String message)  {
		if(errorCode.equals("I001")||errorCode.equals("I002")){
			if(DallaRiaInApp.mChargeResult!=null)DallaRiaInApp.mChargeResult.onResult(0, null);
		}else{
			// Combines the code's leading letter with its decimal digits: "B123" gives 0xfb000000
			// + 0x00020000 + 123 = 0xfb02007b, and a letter outside A to E adds nothing.
			int errorNumber = 0xfb000000;

			// Object API Error Code Re 정의
			if (errorCode.startsWith("A")) {
				errorNumber += 0x00010000;
			} else if (errorCode.startsWith("B")) {
				errorNumber += 0x00020000;
			} else if (errorCode.startsWith("C")) {
				errorNumber += 0x00030000;
			} else if (errorCode.startsWith("D")) {
				errorNumber += 0x00040000;
			} else if (errorCode.startsWith("E")) {
				errorNumber += 0x00050000;
			}

			errorNumber += Integer.parseInt(errorCode.substring(1));

			if(DallaRiaInApp.mChargeResult!=null)DallaRiaInApp.mChargeResult.onResult(-1,null);
		}
		
		activity.finish();
	}
	
	/**
	 * Known result types are accepted without action; any other type is logged as an error.
	 */
	void resultAPI(String resultType, com.kt.olleh.inapp.net.Response mObject) 
	{
		if (resultType.equalsIgnoreCase("getUseDiList")) {

		} else if (resultType.equalsIgnoreCase("getBuyDiList")){
			
		} else if (resultType.equalsIgnoreCase("getAllDiList")){
			
		} else if (resultType.equalsIgnoreCase("getGiftDiList")){
				
		} else if (resultType.equalsIgnoreCase("getReceiveDiList")){
			
		} else if (resultType.equalsIgnoreCase("getDiDetail")){
			
		} else if (resultType.equalsIgnoreCase("getDownDiList")){
			
		} else if (resultType.equalsIgnoreCase("buyDi")){
			
		} else if (resultType.equalsIgnoreCase("buyCancelDi")){
			
		} else if (resultType.equalsIgnoreCase("esBuyDi")){
			
		} else if (resultType.equalsIgnoreCase("giftDi")){
			
		} else if (resultType.equalsIgnoreCase("reGiftDi")){
			
		} else if (resultType.equalsIgnoreCase("approvedUseDi")){
			
		} else if (resultType.equalsIgnoreCase("approvedDownDi")){
			
		} else if (resultType.equalsIgnoreCase("getfile")){
			
		} else if (resultType.equalsIgnoreCase("checkShowId")){
			
		} else {
			Log.e("KT InApp Result",resultType);
		}
	}

}
