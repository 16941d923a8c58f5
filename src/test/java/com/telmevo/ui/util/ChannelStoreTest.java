/*
 * Checks ChannelStore after both channel lists are loaded into its static state: the merged list,
 * wrap-around navigation inside a type, the saved current channel and SOP URL detection. Because
 * the store is static, @Before reloads it for every test, and loading again must replace the lists
 * rather than append to them.
 */
package com.telmevo.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmevo.ui.model.Channel;
import com.telmevo.ui.model.SopDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelStoreTest {
	private Context context;

	@Before
	public void load() {
		context = RuntimeEnvironment.getApplication();
		// The IPTV list is loaded second and lands at the end of the merged list, from position 16
		// onward.
		ChannelStore.loadAllChannels(context);
		ChannelStore.loadIptvChannels(context);
	}

	@Test
	public void bothListsMakeOneWholeListWithTypesAndPositions() {
		List<Channel> all = ChannelStore.getDefaultChannel().getChannelList();
		// There are 19 entries; IPTV starts at 16 with index 0 in its type, so the 16 other
		// channels come first, and every entry must share this same list instance.
		assertEquals(19, all.size());
		for (int i = 0; i < all.size(); i++) {
			assertEquals(i, all.get(i).getPosition());
			assertSame(all, all.get(i).getChannelList());
		}
		Channel iptv = all.get(16);
		assertEquals("IPTV", iptv.getType().getTypeName());
		assertEquals(0, iptv.getIndexInType());
		// Position 8 is third in 卫视, so that type starts at position 6, the entry checked in the
		// navigation test.
		assertEquals("卫视", all.get(8).getType().getTypeName());
		assertEquals(2, all.get(8).getIndexInType());
		// loading again replaces the lists instead of adding to them
		ChannelStore.loadAllChannels(context);
		assertEquals(19, ChannelStore.getDefaultChannel().getChannelList().size());
	}

	@Test
	public void previousAndNextWrapWithinTheType() {
		List<Channel> all = ChannelStore.getDefaultChannel().getChannelList();
		// CCTV-1 at 0 has CCTV-6 as its previous, and position 5 wraps forward to CCTV-1, so the
		// CCTV type spans positions 0 to 5.
		assertEquals("CCTV-6", all.get(0).getPrevious().getName());
		assertEquals("CCTV-1", all.get(5).getNext().getName());
		assertEquals("安徽卫视", all.get(6).getPrevious().getName());
		assertEquals("浙江卫视", all.get(6).getNext().getName());
	}

	@Test
	public void currentChannelIsTheSavedOneElseTheDefault() {
		assertEquals("CCTV-1", ChannelStore.getCurrentChannel().getName());
		// The value 8 gives 浙江卫视, which is the next after position 6 and so sits at 7, so the
		// saved number is not a plain list position; 999 matches no channel and falls back to the
		// default.
		new PreferenceStore(context, "config").put("last_channel_num", 8);
		assertEquals("浙江卫视", ChannelStore.getCurrentChannel().getName());
		new PreferenceStore(context, "config").put("last_channel_num", 999);
		assertSame(ChannelStore.getDefaultChannel(), ChannelStore.getCurrentChannel());
	}

	@Test
	public void sopUrlsAreTheOnesWithTheSopScheme() {
		assertTrue(new SopDataSource("sop://broker.example.com:3912/1").isSopUrl());
		assertTrue(SopDataSource.isSopUrl("SOP://a/1"));
		assertFalse(new SopDataSource("http://example.com/live/1.m3u8").isSopUrl());
		assertFalse(SopDataSource.isSopUrl(null));
	}
}
