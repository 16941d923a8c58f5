// Stand-in for VLC's soft decoder: hands decoding to the platform's android.media.MediaPlayer
// (the host's player) and reports its callbacks as LibVLC events.
package org.videolan.libvlc;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class LibVLC {
	public static final int EVENT_PLAYING = 2;
	public static final int EVENT_BUFFERING = 3; // arg: percent
	public static final int EVENT_VIDEO_SIZE = 4;
	public static final int EVENT_STOPPED = 5;
	public static final int EVENT_ERROR = 6;

	public interface EventListener {
		void onEvent(int event, int arg);
	}

	private final MediaPlayer player = new MediaPlayer();
	private SurfaceHolder holder;
	private EventListener listener;

	public LibVLC() {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				report(EVENT_PLAYING, 0);
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				report(EVENT_VIDEO_SIZE, 0);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				report(EVENT_BUFFERING, percent);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				report(EVENT_ERROR, what);
				return true;
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				report(EVENT_STOPPED, 0);
			}
		});
	}

	private void report(int event, int arg) {
		EventListener l = listener;
		if (l != null) {
			l.onEvent(event, arg);
		}
	}

	public void setSurface(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
	}

	public void setEventListener(EventListener l) {
		listener = l;
	}

	public void playMRL(String url) throws IOException {
		player.reset();
		player.setDataSource(url);
		if (holder != null) {
			player.setDisplay(holder);
		}
		player.prepareAsync();
	}

	public void play() {
		player.start();
	}

	public void stop() {
		player.stop();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public void destroy() {
		listener = null;
		player.release();
	}
}
