/*
 * Shows and sets the music-stream volume as a percentage taken from a fixed step table, driven by
 * the volume keys. The constructor uses the finer table when the stream has at least 20 levels and
 * the coarser one otherwise. It sets volumeScale so that a table percentage times the scale gives
 * a stream level. updateFromSystemVolume maps the system level to a step when the view is shown.
 * setVol maps a step back to a level, redraws the icon and text, and writes the level through
 * AudioManager, so stepIndex stays in step with the system.
 */
package com.telmevo.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.listener.OnViewEventListener;
import com.iflyor.binfuntv.R;

public class VolView extends BaseKeyView {
    private View iconView;
    private TextView percentText;
    private int stepIndex;
    private static final int[] coarseVolumeSteps = {0, 6, 13, 20, 26, 33, 40, 46, 53, 60, 66, 73, 80, 86, 93, 100};
    private static final int[] fineVolumeSteps = {0, 2, 4, 6, 8, 10, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90, 100};
    private AudioManager audioManager;

    private int[] volumeSteps;

    private int maxStepIndex;
    private float volumeScale;

    private int currentVolume;
    private int maxVolume;


    public VolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxStepIndex = coarseVolumeSteps.length - 1;
        volumeSteps = coarseVolumeSteps;
        volumeScale = 1f;
        LayoutInflater.from(context).inflate(R.layout.view_vol, this);
        iconView = findViewById(R.id.vol_vol);
        percentText = (TextView) findViewById(R.id.vol_text);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (AppConfig.debug) {
            Log.d("VolView", "maxSound:" + maxVolume);
        }
        if (maxVolume >= 20) {
            maxStepIndex = fineVolumeSteps.length - 1;
            volumeSteps = fineVolumeSteps;
        } else {
            maxStepIndex = coarseVolumeSteps.length - 1;
            volumeSteps = coarseVolumeSteps;
        }
        // A stream with 15 levels gets scale 0.15, so the 33% step means about 4.95 levels.
        volumeScale = maxVolume / 100f;

        updateFromSystemVolume();
        setLiveTime(2);

        this.setContinue(true);
    }

    private void updateFromSystemVolume() {
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only a changed level is mapped and redrawn.
        if (newVolume != currentVolume) {
            currentVolume = newVolume;

            stepIndex = 0;
            // Takes the first step whose scaled percentage reaches the level: with 15 levels and
            // level 4, the 26% step gives 3.9 (too low) and the 33% step gives 4.95, so the index
            // is 5.
            for (stepIndex = 0; stepIndex < volumeSteps.length; stepIndex++) {
                if (currentVolume <= volumeSteps[stepIndex] * volumeScale) {
                    break;
                }
            }
            // If no step matched, the loop ends one past the last index, which is pulled back
            // here.
            if (stepIndex > maxStepIndex) {
                stepIndex = maxStepIndex;
            }

            setView(stepIndex);
        }
    }

    private void setView(int volIndex) {
        // Step 0 shows the muted icon, and every other step shows the normal one.
        if (volIndex == 0) {
            iconView.setBackgroundResource(R.drawable.yinliang_jingyin);
        } else {
            iconView.setBackgroundResource(R.drawable.yinliang_icon);
        }

        percentText.setText(volumeSteps[volIndex] + "%");
    }

    public void volumeUp() {
        volumeUpBy(1);
    }

    public void volumeUpBy(int amount) {
        // Negative amounts are ignored; lowering the volume goes through volumeDownBy.
        if (amount < 0) {
            return;
        }

        adjustVolumeStep(amount);
    }

    @Override
    protected void onShowByKey(int keyCode, KeyEvent event) {
        super.onShowByKey(keyCode, event);
        updateFromSystemVolume();
    }

    public void volumeDown() {
        volumeDownBy(1);
    }

    public void volumeDownBy(int amount) {
        if (amount < 0) {
            return;
        }

        adjustVolumeStep(-amount);
    }


    public int getVol() {
        return stepIndex;
    }

    public void setVol(int volStep) {
        startLiveTimer(true);
        stepIndex = Math.min(Math.max(volStep, 0), maxStepIndex);
        // The top step maps exactly to maxVolume so rounding cannot leave it one level short.
        if (stepIndex == maxStepIndex) {
            currentVolume = maxVolume;
        } else {
            // With 30 levels (scale 0.3), the 15% step gives 4.5, which rounds to level 5.
            currentVolume = Math.round(volumeSteps[stepIndex] * volumeScale);
        }
        if (currentVolume < 0) {
            currentVolume = 0;
        } else if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }

        setView(stepIndex);
        // Flags 0 sets the stream level without asking the system to show its own volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }


    public void setOnViewEventListener(OnViewEventListener l) {
    }

    @Override
    protected boolean isTriggerKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }

    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.volumeUp();
                break;
            default:
                result = false;
        }
        return result;
    }

    public void adjustVolumeStep(int amount) {
        // Amounts count table steps, not stream levels, and setVol clamps the result to the
        // table's range.
        setVol(stepIndex + amount);
    }

    @Override
    protected boolean onKeyMenu(int keyCode, KeyEvent event) {
        // Menu hides the view, and Menu, Enter, Left and Right are all reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.setVisibility(View.GONE);
        }
        return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
