/*
 * Unity host activity that wires up the Java helpers and push registration at startup. onCreate
 * hands itself to JWBilling and JWNetwork, then registers with GCM only when no ID is stored. A
 * new ID arrives later through GCMIntentService and setGcmKey, so getGcmKey returns "" until then.
 */
package com.dallaria.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("NewApi")
@TargetApi(9)
public class MainActivity extends UnityPlayerActivity {
	public static MainActivity app = null;
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String GCM_Key = "";
	public static String receiveNoti = "";
	public static Handler handler;
	public static Context context_;
			
	Context _context;
	static Dialog dialog = null;
	public static String getClassName(){
		// GCMReceiver returns this name, so it must match GCMIntentService's package and class.
		return "com.dallaria.lib.GCMIntentService";
	}

	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
			
		 _context = this;
		 context_ = this;
		 JWBilling.SetMainContext(this);
		 JWNetwork.SetMainContext(this);
	
		 GCMRegistrar.checkDevice(this);  
		 GCMRegistrar.checkManifest(this);
		 
		 GCM_Key = GCMRegistrar.getRegistrationId(this);
	  
		 if (GCM_Key.equals("")) {
			 GCMRegistrar.register(this, GCM_SENDER_ID);
		 }

		 handler = new Handler();
		 
		 if (Build.VERSION.SDK_INT > 9) {
			    // permitAll lifts every StrictMode thread check, so disk and network work on the
			    // main thread is not flagged.
			    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			    StrictMode.setThreadPolicy(policy);
			}
	}
	
	public static void setGcmKey(String key){
		GCM_Key = key;
	}
	public static String getGcmKey(){
		return GCM_Key;
	}
	public static void jniVibrate(final int time){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The vibration is posted to the Handler made in onCreate, so it runs on the main
				// thread whatever thread calls; time is in milliseconds.
				handler.post(new Runnable() {
					public void run() {
						Vibrator vibe = 
								(Vibrator)context_.getSystemService(Context.VIBRATOR_SERVICE);
							vibe.vibrate(time);
					}
				});
			}
		};
		new Thread(runnable).start();
	}
}
