/*
 * Message loop for the welcome screen on the main looper. Most messages update a readiness flag
 * and then call enterIfReady, which enters the player only when canEnterPlayer agrees. Message 123
 * enters without checking, and 102 only reveals the update button.
 */
package com.telmevo.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.iflyor.binfuntv.R;
import com.telmevo.ui.util.ChannelStore;

/** 欢迎界面的消息处理 */
final class WelcomeHandler extends Handler {
	private final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 120: // 广告开始加载，启动sop并读取数据
			activity.loadSop();
			// hasSopData is true when a default channel is stored.
			activity.hasSopData = ChannelStore.getDefaultChannel() != null;
			enterIfReady();
			break;
		case 122: // 3秒
		case 101: // 没有新版本
			enterIfReady();
			break;
		case 102: // 有新版本，显示更新按钮
			View update = activity.findViewById(R.id.welcome_update);
			update.setOnClickListener(activity);
			update.setVisibility(View.VISIBLE);
			break;
		case 100: // 10秒超时
			activity.sopTimeout = true;
			enterIfReady();
			break;
		case 123: // 25秒，最后进入
			activity.enterPlayer();
			break;
		}
	}

	private void enterIfReady() {
		if (activity.canEnterPlayer()) {
			activity.enterPlayer();
		}
	}
}
