/*
 * Channel info panel, triggered by DPAD left and right, that shows the name, number, source
 * counter, clock, download speed and neighbouring channels. Each show by key refreshes the clock
 * and restarts speedTask against a new byte baseline. Up and down move to the previous or next
 * channel and report it to the listener. Left and right only report source-change events.
 * onStopUpdates removes speedTask.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telmevo.ui.config.ViewEventType;
import com.telmevo.ui.listener.OnViewEventListener;
import com.telmevo.ui.model.Channel;
import com.iflyor.binfuntv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/*节目信息面板，显示频道信息，时间，上下节目*/
public class ProgramInfoView extends BaseKeyView {
	private TextView nameText;
	private TextView numText;
	private TextView srcText;
	private TextView timeText;
	private TextView preText;
	private TextView nextText;
	TextView speedText;

	private Channel channel;

	private OnViewEventListener eventListener;
	/**
	 * The speed task works from lastRxBytes, which is reset on each show by key.
	 */
	Runnable speedTask = new ProgramSpeedTask(ProgramInfoView.this);
	long lastRxBytes = 0;

	public ProgramInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_programinfo, this);

		nameText = (TextView) findViewById(R.id.program_name);
		numText = (TextView) findViewById(R.id.program_num);
		srcText = (TextView) findViewById(R.id.program_src);
		timeText = (TextView) findViewById(R.id.program_time);
		speedText = (TextView) findViewById(R.id.program_speed);
		preText = (TextView) findViewById(R.id.program_pre);
		nextText = (TextView) findViewById(R.id.program_next);

		setContinue(false);
	}

	@Override
	protected void onShowByKey(int keyCode, KeyEvent event) {
		super.onShowByKey(keyCode, event);
		// 时间更新
		Date day = new Date();
		// A new formatter is made on each show, and the time is taken only then, so it does not
		// tick while the panel is visible; for example, 21:05.
		SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
		String time = tf.format(day);
		timeText.setText(time);

		// Removing the task before posting it keeps only one copy pending when the panel is shown
		// again.
		removeCallbacks(speedTask);
		lastRxBytes = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats
				.getTotalRxBytes();
		post(speedTask);
	}

	@Override
	protected boolean isTriggerKey(int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	@Override
	protected boolean onKeyMenu(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.setVisibility(View.GONE);
		}
		// Only MENU hides the panel, while MENU and ENTER both return true.
		return keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	protected void onStopUpdates() {
		super.onStopUpdates();
		removeCallbacks(speedTask);
	}

	@Override
	protected boolean handleKey(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			System.out.println("ProgramInfoView KEYCODE_DPAD_UP");
			// The panel moves to the previous channel first, so the listener receives the new
			// channel. With no channel set, the listener receives null.
			if (channel != null) {
				setChannels(channel.getPrevious());
			}
			if (eventListener != null) {
				eventListener.onViewEvent(this,
						ViewEventType.TYPE_CHANNEL_CHANGED, channel);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			System.out.println("ProgramInfoView KEYCODE_DPAD_DOWN");
			if (channel != null) {
				setChannels(channel.getNext());
			}
			if (eventListener != null) {
				eventListener.onViewEvent(this,
						ViewEventType.TYPE_CHANNEL_CHANGED, channel);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			System.out.println("ProgramInfoView KEYCODE_DPAD_LEFT");
			 // LEFT and RIGHT keep the channel the same and only send source event 0 or 1 with the
			 // current channel.
			 if (eventListener != null) {
				eventListener.onViewEvent(this,
						ViewEventType.TYPE_CHANGE_SRC_0, channel);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			System.out.println("ProgramInfoView KEYCODE_DPAD_RIGHT");
			 if (eventListener != null) {
				eventListener.onViewEvent(this,
						ViewEventType.TYPE_CHANGE_SRC_1, channel);
			}
			break;
		// CENTER and ENTER are consumed with no further action.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			System.out.println("ProgramInfoView KEYCODE_DPAD_CENTER");
			 break;
		case KeyEvent.KEYCODE_ENTER:
			System.out.println("ProgramInfoView KEYCODE_ENTER");
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/* 设置当前切换线路的数 */
	public void setChannelSrc(int index) {
		// The index starts at 1: index 2 with three sources shows "2/3". An out-of-range index
		// leaves the text as it was, unless the list is empty, which shows "0/0". A channel must
		// already be set.
		if (index > 0 && index <= channel.getSources().size()) {
			srcText.setText(index + "/" + channel.getSources().size());
		} else if (channel.getSources().size() <= 0) {
			srcText.setText("0/0");
		}
	}

	/** 设置当前节目信息。 */
	public void setChannels(Channel channel) {
		this.channel = channel;
		nameText.setText(channel.getName());
		numText.setText(channel.getNumber());
		// A new channel always starts its counter at source 1, or "0/0" when it has no sources.
		if (channel.getSources().size() > 0) {
			srcText.setText("1/" + channel.getSources().size());
		} else {
			srcText.setText("0/0");
		}
		// Both the previous and next channels are dereferenced, so they must be non-null.
		preText.setText("上个频道:" + channel.getPrevious().getName());
		nextText.setText("下个频道:" + channel.getNext().getName());
		startLiveTimer(true);// 设置面板生命周期，到时隐藏面板
	}

	public void setOnViewEventListener(OnViewEventListener eventListener) {
		this.eventListener = eventListener;
	}
}
