// Stand-in for VLC's audio service controller: a singleton that keeps and logs the bind call.
package org.videolan.vlc.audio;

import android.content.Context;
import android.util.Log;

public class AudioServiceController {
	private static final AudioServiceController instance = new AudioServiceController();
	private boolean bound;

	public static AudioServiceController getInstance() {
		return instance;
	}

	public void bindAudioService(Context context) {
		// Only sets a flag; VLC's controller starts and binds its audio service.
		bound = true;
		Log.d("AudioServiceController", "bindAudioService");
	}
}
