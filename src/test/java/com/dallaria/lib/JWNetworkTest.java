/*
 * Calls JWNetwork's static methods as the game would, once MainActivity has been built, and reads
 * the results from Robolectric's shadows: toasts, started intents, the telephony manager, the
 * vibrator and alert dialogs. Calls whose effect arrives later through the main looper are waited
 * for with await, and the byte helpers are checked by round trips.
 */
package com.dallaria.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.dallaria.DallaRiaInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JWNetworkTest {
	private MainActivity main;

	@Before
	public void start() {
		// Each start hands the new activity to JWNetwork.mainApp, as MainActivityTest checks, so
		// every test here works on a fresh one.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// runs the main looper until what a background thread posted has happened
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 tries 10 ms apart, about two seconds; idle() runs whatever has reached the
		// main looper meanwhile.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test when the condition never came true within the tries.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void showToast() {
		JWNetwork.ShowToast("골인!");
		assertEquals("골인!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileExistLooksInTheAssets() {
		assertTrue(JWNetwork.JniFileExist("data.txt"));
		assertFalse(JWNetwork.JniFileExist("missing.txt"));
	}

	@Test
	public void utf16TextRoundTripsTrimmed() {
		byte[] bytes = JWNetwork.JniUTFEncoding("축구 king");
		// UTF-16 little-endian with no byte-order mark: 축구 king has 7 chars and gives 14 bytes.
		assertArrayEquals("축구 king".getBytes(StandardCharsets.UTF_16LE), bytes);
		// copyOf pads with zero bytes, six here forming three NUL characters, which decoding has
		// to drop.
		byte[] padded = java.util.Arrays.copyOf(bytes, bytes.length + 6);
		assertEquals("축구 king", JWNetwork.JniUTFDecoding(padded));
	}

	@Test
	public void aesTextRoundTripsAndRejectsWhatIsNoCipherText() throws Exception {
		String encoded = new String(JWNetwork.JniAESEncoding("선수 no.10 & co"), StandardCharsets.UTF_8);
		String base64 = URLDecoder.decode(encoded, "UTF-8");
		// URL encoding changed at least one character of this Base64, so the bytes returned are
		// not plain Base64.
		assertNotEquals(encoded, base64);
		// Decoding takes plain Base64, which is why the URL encoding is undone first.
		assertEquals("선수 no.10 & co", JWNetwork.JniAESDecoding(base64.getBytes(StandardCharsets.UTF_8)));
		// Text that is no cipher text gives null rather than an exception.
		assertNull(JWNetwork.JniAESDecoding("no cipher text".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void openUrlStartsAView() {
		JWNetwork.JniOpenUrl("http://example.com/notice");
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/notice", view.getDataString());
	}

	@Test
	public void deviceModelAndPhoneNumber() {
		assertEquals(Build.MODEL, JWNetwork.JniGetModel());
		TelephonyManager telephony = main.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setLine1Number("+82-10-1234-5678");
		// Separators go and the country code 82 becomes a leading 0: +82-10-1234-5678 gives
		// 01012345678.
		assertEquals("01012345678", JWNetwork.JniGetPhoneNum());
		shadowOf(telephony).setLine1Number("");
		// An empty line number falls back to DallaRiaInApp.getUUID().
		assertEquals(DallaRiaInApp.getUUID(), JWNetwork.JniGetPhoneNum());
	}

	@Test
	public void marketIdentifierFollowsTheMarketAndGooglesCarrier() {
		// Markets 1, 2, 3 and 5 each have one fixed identifier, whatever the network.
		assertEquals(1247236939, JWNetwork.JniGetIdentifier(1));
		assertEquals(1247234900, JWNetwork.JniGetIdentifier(2));
		assertEquals(1247235143, JWNetwork.JniGetIdentifier(3));
		assertEquals(1247235649, JWNetwork.JniGetIdentifier(5));
		TelephonyManager telephony = main.getSystemService(TelephonyManager.class);
		String[][] carriers = { { "45005", "1247232339" }, { "45008", "1247232331" }, { "45006", "1247232332" },
				{ "31026", "1247232343" } };
		// Market 0 picks its identifier by the network operator code: 45005 gives 1247232339,
		// 31026 gives 1247232343.
		for (String[] carrier : carriers) {
			shadowOf(telephony).setNetworkOperator(carrier[0]);
			assertEquals(Integer.parseInt(carrier[1]), JWNetwork.JniGetIdentifier(0));
		}
	}

	@Test
	public void vibrateThroughTheMainHandler() throws Exception {
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		JWNetwork.jniVibrate(300);
		// The vibration arrives through the main looper, so the 300 ms can be checked only after
		// await.
		await(() -> shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void kakaoInviteWithoutKakaoTalkShowsADialog() throws Exception {
		JWNetwork.JniKakaoRun("market://details?id=com.jang.footballist", "Footballist", "Play with me");
		// With no activity taking kakaolink links, an alert dialog appears instead of a started
		// intent, and only once the main looper has run.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("카카오톡이 설치되어 있지 않습니다. 카카오톡을 설치후 다시 시도해 주세요.", shadowOf(dialog).getMessage());
	}

	@Test
	public void kakaoInviteOpensTheLink() {
		// A KakaoTalk activity with a view filter for the kakaolink scheme in CATEGORY_DEFAULT,
		// which is what KakaoLink.isAvailableIntent's MATCH_DEFAULT_ONLY query needs to find.
		ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(kakao);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(kakao, filter);

		JWNetwork.JniKakaoRun("market://details?id=com.jang.footballist", "Footballist", "Play with me");
		// Unlike the dialog, the link is started at once, so no await is needed.
		Uri link = shadowOf(main).getNextStartedActivity().getData();
		assertEquals("kakaolink", link.getScheme());
		// getQueryParameter decodes, turning the '+' that URLEncoder writes for spaces back into
		// spaces.
		assertEquals("Play with me", link.getQueryParameter("msg"));
		assertEquals("market://details?id=com.jang.footballist", link.getQueryParameter("url"));
		assertEquals("Footballist", link.getQueryParameter("appname"));
		assertTrue(link.getQueryParameter("metainfo").contains("\"executeurl\":\"dallaria:\\/\\/StartActivity\""));
	}

	@Test
	public void bytePacking() {
		byte[] bytes = new byte[8];
		// Each writer is checked only against its reader at the same offset, so a pair passes
		// whatever byte order it shares; values with the top bit set would show sign extension.
		JWNetwork.reverseIntToByte4(bytes, 0xCAFEBABE, 1);
		assertEquals(0xCAFEBABE, JWNetwork.reverseByte4ToInt(bytes, 1));
		JWNetwork.reverseIntToByte2(0xBEEF, bytes, 2);
		assertEquals(0xBEEF, JWNetwork.reverseByte2ToInt(bytes, 2));
		// -12.375 is exact in binary, so a zero tolerance holds.
		assertEquals(-12.375f, JWNetwork.arr2float(JWNetwork.float2bytes(-12.375f), 0), 0f);
		JWNetwork.reverseLongToByte8(bytes, 0x8123456789ABCDEFL, 0);
		assertEquals(0x8123456789ABCDEFL, JWNetwork.reverseByte8ToLong(bytes, 0));
		assertEquals(0x04030201, JWNetwork.reverseOrder(0x01020304));
		// The four bytes swap whole: 0x80FF0102 gives 0x0201FF80, with no sign extension from 0x80
		// spreading into the other bytes.
		assertEquals(0x0201FF80, JWNetwork.reverseOrder(0x80FF0102));
	}
}
