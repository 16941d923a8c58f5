/*
 * Holds the single ScSopPlayer created when the class loads; startup init and the screens all
 * share it.
 */
package com.telmevo.sop.impl;

import com.telmevo.sop.SopPlayer;

public final class SopPlayerFactory {
	private static final SopPlayer INSTANCE = new ScSopPlayer();

	private SopPlayerFactory() {
	}

	/** 进程内唯一的sop播放器 */
	public static SopPlayer getInstance() {
		return INSTANCE;
	}
}
