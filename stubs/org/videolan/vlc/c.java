// Stand-in for VLC's (obfuscated) initialiser: a(Context) keeps the application context and logs.
package org.videolan.vlc;

import android.content.Context;
import android.util.Log;

public class c {
	private static Context appContext;

	public static void a(Context context) {
		appContext = context.getApplicationContext();
		Log.d("VLC", "init");
	}
}
