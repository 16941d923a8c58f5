/*
 * Overlay shown while the player switches sources. It shows the channel name and a source counter,
 * and runs two loading animations along with a speed task. Showing the view starts the animations,
 * records a baseline for received bytes and posts the task. Hiding it stops the animations and
 * removes the task.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.ui.model.Channel;
import com.iflyor.binfuntv.R;

/**
 * 换源界面，在换源时提示态显示
 * 
 */
public class ChangeSrcView extends FrameLayout {
	private AnimationDrawable loadingAnim;
	private ImageView loadingIcon;
	private TextView srcText;
	private TextView curText;

	// 缓冲图标2
	private AnimationDrawable loadingAnim2;
	private ImageView loadingIcon2;

	TextView speedText;
	Runnable speedTask = new ChangeSrcSpeedTask(ChangeSrcView.this);
	/**
	 * This is the baseline for the received-byte count that speedTask compares against; it is
	 * reset on every show.
	 */
	long lastRxBytes = 0;

	public ChangeSrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_changesrc, this);

		loadingIcon = (ImageView) findViewById(R.id.loading);
		loadingAnim = (AnimationDrawable) loadingIcon.getDrawable();

		loadingIcon2 = (ImageView) findViewById(R.id.loading_1);
		loadingAnim2 = (AnimationDrawable) loadingIcon2.getDrawable();

		srcText = (TextView) findViewById(R.id.changesrc_src);
		curText = (TextView) findViewById(R.id.changesrc_cur);
		speedText = (TextView) findViewById(R.id.changesrc_speed);

		setVisibility(GONE);
	}

	/** 设置源序号及源总数 */
	public void setSourceIndex(int index, int count) {
		// For example, index 2 and count 5 show "源 2/5".
		srcText.setText(String.format("源 %d/%d", index, count));
	}

	// 设置频道信息
	public void setChannelInfo(Channel channel) {
		curText.setText(channel.getName() + "频道加载中……");
		if (channel.getSources().size() > 0) {
			// Setting a channel always shows source 1, whatever source is current.
			srcText.setText("源 1" + "/" + channel.getSources().size());
		} else {
			srcText.setText("源 0/0");
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The work runs only on a real change, so showing the view twice does not restart the
		// animations or post the task twice.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			if (visibility == View.VISIBLE) {
				loadingAnim.start();
				loadingAnim2.start();
				removeCallbacks(speedTask);
				// When the device cannot report traffic, the baseline is 0 instead of the
				// UNSUPPORTED value.
				lastRxBytes = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0
						: TrafficStats.getTotalRxBytes();
				post(speedTask);
			} else {
				loadingAnim.stop();
				loadingAnim2.stop();
				removeCallbacks(speedTask);
			}
		}
	}

}
