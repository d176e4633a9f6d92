/*
 * Builds StarDream from a launcher intent and checks what onCreate leaves behind: sContext,
 * JniHelper's version data from the test package, and the login screen opened by the default
 * adapter's init. A toast sent through JniHelper appears only after the main looper runs the
 * handler's message.
 */
package com.norrera.StarDreamPP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norrera.jni.JniHelper;
import com.qihoopay.insdk.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarDreamTest {

	/** StarDream started as the launcher starts it: the bridge, version fields and 360 login are joined. */
	@Test
	public void startJoinsBridgeVersionAndChannelLogin() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StarDream activity = Robolectric.buildActivity(StarDream.class, launch).setup().get();

		assertEquals(activity, StarDream.sContext);
		// The version name and code come from the package info that onCreate reads.
		assertEquals("1.0", JniHelper.getVersion());
		assertEquals(1, JniHelper.VersionCode);
		assertEquals("com.norrera.StarDreamPP", JniHelper.PackageName);

		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("function_code", 0));

		JniHelper.ToastInfo("存档完成");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("存档完成", ShadowToast.getTextOfLatestToast());
	}
}
