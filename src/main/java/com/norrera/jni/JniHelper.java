/*
 * Static bridge between native code and the Android side: native callers post UI actions
 * (purchase, toast, rating, URL opening) as Messages to the Handler registered with init, set
 * shared static fields such as the user id and server address, and read server lists and other
 * values from MobclickAgent's online configuration parameters. init must run before any method
 * that posts a message, because mHandler stays null until then. Integer lookups return 0 when the
 * parameter is empty or not a number.
 */
package com.norrera.jni;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrera.StarDreamPP.StarDream;
import com.umeng.analytics.MobclickAgent;

import org.openudid.OpenUDID_manager;

public class JniHelper {
	public static String ChannelId = "";
	public static String VersionName;
	public static int VersionCode; 
	public static String PackageName;
	public static String ServerAddr;
	public static String path;
	public static int UserId;
	public static int ServerIdx;
	
	/**
	 * Message codes from IAP upward start above BaseTag, so they stay clear of the SystemCall
	 * selectors 0 to 2; IAP is 256 and OpenUrl is 260.
	 */
	public final static int BaseTag = 0xFF;
	public final static int JniInvokeUrl = 0;
	public final static int JniChannelId = 1;
	public final static int JniChannelName = 2;
	public final static int IAP = BaseTag + 1;
	public final static int RateMe = BaseTag + 2;
	public final static int ExitApp = BaseTag + 3;
	public final static int ToastMsg = BaseTag + 4;
	public final static int OpenUrl = BaseTag + 5;
	private static Handler mHandler;
	
	public static void init(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * Returns "" while OpenUDID_manager is not initialized, so callers must treat an empty string
	 * as no ID being available.
	 */
	public static String GetOpenUDID() {
		if (OpenUDID_manager.isInitialized()) {
			return "jfwl_"+OpenUDID_manager.getOpenUDID();
		}else {
			return "";
		}
	}
	
	public static void InAppPurchase(int tier) {
		// obtainMessage ties the message to mHandler, so sendToTarget delivers it to that handler;
		// the tier travels in arg1.
		Message msg = mHandler.obtainMessage();
		msg.what = IAP;
		msg.arg1 = tier;
		msg.sendToTarget();
	}

	public static void ToastInfo(String message) {
		Message msg = mHandler.obtainMessage();
		msg.what = ToastMsg;
		// The handler reads the text from the "msg" key of the message's data Bundle; the OpenUrl
		// message in SystemCall uses the same key.
		msg.getData().putString("msg", message);
		msg.sendToTarget();
	}
	
	public static void rateMe() {
		Message msg = mHandler.obtainMessage();
		msg.what = RateMe;
		msg.sendToTarget();
	}
	
	public static void SetUserId(int userid) {
		Log.v("JniHelper", "SetUserId userid invoked");
		UserId = userid;
	}
	
	public static void SetServerAddr(String serveraddr) {
		ServerAddr = serveraddr;
	}
	
	public static void SetServerIdx(int serverIdx) {
		ServerIdx = serverIdx;
	}
	
	public static int getServerNum() {
		Log.i("JniHelper", "getServerNum  called");
		// A missing or malformed "servernum" value leaves ret at 0; a parse failure is only
		// printed, not rethrown.
		int ret = 0;
		String serNumstr = MobclickAgent.getConfigParams(StarDream.sContext, "servernum");
		if (!"".equals(serNumstr)) {
			try {
				ret = Integer.parseInt(serNumstr);
			} catch (NumberFormatException e) {
				System.out.println("格式错误");
			}
		}
		return ret;
	}
	
	/**
	 * nParam selects the action: 0 posts strParam as a URL to open and returns "", 1 returns
	 * ChannelId, 2 returns "pp", and any other value returns "".
	 */
	public static String SystemCall(int nParam, String strParam) {
		String ret = "";
		switch (nParam) {
		case JniInvokeUrl:
		{
			Message msg = mHandler.obtainMessage();
			msg.what = OpenUrl;
			msg.getData().putString("msg", strParam);
			msg.sendToTarget();
			break;
		}
		case JniChannelId:
		{
			Log.i("SystemCall", "nParam = " + nParam + ", strParam = " + strParam
					+ ", Id360 = " + ChannelId);
			ret = ChannelId;
			break;
		}
		case JniChannelName:
			ret = "pp";
			break;
		default:
			break;
		}
		return ret;
	}
	
	public static int getServerStatus(int idx) {
		int ret = 0;
		// The key is built by appending the index, so idx 3 reads "serverstatus3"; getServerName
		// and getServerAddress use the same scheme.
		String serStr = MobclickAgent.getConfigParams(StarDream.sContext, "serverstatus"+idx);
		if (!"".equals(serStr)) {
			try {
				ret = Integer.parseInt(serStr);
			} catch (NumberFormatException e) {
				System.out.println("格式错误");
			}
		}
		return ret;
	}
	
	public static int GetUmengIntValue(String key) {
		int ret = 0;
		String strValue = MobclickAgent.getConfigParams(StarDream.sContext, key);
		if (!"".equals(strValue)) {
			try {
				ret = Integer.parseInt(strValue);
			} catch (NumberFormatException e) {
				System.out.println("格式错误");
			}
		}
		return ret;
	}
	
	public static String GetUmengStringValue(String key) {
		// Unlike GetUmengIntValue, the raw parameter string is returned without parsing.
		String strValue = MobclickAgent.getConfigParams(StarDream.sContext, key);
		return strValue;
	}
	
	public static String getServerName(int idx) {
		String serName = MobclickAgent.getConfigParams(StarDream.sContext, "servername"+idx);
		Log.i("JniHelper", "server"+idx+", serverName = " + serName);
		return serName;
	}
	
	public static String getServerAddress(int idx) {
		String strSvrAddr = MobclickAgent.getConfigParams(StarDream.sContext, "serveraddress"+idx);
		Log.i("JniHelper", "server"+idx+", svrAddr = " + strSvrAddr);
		return strSvrAddr;
	}
	
	public static String getVersion() {
		Log.i("JniHelper", "getVersion is invoked. VersionName = " + VersionName);
		// VersionName has no initial value, so this returns null until something assigns it.
		return VersionName;
	}
}
