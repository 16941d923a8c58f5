// Stand-in for the splash ad SDK: no ad service is rebuilt, so load() reports
// onAdFailed("no ad") through the main looper.
package com.renterel.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SplashAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String positionId;
	private String defaultImage;
	private AdListener listener;

	private final Runnable noAd = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onAdFailed("no ad");
			}
		}
	};

	public SplashAd(Context context) {
	}

	public void setPositionId(String id) {
		positionId = id;
	}

	public void setDefaultImage(String image) {
		defaultImage = image;
	}

	public void setListener(AdListener l) {
		listener = l;
	}

	public void load() {
		handler.post(noAd);
	}

	public void destroy() {
		handler.removeCallbacks(noAd);
		listener = null;
	}
}
