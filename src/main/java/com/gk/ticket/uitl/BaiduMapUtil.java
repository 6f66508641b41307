/*
 * Static helpers build request URLs and Android intents for the app's web and map screens. The URL
 * helpers append query parameters, the fromApp flag and the member id, and they read parameters
 * and coordinates back out with one shared regex. The intent helpers pack titles, URLs,
 * coordinates and names into extras. Some helpers return the Intent for the caller to start, and
 * others start the activity themselves. The class also sets up the share dialog, registers the
 * push alias and looks up the status bar height by reflection, and it keeps a few public static
 * mutable strings.
 */
package com.gk.ticket.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LocationActivityMap2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe:百度地图定位
 */
public class BaiduMapUtil
{

	/**
	 * Prefix for airport pages, built on ConstantsUtil.BASE_URL so it follows whatever host that
	 * constant names.
	 */
	public static final String URL_CF_DD_ZZ_PRE = ConstantsUtil.BASE_URL + "airport/";


	public static final String BJDJ_DAOHANG = "http://api.map.baidu.com/marker?location=25.103355,102.934556&title=商务中心&content=商务中心";


	public static final String DPC_DAOHANG = ConstantsUtil.BASE_URL + "airport_daohang.action?longitude=102.935932&latitude=25.103555&name=电瓶车&floorNumber=F3";

	public static final String CKI_RESULT = "CkiResult";
	public static final String appid = "YOUR_APP_ID";
	public static final String appkey = "YOUR_APP_KEY";
	public static String LCZN_QJCD = "";
	public static String LCZN_URl = "";

	/**
	 * @describe:修改url键
	 */
	public static String fitUrl(String url, String splitStr, String type)
	{
		// split treats splitStr as a regex and only the part before the first match is kept, so
		// any query is dropped; e.g. "a/b.action?x" with ".action" and type "t" gives
		// "a/b/t.action".
		String[] strs = url.split(splitStr);
		return strs[0] + "/" + type + splitStr;
	}

	public static String FLAG_CF_DD_ZZ = "";



	/**
	 * Appends each map entry, then mid=memberId when a member id exists and the buffer has no
	 * "mid=" yet, then trims the trailing separator; e.g. "x" with {a=1} and member "7" gives
	 * "x?a=1&mid=7", and with no member gives "x?a=1". Values are appended unencoded.
	 */
	public static String getParameterUrl(Map<String, String> parameterMap, String url, Context context)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(url);
		if (url.indexOf("?") == -1)
		{
			buffer.append("?");
		}
		else
		{
			buffer.append("&");
		}
		for (Map.Entry<String, String> entry : parameterMap.entrySet())
		{
			// The test scans the whole buffer, so a url that already carries fromApp gets no
			// entries at all, and once an appended key or value contains fromApp the remaining
			// entries are skipped.
			if (buffer.toString().indexOf("fromApp") == -1)
			{
				buffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}

		String memberId = LoginUtil.getMemberId(context);
		if (GeneralUtil.isNotNull(memberId))
		{
			if (buffer.toString().indexOf("mid=") == -1)
			{
				buffer.append("mid").append("=").append(memberId);
			}
			else
			{
				// Removes the last '&', or the '?'/'&' added before the loop when nothing was
				// appended after it.
				buffer.deleteCharAt(buffer.length() - 1);
			}
		}
		else
		{
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * @describe:添加fromApp标示
	 */
	public static String commonAddFromAppFlag(String url)
	{
		// Any occurrence of "fromApp", even inside another parameter, leaves the url as it is.
		if (url.indexOf("fromApp") == -1)
		{
			if (url.indexOf("?") != -1)
			{
				url += "&fromApp=true";
			}
			else
			{
				url += "?fromApp=true";
			}
		}
		return url;
	}

	/**
	 * @describe:new_id 的比坐标多一种类型的访问路径要改改
	 */
	public static String getNew_idUrl(String url)
	{
		StringBuffer buffer = new StringBuffer();
		if (url != null && !"".equals(url))
		{
			// The url must contain ".action" (a regex here), because strs[1], the text between the
			// first and second match, is reused as the tail; e.g. "h/a.action?id=3" becomes
			// BASE_URL + "app_queryLocationListByNewsId.action?id=3".
			String[] strs = url.split(".action");
			buffer.append(ConstantsUtil.BASE_URL + "app_queryLocationListByNewsId.action");
			buffer.append(strs[1]);
			url = buffer.toString();
		}
		return url;
	}

	/**
	 * @describe:如果是坐标获取坐标进行定点查找，如果是id，就不进行定点，只实行列表显示就好
	 */
	public static double[] getPoint(String url)
	{
		// Stays {0.0, 0.0} when the url has no "longitude".
		double[] llPoint = new double[2];
		if (url.indexOf("longitude") != -1)
		{
			llPoint = getPointFromUrl(url);
		}
		else if (url.indexOf("id") != -1)
		{

		}
		return llPoint;
	}

	/**
	 * @describe:获取URL指定参数名的值
	 */
	public static String getUrlParamter(String url, String key)
	{
		String temp = "";
		// Group 2 is the name and group 3 the value up to the next '&'. When a name repeats, the
		// last match wins, a missing key gives "", and the value is returned undecoded; e.g.
		// "a?x=1&y=2" with "y" gives "2".
		String regEx = "(\\?|&+)(.+?)=([^&]*)";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(url);
		while (m.find())
		{
			String paramName = m.group(2);
			String paramVal = m.group(3);
			if (paramName.equals(key))
			{
				temp = paramVal;
			}
		}
		return temp;
	}

	/**
	 * @describe:获取坐标
	 */
	private static double[] getPointFromUrl(String url)
	{
		String regEx = "(\\?|&+)(.+?)=([^&]*)";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(url);
		// Fills by position, not by name: the first two parameter values, URL-decoded, become
		// point[0] and point[1]. So "?longitude=102.9&latitude=25.1" gives {102.9, 25.1}, fewer
		// than two parameters leave zeros, and a non-numeric value throws NumberFormatException.
		double[] point = new double[2];
		int num = 0;
		while (m.find())
		{
			String paramVal = m.group(3);
			try
			{
				paramVal = URLDecoder.decode(paramVal, "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			point[num] = Double.valueOf(paramVal);
			num++;
			if (num == 2)
			{
				break;
			}
		}
		return point;
	}

	/**
	 * @describe:获取公共的查找路径已getCommonSearch方法
	 */
	public static String getCommonSearch(String headUrl, String keyword, int startSize, int pageCount)
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String sercheValue = "";
		try
		{
			// When "。" appears anywhere, the last character is cut, e.g. "abc。" becomes "abc". The
			// keyword is URL-encoded twice, so "a b" becomes "a+b" and then "a%2Bb". If encoding
			// fails, the keyword stays "".
			if (keyword.indexOf("。") != -1)
			{
				sercheValue = URLEncoder.encode(URLEncoder.encode(keyword.substring(0, keyword.length() - 1), "utf-8"), "utf-8");
			}
			else
			{
				sercheValue = URLEncoder.encode(URLEncoder.encode(keyword, "utf-8"), "utf-8");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer(headUrl);
		buffer.append("?");
		buffer.append("commonKeyword").append("=").append(sercheValue);
		buffer.append("&");
		buffer.append("startSize").append("=").append(startSize);
		buffer.append("&");
		buffer.append("pageCount").append("=").append(pageCount);
		buffer.append("&");
		buffer.append("fromApp").append("=").append("true");
		buffer.append("&");
		// A timestamp to the second makes the URL differ from one request to the next.
		buffer.append("random").append("=").append(sdf.format(date));

		return buffer.toString();
	}

	/**
	 * @describe:次数代码(时间戳)转时间
	 */
	public static String TimeStamp2Date(String timestemp)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The string is read as milliseconds since the epoch and formatted in the device's default
		// time zone; non-numeric input throws NumberFormatException.
		return sdf.format(new Date(Long.parseLong(timestemp)));
	}


	/**
	 * @describe:依据请求的URL参数进行公用拼接
	 */
	public static String commonMergerUrl(String url, Map<String, String> paramers)
	{

		StringBuffer buffer = new StringBuffer();
		// Returns "" when GeneralUtil.isNotNull rejects url. The two branches differ only in the
		// '?' or '&' separator. With an empty map, deleteCharAt removes that separator, so the url
		// comes back unchanged.
		if (GeneralUtil.isNotNull(url))
		{
			if (url.indexOf("?") != -1)
			{
				buffer.append(url);
				buffer.append("&");
				for (Map.Entry<String, String> entry : paramers.entrySet())
				{
					buffer.append(entry.getKey()).append("=").append(entry.getValue());
					buffer.append("&");
				}
				buffer.deleteCharAt(buffer.length() - 1);
			}
			else
			{
				buffer.append(url);
				buffer.append("?");
				for (Map.Entry<String, String> entry : paramers.entrySet())
				{
					buffer.append(entry.getKey()).append("=").append(entry.getValue());
					buffer.append("&");
				}
				buffer.deleteCharAt(buffer.length() - 1);
			}
		}
		return buffer.toString();
	}



	/**
	 * @describe:跳转到下一个activity
	 */
	public static Intent getIntentToNextActivity(String mtitle, String murl, Class<?> toClass, Class<?> loginToNext, Context context)
	{
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("title", mtitle);
		intent.putExtra("url", murl);
		// A Class is Serializable, so the destination class travels as a Serializable extra.
		intent.putExtra("destination_activity", loginToNext);
		return intent;
	}

	/**
	 * @describe:跳转到 评价页面
	 */
	public static Intent getIntentToEvalue(String chineseName, String murl, Class<?> toClass, Context context)
	{
		Intent intent = new Intent();
		intent.setClass(context, toClass);
		intent.putExtra("chineseName", chineseName);
		intent.putExtra("url", murl);
		return intent;
	}


	public final static String APP_KEY = "app_key";
	public final static String APP_ID = "app_id";

	/**
	 * @describe:点击地图搜索后返回列表
	 */
	public static Intent activityToNextActivity(double[] point, String floorNumber, String name, Class<?> toClass, Context context)
	{
		Intent intent = new Intent();
		// point[0] is read as longitude and point[1] as latitude, which matches the order
		// getPointFromUrl produces for a longitude-first url.
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setClass(context, toClass);
		return intent;
	}

	/**
	 * @describe:获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context)
	{
		Class<?> dimenClass = null;
		Object dimen = null;
		int resourceId, statusBarHeight = 0;
		try
		{
			// Reads the framework's internal status_bar_height resource id by reflection; any
			// failure along the way leaves the result at 0.
			dimenClass = Class.forName("com.android.internal.R$dimen");
			dimen = dimenClass.newInstance();
			resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * @describe:在本地地图打开定位多条坐标
	 */
	public static Intent getIntentByMorePoint(boolean isMorePoint, String jsonStr, Class<?> ToActivity, Context context)
	{
		Intent intent = new Intent();
		intent.putExtra("morePointJsonStr", jsonStr);
		intent.putExtra("isMorePoint", isMorePoint);
		// SINGLE_TOP makes an instance already on top of the stack receive this intent through
		// onNewIntent instead of being created again.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, ToActivity);
		return intent;
	}

	/**
	 * @describe:如果是注册和忘记密码点击后工具我传过来的链接
	 */
	public static Intent reGisterOrResetPassWordOrCommonJump(String url, String title, Context context, Class<?> toNextActivity)
	{
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.setClass(context, toNextActivity);
		return intent;
	}

	/**
	 * @describe:本地定位地图2
	 */
	public static Intent toLocaltionMap2(String url, String key, boolean isSearch, Context context, Class<?> toNextActivity)
	{
		// A missing key yields "". If decoding fails, the raw value is kept.
		String name = getUrlParamter(url, key);
		try
		{
			name = URLDecoder.decode(name, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("isSearch", isSearch);
		intent.setClass(context, toNextActivity);
		return intent;

	}

	/**
	 * @describe:如果非首页跳转回首页
	 */
	public static void commonRight(Context context, Class<?> toClassActivity)
	{
		Intent intent = new Intent();
		intent.setClass(context, toClassActivity);
		// context must be an Activity or the cast throws ClassCastException; the new screen is
		// started before the current one is finished and CloseActivityUtil.exit runs.
		context.startActivity(intent);
		((Activity) context).finish();
		CloseActivityUtil.getInstance().exit();
	}

	/**
	 * @describe:标题展示
	 */
	public static void setWebViewTitle(TextView textView, String title)
	{
		textView.setText(title);
	}

	/**
	 * @describe:每一个activity都用搜索结果里就用这些个值
	 */
	public static void comTitleSearch(String searcheValue, String commonSercherUrl, Activity fromActivity, Class<?> toClassActivity)
	{
		Intent intent = IntentUitl.getIntentByFlagSINGLETOP(fromActivity, toClassActivity);
		intent.putExtra("title", "搜索结果");
		intent.putExtra("url", commonSercherUrl);
		intent.putExtra("isBack", "isBack");
		intent.putExtra("searchText", searcheValue);
		fromActivity.startActivity(intent);
	}

	/**
	 * @describe:注册极光推送
	 */
	public static void registerJiGuang(Activity mActivity, String UserId)
	{
		if (GeneralUtil.isNotNull(UserId))
		{
			// Hyphens are stripped before the id becomes the JPush alias, e.g. "a-b-c" becomes
			// "abc". Empty ids are skipped, and no result callback is passed.
			String tempUUid = UserId.replaceAll("-", "");
			JPushInterface.setAlias(mActivity, tempUUid, null);
		}
	}

	/**
	 * @describe:调转到本地地图看
	 */
	public static void activityToMapActivity(double[] point, String floorNumber, String name, Context mCurrentContext)
	{
		Intent intent = new Intent();
		intent.putExtra("longitude", point[0]);
		intent.putExtra("latitude", point[1]);
		intent.putExtra("name", name);
		intent.putExtra("floorNumber", floorNumber);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Carries the same extras as activityToNextActivity, but starts LocationActivity here
		// instead of returning the intent.
		intent.setClass(mCurrentContext, LocationActivity.class);
		mCurrentContext.startActivity(intent);
	}

	/**
	 * @describe:当前位置是多位置的话
	 */
	public static void activityToMorePointMapActivity(String name, Context mCurrentContext)
	{
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(mCurrentContext, LocationActivityMap2.class);
		mCurrentContext.startActivity(intent);
	}

	/**
	 * @describe:分享功能
	 */
	public static void commonShowShare(Context context, String title, String content, String url)
	{
		// The SDK is initialised before the OnekeyShare dialog is built. title serves as the
		// title, the text and the site name, while content is used only as the comment.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setImageUrl(ConstantsUtil.BASE_URL + "template/app/commonsharepic.png");
		// 分享标题
		oks.setTitle(title);
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(title);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(content);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);
	}
}
