/*
 * Routes in-app purchases from Unity to a market-specific billing class and reports the outcome to
 * the Unity object JWBillingBrg. SetMainContext must run first: it keeps the Activity and
 * registers chargeResult with DallaRiaInApp. Results reach resultPurchase as the string form of an
 * int.
 */
package com.dallaria.lib;

import android.app.Activity;
import android.content.Context;

import com.android.util.Purchase;
import com.dallaria.DallaRiaInApp;
import com.dallaria.KTinApp;
import com.dallaria.LGinApp;
import com.dallaria.NaverInApp;
import com.dallaria.SKinApp;
import com.unity3d.player.UnityPlayer;

public class JWBilling {
	static Context mainApp = null;
	static boolean bGoogle = false;
	public static void SetMainContext(Context context){
		mainApp = context;
		DallaRiaInApp.initialize((Activity)mainApp);
		// chargeResult is declared lower in the file, but as a static field it is already
		// initialized before any static method runs.
		DallaRiaInApp.setKoreaInAppChargeResult(chargeResult);
	}
	
	public static void JniInAppPurchase(String strBillCode, String strAppID, String strPublicKey, int nMarket, int nReleaseMode, String IapKey, int price){
		// Any nReleaseMode other than 0 counts as release, and only the SKinApp path uses it.
		boolean bReleaseMode = true;
		if(nReleaseMode == 0){
			bReleaseMode = false;			
		}
		
		// Codes 0 and 4 use DallaRiaInApp with the public key, 1 to 3 and 5 use their own classes,
		// and any other value starts nothing.
		if(nMarket == 0 || nMarket == 4){
			bGoogle = true;
			DallaRiaInApp.inApp(strBillCode, strPublicKey);
		}else if(nMarket == 1){
			SKinApp.SK_Purchase((Activity)mainApp, strAppID, strBillCode, bReleaseMode);
		}else if(nMarket == 2){
			KTinApp.KT_Purchase((Activity)mainApp, strAppID, strBillCode);
		}else if(nMarket == 3){
			LGinApp.LG_Purchase((Activity)mainApp, strAppID, strBillCode);
		}else if(nMarket == 5){
			NaverInApp.Naver_Purchase((Activity)mainApp, strAppID, IapKey, strBillCode, price );
		}
	}
	
	static DallaRiaInApp.ChargeResult chargeResult = new DallaRiaInApp.ChargeResult(){
		@Override
		public void onResult(int result, Purchase purchase) {
			if (result == 1) {
				if(bGoogle){
					try {
						// On the DallaRiaInApp path, success is reported as 1 only when sendData
						// answers "suc". Any other answer becomes -1, and an exception sends
						// nothing to Unity.
						if(DallaRiaInApp.sendData(purchase).equals("suc"))
							UnityPlayer.UnitySendMessage("JWBillingBrg", "resultPurchase", ""+result);
						else
							UnityPlayer.UnitySendMessage("JWBillingBrg", "resultPurchase", "-1");			
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					UnityPlayer.UnitySendMessage("JWBillingBrg", "resultPurchase", ""+result);
				}
			}else{
				UnityPlayer.UnitySendMessage("JWBillingBrg", "resultPurchase", ""+result);
			}
		}
	};
}
