/*
 * A thread that, once started, sends one first_run event to the analytics agent.
 */
package com.telmevo.ui.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** 首次运行：向统计服务报告激活 */
public class FirstRunThread extends Thread {
	private final Context context;

	public FirstRunThread(Context context) {
		// Keeps the application context so the thread holds no Activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		MobclickAgent.onEvent(context, "first_run");
	}
}
