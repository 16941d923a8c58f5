// Stand-in for the splash ad SDK: what an ad reports.
package com.renterel.sdk;

public interface AdListener {
	void onAdShow();

	void onAdClose();

	void onAdFailed(String reason);
}
