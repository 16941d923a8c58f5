/*
 * Drives the stream engine through the player and its listener, checking the engine's log lines as
 * well. Each start reports progress 100 and then a loopback url whose last path segment is the
 * engine's stream id. Starting a second stream stops the first, and stop ends the current one.
 * Release uninitialises the engine, so a start after it reports only an error until init is called
 * again. The listener writes into the shared got list, which start clears before each call.
 */
package com.telmevo.sop.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmevo.sop.SopListener;
import com.telmevo.sop.SopPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SopPlayerTest {
	/**
	 * Everything the listener received, in order. Progress is kept as decimal text so it sits in
	 * one list with urls and error markers.
	 */
	private final List<String> got = new ArrayList<>();
	private final SopPlayer p = SopPlayerFactory.getInstance();

	/**
	 * True when any line logged under the engine's tag equals msg exactly. Engine state changes
	 * are checked this way because the player exposes none of them.
	 */
	private static boolean logged(String msg) {
		return ShadowLog.getLogsForTag("SCClient").stream().anyMatch(l -> l.msg.equals(msg));
	}

	// start reports progress 100 and the local url of the stream the engine started
	private int start(String url) {
		got.clear();
		p.start(url);
		assertEquals("100", got.get(0));
		String u = got.get(1);
		assertTrue(u, u.startsWith("http://127.0.0.1:"));
		// The stream id is the text after the url's last slash: a url ending in /3 gives 3. That
		// id names the engine's Started and Stopped log lines.
		int id = Integer.parseInt(u.substring(u.lastIndexOf('/') + 1));
		assertTrue(logged("onScEvent " + id + ": Started"));
		return id;
	}

	@Test
	public void engineEventsReachTheListenerStopEndsTheStreamReleaseThenInitWorks() {
		Context c = RuntimeEnvironment.getApplication();
		p.init(c);
		p.setListener(new SopListener() {
			public void onStarted(String url) {
				got.add(url);
			}

			public void onProgress(int percent) {
				got.add("" + percent);
			}

			public void onError(String msg) {
				got.add("error");
			}
		});
		int first = start("sop://a.example/1");
		int second = start("sop://b.example/2");
		assertNotEquals(first, second);
		assertTrue(logged("onScEvent " + first + ": Stopped"));
		p.stop();
		assertTrue(logged("onScEvent " + second + ": Stopped"));
		p.release();
		assertTrue(logged("uninit()"));
		got.clear();
		p.start("sop://a.example/1");
		// With the engine uninitialised, start calls only onError, so the list holds exactly one
		// entry.
		assertEquals("[error]", got.toString());
		p.init(c);
		start("sop://a.example/1");
	}
}
