/*
 * Brightness panel, triggered by the volume keys, that maps system brightness 0–255 onto ten icon
 * levels. Volume up and down change the level by one. setBright writes the level back to system
 * settings and to the window attributes. A fresh system reading is taken each time the panel is
 * shown by key.
 */
package com.telmevo.ui.view;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telmevo.ui.listener.OnViewEventListener;
import com.iflyor.binfuntv.R;

/**
 * 调整屏幕亮度面板
 * 
 */
public class BrightView extends BaseKeyView {
	private static final int[] levelIcons = { R.drawable.bright_1, R.drawable.bright_2,
			R.drawable.bright_3, R.drawable.bright_4, R.drawable.bright_5,
			R.drawable.bright_6, R.drawable.bright_7, R.drawable.bright_8,
			R.drawable.bright_9, R.drawable.bright_10 };

	/**
	 * With ten icons this is 9, so levels run from 0 to 9.
	 */
	private static final int maxLevel = levelIcons.length - 1;

	private ContentResolver resolver;
	private float levelStep; // 级别步长
	private int level;

	private int lastSysBrightness;
	private ImageView brightImage;
	private Window window;

	public BrightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_bright, this);

		brightImage = (ImageView) findViewById(R.id.bright_bright);
		resolver = context.getContentResolver();
		// 255 / 9 is about 28.33 brightness units per level.
		levelStep = 255f / maxLevel;

		syncFromSystem();
		setLiveTime(2);
		setContinue(true);
	}

	// 从系统亮度同步
	private void syncFromSystem() {
		// A missing setting is treated as 255, which gives the top level.
		int sysBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
		// lastSysBrightness starts at 0, so a system value of 0 at construction does not update
		// the icon, and the layout's own image stays.
		if (sysBrightness != lastSysBrightness) { // 从属性同步
			lastSysBrightness = sysBrightness;
			if (lastSysBrightness <= 0) {
				level = 0;
			} else if (lastSysBrightness >= 255) {
				level = maxLevel;
			} else {
				// For example, 100 / 28.33 = 3.53, which truncates to 3, plus 1 gives level 4; 250
				// gives 8 + 1 = 9.
				level = (int) (lastSysBrightness / levelStep) + 1;
			}

			if (level < 0) {
				level = 0;
			} else if (level > maxLevel) {
				level = maxLevel;
			}
			brightImage.setImageResource(levelIcons[level]);
		}
	}

	// 增加亮度
	public void increaseLevel() {
		increaseBy(1);
	}

	// 增加量
	public void increaseBy(int delta) {
		// Negative deltas are ignored here; only adjustBy accepts a signed delta directly.
		if (delta >= 0) {
			adjustBy(delta);
		}
	}

	@Override
	protected void onShowByKey(int keyCode, KeyEvent event) {
		super.onShowByKey(keyCode, event);
		syncFromSystem();
	}

	public void setWindow(Window mWindow) {
		this.window = mWindow;
	}

	public void setOnViewEventListener(OnViewEventListener eventListener) {
	}

	// 减少亮度
	public void decreaseLevel() {
		decreaseBy(1);
	}

	// 减少量
	public void decreaseBy(int delta) {
		if (delta >= 0) {
			adjustBy(-delta);
		}
	}

	@Override
	protected boolean isTriggerKey(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP;
	}
	
	public void adjustBy(int delta) {
		setBright(level + delta);
	}

	@Override
	protected boolean onKeyMenu(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.setVisibility(View.GONE);
		}
		// Only MENU hides the panel, but MENU, ENTER, LEFT and RIGHT all return true.
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
	}

	@Override
	protected boolean handleKey(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			decreaseLevel();
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			increaseLevel();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public int getBright() {
		return level;
	}

	/** 设置当前的亮度级别 */
	public void setBright(int newLevel) {
		startLiveTimer(true);
		// Out-of-range levels are clamped. For example, level 4 writes (int)(4 × 28.33) = 113, and
		// level 9 writes exactly 255 instead of 254.
		level = Math.min(Math.max(newLevel, 0), maxLevel);
		if (level == maxLevel) {
			lastSysBrightness = 255;
		} else {
			lastSysBrightness = (int) (level * levelStep);
		}
		brightImage.setImageResource(levelIcons[level]);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, lastSysBrightness);
		// The value is read back from settings. If the read fails (-1) or gives 0, the ratio is
		// not above 0, so the window brightness stays unchanged. setWindow must already have been
		// called, because window is dereferenced.
		int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
		WindowManager.LayoutParams lp = window.getAttributes();
		float tmp = brightness / 255.0f;
		if (tmp > 0.0f && tmp <= 1.0f) {
			lp.screenBrightness = tmp;
		}
		window.setAttributes(lp);
	}

}
