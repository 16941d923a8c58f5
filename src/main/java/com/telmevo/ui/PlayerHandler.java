/*
 * Runs on the main looper, so source and player changes requested from callback threads are
 * applied on the UI thread. Each message code maps to one activity action.
 */
package com.telmevo.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telmevo.player.MediaPlayer;

/** 播放界面的消息处理 */
final class PlayerHandler extends Handler {
	private final PlayerActivity activity;

	PlayerHandler(PlayerActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16387: // 当前源出错，换下一个源
			activity.switchToNextSource(msg.obj instanceof String ? (String) msg.obj
					: "当前频道暂时无法播放，请稍后再试");
			break;
		case 16391: // 按画面比例调整图层
			// The surface view to resize is chosen by the current decode mode.
			if (msg.obj instanceof MediaPlayer) {
				activity.resizeSurface((MediaPlayer) msg.obj,
						activity.hardDecode ? activity.defaultSurfaceView : activity.vlcSurfaceView);
			}
			break;
		case 16393: // 从第一个源开始播放当前频道
			// With an empty source list, message 16393 has no effect. Otherwise progress shows
			// source 1 of the total before index 0 plays.
			if (activity.sources.size() > 0) {
				activity.sourceIndex = 0;
				activity.showSourceProgress(1, activity.sources.size());
				activity.playSource(0);
			}
			break;
		case 16394: // 用当前播放器重播当前源
			activity.playSource(activity.sourceIndex);
			break;
		case 16395: // 上一个源
			activity.changeSource(false, false);
			break;
		case 16396: // 下一个源
			activity.changeSource(false, true);
			break;
		case 16403: // 解码方式改变，重建播放器
			// Order matters here: the old player is destroyed before the new one is created, and
			// the display is set before playSource so the new player has a surface. The holder
			// matches the decode mode, because each mode has its own surface view.
			activity.destroyPlayer();
			activity.createPlayer();
			activity.mediaPlayer.setDisplay(activity.hardDecode ? activity.defaultHolder
					: activity.vlcHolder);
			activity.playSource(activity.sourceIndex);
			break;
		}
	}
}
