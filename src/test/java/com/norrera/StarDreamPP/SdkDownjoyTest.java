/*
 * Switches the manifest's sdk_adapter meta-data to SDK_downjoy before building StarDream, so the
 * reflection in onCreate picks that adapter. Downjoy keeps one static instance, so start()
 * destroys any instance left from an earlier test. Each test then acts as the player or the
 * service by calling the listener held in downjoy.dialog. It reads the results from alerts, toasts
 * and logs.
 */
package com.norrera.StarDreamPP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.norrera.jni.JniHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Downjoy channel, chosen by the manifest's meta-data, with the Downjoy stand-in's dialogs answered. */
@RunWith(RobolectricTestRunner.class)
public class SdkDownjoyTest {
	private ActivityController<StarDream> controller;
	private StarDream activity;
	private Downjoy downjoy;

	@Before
	public void start() {
		if (Downjoy.getInstance() != null) {
			Downjoy.getInstance().destroy();
		}
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString("sdk_adapter", "SDK_downjoy");
		controller = Robolectric.buildActivity(StarDream.class).setup();
		activity = controller.get();
		// Read after setup, so this is the instance the adapter created during init.
		downjoy = Downjoy.getInstance();
	}

	private void login() {
		Bundle values = new Bundle();
		values.putString("dj_mid", "7");
		values.putString("dj_username", "ann");
		values.putString("dj_nickname", "Ann");
		values.putString("dj_token", "t9");
		// Calls the login listener the adapter registered at init, as a successful sign-in would.
		downjoy.dialog.onLoginSuccess(values);
	}

	private static String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void purchase(int tier) {
		JniHelper.InAppPurchase(tier);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(confirm).getTitle());
		return confirm;
	}

	@Test
	public void loginShowsAccountAndLogsIn() {
		login();
		// The adapter alerts the account fields one per line, in the order mid, username,
		// nickname, token.
		assertEquals("mid:7\nusername:ann\nnickname:Ann\ntoken:t9", latestAlert());
		assertTrue(Util.isLogined(activity));
	}

	@Test
	public void loginErrorShowsToast() {
		downjoy.dialog.onLoginError(new DownjoyError(3, "bad"));
		// A login failure toasts the error code and message joined by "|".
		assertEquals("登录失败3|bad", ShadowToast.getTextOfLatestToast());
		assertFalse(Util.isLogined(activity));
	}

	@Test
	public void purchaseOpensPaymentForTheTier() {
		login();
		JniHelper.SetUserId(42);
		JniHelper.SetServerAddr("s1.example:9000");

		purchase(2);
		// Tier 2 pays 18.0 and tier 7 pays 648.0. subject is ten times the money with a suffix,
		// and ext is JSON of user id, product and server with no random field.
		assertEquals(18.0f, downjoy.money, 0f);
		assertEquals("180钻石", downjoy.subject);
		assertEquals("{\"userid\":42,\"product_id\":\"coin2\",\"server\":\"s1.example:9000\"}", downjoy.ext);
		// Payment results arrive through the listener passed to openPaymentDialog, which dialog
		// now holds.
		downjoy.dialog.onPaymentSuccess("T1");
		assertEquals("订单成功! \n 订单号:T1", latestAlert());

		purchase(7);
		assertEquals(648.0f, downjoy.money, 0f);
		assertEquals("6480钻石", downjoy.subject);
		assertEquals("{\"userid\":42,\"product_id\":\"coin7\",\"server\":\"s1.example:9000\"}", downjoy.ext);
		downjoy.dialog.onPaymentError(new DownjoyError(1, "no"), "T2");
		assertEquals("订单失败.", latestAlert());
	}

	@Test
	public void purchaseBeforeLoginOpensNoPayment() {
		// The login listener is kept to prove that a purchase before login opens no payment
		// dialog.
		CallbackListener loginDialog = downjoy.dialog;
		purchase(2);
		assertEquals("您还没有登录...", ShadowToast.getTextOfLatestToast());
		assertSame(loginDialog, downjoy.dialog);
		assertNull(downjoy.subject);
	}

	@Test
	public void quitCancelStaysConfirmExitsBothClick() {
		// Cancel keeps the activity and confirm finishes it. Each button plays the click effect,
		// so two log lines appear in total.
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(2, ShadowLog.getLogsForTag("Cocos2dxHelper").stream()
				.filter(log -> log.msg.equals("playEffect effect_click.mp3")).count());
	}

	@Test
	public void lifeCycleReachesDownjoyAndDestroyLogsOut() {
		login();
		ShadowLog.clear();
		// pause and resume each reach Downjoy once, in that order.
		controller.pause().resume();
		assertEquals("pause", ShadowLog.getLogsForTag("Downjoy").get(0).msg);
		assertEquals("resume", ShadowLog.getLogsForTag("Downjoy").get(1).msg);

		// Destroy logs out, alerting the logout result, and destroys the instance, so getInstance
		// then gives null.
		controller.pause().stop().destroy();
		assertEquals("logout ok", latestAlert());
		assertFalse(Util.isLogined(activity));
		assertNull(Downjoy.getInstance());
	}
}
