/*
 * Process-wide singleton that initializes the sop engine at most once: start is synchronized and
 * sets started before init, so repeated or concurrent calls after the first return at once.
 */
package com.telmevo.app;

import android.content.Context;

import com.telmevo.sop.impl.SopPlayerFactory;

/** 第三方服务，每个进程只启动一次 */
public final class ThirdPartyServices {
	private static final ThirdPartyServices INSTANCE = new ThirdPartyServices();
	private boolean started;

	private ThirdPartyServices() {
	}

	public static ThirdPartyServices getInstance() {
		return INSTANCE;
	}

	public synchronized void start(Context context) {
		if (started) {
			return;
		}
		started = true;
		// 启动sop P2P引擎
		SopPlayerFactory.getInstance().init(context);
	}
}
