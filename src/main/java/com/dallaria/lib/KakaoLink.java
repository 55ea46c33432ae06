/*
 * Checks for and opens KakaoTalk links: isAvailableIntent asks the package manager whether any
 * activity takes a view of the bare link, and openKakaoAppLink appends six URL-encoded query
 * parameters and starts a view intent from the given activity.
 */
package com.dallaria.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

// Opens a KakaoTalk link (kakaolink://sendurl?...); KakaoTalk itself is another app that takes it.
public class KakaoLink {
	static final String LINK = "kakaolink://sendurl";
	private final Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	// whether an installed app takes a KakaoLink link
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
		// MATCH_DEFAULT_ONLY counts only activities whose filters have CATEGORY_DEFAULT, the ones
		// an implicit startActivity can reach.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		// metainfo is the list of maps turned into a JSON array of objects, then URL-encoded like
		// every other value.
		String[][] params = { { "url", url }, { "msg", message }, { "appid", appId }, { "appver", appVer },
				{ "appname", appName }, { "metainfo", new JSONArray(metaInfoArray).toString() } };
		StringBuilder link = new StringBuilder(LINK);
		try {
			for (int i = 0; i < params.length; i++) {
				// The first pair follows '?', the rest '&', and URLEncoder writes spaces as '+':
				// the message Play with me becomes msg=Play+with+me.
				link.append(i == 0 ? '?' : '&').append(params[i][0]).append('=')
						.append(URLEncoder.encode(params[i][1], encoding));
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding name Java does not know ends the call after logging; no link is started.
			Log.e("KakaoLink", e.toString());
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString())));
	}
}
