/*
 * Stops the sop stream and the media player off the UI thread, then posts back to dismiss the exit
 * dialog and finish the activity. The player is stopped only when it reports playing.
 */
package com.telmevo.ui;

import com.telmevo.player.MediaPlayer;

/** 退出：在后台停止sop和播放器，再回到界面线程结束 */
final class ExitThread extends Thread {
	private final PlayerActivity activity;

	ExitThread(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.sopPlayer != null) {
			activity.sopPlayer.stop();
		}
		MediaPlayer mp = activity.mediaPlayer;
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
		activity.runOnUiThread(() -> {
			if (activity.exitDialog != null) {
				activity.exitDialog.dismiss();
			}
			activity.finish();
		});
	}
}
