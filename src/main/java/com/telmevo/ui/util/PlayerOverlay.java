/*
 * Drives the player's loading layer (a ChangeSrcView with a percent text) and its error layer
 * through one active flag: while it is false every call does nothing, and setActive(true) turns
 * updates back on.
 */
package com.telmevo.ui.util;

import android.view.View;
import android.widget.TextView;

import com.iflyor.binfuntv.R;
import com.telmevo.ui.view.ChangeSrcView;
import com.telmevo.ui.view.ErrorView;

/** 播放界面的加载层和错误层，停用后不再改变 */
public class PlayerOverlay {
	private final ErrorView errorView;
	private final ChangeSrcView changeSrcView;
	private final TextView percentText;
	private boolean active = true;

	public PlayerOverlay(ErrorView errorView, ChangeSrcView changeSrcView) {
		this.errorView = errorView;
		this.changeSrcView = changeSrcView;
		// May be null if the layout has no percent view; setPercent then does nothing.
		percentText = (TextView) changeSrcView.findViewById(R.id.changesrc_percent);
	}

	public void hideLoading() {
		setLoadingVisible(false);
	}

	public void setLoadingVisible(boolean visible) {
		if (active) {
			changeSrcView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** 显示“源 i/n”并显示加载层 */
	public void showSourceIndex(int index, int count) {
		if (active) {
			changeSrcView.setSourceIndex(index, count);
			changeSrcView.setVisibility(View.VISIBLE);
		}
	}

	public void showError(String msg) {
		if (active) {
			errorView.setErrorMsg(msg);
			errorView.setVisibility(View.VISIBLE);
			// Showing an error also hides the loading layer, so the error replaces it.
			changeSrcView.setVisibility(View.GONE);
		}
	}

	public void setPercent(int percent) {
		if (active && percentText != null) {
			percentText.setText(percent + "%");
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
