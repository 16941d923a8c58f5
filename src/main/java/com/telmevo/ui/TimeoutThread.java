/*
 * Registers itself as the shared sop listener when constructed, then waits on a one-shot latch
 * that onStarted releases. If the engine starts within 10 seconds, the thread marks sop as ready
 * and sends message 122. On timeout or interruption it does nothing, and progress and errors are
 * ignored.
 */
package com.telmevo.ui;

import com.telmevo.sop.SopListener;
import com.telmevo.sop.impl.SopPlayerFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** 等待sop启动（最多10秒），超时由消息100处理 */
final class TimeoutThread extends Thread implements SopListener {
	private final WelcomeActivity activity;
	private final CountDownLatch started = new CountDownLatch(1);

	TimeoutThread(WelcomeActivity activity) {
		this.activity = activity;
		// 在启动sop之前设置监听
		SopPlayerFactory.getInstance().setListener(this);
	}

	@Override
	public void run() {
		try {
			if (started.await(10, TimeUnit.SECONDS)) {
				activity.sopReady = true;
				activity.handler.sendEmptyMessage(122);
			}
		} catch (InterruptedException e) {
			// 超时由消息100处理
		}
	}

	@Override
	public void onStarted(String localUrl) {
		started.countDown();
	}

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onError(String msg) {
	}
}
