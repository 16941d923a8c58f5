// Stand-in for the boot billing SDK: no purchase exists, so it answers unpaid and charges nothing.
package com.telmevo.core;

import android.util.Log;

public class BootBilling {
	public static void start() {
		Log.d("BootBilling", "start: no purchase, unpaid");
	}
}
