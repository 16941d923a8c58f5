// Stand-in for the Umeng update SDK: checks answer "no update" unless a test offered one
// (offerUpdate); with auto popup on (the default) a found update is also offered in a plain
// dialog on the given activity, whose button starts the download; downloads copy the offered URL
// into the cache dir, and with no download listener set the stand-in installs the file itself;
// install opens the apk.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static boolean checkConfig = true;
	private static boolean onlyWifi = true;
	private static boolean autoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static UpdateResponse offered;

	public static void setUpdateCheckConfig(boolean check) {
		checkConfig = check;
	}

	/**
	 * Stored but never read by check, so checks run on any network; Umeng's agent with this on
	 * checks only over Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean wifi) {
		onlyWifi = wifi;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	// 仅供测试：之后的检查都返回这个更新，null 表示没有更新
	public static void offerUpdate(UpdateResponse response) {
		offered = response;
	}

	public static void update(Context context) {
		check(context);
	}

	/**
	 * Same as update in this stub; Umeng's forceUpdate also checks when the Wi-Fi rule or an
	 * ignored version would skip the check.
	 */
	public static void forceUpdate(Context context) {
		check(context);
	}

	private static void check(Context context) {
		final UpdateResponse response = offered;
		Log.d(TAG, "check: " + (response == null ? "no update" : "update " + response.version));
		UmengUpdateListener listener = updateListener;
		if (listener != null) {
			// Called at once on the caller's thread with only 0 or 1; Umeng's agent answers after
			// a network request and can also report no Wi-Fi or a timeout.
			listener.onUpdateReturned(response == null ? 1 : 0, response);
		}
		if (response != null && context instanceof Activity) {
			final Activity activity = (Activity) context;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (autoPopup && !activity.isFinishing()) {
						popup(activity, response);
					}
				}
			});
		}
	}

	private static void popup(final Activity activity, final UpdateResponse response) {
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(activity, response);
					}
				}).show();
	}

	public static void startDownload(final Context context, final UpdateResponse response) {
		final UmengDownloadListener listener = downloadListener;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("UmengDownload") {
			@Override
			public void run() {
				post(main, listener, 0, 0, null);
				String file = null;
				try {
					file = download(context, response.path, main, listener);
				} catch (Exception e) {
					Log.w(TAG, "download failed", e);
				}
				post(main, listener, 2, file == null ? 0 : 1, file);
				if (listener == null && file != null) {
					final File apk = new File(file);
					main.post(new Runnable() {
						@Override
						public void run() {
							startInstall(context, apk);
						}
					});
				}
			}
		}.start();
	}

	private static String download(Context context, String path, Handler main,
			UmengDownloadListener listener) throws Exception {
		URL url = new URL(path);
		String name = new File(url.getPath()).getName();
		File out = new File(context.getCacheDir(), name.length() > 0 ? name : "update.apk");
		URLConnection conn = url.openConnection();
		long length = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream os = new FileOutputStream(out);
		try {
			byte[] buf = new byte[8192];
			long done = 0;
			int last = -1;
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
				done += n;
				int percent = length > 0 ? (int) (done * 100 / length) : 0;
				if (percent != last) {
					last = percent;
					post(main, listener, 1, percent, null);
				}
			}
		} finally {
			in.close();
			os.close();
		}
		return out.getAbsolutePath();
	}

	// what: 0 开始，1 进度，2 结束
	private static void post(Handler main, final UmengDownloadListener listener, final int what,
			final int arg, final String file) {
		if (listener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (what == 0) {
					listener.OnDownloadStart();
				} else if (what == 1) {
					listener.OnDownloadUpdate(arg);
				} else {
					listener.OnDownloadEnd(arg, file);
				}
			}
		});
	}

	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
