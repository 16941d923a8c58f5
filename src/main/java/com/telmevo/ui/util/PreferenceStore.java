/*
 * Thin wrapper over named private SharedPreferences; each put writes through commit,
 * synchronously, before returning, and the success result is dropped.
 */
package com.telmevo.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称保存的配置存储
 */
public class PreferenceStore {
	private SharedPreferences prefs;

	public PreferenceStore(Context context, String name) {
		// Android returns the same preferences object for the same name, so stores created with
		// one name share their data.
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// 未保存时为 0
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void put(String key, int value) {
		putInt(key, value);
	}
}
