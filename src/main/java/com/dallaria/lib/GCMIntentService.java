/*
 * Receives push events from the GCM client library and turns each incoming message into a system
 * notification. A successful registration stores its ID through MainActivity.setGcmKey, where
 * JWNetwork.JniGetGcmKey later reads it. onMessage reads the title, msg and url extras. A
 * non-empty url makes the notification open that address; otherwise the notification brings
 * MainActivity forward.
 */
package com.dallaria.lib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.jang.footballist.R;

public class GCMIntentService extends GCMBaseIntentService{
	static String TAG = "GCM_SAMPLE";
	static String registration_id = null;
	
	// 푸쉬 등록이 성공되면 키를 저장
	@Override protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "GCM Key:" + registrationId);
		MainActivity.setGcmKey(registrationId);
	}
	// 푸쉬 등록이 해지되면.
	@Override
	protected void onUnregistered(Context context, String registrationId) {
	
	}
	
	// 푸쉬 메세지가 수신되면.
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		NotificationManager mNotiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title 	= intent.getExtras().getString("title");
		String message 	= intent.getExtras().getString("msg");
		String strUrl	= intent.getExtras().getString("url");
		
		Intent i;
		// A url of null or "" opens MainActivity instead.
		if(strUrl != null && strUrl.length() > 0){
			Uri uri = Uri.parse(strUrl);
			i = new Intent(Intent.ACTION_VIEW, uri);
		}else{
			i = new Intent(context, MainActivity.class);
			// SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a
			// second copy.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes notifications whose intents compare equal
		// share one PendingIntent.
		PendingIntent pend = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
		NotificationCompat.Builder notification 
		= new NotificationCompat.Builder(context)
		.setAutoCancel(true)
		.setSmallIcon(R.drawable.app_icon)
		.setLargeIcon(largeIcon)
		.setTicker(title)
		.setContentTitle(title)
		.setContentText(message)
		.setContentIntent(pend);
		
		// The truncated millisecond clock gives each message its own notification ID, so a new
		// push adds a notification rather than replacing the previous one.
		mNotiManager.notify((int)System.currentTimeMillis(), notification.build());
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		Log.d("GCM onError","GCM onError   "+errorId);
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d("GCM onRecoverableError", "onRecoverableError");
		return super.onRecoverableError(context, errorId);
	}
	
	public GCMIntentService() {
		super(MainActivity.GCM_SENDER_ID);
	}
}
