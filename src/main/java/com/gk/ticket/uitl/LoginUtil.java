/*
 * Stores and reads the member's id, phone, type, first-launch flag and search history as
 * preference entries keyed by the constants here, and checks login state against the server.
 * checkLogin sends a GET through the client taken from BaseActivity.CLIENT. Subclasses supply
 * logined and noLogin and may override common, which runs after either outcome. The callbacks come
 * back asynchronously, so checkLogin returns before any of them has run.
 */
package com.gk.ticket.uitl;

import android.content.Context;

import com.gk.ticket.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;

public abstract class LoginUtil {
	public static final String MEMBER_ID 				=		"member_id";
	public static final String MEMBER_PHONE 			=		"member_phone";
	public static final String MEMBER_TYPE 				=		"member_type";
	public static final String MEMBER_FIRST_INTO 		=		"member_first";
	public static final String SEARCHE_HISTORY 			=		"history";

	public static String getMemberId(Context context) {
		return PreferencesUtils.getString(context, MEMBER_ID);
	}

	public static void setMemberId(Context context, String member_id) {
		PreferencesUtils.putString(context, MEMBER_ID, member_id);
	}
	
	public static String getMemberPhone(Context context) {
		return PreferencesUtils.getString(context, MEMBER_PHONE);
	}

	public static void setMemberPhone(Context context, String phone) {
		PreferencesUtils.putString(context, MEMBER_PHONE, phone);
	}
	
	public static String getMemberType(Context context) {
		return PreferencesUtils.getString(context, MEMBER_TYPE);
	}

	public static void setMemberType(Context context, String type) {
		PreferencesUtils.putString(context, MEMBER_TYPE, type);
	}
	
	public static void setMemberFirstIntoApplication(Context context, boolean isFirst) {
		PreferencesUtils.putBoolean(context, MEMBER_FIRST_INTO, isFirst);
	}

	public static boolean getMemberFirstIntoApplication(Context context) {
		return PreferencesUtils.getBoolean(context, MEMBER_FIRST_INTO);
	}
	
	
	public static void setHistory(Context context, String history_value) {
		PreferencesUtils.putString(context, SEARCHE_HISTORY, history_value);
	}

	public static String getHistory(Context context) {
		return PreferencesUtils.getString(context, SEARCHE_HISTORY);
	}
	private Context context;
	/**
	 * Read once when the class is initialised, so every instance's check goes through this same
	 * client object.
	 */
	private static AsyncHttpClient httpClient = BaseActivity.CLIENT;

	public LoginUtil() {
	}

	public LoginUtil(Context context) {
		this.context = context;
	}

	public void checkLogin() {
		httpClient.get(
				ServerLinkUtil.MEMBER_LOGIN_CHECK_URL,
				new CommonTextHttpHandler() {
					@Override
					public void onFailure(String responseString,
							Throwable throwable) {
						// A failed request counts as not logged in, and common still runs
						// afterwards, so both response paths end the same way.
						noLogin();
						common();
					}

					// Only a status of exactly "y" counts as logged in. Any other status, a null
					// status, an empty body or JSON that fails to parse goes to noLogin.
					@Override
					public void onSuccess(String responseString) {
						Gson gson = new Gson();
						try {
							JSONResult result = gson.fromJson(responseString,
									JSONResult.class);
							if (result != null && result.getStatus() != null
									&& "y".equals(result.getStatus())) {
								logined();
							} else {
								noLogin();
							}
						} catch (JsonSyntaxException e) {
							noLogin();
						}
						common();
					}
				});
	}
	/**
	 * Empty hook that runs after logined or noLogin on every response path. Override it for work
	 * that must happen whichever way the check went.
	 */
	public void common(){};

	/**
	 * 判断是否已经登录需要实现的业务逻辑
	 */
	public abstract void logined();

	/**
	 * 判断是否没有登录需要实现的业务逻辑
	 */
	public abstract void noLogin();
	
	/**
	 * After this, getMemberId no longer finds the stored id, which is what the redirect logic uses
	 * to decide whether to send the user through the login page.
	 */
	public static void removeMemberId(Context context){
		PreferencesUtils.remove(context, MEMBER_ID);
	}
}
