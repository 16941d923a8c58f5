/*
 * A virtual clock drives everything: the main looper only advances inside idle, so delayed tasks
 * such as splash timers or panel hide timers run during those pauses and nowhere else. Activities
 * are built by hand with ActivityController, so each start is found by polling the shadow for the
 * next started intent instead of being launched by the system.
 */
package com.telmevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays the host's part (the TV's launcher, remote and screen) and no more.
 * mvn -q test -Dtest=Launcher -Dkeys=DPAD_DOWN,MENU
 * Starts the manifest's LAUNCHER activity, lets the splash's time pass, follows the activity it
 * starts, sends each named remote key with a second after it, as a TV remote's keys arrive (to the
 * top window, through its view root, with input focus), then writes target/screen.png and prints
 * the foreground activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Launcher {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		// a TV has no touch screen: its windows are not in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// the device's media player knows every stream it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 500));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Activity activity = start(info.activityInfo.name, main);
		// Waits at most 30 rounds; each round either starts the pending activity, stops if the
		// current one finishes with nothing pending, or lets one second pass.
		for (int i = 0; i < 30; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				activity = start(next.getComponent().getClassName(), next);
			} else if (activity.isFinishing()) {
				break;
			} else {
				idle(1);
			}
			// Only the first activity past the splash is kept, so an activity it starts later is
			// not followed.
			if (!activity.getClass().getSimpleName().startsWith("Welcome")) {
				break;
			}
		}
		idle(2);
		String keys = System.getProperty("keys", "");
		for (String key : keys.split(",")) {
			if (key.trim().isEmpty()) {
				continue;
			}
			// An unknown name gives KEYCODE_UNKNOWN, which is still sent.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
			// the top window (a showing dialog of this activity, else the activity) has input focus
			// and takes the key
			Dialog dialog = ShadowDialog.getLatestDialog();
			Window window = activity.getWindow();
			if (dialog != null && dialog.isShowing()
					&& dialog.getWindow().getAttributes().token == window.getAttributes().token) {
				window = dialog.getWindow();
			}
			ViewRootImpl root = window.getDecorView().getViewRootImpl();
			if (root != null) {
				((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
				root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			// The second after each key lets handlers and posted work run before the next key.
			idle(1);
		}
		View decor = activity.getWindow().getDecorView();
		// an activity that was never shown has nothing on the screen
		if (decor.getWidth() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("foreground: " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
	}

	private static Activity start(String className, Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
		// as on a device, an activity that finishes in onCreate is not started
		if (!controller.get().isFinishing()) {
			// visible adds the decor view to a window, giving it a view root for key input.
			controller.start().postCreate(null).resume().visible();
		}
		return controller.get();
	}

	private static void idle(int seconds) {
		// Advances the paused main looper's clock and runs every task that falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
