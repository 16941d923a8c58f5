package com.telmevo.ui.listener;

import com.telmevo.player.MediaErrorListener;
import com.telmevo.player.MediaEventListener;
import com.telmevo.player.MediaPreparedListener;
import com.telmevo.player.MediaProgressListener;
import com.telmevo.player.MediaStopListener;

/**
 * 播放器全部事件的监听，一个对象接收五种回调
 */
public interface PlayerEventListener extends MediaPreparedListener, MediaEventListener,
		MediaErrorListener, MediaProgressListener, MediaStopListener {
}
