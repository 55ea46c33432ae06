/* Stand-in for Naver's in-app billing service (a market's billing, not rebuilt): the purchase call answers unpaid
 * unless a test's own call has set the next purchase paid. */
package market;

import android.app.Activity;

public class NaverStore {
	public static boolean nextPaid = false;

	// whether the purchase was paid
	public static boolean purchase(Activity activity, String appId, String iapKey, String billCode, int price) {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}
}
