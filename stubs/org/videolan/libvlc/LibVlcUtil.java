// Stand-in for VLC's LibVlcUtil: the platform check and the machine specs holder.
package org.videolan.libvlc;

import android.os.Build;

public class LibVlcUtil {
	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static class MachineSpecs {
		/**
		 * Holds only processors, while VLC's MachineSpecs also carries CPU feature flags.
		 */
		public String processors;
	}
}
