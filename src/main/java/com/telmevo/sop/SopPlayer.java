/*
 * Lifecycle: init once with a context, set a listener, then start and stop streams by url; release
 * tears the engine down.
 */
package com.telmevo.sop;

import android.content.Context;

/** sop P2P引擎：把sop://地址转成本地可播放的地址 */
public interface SopPlayer {
	void init(Context context);

	void setListener(SopListener listener);

	void start(String url);

	void stop();

	void release();
}
