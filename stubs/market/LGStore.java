/* Stand-in for LG U+'s in-app billing service (a market's billing, not rebuilt): the purchase call answers unpaid
 * unless a test's own call has set the next purchase paid. */
package market;

import android.app.Activity;

public class LGStore {
	public static boolean nextPaid = false;

	// whether the purchase was paid
	public static boolean purchase(Activity activity, String appId, String billCode) {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}
}
