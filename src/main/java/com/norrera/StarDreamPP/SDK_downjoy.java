/*
 * Connects the game to the Downjoy SDK for login, pause and resume handling, purchase and exit.
 * sdkInit creates the Downjoy instance and opens the login dialog at once, and the other lifecycle
 * methods forward to that instance until onDestroy logs out, destroys it and clears the field. IAP
 * starts a payment only when the SDK reports a logged-in user, and ExitApp asks for confirmation
 * before closing the application.
 */
package com.norrera.StarDreamPP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
import com.norrera.jni.JniHelper;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Holds the one Downjoy instance created in sdkInit; it is null again after onDestroy.
 */
public class SDK_downjoy extends SDKBase{
	private Downjoy downjoy;
	private final String[] purchaseTitle={"60钻石","180钻石","300钻石","780钻石","1980钻石","3280钻石","6480钻石"};
	@Override
	public void sdkInit(Bundle savedInstanceState) {		
	       downjoy = Downjoy.getInstance(mainActivity, "YOUR_MERCHANT_ID", "YOUR_APP_ID", "1", "YOUR_APP_KEY");
	       downjoy.showDownjoyIconAfterLogined(true);
	       // Login is requested right after the SDK is created; success only shows the returned
	       // member fields in an alert and stores none of them.
	       downjoy.openLoginDialog(mainActivity, new CallbackListener() {

	    	   @Override
	    	   public void onLoginSuccess(Bundle values) {
	    		   String memberId = values.getString("dj_mid");
	    		   String userName = values.getString("dj_username");
	    		   String nickName = values.getString("dj_nickname");
	    		   String token = values.getString("dj_token");
	    		   Util.alert(
	    				   mainActivity,
	    				   "mid:" + memberId + "\n" + "username:" + userName + "\n"
	    				   + "nickname:" + nickName + "\n" + "token:" + token
	    				   );
	    	   }

	    	   @Override
	    	   public void onLoginError(DownjoyError error) {
	    		   int errCode = error.getMErrorCode();
	    		   String errMsg = error.getMErrorMessage();
	    		   Toast.makeText(mainActivity, "登录失败" + errCode + "|" + errMsg, Toast.LENGTH_LONG).show();
	    	   }

	    	   @Override
	    	   public void onError(Error error) {
	    		   String err = error.getMessage();
	    		   Toast.makeText(mainActivity, "登录失败" + err, Toast.LENGTH_LONG).show();
	    	   }
	       });
	}

	@Override
	public void onPause() {
		// Guarded because the instance is null after onDestroy.
		if (downjoy != null) downjoy.pause();
	}

	@Override
	public void onResume() {
		if (downjoy != null) downjoy.resume(mainActivity);
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Logout is requested before destroy, and its result is reported only through alerts.
		downjoy.logout(mainActivity,new CallbackListener(){

			@Override
			public void onLogoutSuccess() {
				Util.alert(
						mainActivity,
						"logout ok"
						);				
			}

			@Override
			public void onLogoutError(DownjoyError error) {
				int errCode = error.getMErrorCode();
				String errMsg = error.getMErrorMessage();
				Util.alert(
						mainActivity,
						"onLogoutError:" + errCode + "|" + errMsg
						);				
			}

			@Override
			public void onError(Error error) {
				Util.alert(
						mainActivity,
						"onError:" + error.getMessage()
						);				
			}
			
		});
		if ( downjoy != null ) {
			downjoy.destroy();		
			downjoy = null;
		}
	}

	@Override
	public void ExitApp() {
		new AlertDialog.Builder(mainActivity)
		.setTitle("退出确认")
		.setMessage("确定退出程序？")
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Both buttons play the click effect and dismiss the dialog; only the
						// confirm button then exits the application.
						Cocos2dxHelper.playEffect("effect_click.mp3",false);
						dialog.dismiss();
					}
				})
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Cocos2dxHelper.playEffect("effect_click.mp3",false);
						dialog.dismiss();
						MyApplication.getInstance().exit();
					}
				}).create().show();
	}

	@Override
	public void IAP(int tier) {
		final Context context = mainActivity;
		// Without a logged-in user only a toast is shown; no payment or login dialog opens.
		if (Util.isLogined(context)) {
			float money=0F;
	        // Price in yuan as a float, for example tier 2 gives 18F with the title "180钻石"; tiers
	        // outside 1 to 7 leave money at 0.
	        if(tier==1){
	        	money=6F;
	        }else if(tier==2){
	        	money=18F;
	        }else if(tier==3){
	        	money=30F;
	        }else if(tier==4){
	        	money=78F;
	        }else if(tier==5){
	        	money=198F;
	        }else if(tier==6){
	        	money=328F;
	        }else if(tier==7){
	        	money=648F;
	        }
			String subject = purchaseTitle[tier-1];
			// Builds the extension JSON by hand, for example tier 2 yields
			// {"userid":<UserId>,"product_id":"coin2","server":"<ServerAddr>"}.
			String extInfo = "{\"userid\":" + JniHelper.UserId+",";
			extInfo += "\"product_id\":\"coin"+tier+"\",";
			extInfo += "\"server\":\"" + JniHelper.ServerAddr + "\"}";
			Log.v("IAP:","extInfo = " + extInfo);
			// The listener reports success with the order number from the SDK and shows the same
			// failure alert for both error callbacks.
			downjoy.openPaymentDialog(context,money,subject,extInfo,new CallbackListener() {

				@Override
				public void onPaymentSuccess(String txn) {
					Util.alert(
							context,
							"订单成功! \n " + "订单号:" + txn
							);
				}

				@Override
				public void onPaymentError(DownjoyError downjoyError, String txn) {
					Util.alert(
							context,
							"订单失败."
							);
				}

				@Override
				public void onError(Error e) {
					Util.alert(
							context,
							"订单失败."
							);					
				}
			});
		} else {
			Util.showToast(context, "您还没有登录...");
		}
	}

}
