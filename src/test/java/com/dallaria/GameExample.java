package com.dallaria;

import static org.robolectric.Shadows.shadowOf;

import com.dallaria.lib.JWBilling;
import com.dallaria.lib.JWNetwork;
import com.dallaria.lib.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Plays Unity's part and no more: the host starts MainActivity, then the game's scripts call the plugin's static
// methods. Prints what they return and what UnitySendMessage receives. Run: mvn -B test -Dtest=GameExample
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() throws Exception {
		// MainActivity must be set up first: its start hands the activity to JWNetwork and
		// JWBilling, which the calls below use.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("JniGetModel() = " + JWNetwork.JniGetModel());
		System.out.println("JniGetPhoneNum() = " + JWNetwork.JniGetPhoneNum());
		System.out.println("JniGetIdentifier(2) = " + JWNetwork.JniGetIdentifier(2));
		System.out.println("JniFileExist(\"data.txt\") = " + JWNetwork.JniFileExist("data.txt"));
		byte[] utf16 = JWNetwork.JniUTFEncoding("안녕하세요");
		System.out.println("JniUTFDecoding(JniUTFEncoding(\"안녕하세요\")) = " + JWNetwork.JniUTFDecoding(utf16));
		System.out.println("JniAESEncoding(\"score=100\") = " + new String(JWNetwork.JniAESEncoding("score=100")));

		// Market 2 starts KTinApp.
		JWBilling.JniInAppPurchase("gold100", "APP01", "", 2, 1, "", 1100);
		// Robolectric records started activities without running them, so KTinApp is built by hand
		// from the recorded intent.
		Robolectric.buildActivity(KTinApp.class, shadowOf(main).getNextStartedActivity()).create();
		// What the plugin sends to Unity shows up here as logs under the "Unity" tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("UnitySendMessage: " + item.msg);
		}
	}
}
