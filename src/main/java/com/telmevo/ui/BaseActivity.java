/*
 * Base activity that also serves as the view-event listener. The default onViewEvent returns
 * false, meaning the event was not handled, and subclasses override it.
 */
package com.telmevo.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.listener.OnViewEventListener;

/** 界面的基类：接收各视图的事件 */
class BaseActivity extends Activity implements OnViewEventListener {

	@Override
	public boolean onViewEvent(View view, ViewEventType event, Object data) {
		return false;
	}

	// 打开VIP页面
	final void openVip() {
		// Opens AppConfig.vipUrl in whatever activity handles a view intent. When none exists, the
		// exception is swallowed and logged only in debug builds.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.vipUrl)));
		} catch (ActivityNotFoundException e) {
			if (AppConfig.debug) {
				Log.e("BaseActivity", "no activity for " + AppConfig.vipUrl);
			}
		}
	}
}
