/*
 * Wraps an SCClient engine: start asks it for a stream id, and the engine's onEvent callbacks
 * report when that stream starts or stops. Two ids are kept under this object's lock, the running
 * stream and the last one reported started, so the started notification is sent exactly once
 * whether the engine reports it before or after client.start returns. Listener callbacks run
 * outside the lock.
 */
package com.telmevo.sop.impl;

import android.content.Context;
import android.util.Log;

import com.prilerio.SCClient;
import com.telmevo.sop.SopListener;
import com.telmevo.sop.SopPlayer;
import com.telmevo.ui.config.AppConfig;

/** 基于SCClient的sop播放器 */
final class ScSopPlayer implements SopPlayer, SCClient.OnSCClientListener {
	private static final int STATE_STARTED = 1;
	private static final int STATE_STOPPED = 2;

	private SCClient client;
	private volatile SopListener listener;
	private int streamId = -1; // 当前流id，-1表示未运行
	private int startedId = -1; // 最近报告Started的流id（引擎可能在start返回前就回调）

	public synchronized void init(Context context) {
		if (client != null) {
			return; // 已初始化，复用
		}
		client = new SCClient();
		client.setOnSCClientListener(this);
		client.init(context.getApplicationContext());
	}

	public void setListener(SopListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops any running stream first, so only one stream is active. A negative id from the engine,
	 * or a missing client (id stays -1), is reported through onError with the id in the message.
	 */
	public void start(String url) {
		int id = -1;
		boolean started;
		synchronized (this) {
			if (client != null) {
				stop(); // 先停止正在运行的流
				startedId = -1;
				id = client.start(url, 0, 0, "sop");
				if (id >= 0) {
					streamId = id;
				}
			}
			// If onEvent ran on this thread inside client.start, streamId was still -1 at that
			// time, so it did not notify; startedId recorded the id, and the notification is sent
			// here instead. An engine thread's onEvent waits for the lock and then finds streamId
			// already set.
			started = id >= 0 && startedId == id;
		}
		if (AppConfig.debug) {
			Log.i("SopPlayer", "start " + url + " id:" + id);
		}
		if (id < 0) {
			SopListener l = listener;
			if (l != null) {
				l.onError("sop启动失败(" + id + ")");
			}
		} else if (started) {
			notifyStarted(id);
		}
	}

	/**
	 * streamId is cleared before client.stop, so the engine's stopped event for it no longer
	 * matches and a second stop does nothing.
	 */
	public synchronized void stop() {
		if (client != null && streamId >= 0) {
			int id = streamId;
			streamId = -1;
			client.stop(id);
		}
	}

	public synchronized void release() {
		stop();
		if (client != null) {
			client.uninit();
			client = null;
		}
	}

	/**
	 * what is the stream id and arg is its state. A started event for a stream other than the
	 * current one only updates startedId and does not notify.
	 */
	@Override
	public void onEvent(int what, int arg) {
		if (AppConfig.debug) {
			Log.d("SopPlayer", "event id:" + what + " state:" + arg);
		}
		boolean started = false;
		synchronized (this) {
			if (arg == STATE_STARTED) {
				startedId = what;
				started = what == streamId;
			} else if (arg == STATE_STOPPED && what == streamId) {
				streamId = -1;
			}
		}
		if (started) {
			notifyStarted(what);
		}
	}

	/**
	 * Progress 100 is sent before the local address, so listeners see loading completed first.
	 */
	private void notifyStarted(int id) {
		SopListener l = listener;
		if (l != null) {
			l.onProgress(100);
			l.onStarted("http://127.0.0.1:8902/" + id);
		}
	}
}
