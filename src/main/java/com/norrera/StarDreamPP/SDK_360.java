/*
 * Connects the game to the 360 game-center SDK for login, in-app purchase and exit. Login runs as
 * a chain: a login activity returns an authorization code, which is exchanged for a TokenInfo,
 * whose access token is then used to fetch a QihooUserInfo, each step starting the next from its
 * callback. The token and user info stored along the way are the shared state that IAP checks
 * before it builds a pay Intent. Pay, login and quit are all launched through
 * Matrix.invokeActivity with ContainerActivity and a per-flow callback that parses the JSON
 * result.
 */
package com.norrera.StarDreamPP;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrera.jni.JniHelper;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.appserver.QihooUserInfo;
import com.test.sdk.appserver.QihooUserInfoListener;
import com.test.sdk.appserver.QihooUserInfoTask;
import com.test.sdk.appserver.TokenInfo;
import com.test.sdk.appserver.TokenInfoListener;
import com.test.sdk.appserver.TokenInfoTask;
import com.test.sdk.common.QihooPayInfo;
import com.test.sdk.common.SdkAccountListener;
import com.test.sdk.utils.ProgressUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for both server tasks, so onGotTokenInfo and onGotUserInfo run
 * on this instance as the login chain proceeds.
 */
public class SDK_360 extends SDKBase implements TokenInfoListener, QihooUserInfoListener,SdkAccountListener{
	/**
	 * Display titles for purchase tiers 1 to 7, indexed by tier minus 1.
	 */
	private final String[] purchaseTitle={"60钻石","180钻石","300钻石","780钻石","1980钻石","3280钻石","6480钻石"};
	private final String TAG = "StarDream";
	protected static final String RESPONSE_TYPE_CODE = "code";
    
    private  TokenInfoTask mTokenTask;
    private  QihooUserInfoTask mUserInfoTask;
    /**
     * Set in onGotTokenInfo only when an access token is present; IAP treats null as not logged
     * in.
     */
    private  TokenInfo mTokenInfo;
    /**
     * Set in onGotUserInfo only for a valid result; its id and name feed the pay info.
     */
    private  QihooUserInfo mQihooUserInfo;
    private  ProgressDialog mProgress;

	@Override
	public void sdkInit(Bundle savedInstanceState) {		
    	// Matrix.init runs only on a fresh start, not when the activity is recreated from saved
    	// state, while login starts either way.
    	if (savedInstanceState == null) {
    		Matrix.init(mainActivity, false, new IDispatcherCallback() {
        		@Override
    			public void onFinished(String data) {
        	    	//初始化之后的回调
        	    	Log.d(TAG, "matrix startup callback,result is " + data);
    			}
        	});
    	}
    	doSdkLogin(false, true);
	}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {
    	// The pending token and user-info requests are cancelled so their callbacks do not arrive
    	// after teardown; the progress dialog they would have dismissed is dismissed here.
    	Matrix.destroy(mainActivity);
    	ProgressUtil.dismiss(mProgress);
        if ( mTokenTask != null ) mTokenTask.doCancel();
        if ( mUserInfoTask != null ) mUserInfoTask.doCancel();
	}

	@Override
	public void ExitApp() {
		Intent intent = getQuitIntent(false);
		Matrix.invokeActivity(mainActivity, intent, mQuitCallback);
	}

	@Override
	public void IAP(int tier) {
    	// Purchases need both login results; without them the tier is dropped and the login flow
    	// is shown again instead.
    	if(mTokenInfo == null || mQihooUserInfo == null){
    		doSdkLogin(false, true);
    	}else{
    		// Always passes fixedAmount true, so getQihooPayInfo builds the order from the given
    		// tier.
    		doSdkPay(false, true, false, tier);
    	}
	}
	
	protected void doSdkPay(final boolean landScape, final boolean fixedAmount, final boolean bgTrans,int moneyLevel) {
		Log.i("TAG", "doSdkPay moneyLevel =" + moneyLevel);
		Intent intent = getPayIntent(landScape, fixedAmount,moneyLevel);
		intent.putExtra("function_code", 2); 
		intent.putExtra("login_bg_transparent", bgTrans);
		Matrix.invokeActivity(mainActivity, intent, mPayCallback);
	}
	
	private QihooPayInfo getQihooPay(int moneyLevel){
    	//获取AccessToken
        String accessToken = mTokenInfo != null ? mTokenInfo.getAccessToken() : null;
        //获取用户Id
        String qihooUserId = mQihooUserInfo != null ? mQihooUserInfo.getId() : null;
        //充值金额 元
        int money=0 ;
        // Maps tier to a price in yuan; any tier outside 1 to 7 leaves money at 0.
        if(moneyLevel==1){
        	money=6;
        }else if(moneyLevel==2){
        	money=18;
        }else if(moneyLevel==3){
        	money=30;
        }else if(moneyLevel==4){
        	money=78;
        }else if(moneyLevel==5){
        	money=198;
        }else if(moneyLevel==6){
        	money=328;
        }else if(moneyLevel==7){
        	money=648;
        }
        //充值原价，单位是分，必须是整数  
        String moneyAmount = String.format("%d", money * 100);
        QihooPayInfo qihooPay = new QihooPayInfo();
        qihooPay.setAccessToken(accessToken);
        qihooPay.setQihooUserId(qihooUserId);
        
        qihooPay.setMoneyAmount(moneyAmount);
        qihooPay.setExchangeRate("1");
        // The zero-money case covers getQihooPayInfo's non-fixed path, which passes tier 0; it
        // then gets the generic name and product id "coin0".
        if(money == 0)
        	qihooPay.setProductName("钻石");
        else
        	qihooPay.setProductName(purchaseTitle[moneyLevel-1]);
        qihooPay.setProductId("coin"+moneyLevel);        
        qihooPay.setNotifyUri("http://pay.example/iap/360/pay_callback.php");
        qihooPay.setAppName("星工场-逆转娱乐圈");
        qihooPay.setAppUserName(mQihooUserInfo.getName());
        qihooPay.setAppUserId(""+JniHelper.UserId);
        // Builds the JSON carried in app_ext_1 by hand from the game's user id, the same "coin"
        // product id, the server address and a fresh random UUID per order.
        String paramStr="{\"userid\":"+JniHelper.UserId+",\"product_id\":\"coin"+moneyLevel+"\",\"server\":\""+JniHelper.ServerAddr+"\",\"random\":\""+UtilTool.getRandomUUID()+"\"}";
        Log.i(TAG, "paramStr= "+paramStr);
        qihooPay.setAppExt1(paramStr);
        qihooPay.setAppExt2("ext2");
        qihooPay.setAppOrderId("");
        return qihooPay;
	}
	
    protected Intent getPayIntent(final boolean landScape, final boolean fixedAmount,int moneyLevel) {
        Bundle bundle = new Bundle(); 
        // Each QihooPayInfo field is copied into a Bundle key of its own, which ContainerActivity
        // receives as Intent extras.
        QihooPayInfo pay = getQihooPayInfo(fixedAmount,moneyLevel);
        bundle.putBoolean("screen_orientation", landScape);
        bundle.putString("access_token", pay.getAccessToken());
        bundle.putString("qihoo_user_id", pay.getQihooUserId());
        bundle.putString("amount", pay.getMoneyAmount());
        bundle.putString("rate", pay.getExchangeRate());
        bundle.putString("product_name", pay.getProductName());
        bundle.putString("product_id", pay.getProductId());
        bundle.putString("notify_uri", pay.getNotifyUri());
        bundle.putString("app_name", pay.getAppName());
        bundle.putString("app_user_name", pay.getAppUserName());
        bundle.putString("app_user_id", pay.getAppUserId());
        bundle.putString("app_ext_1", pay.getAppExt1());
        bundle.putString("app_ext_2", pay.getAppExt2());
        bundle.putString("app_order_id", pay.getAppOrderId());
        Intent intent = new Intent(mainActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
	/**
     * 返回支付信息类。 
     * 
     * @param fixedAmount  true 时按 amountMoney 档位生成，false 时使用档位 0
     */
    
    protected QihooPayInfo getQihooPayInfo(final boolean fixedAmount,int amountMoney) {
    	QihooPayInfo payInfo = null;
    	Log.i(TAG, "isFixed = "+fixedAmount+",amountMoney = "+amountMoney);
    	// With fixedAmount false the tier is ignored and getQihooPay(0) builds an order with
    	// amount "0".
    	if (fixedAmount) {
    		payInfo = getQihooPay(amountMoney);
    	} else {
    		payInfo = getQihooPay(0);
    	}
    	return payInfo;
    }

    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
        	Log.d(TAG, "mPayCallback, data is " + data);
        	// Only error codes 0, 1, -1 and -2 count as a parsed result; any other code or
        	// malformed JSON shows the purchase-failed toast.
        	boolean isCallbackParseOk = false;
        	try {
	        	JSONObject jsonRes = new JSONObject(data);
	        	int error_code = jsonRes.getInt("error_code");
	        	switch (error_code) {
	        	case 0:
	        		isCallbackParseOk = true;
	        		break;
	        	case 1:
	        		isCallbackParseOk = true;
	        		break;
	        	case -1:
	        		isCallbackParseOk = true;
	        		break;
	        	case -2:
	        		isCallbackParseOk = true;
	        		break;
	        	default:
	        		break;
	        	}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	if (!isCallbackParseOk) {
        		Toast.makeText(mainActivity, "购买失败", Toast.LENGTH_LONG)
                        .show();
        	}
        }
    };

	    
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		
	    @Override
	    public void onFinished(String data) {
	    	Log.d(TAG, "mQuitCallback, data is " + data);
	    	try {
	    		JSONObject json = new JSONObject(data);
	    		// A missing "which" reads as -1, so only an explicit 0 keeps the app running and
	    		// every other value exits; a JSON parse failure exits nothing.
	    		int which = json.optInt("which", -1);
	    		switch (which) {
				case 0:
					break;
				default:
					MyApplication.getInstance().exit();
					break;
				}
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    }
	};
	
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		
	    @Override
	    public void onFinished(String data) {
	    	Log.d(TAG, "mLoginCallback called");
	    	// A null code from the parser still reaches onGotAuthorizationCode, which then shows
	    	// its failure toast.
	    	String authorizationCode = parseAuthorizationCode(data);
	    	onGotAuthorizationCode(authorizationCode);
	    }
	};
	
    private String parseAuthorizationCode(String data) {
    	String authorizationCode = null;
    	// Empty data returns null silently; only a non-empty response that fails to parse, or has
    	// a nonzero errno, shows the format-error toast.
    	if (!TextUtils.isEmpty(data)) {
    		boolean isCallbackParseOk = false;
    		try {
        		JSONObject json = new JSONObject(data);
        		int errCode = json.getInt("errno");
        		if (errCode == 0) {
        			JSONObject content = json.getJSONObject("data");
        			if (content != null) {
        				// The code sits under data and uses the same key name that getLoginIntent
        				// sends as response_type.
        				authorizationCode = content.getString(RESPONSE_TYPE_CODE);
        				isCallbackParseOk = true;
        			}
        		}
        	} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		if (!isCallbackParseOk) {
    			Toast.makeText(mainActivity, "授权码格式错误", Toast.LENGTH_LONG)
                        .show();
    		}
    	}
    	Log.d(TAG, "parseAuthorizationCode, found=" + (authorizationCode != null));
    	return authorizationCode;
    }
	
    private Intent getLoginIntent(final boolean landScape, final boolean bgTrans) {
        Bundle bundle = new Bundle(); 
        bundle.putBoolean("screen_orientation", landScape);
        bundle.putBoolean("login_bg_transparent", bgTrans);
        // Requests an authorization code, which mLoginCallback extracts and hands to the token
        // exchange.
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 1); 
        Intent intent = new Intent(mainActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    
    protected void doSdkLogin(final boolean landScape, final boolean bgTrans) {
        Intent intent = getLoginIntent(landScape, bgTrans);
        Matrix.invokeActivity(mainActivity, intent, mLoginCallback);
    }

    private Intent getQuitIntent(final boolean landScape) {
        Bundle bundle = new Bundle(); 
        bundle.putBoolean("screen_orientation", landScape);
        bundle.putInt("function_code", 9); 
        Intent intent = new Intent(mainActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// The user-info request runs only when an access token was received. Otherwise the chain
		// stops and the progress dialog opened at the code step is dismissed.
		if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
        	Log.d(TAG, "onGotTokenInfo, AccessToken received");
        	mTokenInfo = tokenInfo;
            mUserInfoTask = QihooUserInfoTask.newInstance();
            // Passes this as listener so onGotUserInfo completes the chain.
            mUserInfoTask.doRequest(mainActivity, tokenInfo.getAccessToken(), Matrix.getAppKey(mainActivity), this);

        } else {
        	ProgressUtil.dismiss(mProgress);
        	Toast.makeText(mainActivity, "未从应用服务器获取Access Token", Toast.LENGTH_LONG)
                 .show();
        }
	}	

	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
    	if (TextUtils.isEmpty(authorizationCode)) {
    		Toast.makeText(mainActivity, "获取授权码失败", Toast.LENGTH_LONG)
                 .show();
    	} else {
        	Log.d(TAG, "onGotAuthorizationCode, authorizationCode received");
        	mTokenTask = TokenInfoTask.newInstance();
            // The dialog is not cancelable. It is dismissed in onGotUserInfo, even when that
            // result is invalid, or in onGotTokenInfo when no access token came.
            mProgress = ProgressDialog.show(mainActivity,
            		"登录成功",
                    "请稍后......",
                    false, false);
            // Passes this as listener so the result arrives in onGotTokenInfo.
            mTokenTask.doRequest(mainActivity, authorizationCode, Matrix.getAppKey(mainActivity), this);
    	}
	}

	@Override
	public void onGotError(int errCode) {		
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
    	// Dismisses first so the dialog closes whether or not the user info is valid.
    	ProgressUtil.dismiss(mProgress);
        if (userInfo != null && userInfo.isValid()) {
			mQihooUserInfo = userInfo;
			// Publishes the 360 user id to the game with a "360_" prefix, for example id 12345
			// gives "360_12345".
			JniHelper.ChannelId="360_"+mQihooUserInfo.getId();
        	Log.i(TAG, "onGotUserInfo OK");
        }else{
        	Log.i(TAG, "onGotUserInfo Fail");
        }
	}
}
