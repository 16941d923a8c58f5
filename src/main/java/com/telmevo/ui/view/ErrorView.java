/*
 * Error panel with an OK button that counts down from 5 while the panel is visible. countdownTask
 * is posted one second after the panel is shown and is removed when it hides. The listener set
 * here is kept for the countdown task and the OK click handler.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmevo.ui.listener.OnViewEventListener;
import com.iflyor.binfuntv.R;

/*播放错误信息视图，无网络连接，服务端未返回正确的连接(json)*/
public class ErrorView extends FrameLayout {
	private TextView messageText;
	Button okButton;

	OnViewEventListener eventListener;
	int countdown;
	/**
	 * These fields are package-private so the countdown task and click listener can reach them.
	 */
	Runnable countdownTask = new ErrorCountdownTask(this);

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_error, this);

		okButton = (Button) findViewById(R.id.error_ok);
		messageText = (TextView) findViewById(R.id.error_msg);

		okButton.setOnClickListener(new ErrorOkClickListener(this));
		setVisibility(GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_ESCAPE) {
			setVisibility(GONE);
		}
		// BACK and ESCAPE hide the panel, but the key still goes to the superclass and is not
		// consumed here.
		return super.onKeyDown(keyCode, event);
	}

	public void setErrorMsg(String message) {
		messageText.setText(message);
	}

	public void setOnViewEventListener(OnViewEventListener eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	public void setVisibility(int visibility) {
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			if (visibility == VISIBLE) {
				// The count and the button image are reset together, so each show starts at 5 with
				// the time_5 image and the first tick after 1000 ms.
				countdown = 5;
				okButton.setBackgroundResource(R.drawable.time_5);
				okButton.requestFocus();
				postDelayed(countdownTask, 1000);
			} else {
				removeCallbacks(countdownTask);
			}
		}
	}

}
