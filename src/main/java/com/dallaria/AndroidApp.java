package com.dallaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;

public class AndroidApp extends Activity {
	static String AppID;
	static String BillCode;
	static String PublicKey;
	
	public static IabHelper mHelper;
	public static String TAG = "Android In App Billing";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    
    Activity activity;
	
	/**
	 * Each purchase runs in a fresh AndroidApp activity. The product id and public key travel as
	 * intent extras, and onCreate reads them back into the static fields. The caller must already
	 * have set DallaRiaInApp.mChargeResult, because every callback below calls it without a null
	 * check.
	 */
	public static void ANDROID_Purchase(Activity _activity,String _AppID,String _PurchaseID,String _publickey) {
		Intent inapp = new Intent(_activity, AndroidApp.class);
		inapp.putExtra("AppID", ""); 
		inapp.putExtra("BillCode", _PurchaseID); 
		inapp.putExtra("PublicKey", _publickey); 
		_activity.startActivity(inapp);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// requestFeature has to come before any content is added to the window, so it stays
    	// directly after super.onCreate.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);  

		Bundle extras = getIntent().getExtras();
		// Without extras there is nothing to buy, so the caller gets -1 and the activity closes at
		// once.
		if(extras != null) {
			// The listeners below close the screen through this field, so it must be set before
			// setup starts.
			activity = this;
			AppID = extras.getString("AppID");
    		BillCode = extras.getString("BillCode");
    		PublicKey = extras.getString("PublicKey");

    		Log.d(TAG, "publickey = " + PublicKey);
            // Create the helper, passing it our context and the public key to verify signatures with
    		mHelper = new IabHelper(this, PublicKey);
            
            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                    	Log.d(TAG, "in app billing error");

                    	DallaRiaInApp.mChargeResult.onResult(-1, null);
                        return;
                    }

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    // The inventory is queried before buying so that an unconsumed copy of
                    // BillCode can be consumed first. Otherwise the store would refuse a new
                    // purchase of an item that is already owned.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
            
        }else {
        	DallaRiaInApp.mChargeResult.onResult(-1, null);
			finish();
		}
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
        	Log.d(TAG, "onActivityResult !handleActivityResult.");
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

            if (result.isFailure()) {
            	Log.d(TAG, "Failed to query inventory: " + result);
            	DallaRiaInApp.mChargeResult.onResult(-1,null);
				activity.finish();
            	return;
            }

            Log.d(TAG, "Query inventory was successful.");
            
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            
            // Both branches end in mConsumeFinishedListener, so an item is always consumed before
            // success is reported.
            if(inventory.hasPurchase(BillCode) ) {
            	// 이미 구매를 한상태기때문에 컨슘 시키고 다시한번 받아야함
            	Purchase skuPurchase = inventory.getPurchase(BillCode);
            	mHelper.consumeAsync(skuPurchase, mConsumeFinishedListener);

            }else {
                // BillCode 아이템을 구매 요청 한다.
	            mHelper.launchPurchaseFlow(activity, BillCode, RC_REQUEST,
	            		mPurchaseFinishedListener);
            }
		}
	};

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
            	Log.d(TAG, "Error purchasing: " + result);
            	// A failed or cancelled purchase reports 0, which keeps it apart from the -1 used
            	// for setup, inventory and consume errors.
            	DallaRiaInApp.mChargeResult.onResult(0,null);
				activity.finish();
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(BillCode)) {
            	// consume the purchased item
            	Log.d(TAG, "Purchase is item. ");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
	
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only a successful consume reports 1, and it passes the Purchase along for receipt
        // checks. Every path finishes the activity.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            if(result.isSuccess()){
            	
            }
            if(result.isFailure()){
            	
            }

            if (result.isFailure()) {
            	DallaRiaInApp.mChargeResult.onResult(-1,purchase );
				activity.finish();
            } else if (result.isSuccess()) {
            	DallaRiaInApp.mChargeResult.onResult(1,purchase );
				activity.finish();
            } else {
            	DallaRiaInApp.mChargeResult.onResult(-1,purchase );
				activity.finish();
            }
        }
    };
    
    @Override
    public void onDestroy() {
		super.onDestroy();
	    Log.d(TAG, "Destroying helper.");
	    // mHelper is static and shared by every instance. Nulling it after dispose stops later
	    // code from reaching a disposed helper.
	    if (mHelper != null) mHelper.dispose();
	    mHelper = null;
    }
}
