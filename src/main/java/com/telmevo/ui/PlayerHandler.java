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
		PlayerActivity a = activity;
		switch (msg.what) {
		case 16387: // 当前源出错，换下一个源
			a.switchToNextSource(msg.obj instanceof String ? (String) msg.obj
					: "当前频道暂时无法播放，请稍后再试");
			break;
		case 16391: // 按画面比例调整图层
			if (msg.obj instanceof MediaPlayer) {
				a.resizeSurface((MediaPlayer) msg.obj,
						a.hardDecode ? a.defaultSurfaceView : a.vlcSurfaceView);
			}
			break;
		case 16393: // 从第一个源开始播放当前频道
			if (a.sources.size() > 0) {
				a.sourceIndex = 0;
				a.showSourceProgress(1, a.sources.size());
				a.playSource(0);
			}
			break;
		case 16394: // 用当前播放器重播当前源
			a.playSource(a.sourceIndex);
			break;
		case 16395: // 上一个源
			a.changeSource(false, false);
			break;
		case 16396: // 下一个源
			a.changeSource(false, true);
			break;
		case 16403: // 解码方式改变，重建播放器
			a.destroyPlayer();
			a.createPlayer();
			a.mediaPlayer.setDisplay(a.hardDecode ? a.defaultHolder : a.vlcHolder);
			a.playSource(a.sourceIndex);
			break;
		}
	}
}
