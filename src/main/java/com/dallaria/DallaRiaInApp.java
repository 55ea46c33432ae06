/*
 * Static bridge for in-app purchases: initialize stores the host activity and its telephony
 * service, inApp keeps the public key and opens the purchase activity for a bill code, and each
 * purchase flow reports back through the shared mChargeResult. The telephony service feeds the
 * network-code checks that getIdentifier uses, and sendData posts a finished purchase's receipt to
 * verifyUrl. initialize must run before inApp, getIdentifier, the network checks or getUUID, since
 * each reads a field it sets.
 */
package com.dallaria;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class DallaRiaInApp {	
	/**
	 * Market type values compared by getIdentifier, which also accepts 5 with no named constant.
	 */
	static int MARKET_GOOGLE = 0;
	static int MARKET_SKT = 1;
	static int MARKET_KT = 2;
	static int MARKET_UPLUS = 3;

	static int MARKET_TW_GOOGLE = 10;
	static int MARKET_TW_HAMI = 11;
	static int MARKET_TW_FET = 12;


	/**
	 * Set by inApp and sent by sendData, so each receipt carries the key from the latest inApp
	 * call.
	 */
	static String publicKey = "";
	static String verifyUrl = "http://receipt.example/RECEIPT_ANDROID/index.jsp";

	
	/**
	 * Single shared receiver of outcomes; callers here pass 1 on success, 0 for a failed purchase
	 * flow or the I001/I002 errors, and -1 for other errors.
	 */
	public static ChargeResult mChargeResult = null;

	
	 public static void setKoreaInAppChargeResult(ChargeResult aChargeResult) {
	 	mChargeResult=aChargeResult;
	 }

	private static void DEBUG_LOG(String msg) { Log.d(TAG,msg);}
	
	private static String TAG="DallariaInApp";
	public static Activity m_Activity = null;
	private static TelephonyManager telephony = null;

	public static void initialize(Activity aActivity) {
		m_Activity = aActivity;
		telephony = (TelephonyManager) m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * For MARKET_GOOGLE the id depends on the network, checked SK, then KT, then LG, each check
	 * reading the network code again; an unlisted type gets the MARKET_SKT id.
	 */
	public static int getIdentifier(int _mtype) {	    	
    	int mId = 0;
    	    		
    	if(_mtype == MARKET_SKT)	mId = 1247236939;
    	else if(_mtype == MARKET_KT)	mId = 1247234900;
    	else if(_mtype == MARKET_UPLUS)	mId = 1247235143;
    	else if(_mtype == MARKET_GOOGLE)
    	{
    		if (DallaRiaInApp.isSK_MobileNetwork()) {
    			mId = 1247232339;
    		}
    		else if (DallaRiaInApp.isKT_MobileNetwork()) {
    			mId = 1247232331;
    		}
    		else if (DallaRiaInApp.isLG_MobileNetwork()) {
    			mId = 1247232332;
    		} else {
    			mId = 1247232343;
    		}
    	}
    	else if(_mtype == 5)	mId = 1247235649;
    	else if(_mtype == MARKET_TW_GOOGLE)	mId = 1247237185;
    	else if(_mtype == MARKET_TW_HAMI)	mId = 1247237192;
    	else if(_mtype == MARKET_TW_FET)	mId = 1247237189;
    	else
    		mId = 1247236939;
    	
    	return mId;
	}



	public static void inApp(String strBillCode,String publickey) {
		publicKey = publickey;
		AndroidApp.ANDROID_Purchase(m_Activity, "", strBillCode, publickey);
	}
	
	public static interface ChargeResult {
		 void onResult(int resultCode ,Purchase  purchase  );
	 }
	
	/**
	 * Parses the network operator string, or the SIM operator if that is null; -1 means neither
	 * gave a non-empty value.
	 */
	public static int getMobileNetworkCode() {
		int iMnc = -1;
		
		String mnc = telephony.getNetworkOperator();

		if (mnc == null)				
			mnc = telephony.getSimOperator();
		
		if (mnc != null && !mnc.equals("")) {
			iMnc = Integer.parseInt(mnc);
		}		
		
		DEBUG_LOG("getMobileNetworkCode: " + iMnc);
		
		return iMnc;
	}
	
	public static boolean isLG_MobileNetwork() {
		boolean bLG = false;

		switch(getMobileNetworkCode())
		{
		case 45006: 
			bLG = true;
			break;
		}
		
		return bLG;	
	}

	public static boolean isKT_MobileNetwork() {
		boolean bKT = false;

		switch(getMobileNetworkCode())
		{
		case 45002: 	// KTF(CDMA)3G
		case 45004: 	// KTF(GSM)3G
		case 45008: 	// KTF(LTE)3G
			bKT = true;
			break;
		}
		
		return bKT;	
	}
	
	public static boolean isSK_MobileNetwork() {
		boolean bSK = false;

		switch(getMobileNetworkCode())
		{
		case 45003: 	// SK Telecom(CDMA)
		case 45005: 	// SK Telecom(GSM)
			bSK = true;
			break;
		}
		
		return bSK;	
	}
	
	/**
	 * The Android ID hash fills the high 64 bits, and the device ID hash shifted left 32 and ORed
	 * with the SIM serial hash fills the low 64; concatenation turns a null into the text "null".
	 */
	public static String getUUID()	{
		TelephonyManager tm = (TelephonyManager) m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
	
	/**
	 * Posts the original JSON, signature and stored publicKey as a form and returns the body;
	 * BasicResponseHandler throws for a status of 300 or above.
	 */
	public static String sendData(Purchase purchase) throws Exception {
		HttpPost request = makeHttpPost(purchase.getOriginalJson(), purchase.getSignature(), publicKey , verifyUrl);
		HttpClient client = new DefaultHttpClient();
		ResponseHandler <String> reshandler = new BasicResponseHandler();
		String result = client.execute(request, reshandler);
		return  result;
    }
	private static HttpPost makeHttpPost(String original, String signature,String publickey , String url) throws Exception {	
		HttpPost request = new HttpPost(url);	
		
		Vector<BasicNameValuePair> nameValue = new Vector<BasicNameValuePair>();
		nameValue.add(new BasicNameValuePair("original",original));
		nameValue.add(new BasicNameValuePair("signature",signature));
		nameValue.add(new BasicNameValuePair("publickey",publickey));
		request.setEntity(makeEntity(nameValue));
		return request;
	}
	
	/**
	 * Returns null if UTF-8 is rejected, leaving the request without a body.
	 */
	private static HttpEntity makeEntity(Vector<BasicNameValuePair> nameValue) throws Exception {
		HttpEntity result = null;		
		try {
			result = new UrlEncodedFormEntity(nameValue, HTTP.UTF_8);
		} catch(UnsupportedEncodingException e)	{
			e.printStackTrace();
		}
		return result;
	}
}
