/*
 * Starts StarDream and checks the effects of JniHelper's calls: started view intents, channel
 * values, online parameters read from MobclickAgent's preferences, and the device id. start()
 * clears the static ChannelId and drains the login intent opened by adapter init, so
 * nextViewIntent sees only the test's own intent.
 */
package com.norrera.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norrera.StarDreamPP.StarDream;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The native game's calls, made with StarDream started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class JniHelperTest {
	private ActivityController<StarDream> controller;
	private StarDream activity;

	@Before
	public void start() {
		JniHelper.ChannelId = "";
		controller = Robolectric.buildActivity(StarDream.class).setup();
		activity = controller.get();
		shadowOf(activity).getNextStartedActivity();
	}

	private Intent nextViewIntent() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	@Test
	public void rateAndUrlCallsOpenViews() {
		JniHelper.rateMe();
		assertEquals("market://details?id=com.norrera.StarDreamPP", nextViewIntent().getDataString());

		// JniInvokeUrl returns an empty string and opens the URL as a view intent.
		assertEquals("", JniHelper.SystemCall(JniHelper.JniInvokeUrl, "http://a.example/news"));
		assertEquals("http://a.example/news", nextViewIntent().getDataString());
	}

	@Test
	public void systemCallGivesChannelIdAndName() {
		// Before login, code 1 gives the empty channel id, code 2 gives "pp", and code 5 gives "".
		assertEquals("", JniHelper.SystemCall(1, ""));
		assertEquals("pp", JniHelper.SystemCall(2, ""));
		assertEquals("", JniHelper.SystemCall(5, ""));
	}

	@Test
	public void onlineParametersAreReadWithFallbacks() {
		// Each parameter is stored as a string, and the int getters parse it.
		activity.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit()
				.putString("servernum", "3").putString("serverstatus1", "2").putString("servername1", "East")
				.putString("serveraddress1", "s1.example:9000").putString("gold", "25")
				.putString("notice", "hi").putString("serverstatus2", "up").commit();
		assertEquals(3, JniHelper.getServerNum());
		assertEquals(2, JniHelper.getServerStatus(1));
		assertEquals("East", JniHelper.getServerName(1));
		assertEquals("s1.example:9000", JniHelper.getServerAddress(1));
		assertEquals(25, JniHelper.GetUmengIntValue("gold"));
		assertEquals("hi", JniHelper.GetUmengStringValue("notice"));

		// Values that are missing or fail to parse fall back to 0 for ints, such as status "up"
		// and servernum "x3", and to "" for strings.
		assertEquals(0, JniHelper.getServerStatus(2));
		assertEquals(0, JniHelper.GetUmengIntValue("notice"));
		assertEquals(0, JniHelper.GetUmengIntValue("missing"));
		assertEquals("", JniHelper.GetUmengStringValue("missing"));
		assertEquals("", JniHelper.getServerName(9));
		activity.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit()
				.putString("servernum", "x3").commit();
		assertEquals(0, JniHelper.getServerNum());
	}

	@Test
	public void deviceIdStaysAcrossCallsAndRestarts() {
		// The id is "jfwl_" followed by a non-empty part, and it stays the same on each call.
		String id = JniHelper.GetOpenUDID();
		assertNotEquals("jfwl_", id);
		assertEquals("jfwl_", id.substring(0, 5));
		assertEquals(id, JniHelper.GetOpenUDID());

		// After a restart, sync reloads the saved id from preferences, so the value survives.
		controller.pause().stop().destroy();
		Robolectric.buildActivity(StarDream.class).setup();
		assertEquals(id, JniHelper.GetOpenUDID());
	}
}
