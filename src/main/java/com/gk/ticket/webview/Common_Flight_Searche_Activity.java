package com.gk.ticket.webview;

/**
 * 航班查询：读取url、chineseName（否则title）、isBack、descName；查询结果链接打开Flight_Number_List_WebView_Activity，
 * 登录后回到航班查询页面，与热线页面的跳转相同
 */
public class Common_Flight_Searche_Activity extends Service_hostLine_WebView_Activity {
}
