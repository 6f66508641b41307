/*
 * Maps a url to the Intent that should open it, choosing the target Activity by substring tests on
 * the url. The three-argument shouldRedirect remembers the extras' title, delegates to the
 * two-argument form, then writes "url" and "chineseName" through activityToNextActivity. The
 * message-centre (direct=true) and personal-centre login branches read the stored member id and,
 * when it is absent, let BaiduMapUtil build an Intent that goes through LoginActivity first. A
 * null result means no navigation.
 */
package com.gk.ticket.uitl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gk.ticket.activity.BJDJActivity;
import com.gk.ticket.activity.BJDJ_OrderActivity;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LoginActivity;
import com.gk.ticket.activity.UserActivity;
import com.gk.ticket.activity.ZJ_Activity;
import com.gk.ticket.webview.Arrive_WebView_Activity;
import com.gk.ticket.webview.ChuFa_WebView_Activity;
import com.gk.ticket.webview.Common_Flight_Searche_Activity;
import com.gk.ticket.webview.Depart_WebView_Activity;
import com.gk.ticket.webview.Evaluate_WebView_Activity;
import com.gk.ticket.webview.Service_hostLine_WebView_Activity;
import com.gk.ticket.webview.Ticket_webview_Activity;
import com.gk.ticket.webview.UserCommonMyMessageWebViewActivity;
import com.gk.ticket.webview.Zhongzhuang_WebView_Activity;

/**
 *跳转工具类
 */
public class RedirectUtil {

	/**
	 * Holds the title from the most recent call that had extras and is overwritten each time.
	 * Calls without extras leave the previous title in place.
	 */
	private static String titleTemp="";

	/**
	 * 判断跳转并获取Intent
	 */
	public static Intent shouldRedirect(Activity activity, String url ,Bundle extras) {
		//主题标题（跳转到登录页面后的页面转跳）
		if(extras!=null){
			titleTemp=extras.getString("title");
		}
		//跳转工具类跳转获取Intent
		Intent intent= RedirectUtil.shouldRedirect(activity, url );

		// Runs only when extras exist and the url did not end in "#". The title is null if the
		// extras lack it, and "url" is written again with the same value.
		if(extras!=null && intent!=null){
			String title=extras.getString("title");
			intent= RedirectUtil.activityToNextActivity( intent,  url,  title);
		}
		return intent;
	}

	/**
	 * 判断跳转并获取Intent
	 */
	public static Intent shouldRedirect(Activity activity, String url ) {
		// url must be non-null. Branches are tried in order and the first substring match wins, so
		// a new pattern must go before any broader pattern it contains. A url that matches nothing
		// opens ChuFa_WebView_Activity. The intent carries the url as its "url" extra.
		Intent intent = new Intent();

		// 表示不做跳转业务
		if(url.endsWith("#")){
			// A url ending in "#" yields null before any other test, even if it also contains one
			// of the later patterns.
			intent = null;
		// 跳转部分逻辑
		}else if (url.indexOf("airport.action")!=-1) {
			intent.setClass(activity, HomeActivity.class);
		} else if (url.indexOf("airportm_logout.action") != -1) {
			intent.setClass(activity, HomeActivity.class);
		} else if (url.indexOf("hangbanchaxun.ticket?direct=true") != -1) {
			//航班查询，引导直接打开的Activity
			intent.setClass(activity, Common_Flight_Searche_Activity.class);
			intent.putExtra("url", url);
			intent.putExtra("descName", "home");
			intent.putExtra("chineseName", "航班查询");
		} else if(url.indexOf("bjdjOrderTemplate_confirmPage.action") != -1 || url.indexOf("bjdjOrderTemplate_confirmPageAjax.action") != -1){
			intent.setClass(activity, BJDJ_OrderActivity.class);
		}else if (url.indexOf("electromobile_confirmPage.action") != -1) {
			intent.setClass(activity, BJDJ_OrderActivity.class);
		} else if (url.indexOf("bjdj.action") != -1 || url.indexOf("bianjiedengji.ticket")!=-1) {
			// 边检登记
			intent.setClass(activity, BJDJActivity.class);
			
			//加入按钮返回，先行排除从机场地图接方式启动
			if(url.indexOf("direct=true")==-1){
				intent.putExtra("btnBack", "btnBack");
			}
			
		} else if (url.indexOf("airport_checkinServiceNotice.action") != -1){
			// 值机服务
			intent.setClass(activity, ZJ_Activity.class);
		} else if(url.indexOf("chufa.ticket")!=-1){
			//出发
			intent.setClass(activity, Depart_WebView_Activity.class);
		}else if(url.indexOf("daoda.ticket")!=-1){
			//到达
			intent.setClass(activity, Arrive_WebView_Activity.class);
		}else if(url.indexOf("zhongzhuan.ticket")!=-1){
			//中转
			intent.setClass(activity, Zhongzhuang_WebView_Activity.class);
		}else if(url.indexOf("ticketOrder.action")!=-1){
			//订票
			intent.setClass(activity, Ticket_webview_Activity.class);
		} else if(url.indexOf("airportm_myMessage.action")!=-1) {
			//消息中心
			if(url.indexOf("direct=true")!=-1){
				// With direct=true, a stored member id opens the message page at once; without
				// one, the user is routed through login first.
				String member_id=LoginUtil.getMemberId(activity);
				if(GeneralUtil.isNotNull(member_id)){
					intent.setClass(activity, UserCommonMyMessageWebViewActivity.class);
				}
				else{
					// This replaces the Intent created at the top, so only what BaiduMapUtil
					// returns gets the "url" extra at the end. If it returns null, this method
					// returns null.
					intent=BaiduMapUtil.getIntentToNextActivity("消息中心", url, LoginActivity.class, UserCommonMyMessageWebViewActivity.class, activity);
				}
			}
			else{
				intent.setClass(activity, UserCommonMyMessageWebViewActivity.class);
				// A message-centre url without direct=true skips the login check and carries
				// "rightBack" instead.
				intent.putExtra("rightBack", "rightBack");
			}
		}else if(url.indexOf("airport_appPersonnalCenter.action")!=-1) {
			//个人中心
			intent.setClass(activity, UserActivity.class);
		}else if (url.indexOf("airportm_login.action")!=-1  && url.indexOf("personCenter=true")!=-1) {
			//个人中心---直接跳转登录
			String member_id=LoginUtil.getMemberId(activity);
			// This branch needs both "airportm_login.action" and "personCenter=true". A login url
			// without the flag matches no branch and falls through to ChuFa_WebView_Activity.
			if(GeneralUtil.isNotNull(member_id)){
				intent.setClass(activity, UserActivity.class);
			}
			else{
				intent=BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class, UserActivity.class, activity);
			}
		}else if(url.indexOf("airport_hotLinePhone.action?direct=true")!=-1){
			//24小时服务热线
			intent.setClass(activity, Service_hostLine_WebView_Activity.class);
		}else if(url.indexOf("evaluation_listPage.action?direct=true")!=-1){
			//满意度评价
			intent.setClass(activity, Evaluate_WebView_Activity.class);
			intent.putExtra("isMenu", "isMenu");
		}else{
			intent.setClass(activity, ChuFa_WebView_Activity.class);
		}
		if(intent!=null){
			// The flight-search branch already put "url", so it is written again here with the
			// same value.
			intent.putExtra("url", url);
		}
		return intent;
	}
	
	/** 
	 * 去下一个activity挂载url 
	 * 1.如果操作者的链接是可以到达的下一个链接，intent添加url和"下级活动标题" 
	 * @param myUrl 挂载url 
	 * @param intent 原传递参数 
	 * @return 去activity的intent 
	 */  
	public static Intent activityToNextActivity(Intent intent,String myUrl,String chineseName ){
		/*定义去webview的url*/
		intent.putExtra("url", myUrl);
		/*定义"下级活动标题"*/
		intent.putExtra("chineseName",chineseName);
		
		// Overwrites any existing "url" and "chineseName" extras and returns the same Intent
		// object it was given, so the intent must be non-null.
		return intent;
	}
	
}
