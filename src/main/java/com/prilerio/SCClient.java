/*
 * Wraps the native "sc" library so Java code can set it up, start and stop streams by id, query or
 * set a stream's state, and shut it down, with init expected before the stream calls and uninit
 * last. The native side reports stream state changes through onScEvent, which logs them and passes
 * them to the registered listener. The static URL helpers call native code without an instance.
 */
package com.prilerio;

import android.content.Context;
import android.util.Log;

import com.telmevo.ui.config.AppConfig;

public class SCClient {
	private OnSCClientListener listener;

	public interface OnSCClientListener {
		void onEvent(int what, int arg);
	}

	// Invoked from the native library with a stream id and its new state.
	private void onScEvent(int id, int state) {
		// State 0, 1 or 2 picks a log label; any other state is not logged but is still passed to
		// the listener.
		final String[] cmdstr = { "null", "Started", "Stopped" };

		if (state >= 0 && state < cmdstr.length)
			Log.d("SCClient", "onScEvent " + String.format("%d: %s", id, cmdstr[state]));

		// With no listener set, the event is dropped after an error log.
		if (listener != null) {
			listener.onEvent(id, state);
		} else {
			Log.e("SCClient", "sop listener is null");
		}
	}

	public void init(Context context) {
		Log.d("SCClient", "init()");
		// Calls the full setup with zero sizes, proxy index and log level and an empty counter
		// URL.
		ScInit(context, 0, 0, 0, "", 0);
	}
	
	public void init(Context context, int stunhsize, int stunvsize, int proxyindex, String url_counter, int logLevel) {
		ScInit(context, stunhsize, stunvsize, proxyindex, url_counter, logLevel);
	}

	public void setOnSCClientListener(OnSCClientListener listener) {
		this.listener = listener;
	}

	public int start(String url, int hsize, int vsize, String exeName) {
		// Start parameters are logged only in debug builds.
		if(AppConfig.debug){
			Log.d("SCClient", vsize + " sop starting param:" + exeName);
		}
		return ScStart(url, hsize, vsize, exeName);
	}

	public int stop(int id) {
		if(AppConfig.debug){
			Log.d("SCClient", id + " sop stopping");
		}
		return ScStop(id);
	}
	
	public int state(int stream_id, int state){
		return ScState(stream_id, state);
	}

	public void uninit() {
		Log.d("SCClient", "uninit()");
		ScUnInit();
	}

	protected native void ScInit(Context context, int stunhsize, int stunvsize, int proxyindex, String countUrl, int logLevel);

	protected native int ScStart(String url, int vsize, int hsize, String exe);

	protected native int ScState(int stream_id, int state);
	
	protected native void ScUnInit();

	protected native int ScStop(int stream_id);
	
	protected native static int ScUrlId(String url);

	protected native static int ScUrlCmp(String srcUrl, String destUrl);
	
	static {
		// Runs once when the class loads, so the native methods are bound before any of them is
		// called.
		System.loadLibrary("sc");
	}
	
	public static int urlId(String url) {
		return ScUrlId(url);
	}

	public static int urlCmp(String srcUrl, String destUrl) {
		return ScUrlCmp(srcUrl, destUrl);
	}

}
