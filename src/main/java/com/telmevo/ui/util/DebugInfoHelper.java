package com.telmevo.ui.util;

import android.app.Activity;

import com.telmevo.ui.config.AppConfig;
import com.telmevo.ui.config.DisplayUtil;

import org.videolan.libvlc.LibVlcUtil;

/** 调试信息：应用、渠道、解码、源及机器参数 */
public class DebugInfoHelper {
	private static final String[] DECODE_NAMES = { "软解", "智能", "硬解" };
	private final Activity activity;
	private LibVlcUtil.MachineSpecs specs;

	public DebugInfoHelper(Activity activity) {
		this.activity = activity;
	}

	public void setMachineSpecs(LibVlcUtil.MachineSpecs specs) {
		this.specs = specs;
	}

	public String getInfoText() {
		int decode = DisplayUtil.getDecodeIndex(activity);
		StringBuilder sb = new StringBuilder();
		sb.append(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
				.append(" v").append(AppConfig.versionName)
				.append("\n渠道:").append(AppConfig.channel)
				.append("\n解码:").append(decode >= 0 && decode < DECODE_NAMES.length ? DECODE_NAMES[decode] : decode)
				.append("\n源:").append(DisplayUtil.getSourceName());
		if (specs != null) {
			sb.append("\nCPU:").append(specs.processors)
					.append(" ").append(specs.frequency).append("MHz")
					.append(" BogoMIPS:").append(specs.bogoMIPS)
					.append(specs.hasArmV7 ? " ARMv7" : specs.hasArmV6 ? " ARMv6" : "")
					.append(specs.hasNeon ? " NEON" : "")
					.append(specs.hasX86 ? " x86" : "")
					.append(specs.hasMips ? " MIPS" : "");
		}
		return sb.toString();
	}
}
