/*
 * Logs a user in through Sina Weibo with ShareSDK, then through the app's own server. onCreate
 * reads the url, title and searchGo extras, starts the SDK, removes any stored Weibo account so
 * authorization runs again, and calls showUser, which ends in onComplete, onCancel or onError.
 * onComplete reads the token, icon, user id and name and posts LoginOurPlatform to the main
 * thread; that sends them to ConstantsUtil.WEIBO, stores the member id, phone and type, registers
 * push, and opens the waiting destination or HomeActivity. Cancel and error finish the activity,
 * and onDestroy stops the SDK.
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
import cn.sharesdk.sina.weibo.SinaWeibo;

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
 * 自定义新浪微博授权
 */
public class WeiBoActivity_sharesdk_login extends BaseActivity implements PlatformActionListener{

	//url和webview的title
	private String mUrl;
	/**
	 * These extras are passed on unchanged to the destination activity after login.
	 */
	private String mTitle;
	private String mSearchGo;
	
	/**
	 * shareSDK执行获取用户资料
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityUtil.getInstance().addActivity(this);
		initParamter();
		
		ShareSDK.initSDK(this);

		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// Removing a still-valid account makes showUser run the authorization again instead of
		// reusing the stored token.
		if (weibo.isValid()) {//移除token
			weibo.removeAccount();
		}
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// A null argument asks for the authorized user's own profile.
		weibo.showUser(null);//授权并获取用户信息
	}
	
	/**
	 * 读取跳转传入的参数
	 */
	private void initParamter() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
		mSearchGo = intent.getStringExtra("searchGo");
	}
	
	/**
	 * 结束ShareSDK
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}
	
	public void onCancel(Platform platform, int action) {
		ToastUtils.show(this, "用户取消授权登录");
		this.finish();
	}

	/**
	 * 新浪授权登录的包装方法
	 */
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {       
		// Only the user-info action is handled; any other completed action is ignored.
		if (action == Platform.ACTION_USER_INFOR) {//获取用户资料
			PlatformDb platDB = platform.getDb();//获取数平台数据DB
			final String token = platDB.getToken();
			platDB.getUserGender();
			final String icon =  platDB.getUserIcon();
			final String userId = platDB.getUserId();
			final String userName = platDB.getUserName();
			// The SDK callback may arrive off the main thread, so the login request and its toasts
			// are posted to the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				public void run() {
					//上传用户资料至自己的登录标准
					LoginOurPlatform(userName, icon, userId, token);//另外的隶属于平台的登录服务
				}
			});
		} 
	}

	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtils.show(WeiBoActivity_sharesdk_login.this, "授权出错!");
		this.finish();
	}

	/**
	  * Description:  本APP的登录服务，上传在shareSDK登陆时获得的授权信息 
	  * @param nickName 微博用户名
	  * @param headerPicUrl 微博头像
	  * @param openId 新浪微博用户ID
	  * @param accessToken 新浪微博授权token，供服务器校验登录
	  * @return void 
	  */
	 protected void LoginOurPlatform(String nickName,String headerPicUrl,String openId,String accessToken) {
		  ToastUtils.show(WeiBoActivity_sharesdk_login.this, "正常调起即将登陆...");
		  // The four Weibo values go to the server as openId, imgUrl, nickName and accessToken.
		  String url = ConstantsUtil.WEIBO;
		  RequestParams params = new RequestParams();
		  params.put("openId", openId);
		  params.put("imgUrl", headerPicUrl);
		  params.put("nickName", nickName);
		  params.put("accessToken", accessToken);
		  
		  final AsyncHttpClient client = new AsyncHttpClient();
			  client.post(url, params, new JsonHttpResponseHandler() {//类似请求成功的回调函数
				   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					   super.onSuccess(statusCode, headers, response);
					   
					   //拿到返回值并保存返回值
					   JSONObject member = JsonTools.getJsonObjectByJsonObject(
								"member", response);
						String id = JsonTools.getStrFromJsonObject("id", member);
						String memberType = JsonTools.getStrFromJsonObject(
								"memberType", member);
						String phone = JsonTools.getStrFromJsonObject("phone",
								member);
						LoginUtil.setMemberId(WeiBoActivity_sharesdk_login.this, id);
						LoginUtil.setMemberPhone(WeiBoActivity_sharesdk_login.this, phone);
						LoginUtil.setMemberType(WeiBoActivity_sharesdk_login.this,
								memberType);

						//推送的站内信
						BaiduMapUtil.registerJiGuang(WeiBoActivity_sharesdk_login.this, id);
						// 页面跳转
						Class<?> destination_third = (Class<?>) getIntent().getSerializableExtra(
								"destination_activity");
						// A destination_activity extra means the login was started on the way to
						// another screen.
						if (GeneralUtil.isNotNull(destination_third)) {
						//若判断是否登录之前存在有待跳转页面
							
							// 如果办票登机页面结束
							if (GeneralUtil
									.isNotNull(BJDJ_OrderActivity.instanceBJDJ_OrderActivity)) {
								// The pending check-in and login screens are finished so they do
								// not stay beneath the destination.
								BJDJ_OrderActivity.instanceBJDJ_OrderActivity.finish();
							}
							// 如果登陆界面结束
							if (GeneralUtil
									.isNotNull(LoginActivity.loginInstance)) {
								LoginActivity.loginInstance.finish();
							}
							
							/** 获取焦点 **/
							if ("FlagFocus".equals(LoginActivity.FlagFocus)) {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.setClass(WeiBoActivity_sharesdk_login.this, destination_third);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(WeiBoActivity_sharesdk_login.this,
										destination_third);
								intent.putExtra("url", mUrl);
								intent.putExtra("title", mTitle);
								intent.putExtra("chineseName", mTitle);
								intent.putExtra("searchGo", mSearchGo);
								startActivity(intent);
								finish();
							}
						} else {
							// Without a destination the user lands on HomeActivity, and
							// CloseActivityUtil's exit is called after it starts.
							Intent intent = new Intent(WeiBoActivity_sharesdk_login.this,HomeActivity.class);
							intent.putExtra("title", "登陆");
							startActivity(intent);
							finish();
							CloseActivityUtil.getInstance().exit();
						}
				}


				@Override
				public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// On failure only a toast is shown; the activity stays open.
					ToastUtils.show(WeiBoActivity_sharesdk_login.this, "登陆失败");
				}
			});	 
	 }
}
