/* Stand-in for the in-app billing helper (Google Play's billing is not rebuilt): a purchase's sku, original JSON and signature. */
package com.android.util;

public class Purchase {
	private final String sku;
	private final String originalJson;
	private final String signature;

	/**
	 * The sku is taken as given, whereas the real helper reads it from the original JSON, so here
	 * the two can disagree.
	 */
	public Purchase(String sku, String originalJson, String signature) {
		this.sku = sku;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
