package com.gk.ticket.uitl;

import android.os.Environment;

/**
 * Every value is fixed when the class loads; gk.base.url is read once, so setting it later changes
 * nothing.
 */
public class ConstantsUtil {

	/** Server root, from the system property gk.base.url; it must end with "/". */
	public static final String BASE_URL = System.getProperty("gk.base.url", "http://localhost:8089/");

	/** 首次使用协议 */
	public static final String STATEMENT = BASE_URL + "app_statementInterface.action";
	/** 搜索 (a web page; the app appends ?commonKeyword=...) */
	public static final String SEARCHER_URL = BASE_URL + "airport_commonSearch.action";

	/** QQ / 微博登录 */
	public static final String QQLOGIN = BASE_URL + "bjdjMember_qqLoginInterface.action";
	public static final String WEIBO = BASE_URL + "bjdjMember_weiboLoginInterface.action";

	/** 第三方会员绑定手机: 验证码 */
	public static final String QQSENDCODE = BASE_URL + "bjdjMember_qqSendCode.action";
	/**
	 * The send-code endpoints follow the same qq/weibo/weixin naming as the bind endpoints below;
	 * all append to BASE_URL.
	 */
	public static final String WEIBOSENDCODE = BASE_URL + "bjdjMember_weiboSendCode.action";
	public static final String WEIXINSENDCODE = BASE_URL + "bjdjMember_weixinSendCode.action";
	/** 第三方会员绑定手机 */
	public static final String QQBANDMEMBER = BASE_URL + "bjdjMember_qqBandMember.action";
	public static final String WEIBOBANDMEMBER = BASE_URL + "bjdjMember_weiboBandMember.action";
	public static final String WEIXINBANDMEMBER = BASE_URL + "bjdjMember_weixinBandMember.action";

	/** 未支付订单详情 */
	public static final String ORDERDETAILSINTERFACE = BASE_URL + "bjdjOrderTemplate_orderDetailsInterface.action";
	/** 航空公司柜台点位 */
	public static final String AIRLINECOMPANY = BASE_URL + "infoPosition_getAirLineCompanyInterface.action";
	/** 帮同行人值机 */
	public static final String ZJSUCCESSADDUSER = BASE_URL + "airportm_checkinAddUserInterface.action";
	/** 短信里的登录网址 */
	public static final String sendMsmUrl = BASE_URL + "airportm_login.action";

	/** 下载目录 (ends with a separator) */
	public static final String fileURL = Environment.getExternalStorageDirectory() + "/gkticket/download/";
}
