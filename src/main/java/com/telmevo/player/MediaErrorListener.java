/*
 * Error callback; what and extra are passed through from the underlying engine.
 */
package com.telmevo.player;

/** 播放出错，返回true表示已处理 */
public interface MediaErrorListener {
	boolean onError(MediaPlayer mp, int what, int extra);
}
