/*
 * Static helpers that native or Unity code calls for device services, text and cipher conversion,
 * and byte packing. SetMainContext must run first, because the Android-facing helpers use the
 * stored context. JniKakaoRun posts its dialog to the Handler that SetMainContext creates. The
 * 4-byte, 2-byte and float helpers use little-endian order; the 8-byte long helpers use big-endian
 * order.
 */
package com.dallaria.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.dallaria.DallaRiaInApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class JWNetwork implements Runnable{
	static Context mainApp = null;
	static String key = "YOUR_AES256_KEY_PLACEHOLDER_32CH";
	static Handler handler;
	
	public static void SetMainContext(Context context){
		mainApp = context;
		handler = new Handler();
	}
	public static void	ShowToast(String str){
	    Toast.makeText(mainApp, str, Toast.LENGTH_LONG).show();
	}	
	public static boolean JniFileExist(String str){
		final AssetManager amg = mainApp.getAssets();
		boolean result = false;
	    try {
	        // Opening and closing the asset only tests that it exists; any IOException, including
	        // a missing file, yields false.
	        amg.open(str).close();
	        result = true;
	    } catch (IOException ex) {
	        result = false;
	    }
	    
	    return result;
	}
	public static byte[] JniUTFEncoding(String sUTF16){
		byte[] str = null;
		try {
			// UTF-16LE writes no byte-order mark, so "A" becomes {0x41, 0x00}; a failure such as a
			// null argument returns null.
			str = sUTF16.getBytes("UTF-16LE");
		}catch (Exception e) {
			str = null;
		}
		return str;
	}
	public static String JniUTFDecoding(byte[] str){
		String s = null;
		try {
			// trim strips leading and trailing characters up to U+0020, so zero padding is
			// dropped: {0x41,0x00,0x00,0x00} gives "A".
			s = new String(str, "UTF-16LE").trim();
		}catch (Exception e) {
			s = null;
		}
		
		return s;
	}
	public static byte[] JniAESEncoding(String sUTF16) throws UnsupportedEncodingException{
		String encodeStr = "";
		try {
			// If encryption throws, encodeStr stays empty and the method returns an empty array.
			encodeStr = AES256Cipher.AES_Encode(sUTF16, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.d("JniAESEncoding before", encodeStr);
		
		// URL-encoding percent-escapes everything except letters, digits and . - * _, and turns
		// spaces into +, so the returned bytes are plain ASCII.
		encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
		
		MyLog.d("JniAESEncoding after", encodeStr);
		return encodeStr.getBytes();
	}
	public static String JniAESDecoding(byte[] str){
		String decodeStr = "";
		try {
			// The bytes are read as UTF-8 and passed to AES_Decode without URL-decoding; a failure
			// returns null, not an empty string.
			decodeStr = AES256Cipher.AES_Decode(new String(str, "UTF-8"), key);
		} catch (Exception e) {
			e.printStackTrace();
			decodeStr = null;
		}
		return decodeStr;
	}
	public static void JniOpenUrl(String str){
		Uri uri = Uri.parse(str);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// mainApp is the Activity passed in by MainActivity.onCreate, so startActivity needs no
		// NEW_TASK flag.
		mainApp.startActivity(i);
	}
	public static String JniGetGcmKey(){
		return MainActivity.getGcmKey();
	}
	public static String JniGetModel(){
		return Build.MODEL;
	}
	public static int JniGetIdentifier(int check){
		int id = 0x4a57534b;
		try{ id = DallaRiaInApp.getIdentifier(check);} catch(Exception e){}
		return id;
	}
	public static void jniVibrate(int time){
		MainActivity.jniVibrate(time);
	}
	public static void JniKakaoRun(String url, String title, String msg){
		KakaoLink kakaoLink = KakaoLink.getLink(mainApp.getApplicationContext());
		ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

		Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
		metaInfoAndroid.put("os", "android");
		metaInfoAndroid.put("devicetype", "phone");
		metaInfoAndroid.put("installurl", url);
		metaInfoAndroid.put("executeurl", "dallaria://StartActivity");
		metaInfoArray.add(metaInfoAndroid);
		// When the link intent cannot be handled, a dialog is shown instead. The worker thread
		// only posts it, so the dialog is built on the Handler's thread.
		if (!kakaoLink.isAvailableIntent()) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(mainApp)
							.setTitle("카카오톡 친구추천")
							.setMessage("카카오톡이 설치되어 있지 않습니다. 카카오톡을 설치후 다시 시도해 주세요.")
							.setNeutralButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
						    	
							}).show();
						}
					});
				}
			};
			new Thread(runnable).start();
		}else{
			try {
			kakaoLink.openKakaoAppLink((Activity) mainApp, url, msg,
					mainApp.getPackageName(), mainApp.getPackageManager()
							.getPackageInfo(mainApp.getPackageName(), 0).versionName, title,
							"UTF-8", metaInfoArray);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("KakaoQuiz", e.toString());
			}
		}
	}
	public static String JniGetPhoneNum(){
		String phoneNum = "";
		try{
			TelephonyManager mTelephonyMgr = (TelephonyManager)mainApp.getSystemService(Context.TELEPHONY_SERVICE); 
			// A null number throws on length() and, like any other failure or an empty number,
			// falls back to DallaRiaInApp.getUUID.
			phoneNum = mTelephonyMgr.getLine1Number();
			int len = phoneNum.length();
			
			if(len > 0){
				// Dashes are removed and +82 becomes 0, e.g. "+82-10-1234-5678" gives
				// "01012345678".
				phoneNum = phoneNum.replace("-", "").replaceFirst("\\+[8][2]", "0").replace("+82", "0");
			}else{
				phoneNum = DallaRiaInApp.getUUID();
			}
		}catch (Exception e) {
			phoneNum = DallaRiaInApp.getUUID();		}
		
		return phoneNum;
	}
	public static void reverseIntToByte4(byte[] arrByte, int src, int offset){
		// Least significant byte first: 0x12345678 is written as 78 56 34 12 starting at offset.
		arrByte[offset++]  = (byte)((src & 0x000000ff) >> 0);
		arrByte[offset++]  = (byte)((src & 0x0000ff00) >> 8);
		arrByte[offset++]  = (byte)((src & 0x00ff0000) >> 16);
		arrByte[offset]    = (byte)((src & 0xff000000) >> 24);		
	}
	public static int reverseByte4ToInt(byte[] arrByte, int offset){
		int result = 0;
		// Each byte is sign-extended when promoted to int, so the mask after the shift keeps only
		// its 8 bits: byte 0x80 at offset+1 adds 0x8000.
		result |= ((arrByte[offset++] << 0) & 0x000000ff);
		result |= ((arrByte[offset++] << 8) & 0x0000ff00);
		result |= ((arrByte[offset++] << 16) & 0x00ff0000);
		result |= ((arrByte[offset] << 24) & 0xff000000);
		return result;
	}

	public static int reverseByte2ToInt(byte[] arrByte, int offset){
		int result = 0;
		// Reads an unsigned 16-bit value, 0 to 65535, low byte first.
		result |= ((arrByte[offset++] << 0) & 0x000000ff);
		result |= ((arrByte[offset++] << 8) & 0x0000ff00);
		return result;
	}
	public static void reverseIntToByte2(int src, byte[] arrByte, int offset){
		// Only the low 16 bits are stored; 0x12345 is written as 45 23.
		arrByte[offset++]  = (byte)((src & 0x000000ff) >> 0);
		arrByte[offset++]  = (byte)((src & 0x0000ff00) >> 8);
	}
	public static int reverseOrder(int value){
		// Swaps the byte order, and the final unsigned shift avoids sign fill, so 0x12345678
		// becomes 0x78563412.
		return (value & 0x000000ff)<<24
			|(value & 0x0000ff00)>>8<<16
			|(value & 0x00ff0000)>>8
			|(value & 0xff000000)>>>24;
	}
	
	public static byte[] float2bytes(float value){
	    final int bytesOfFloat = 4;
	    final int bitsPerByte = 8; 
		byte[] fBuffer = new byte[bytesOfFloat];
	  
	    for(int i = 0; i < bytesOfFloat; i++) 
	      fBuffer[i] = (byte)((Float.floatToIntBits(value) & (0xff << (i * bitsPerByte)) )>> (i * bitsPerByte));
	    
	    return fBuffer;
	}
	
	public static float arr2float(byte[] arr, int start) {
	    int i = 0;
	    int len = 4;
	    int cnt = 0;
	    byte[] tmp = new byte[len];
	    for (i = start; i < (start + len); i++) {
	        tmp[cnt] = arr[i];
	        cnt++;
	    }
	 
	    int accum = 0;
	    i = 0;
	    for ( int shiftBy = 0; shiftBy < 32; shiftBy += 8 ) {
	        // Masking with 0xff stops sign extension before the byte is shifted into place.
	        accum |= ( tmp[i] & 0xff ) << shiftBy;
	        i++;
	    }
	    return Float.intBitsToFloat(accum);
	}

	public static void reverseLongToByte8(byte [] arrByte, long src, int offset){
		// Most significant byte first, so 1L is written as seven zeros followed by 01.
		arrByte[offset++]  = (byte)((src >> 56) & 0xff);
		arrByte[offset++]  = (byte)((src >> 48) & 0xff);
		arrByte[offset++]  = (byte)((src >> 40) & 0xff);
		arrByte[offset++]  = (byte)((src >> 32) & 0xff);
		arrByte[offset++]  = (byte)((src >> 24) & 0xff);
		arrByte[offset++]  = (byte)((src >> 16) & 0xff);
		arrByte[offset++]  = (byte)((src >> 8  ) & 0xff);
		arrByte[offset]  = (byte)((src >> 0  ) & 0xff);
	}

	public static long reverseByte8ToLong(byte [] arrByte, int offset){
		long result = 0;
		// Each byte is widened to long before shifting, because an int shift by 56 would shift by
		// only 24.
		result |= ((long) (arrByte[offset   ] & 0xff) << 56);
		result |= ((long) (arrByte[offset +1] & 0xff) << 48);
		result |= ((long) (arrByte[offset +2] & 0xff) << 40);
		result |= ((long) (arrByte[offset +3] & 0xff) << 32);
		result |= ((long) (arrByte[offset +4] & 0xff) << 24);
		result |= ((long) (arrByte[offset +5] & 0xff) << 16);
		result |= ((long) (arrByte[offset +6] & 0xff) <<  8);
		result |= ((long) (arrByte[offset +7] & 0xff) <<  0);
		return result;
	}

	public void run() {
	}
}
