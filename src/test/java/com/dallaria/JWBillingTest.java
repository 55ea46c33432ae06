/*
 * Follows each market's purchase from the game's JWBilling.JniInAppPurchase call to the result
 * string the game receives: purchase() checks which activity the call started, creates that
 * activity from the started intent, and received() returns the argument of the single message
 * logged under the Unity tag. Most tests first let the stub answer with its default and expect 0,
 * then set the stub's next answer and expect 1. Before each test a new receipt server takes
 * DallaRiaInApp.verifyUrl, JWBilling's bGoogle is set to false and MainActivity is built.
 */
package com.dallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.util.IabHelper;
import com.android.util.Purchase;
import com.dallaria.lib.JWBilling;
import com.dallaria.lib.MainActivity;
import com.kt.olleh.inapp.KTInAppPurchase;

import market.LGStore;
import market.NaverStore;
import market.SKStore;
import receipt.ReceiptServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JWBillingTest {
	/**
	 * signed(JSON) signs exactly this text, so its signature matches the JSON the Purchase
	 * carries.
	 */
	private static final String JSON = "{\"productId\":\"gold100\",\"purchaseToken\":\"token-1\"}";
	private static KeyPair keys;
	private MainActivity main;
	private ReceiptServer receiptServer;

	@Before
	public void start() throws Exception {
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		receiptServer = new ReceiptServer();
		DallaRiaInApp.verifyUrl = receiptServer.url();
		java.lang.reflect.Field google = JWBilling.class.getDeclaredField("bGoogle");
		google.setAccessible(true);
		// bGoogle is private and static, hence the reflection; null as the target is how a static
		// field is set.
		google.set(null, false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		receiptServer.stop();
	}

	// the game's purchase call, the market's activity launched as Android would, and what the game receives
	private String purchase(int market, Class<? extends Activity> activity) {
		ShadowLog.clear();
		// getEncoded gives an RSA public key in its X.509 form, sent here as Base64.
		String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		// The market number picks the activity, as the tests below expect: 0 and 4 give
		// AndroidApp, 1 SKinApp, 2 KTinApp, 3 LGinApp and 5 NaverInApp.
		JWBilling.JniInAppPurchase("gold100", "APP01", publicKey, market, 1, "IAP01", 1100);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(activity.getName(), started.getComponent().getClassName());
		// Robolectric only records the started intent, so the activity is built from it; create()
		// runs onCreate, where KTinApp and StoreInApp make their purchase call.
		Robolectric.buildActivity(activity, started).create();
		return received();
	}

	private static String received() {
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		// Exactly one message per purchase; purchase() clears the log first so messages from
		// earlier calls are not counted.
		assertEquals(1, sent.size());
		String message = sent.get(0).msg;
		assertTrue(message, message.startsWith("JWBillingBrg.resultPurchase("));
		// Keeps what lies between the first '(' and the last character:
		// JWBillingBrg.resultPurchase(-1) gives -1.
		return message.substring(message.indexOf('(') + 1, message.length() - 1);
	}

	private static Purchase signed(String signedText) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(signedText.getBytes(StandardCharsets.UTF_8));
		return new Purchase("gold100", JSON, Base64.getEncoder().encodeToString(signer.sign()));
	}

	@Test
	public void googlePlayPurchase() throws Exception {
		assertEquals("0", purchase(0, AndroidApp.class));
		IabHelper.nextPurchase = signed(JSON);
		// Market 4 takes the same AndroidApp path as 0, and the owned map is empty again
		// afterwards, so the paid item was consumed.
		assertEquals("1", purchase(4, AndroidApp.class));
		assertTrue(IabHelper.owned.isEmpty());
	}

	@Test
	public void googlePlayBadSignatureOwnedItemAndMissingExtras() throws Exception {
		IabHelper.nextPurchase = signed("{\"productId\":\"forged\"}");
		// A signature made over other text than the JSON the Purchase carries gives -1, not 0.
		assertEquals("-1", purchase(0, AndroidApp.class));

		IabHelper.owned.put("gold100", signed(JSON));
		// With nextPurchase unset the purchase flow could only answer unpaid, so this 1 comes from
		// the item already owned, which is then consumed.
		assertEquals("1", purchase(0, AndroidApp.class));
		assertTrue(IabHelper.owned.isEmpty());

		ShadowLog.clear();
		// Created without an intent, AndroidApp still has to report -1, as KTinApp and StoreInApp
		// do without extras.
		Robolectric.buildActivity(AndroidApp.class).create();
		assertEquals("-1", received());
	}

	@Test
	public void ktPurchase() {
		assertEquals("0", purchase(2, KTinApp.class));
		KTInAppPurchase.nextAnswer = "paid";
		assertEquals("1", purchase(2, KTinApp.class));
		KTInAppPurchase.nextAnswer = "E0012";
		// The answer E0012 gives -1, while the stub's default answer gave 0.
		assertEquals("-1", purchase(2, KTinApp.class));
	}

	@Test
	public void skPurchase() {
		assertEquals("0", purchase(1, SKinApp.class));
		// The store's next purchase returns true, which StoreInApp reports as 1.
		SKStore.nextPaid = true;
		assertEquals("1", purchase(1, SKinApp.class));
	}

	@Test
	public void lgPurchase() {
		assertEquals("0", purchase(3, LGinApp.class));
		LGStore.nextPaid = true;
		assertEquals("1", purchase(3, LGinApp.class));
	}

	@Test
	public void naverPurchase() {
		assertEquals("0", purchase(5, NaverInApp.class));
		NaverStore.nextPaid = true;
		assertEquals("1", purchase(5, NaverInApp.class));
	}
}
