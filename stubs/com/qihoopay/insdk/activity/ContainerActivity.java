// Stand-in for the 360 SDK's screen activity (login, pay, quit): a blank activity; Matrix keeps the
// caller's callback and a test gives the screen's answer.
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
