/*
 * Fetches two menu trees as JSON arrays into static fields and searches the main tree for a node
 * by its "text". loadMenu and loadMenuQuick each start a request on a new client and return at
 * once. The field is set only when the success callback arrives, so get returns null, and getUrl
 * returns null, until loadMenu has completed. Two left-menu values are also kept in preferences.
 */
package com.gk.ticket.uitl;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuUtil {
	public static final String MENU_URL = ServerLinkUtil.MENU_INTERFACE_URL;
	public static boolean base_flag = false;
	/**首页获取菜单链接*/
	public static final String MENU_URL_QUICK = ServerLinkUtil.MENU_QUICK;
	
	public static JSONArray menuTreeQuick;
	
	public static void loadMenuQuick() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(MENU_URL_QUICK, new CommonJSONHttpHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				menuTreeQuick = response;
			}
		});
	}
	
	public static JSONArray menuTree;

	public static void loadMenu() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(MENU_URL, new CommonJSONHttpHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				menuTree = response;
			}
		});
	}
	/**
	 * Depth-first search of menuTree: each node's own "text" is compared before its children are
	 * searched, and the first match in array order wins. Every visited node needs a "children"
	 * array and a "text" string, or a JSONException is thrown. text must be non-null. Returns null
	 * when the tree is not loaded or nothing matches.
	 */
	public static JSONObject get(String text) throws JSONException {
		JSONObject result = null;
		for (int i = 0; menuTree != null && i < menuTree.length(); i++) {
			result = menuTree.getJSONObject(i);
			JSONArray jsonArray = result.getJSONArray("children");
			if (text.equals(result.getString("text")))
				return result;
			else if (jsonArray.length() > 0) {
				JSONObject jsonObject = get(jsonArray, text);
				if (jsonObject != null)
					return jsonObject;
			}
		}
		return null;
	}

	/**
	 * Same search as the one-argument form but over the array passed in. It recurses into each
	 * node's children, so recursion depth follows the tree's nesting.
	 */
	public static JSONObject get(JSONArray menuTree, String text)
			throws JSONException {
		JSONObject result = null;
		for (int i = 0; menuTree != null && i < menuTree.length(); i++) {
			result = menuTree.getJSONObject(i);
			JSONArray jsonArray = result.getJSONArray("children");
			if (text.equals(result.getString("text")))
				return result;
			else if (jsonArray.length() > 0) {
				JSONObject jsonObject = get(jsonArray, text);
				if (jsonObject != null)
					return jsonObject;
			}
		}
		return null;
	}
	/**
	 * 获得子菜单
	 * 
	 * @param text
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray getChildren(String text) throws JSONException {
		// When get finds no node, or the tree is not loaded yet, this dereferences null and throws
		// NullPointerException, so callers must pass a text that exists.
		return get(text).getJSONArray("children");
	}
	
	/**
	 * 根据text字段获取url链接
	 * @param text 
	 * @return url
	 * @throws JSONException
	 */
	public static String getUrl(String text) throws JSONException {
		String url = null;
		JSONObject json=get(text);
		if(json!=null){
			// A matched node without a "value" string throws JSONException here instead of
			// returning null.
			String value=json.getString("value");
			// A blank or whitespace-only value leaves url null, the same result as no match.
			// Otherwise the value is appended as-is, e.g. "x.action" becomes BASE_URL +
			// "x.action".
			if(null != value && !"".equals(value.trim())){
				url=ConstantsUtil.BASE_URL+value;
			}
		}
		return url;
	}
	
	/**保存左边菜单是否登录*/
	public static final String MENU_STATE = "menu_state" ;
	
	/**保存左边菜单第一个位置文本*/
	public static final String MEMBER_LEFTMUNE_TEXT =	"member_menu_text" ;
	
	
	public static String getMemberState(Context context) {
		return PreferencesUtils.getString(context, MENU_STATE);
	}

	public static void setMemberState(Context context, String menu_state) {
		PreferencesUtils.putString(context, MENU_STATE, menu_state);
	}
	
	public static String getMemberLeftMenu(Context context) {
		return PreferencesUtils.getString(context, MEMBER_LEFTMUNE_TEXT);
	}

	public static void setMemberLeftMenu(Context context, String member_left_text) {
		PreferencesUtils.putString(context, MEMBER_LEFTMUNE_TEXT, member_left_text);
	}
}
