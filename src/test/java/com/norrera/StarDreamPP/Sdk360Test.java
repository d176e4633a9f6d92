/*
 * Builds StarDream with the manifest's default adapter and plays each 360 screen's result by
 * passing JSON to Matrix.answer. setup() already opens the login screen, which start() checks as
 * function_code 1. Tests answer it with LOGIN_OK to log in, or leave it open. ChannelId is static,
 * so start() clears it before each test.
 */
package com.norrera.StarDreamPP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.norrera.jni.JniHelper;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The 360 channel (the manifest's adapter) from StarDream, with Matrix giving the screens' answers. */
@RunWith(RobolectricTestRunner.class)
public class Sdk360Test {
	/**
	 * Login success with authorization code c1, which the token request turns into access token
	 * token_c1.
	 */
	private static final String LOGIN_OK = "{\"errno\":0,\"data\":{\"code\":\"c1\"}}";
	private ActivityController<StarDream> controller;
	private StarDream activity;

	@Before
	public void start() {
		JniHelper.ChannelId = "";
		controller = Robolectric.buildActivity(StarDream.class).setup();
		activity = controller.get();
		// Reading the intent also removes it from the started queue, so helpers see only later
		// intents.
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));
	}

	private Intent purchase(int tier) {
		JniHelper.InAppPurchase(tier);
		// The purchase reaches the adapter through StarDream's handler, so it runs only once the
		// main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));
	}

	@Test
	public void loginGivesChannelId() {
		Matrix.answer(LOGIN_OK);

		String channelId = JniHelper.SystemCall(JniHelper.JniChannelId, "");
		// After login the channel id is "360_" plus the numeric user id.
		assertTrue(channelId, channelId.matches("360_\\d+"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("登录成功", shadowOf(progress).getTitle());
		assertFalse(progress.isShowing());
	}

	@Test
	public void loginErrorsShowToastsAndKeepChannelIdEmpty() {
		// errno 1 shows two toasts: the format message first, then the failure text.
		Matrix.answer("{\"errno\":1}");
		assertTrue(ShadowToast.showedToast("授权码格式错误"));
		assertEquals("获取授权码失败", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());

		// Purchasing before login reopens login; an empty answer then adds one toast with the same
		// failure text.
		JniHelper.InAppPurchase(1);
		shadowOf(Looper.getMainLooper()).idle();
		Matrix.answer("");
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("获取授权码失败", ShadowToast.getTextOfLatestToast());

		// With the app key gone, the token request returns null, so even a good code leaves no
		// token, no channel id and the progress dialog dismissed.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("QHOPENSDK_APPKEY");
		purchase(1);
		Matrix.answer(LOGIN_OK);
		assertEquals("未从应用服务器获取Access Token", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", JniHelper.SystemCall(JniHelper.JniChannelId, ""));
	}

	@Test
	public void purchaseOpensPayScreenWithTheTiersOrder() throws Exception {
		Matrix.answer(LOGIN_OK);
		JniHelper.SetUserId(42);
		JniHelper.SetServerAddr("s1.example:9000");

		// amount is 100 times the tier's money value (648 for tier 7 in the Downjoy test, so
		// 64800); product_name is ten times that value with a suffix.
		Intent pay = purchase(7);
		assertEquals(2, pay.getIntExtra("function_code", 0));
		assertEquals("64800", pay.getStringExtra("amount"));
		assertEquals("6480钻石", pay.getStringExtra("product_name"));
		assertEquals("coin7", pay.getStringExtra("product_id"));
		assertEquals("token_c1", pay.getStringExtra("access_token"));
		assertEquals(JniHelper.ChannelId, "360_" + pay.getStringExtra("qihoo_user_id"));
		// app_ext_1 is JSON of the game's user id, product and server, plus a non-empty random
		// value.
		JSONObject ext = new JSONObject(pay.getStringExtra("app_ext_1"));
		assertEquals(42, ext.getInt("userid"));
		assertEquals("coin7", ext.getString("product_id"));
		assertEquals("s1.example:9000", ext.getString("server"));
		assertFalse(ext.getString("random").isEmpty());

		// For tier 1, a value of 6 gives amount 600 and 60 in the name.
		pay = purchase(1);
		assertEquals("600", pay.getStringExtra("amount"));
		assertEquals("60钻石", pay.getStringExtra("product_name"));
		assertEquals("coin1", pay.getStringExtra("product_id"));
		assertEquals("coin1", new JSONObject(pay.getStringExtra("app_ext_1")).getString("product_id"));
	}

	@Test
	public void purchaseBeforeLoginOpensLoginAgain() {
		Intent login = purchase(1);
		assertEquals(1, login.getIntExtra("function_code", 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payAnswersShowFailureOnlyForUnknownCodesAndBadText() {
		Matrix.answer(LOGIN_OK);
		// Codes 0, 1, -1 and -2 all close the pay screen without a toast.
		for (String code : new String[] {"0", "1", "-1", "-2"}) {
			purchase(3);
			Matrix.answer("{\"error_code\":" + code + "}");
		}
		assertEquals(0, ShadowToast.shownToastCount());

		purchase(3);
		Matrix.answer("{\"error_code\":7}");
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		purchase(3);
		Matrix.answer("not json");
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void quitScreenAnswerZeroStaysOthersExit() {
		pressBack();
		// Only which 0 keeps the game running; any other value, or no which at all, finishes the
		// activity.
		Matrix.answer("{\"which\":0}");
		assertFalse(activity.isFinishing());

		pressBack();
		Matrix.answer("{\"which\":2}");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitScreenAnswerWithoutWhichExits() {
		pressBack();
		Matrix.answer("{}");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyEndsMatrixAndCancelsRequests() {
		Matrix.answer(LOGIN_OK);
		pressBack();

		// Destroy clears the open quit screen, so answer returns false. It also cancels each
		// app-server request once, giving one log line per task.
		controller.pause().stop().destroy();
		assertFalse(Matrix.answer("{\"which\":2}"));
		assertEquals(1, ShadowLog.getLogsForTag("TokenInfoTask").size());
		assertEquals(1, ShadowLog.getLogsForTag("QihooUserInfoTask").size());
	}
}
