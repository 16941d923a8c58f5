/*
 * Builds a multi-line debug text from the app label, version and channel fields, the decode
 * setting as saved in preferences, the current source name and, once set, the machine specs'
 * processor field.
 */
package com.telmevo.ui.util;

import android.app.Activity;

import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.DisplayUtil;

import org.videolan.libvlc.LibVlcUtil;

/** 调试信息：应用、渠道、解码、源及机器参数 */
public class DebugInfoHelper {
	private final Activity activity;
	private LibVlcUtil.MachineSpecs specs;

	public DebugInfoHelper(Activity activity) {
		this.activity = activity;
	}

	public void setMachineSpecs(LibVlcUtil.MachineSpecs specs) {
		this.specs = specs;
	}

	public String getInfoText() {
		// A source name never set prints as "null".
		String text = activity.getApplicationInfo().loadLabel(activity.getPackageManager())
				+ " v" + AppConfig.versionName + "\n渠道:" + AppConfig.channel
				+ "\n解码:" + DisplayUtil.getDecodeIndex(activity) + "\n源:" + DisplayUtil.getSourceName();
		if (specs != null) {
			text += "\nCPU:" + specs.processors;
		}
		return text;
	}
}
