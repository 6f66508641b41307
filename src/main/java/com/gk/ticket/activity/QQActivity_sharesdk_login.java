/*
 * Logs the user in with QQ through ShareSDK, then signs them in to the app's own server. onCreate
 * saves the forwarding extras, clears any stored QQ authorization and requests the user profile,
 * with this activity as the listener. ShareSDK answers through onComplete, onCancel or onError.
 * onComplete posts LoginOurPlatform to the main looper with the profile fields. A successful
 * server reply stores the member data and routes either to the activity named in the launching
 * intent or to HomeActivity.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 第三方QQ登陆
 * 
 */
public class QQActivity_sharesdk_login extends BaseActivity implements PlatformActionListener {

	/**
	 * Extras from the launching intent, read in onCreate and forwarded to the destination activity
	 * after a successful server login.
	 */
	private String mUrl;
	private String mTitle;
	private String mSearchGo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the shared CloseActivityUtil instance, whose exit() is called when a
		// login has no destination activity.
		CloseActivityUtil.getInstance().addActivity(this);
		// Runs before the login starts, so the extras are already set when onSuccess forwards
		// them.
		initParamter();
		ShareSDK.initSDK(this);
		Platform qqLogin = ShareSDK.getPlatform(QQ.NAME);
		// Removing a stored authorization makes showUser ask the user to log in again instead of
		// reusing the cached QQ account.
		if (qqLogin.isValid()) {
			qqLogin.removeAccount();
		}

		// The listener is set before showUser so that the result of that request reaches
		// onComplete, onCancel or onError here.
		qqLogin.setPlatformActionListener(this);
		qqLogin.showUser(null);

	}

	/**
	 * 初始化参数
	 */
	private void initParamter() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
		mSearchGo = intent.getStringExtra("searchGo");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancelling shows a toast and closes the activity without contacting the server.
		ToastUtils.show(this, "用户取消授权登录");
		this.finish();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info result from showUser is handled; any other action leaves the activity
		// open and does nothing.
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
			final String token = platDB.getToken();// 获取授权token
			platDB.getUserGender();// 获取用户性别
			final String icon = platDB.getUserIcon();
			final String userId = platDB.getUserId();
			final String userName = platDB.getUserName();
			// qq绑定我们用户
			Handler handler = new Handler(Looper.getMainLooper());
			// Posting to the main looper runs LoginOurPlatform, with its toast and request setup,
			// on the UI thread whatever thread delivered this callback.
			handler.post(new Runnable() {
				public void run() {
					// 登陆我们的平台
					LoginOurPlatform(userName, icon, userId, token);
				}
			});

		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// An authorization error shows a toast and closes the activity.
		ToastUtils.show(this, "授权出错!");
		this.finish();
	}

	/**
	 * 第三方登陆
	 */
	protected void LoginOurPlatform(String nickName, String headerPicUrl, String openId, String accessToken) {
		ToastUtils.show(this, "正常调起即将登陆...");

		String url = ConstantsUtil.QQLOGIN;
		RequestParams params = new RequestParams();
		// The QQ user id is sent as openId, the avatar as imgUrl, the user name as nickName and
		// the token as accessToken.
		params.put("openId", openId);
		params.put("imgUrl", headerPicUrl);
		params.put("nickName", nickName);
		params.put("accessToken", accessToken);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Reads id, memberType and phone from the "member" object of the reply and
				// persists them through LoginUtil.
				JSONObject member = JsonTools.getJsonObjectByJsonObject("member", response);
				// 获取用户id
				String id = JsonTools.getStrFromJsonObject("id", member);
				String memberType = JsonTools.getStrFromJsonObject("memberType", member);
				String phone = JsonTools.getStrFromJsonObject("phone", member);

				LoginUtil.setMemberId(QQActivity_sharesdk_login.this, id);
				LoginUtil.setMemberPhone(QQActivity_sharesdk_login.this, phone);
				LoginUtil.setMemberType(QQActivity_sharesdk_login.this, memberType);

				// 设置极光编号
				BaiduMapUtil.registerJiGuang(QQActivity_sharesdk_login.this, id);
				
				// 是否需要返回目标页面
				Class<?> destination_third =  (Class<?>)getIntent().getSerializableExtra("destination_activity");
				// The "destination_activity" extra decides the route: with it the user returns to
				// that page, without it to HomeActivity.
				if(GeneralUtil.isNotNull(destination_third)){
					if(GeneralUtil.isNotNull(BJDJ_OrderActivity.instanceBJDJ_OrderActivity)){
						BJDJ_OrderActivity.instanceBJDJ_OrderActivity.finish();
					}
					if(GeneralUtil.isNotNull(LoginActivity.loginInstance)){
						LoginActivity.loginInstance.finish();
					}
					// When LoginActivity.FlagFocus equals "FlagFocus", the destination is brought
					// forward with CLEAR_TOP and SINGLE_TOP and no extras. Otherwise a new
					// instance gets url, title (also as chineseName) and searchGo.
					if("FlagFocus".equals(LoginActivity.FlagFocus)){
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(QQActivity_sharesdk_login.this, destination_third);
						startActivity(intent);
						QQActivity_sharesdk_login.this.finish();
						
					}else{
						Intent intent = new Intent(QQActivity_sharesdk_login.this, destination_third);
						intent.putExtra("url", mUrl);
						intent.putExtra("title", mTitle);
						intent.putExtra("chineseName", mTitle);
						intent.putExtra("searchGo", mSearchGo);
						startActivity(intent);
						QQActivity_sharesdk_login.this.finish();
						
					}
					
				}else{
					// With no destination the user lands on HomeActivity, this activity finishes
					// and CloseActivityUtil.exit() is called.
					Intent intent = new Intent(QQActivity_sharesdk_login.this, HomeActivity.class);
					intent.putExtra("title", "登陆");
					startActivity(intent);
					QQActivity_sharesdk_login.this.finish();
					CloseActivityUtil.getInstance().exit();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed server login only shows a toast; the activity stays open.
				ToastUtils.show(QQActivity_sharesdk_login.this, "登陆失败");
			}

		});
		
	}
}
