/*
 * Results of starting a sop stream: loading progress, the local address to play, or an error
 * message.
 */
package com.telmevo.sop;

/** sop引擎回调，可能在调用线程或引擎线程中回调 */
public interface SopListener {
	/** 引擎已启动，localUrl为交给播放器的本地地址 */
	void onStarted(String localUrl);

	void onProgress(int percent);

	void onError(String msg);
}
