/*
 * Builds the personal-center screen from one server response. onCreate binds the views, appends
 * the logged-in member_id to the right-menu URL and fetches it with CLIENT. The success callback
 * fills the fields with page URLs and shows the counts, nickname, avatar and up to six quick-menu
 * images. Only after that does it attach this activity as click listener to the menu views.
 * onClick maps each view to a web page, a toast or one of two special routes, reading quick-menu
 * names and URLs back from the shared jsonArray through showShotCutUrlAndName. Most targets open
 * through ToNextActivity, which passes the URL and parameterMap to BaiduMapUtil.getParameterUrl
 * and finishes this screen.
 */
package com.gk.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.view.CircleImageView;
import com.gk.ticket.webview.UserCommonMyMessageWebViewActivity;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 个人中心
 */

public class UserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Six quick-menu image slots, filled in order from quickMenu entries 0 to 5 in the success
     * callback and mapped back to the same indexes in onClick.
     */
    private ImageView shortcut_menu1, shortcut_menu2, shortcut_menu3,
	    shortcut_menu4, shortcut_menu5, shortcut_menu6;
    private Button shortcut_menu_all;
    private Button myFoucusBtn, myOrderBtn, VIPMemberBtn,
	    myFlightRecordBtn, closeButton, passenger;
    private CircleImageView UserHeadBtn;
    private ImageView newsCenter;
    private TextView myFavoriteText, myFavoriteCountText, evaluationCount, evaluteTitle,
    	nickName;
    /**
     * Request URL for the menu data; onCreate appends member_id once, so it ends as BASE_URL +
     * "app_getRightMenuUrl.action?member_id=" + the id.
     */
    private String url_path = ConstantsUtil.BASE_URL
	    + "app_getRightMenuUrl.action?member_id=";
    // 记录数据的JSONArray
    private JSONArray jsonArray;
    /**
     * Filled from the response: the page URL fields hold header_url plus the returned relative
     * path, while the count, face and nickname fields hold the raw values.
     */
    private String myFavorite, myFavoriteCount, myFlightRecord, myFoucus,
	    myOrder, personalData, VIPMember, memberFace, myEvaluationCount,
	    myEvaluationUrl, userNickName;
    /**
     * Prefix put before every relative path taken from the response; it has the same value as
     * ConstantsUtil.BASE_URL.
     */
    private String header_url = ConstantsUtil.BASE_URL;
    // 获得整个应用程序member_id
    private String member_id;
    // 上下文对象
    private Context context;
    // 封装参数的Map集合
    Map<String, String> parameterMap = new HashMap<String, String>();
	/**
	 * Unread message count read from noReadMessageCount and shown as a badge in mTvMessageNumber.
	 */
	private int mMessageNumber;
	//消息数量
    private TextView mTvMessageNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	CloseActivityUtil.getInstance().addActivity(this);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user);
	context = this;
	// 添加标识参数 fromApp=true
	parameterMap.put("fromApp", "true");
	// Views must be bound before the request is sent, because the success callback writes to them
	// and sets their listeners.
	initViews();
	// 获得member_id
	member_id = LoginUtil.getMemberId(this);
	// 添加url请求路径
	url_path = url_path + member_id;
	// 发送请求
	CLIENT.get(url_path, new TextHttpResponseHandler() {
	    @Override
	    public void onSuccess(int arg0, Header[] arg1, String arg2) {
		String jsonStr = arg2;
		// With a null body nothing is shown, and none of the menu views get click listeners.
		if (jsonStr != null) {
		    // 解析json串获取每个链接和所需数据
		    VIPMember = header_url
			    + JsonTools.getStrFromJsonObject("VIPMember",
				    jsonStr);
		    mMessageNumber = JsonTools.getIntegerFromJsonObject(
				    "noReadMessageCount", jsonStr);
		    memberFace = JsonTools.getStrFromJsonObject("memberFace",
			    jsonStr);
		    myFavorite = header_url
			    + JsonTools.getStrFromJsonObject("myFavorite",
				    jsonStr);
		    myFavoriteCount = JsonTools.getStrFromJsonObject(
			    "myFavoriteCount", jsonStr);
		    myFlightRecord = header_url
			    + JsonTools.getStrFromJsonObject("myFlightRecord",
				    jsonStr);
		    myFoucus = header_url
			    + JsonTools.getStrFromJsonObject("myFoucus", jsonStr);
		    myOrder = header_url
			    + JsonTools.getStrFromJsonObject("myOrder", jsonStr);
		    personalData = header_url
			    + JsonTools.getStrFromJsonObject("personalData",
				    jsonStr);
		    myEvaluationCount = JsonTools.getStrFromJsonObject(
			    "myEvaluationCount", jsonStr);
		    myEvaluationUrl = header_url
			    + JsonTools.getStrFromJsonObject("myEvaluationUrl",
				    jsonStr);
		    userNickName = JsonTools
			    .getStrFromJsonObject("nickName", jsonStr);
		    // Badge text is capped: 5 shows "5", 99 shows "99", and 100 or more shows "99+"; with
		    // 0 or less the visibility is left unchanged.
		    if(mMessageNumber > 0){
		    	mTvMessageNumber.setVisibility(View.VISIBLE);
		    	if(mMessageNumber < 100)
		    		mTvMessageNumber.setText(mMessageNumber + "");
		    	else
		    		mTvMessageNumber.setText("99+");
		    }
		    // 快捷菜单动态数组
		    jsonArray = JsonTools.getJSONArray("quickMenu", jsonStr);
		    myFavoriteCountText.setText(myFavoriteCount);
		    evaluationCount.setText(myEvaluationCount);
		    nickName.setText(userNickName);
		    // FinalBitmap loads the quick-menu icons, while the avatar below goes through the
		    // shared ImageLoader.
		    FinalBitmap bitmap = FinalBitmap.create(UserActivity.this);
		    UserHeadBtn.setOnClickListener(UserActivity.this);
		    // 获得用户头像并赋值
		    if (memberFace != null && !"".equals(memberFace)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.head_default)
					.showImageForEmptyUri(R.drawable.head_default)
					.showImageOnFail(R.drawable.head_default)
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build();
			// A face value without "://" is taken as a server-relative path and prefixed, so
			// "upload/a.png" becomes header_url + "upload/a.png"; a full URL is used as is.
			if(memberFace.indexOf("://") == -1)
				memberFace = header_url + memberFace;
			ImageLoader.getInstance().displayImage(memberFace, UserHeadBtn, options);
			
		    }
		    // 为快捷菜单赋值
		    for (int i = 0; i < jsonArray.length(); i++) {
			// Only entries 0 to 5 have a slot. Further entries fall to the default case and are
			// ignored, and with fewer than six entries the remaining slots get no image.
			switch (i) {
			case 0:
			    showShotCutImage(0, jsonArray, bitmap,
				    shortcut_menu1);
			    break;
			case 1:
			    showShotCutImage(1, jsonArray, bitmap,
				    shortcut_menu2);
			    break;
			case 2:
			    showShotCutImage(2, jsonArray, bitmap,
				    shortcut_menu3);
			    break;
			case 3:
			    showShotCutImage(3, jsonArray, bitmap,
				    shortcut_menu4);
			    break;
			case 4:
			    showShotCutImage(4, jsonArray, bitmap,
				    shortcut_menu5);
			    break;
			case 5:
			    showShotCutImage(5, jsonArray, bitmap,
				    shortcut_menu6);
			    break;
			default:
			    break;
			}
		    }

		    // Listeners are attached only after a successful parse, so until the response arrives,
		    // or if it fails, these views do not react to taps.
		    myFavoriteText.setOnClickListener(UserActivity.this);
		    myFoucusBtn.setOnClickListener(UserActivity.this);
		    myOrderBtn.setOnClickListener(UserActivity.this);
		    VIPMemberBtn.setOnClickListener(UserActivity.this);
		    myFlightRecordBtn.setOnClickListener(UserActivity.this);
		    shortcut_menu1.setOnClickListener(UserActivity.this);
		    shortcut_menu2.setOnClickListener(UserActivity.this);
		    shortcut_menu3.setOnClickListener(UserActivity.this);
		    shortcut_menu4.setOnClickListener(UserActivity.this);
		    shortcut_menu5.setOnClickListener(UserActivity.this);
		    shortcut_menu6.setOnClickListener(UserActivity.this);
		    shortcut_menu_all.setOnClickListener(UserActivity.this);
		    passenger.setOnClickListener(UserActivity.this);
		    evaluteTitle.setOnClickListener(UserActivity.this);
		    evaluationCount.setOnClickListener(UserActivity.this);
		    newsCenter.setOnClickListener(UserActivity.this);
		}
	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, String arg2,
		    Throwable arg3) {
		// On failure only a request-error toast is shown; the fields stay null and the menu views
		// stay without listeners.
		ToastUtils.showRequestError(UserActivity.this);
	    }
	});

	// Wired outside the callback, so it works regardless of the response; it only finishes the
	// activity.
	closeButton = (Button) findViewById(R.id.closebg);		
	closeButton.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
			
	});
    }

    // 加载组件
    public void initViews() {
	// Binds every view that the callback and onClick touch; closeButton is bound separately in
	// onCreate.
	shortcut_menu1 = (ImageView) findViewById(R.id.shortcut_menu1);
	shortcut_menu2 = (ImageView) findViewById(R.id.shortcut_menu2);
	shortcut_menu3 = (ImageView) findViewById(R.id.shortcut_menu3);
	shortcut_menu4 = (ImageView) findViewById(R.id.shortcut_menu4);
	shortcut_menu5 = (ImageView) findViewById(R.id.shortcut_menu5);
	shortcut_menu6 = (ImageView) findViewById(R.id.shortcut_menu6);
	shortcut_menu_all = (Button) findViewById(R.id.shortcut_menu_all);
	UserHeadBtn = (CircleImageView) findViewById(R.id.UserHead);
	myFavoriteText = (TextView) findViewById(R.id.myFavorite);
	myFavoriteCountText = (TextView) findViewById(R.id.myFavoriteCount);
	myFoucusBtn = (Button) findViewById(R.id.myFoucus);
	myOrderBtn = (Button) findViewById(R.id.myOrder);
	VIPMemberBtn = (Button) findViewById(R.id.VIPMember);
	myFlightRecordBtn = (Button) findViewById(R.id.myFlightRecord);
	passenger = (Button) findViewById(R.id.passenger);
	newsCenter = (ImageView) findViewById(R.id.newsCenter);
	evaluationCount = (TextView) findViewById(R.id.evaluationCount);
	evaluteTitle = (TextView) findViewById(R.id.evaluteTitle);
	nickName = (TextView) findViewById(R.id.nickName);
	mTvMessageNumber = (TextView)findViewById(R.id.tv_message_number);
    }

    // 设置按钮的跳转事件
    @Override
    public void onClick(View v) {
	// Each case opens a target page or shows a not-yet-available toast; for quick menus it picks a
	// route from the resolved URL.
	switch (v.getId()) {
	case R.id.UserHead:
		ToNextActivity("个人资料", personalData);
	    break;
	case R.id.newsCenter:
		// The message page opens directly with a fixed URL and an isBack extra, bypassing
		// ToNextActivity and its parameter handling; this screen is still finished.
		Intent intent2 = new Intent();
		intent2.putExtra("url", ConstantsUtil.BASE_URL+"airportm_myMessage.action");
		intent2.putExtra("title", "我的消息");
		intent2.putExtra("isBack", "isBack");
		intent2.setClass(this, UserCommonMyMessageWebViewActivity.class);
		startActivity(intent2);
		finish();
	    break;
	case R.id.myFavorite:
	    ToNextActivity("我的收藏", myFavorite);
	    break;
	case R.id.evaluteTitle:
	    ToNextActivity("我的评价", myEvaluationUrl);
	    break;
	case R.id.myFoucus:
	    ToNextActivity("我的关注", myFoucus);
	    break;
	case R.id.myOrder:
	    ToNextActivity("我的订单", myOrder);
	    break;
	case R.id.VIPMember:
		// Both VIPMember and myFlightRecord only show a toast through commonShowCompomt.
		commonShowCompomt();
	    break;
	case R.id.myFlightRecord:
	    commonShowCompomt();
	    break;
	case R.id.passenger:
		String titleStr = "常用旅客";
	    String url = ConstantsUtil.BASE_URL+"commonTraveller_show.action";
	    ToNextActivity(titleStr, url);
	    break;
	case R.id.shortcut_menu1:
	    // Quick-menu routing checks the resolved URL in order: containing "wangshangzhiji" opens
	    // ZJ_Activity, containing "bjdj.action" goes through RedirectUtil, and anything else opens
	    // the common web view. The other five slots repeat this with their own index.
	    String[] m1 = showShotCutUrlAndName(0, jsonArray);
	    if(m1[1].indexOf("wangshangzhiji") != -1){
	    	gotoZj();
	    } else if(m1[1].indexOf("bjdj.action") != -1){
	    	gotoBjdj(m1[1]);
	    }else{
	    ToNextActivity(m1[0], m1[1]);
	    }
	    break;
	case R.id.shortcut_menu2:
	    String[] m2 = showShotCutUrlAndName(1, jsonArray);
	    if(m2[1].indexOf("wangshangzhiji") != -1){
	    	gotoZj();
	    } else if(m2[1].indexOf("bjdj.action") != -1){
	    	gotoBjdj(m2[1]);
	    }else{
	    ToNextActivity(m2[0], m2[1]);
	    }
	    break;
	case R.id.shortcut_menu3:
	    String[] m3 = showShotCutUrlAndName(2, jsonArray);
	    if(m3[1].indexOf("wangshangzhiji") != -1){
	    	gotoZj();
	    } else if(m3[1].indexOf("bjdj.action") != -1){
	    	gotoBjdj(m3[1]);
	    }else{
	    ToNextActivity(m3[0], m3[1]);
	    }

	    break;
	case R.id.shortcut_menu4:
	    String[] m4 = showShotCutUrlAndName(3, jsonArray);
	    if(m4[1].indexOf("wangshangzhiji") != -1){
	    	gotoZj();
	    }else if(m4[1].indexOf("bjdj.action") != -1){
	    	gotoBjdj(m4[1]);
	    } else{
	    ToNextActivity(m4[0], m4[1]);
	    }
	    break;
	case R.id.shortcut_menu5:
	    String[] m5 = showShotCutUrlAndName(4, jsonArray);
	    if(m5[1].indexOf("wangshangzhiji") != -1){
	    	gotoZj();
	    }else if(m5[1].indexOf("bjdj.action") != -1){
	    	gotoBjdj(m5[1]);
	    }  else{
	    ToNextActivity(m5[0], m5[1]);
	    }
	    break;
	case R.id.shortcut_menu6:
	    String[] m6 = showShotCutUrlAndName(5, jsonArray);
	    if(m6[1].indexOf("wangshangzhiji") != -1){
	    	gotoZj();
	    } else if(m6[1].indexOf("bjdj.action") != -1){
	    	gotoBjdj(m6[1]);
	    }else{
	    ToNextActivity(m6[0], m6[1]);
	    }
	    break;
	case R.id.shortcut_menu_all:
	    // Index 10 is past every slot, so unless the array has more than ten entries,
	    // showShotCutUrlAndName returns the quick-menu setup page from its else branch.
	    String[] m_all = showShotCutUrlAndName(10, jsonArray);
	    ToNextActivity(m_all[0], m_all[1]);
	    break;
	default:
	    break;
	}
    }

    /**
     * 跳转到下一个Activity
     * 
     * @param title
     *            标题
     * @param url
     *            url
     */
    public void ToNextActivity(String title, String url) {
	Intent intent = new Intent();
	// 为url添加参数
	url = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
	intent.putExtra("url", url);
	intent.putExtra("title", title);
	intent.setClass(this, UserCommonWebUpdateViewActivity.class);
	startActivity(intent);
	// This screen is finished right after the start, so it leaves the back stack.
	finish();
    }

    /**
     * Unlike ToNextActivity, this keeps the screen open and sets the isMenuOrBack extra to
     * BtnBack.
     */
    public void gotoZj() {
    	Intent intent = new Intent();
		intent.putExtra("isMenuOrBack", "BtnBack");
		intent.setClass(this, ZJ_Activity.class);
		startActivity(intent);
    }
    
    private void gotoBjdj(String url){
    	// RedirectUtil.shouldRedirect builds the intent from the URL; this method only adds the
    	// btnBack extra and starts it, without finishing.
    	Intent intent = RedirectUtil.shouldRedirect(this, url);
    	intent.putExtra("btnBack", "btnBack");
		startActivity(intent);
    }
    
    /**
     * 跳转到个人中心
     * 
     * @param v
     */
    public void skipToUserCenterActivity(View v) {
	// Opens ServerLinkUtil.MEMBER_CENTER_URL in WebViewActivity and finishes this screen.
	Intent intent = new Intent();
	intent.putExtra("url", ServerLinkUtil.MEMBER_CENTER_URL);
	intent.setClass(this, WebViewActivity.class);
	startActivity(intent);
	finish();
    }

    /**
     * 个人中心跳到首页
     */
    public void skipToHomeActivity(View v) {
	// Returns to HomeActivity and finishes this screen.
	Intent intent = new Intent();
	intent.setClass(this, HomeActivity.class);
	startActivity(intent);
	finish();
    }

    // 通过下标获取图片路径并显示
    public void showShotCutImage(int index, JSONArray mJsonArray,
	    FinalBitmap mbitmap, ImageView mImageVIewName) {
	// 获得Json串
	JSONObject jsonObject = JsonTools.getOneJsonObject(index, mJsonArray);
	// 如果jsonObject!=null 显示图片
	if (jsonObject != null) {
	    // A missing entry or an empty menuPhoto leaves the slot image unchanged; otherwise the
	    // relative path is prefixed with header_url and loaded by FinalBitmap.
	    String menuPhoto = JsonTools.getStrFromJsonObject("menuPhoto",
			    jsonObject.toString());
	    if (menuPhoto != null && !"".equals(menuPhoto)) {
		mbitmap.display(mImageVIewName, header_url + menuPhoto);
	    }
	}
    }

    // 显示图片名和URL Array长度默认为2
    public String[] showShotCutUrlAndName(int index, JSONArray mjsonArray) {
	JSONObject jsonObject = null;
	// The length check means an index past the end, such as 10 for the all button, yields the
	// fallback entry below.
	if (mjsonArray.length() > index) {
	    jsonObject = JsonTools.getOneJsonObject(index, mjsonArray);
	}
	String menuName = "";
	String menuUrl = "";
	if (jsonObject != null) {
	    menuName = JsonTools.getStrFromJsonObject("menuName",
		    jsonObject.toString());
	    menuUrl = ConstantsUtil.BASE_URL
		    + JsonTools.getStrFromJsonObject("menuUrl",
			    jsonObject.toString());
	    String turl = menuUrl;
	    // mid is appended with the right separator: for member 7, "a.action" becomes BASE_URL +
	    // "a.action?mid=7", and "a.action?x=1" becomes BASE_URL + "a.action?x=1&mid=7".
	    if (turl.indexOf("?") != -1) {
		menuUrl = turl + "&" + "mid=" + member_id;
	    } else {
		menuUrl = turl + "?" + "mid=" + member_id;
	    }
	} else {
	    // Fallback when there is no entry at the index: a fixed setup page with mid already
	    // appended.
	    menuName = "设置快捷菜单";
	    menuUrl = ConstantsUtil.BASE_URL
		    + "airportm_setQuickMenu.action?defaultPosition=g&flightQuickMenu=undefined"
		    + "&" + "mid=" + member_id;
	}
	// Always two elements, name first and URL second; onClick reads [0] and [1].
	String[] newStr = new String[2];
	newStr[0] = menuName;
	newStr[1] = menuUrl;
	return newStr;

    }

    /**
     * These lifecycle overrides only call super.
     */
    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void onPause() {
	super.onPause();
    }

    @Override
    protected void onDestroy() {

	super.onDestroy();
    }

    /**
     * Both handlers below show only a toast.
     */
    public void myIntegral(View view) {
	ToastUtils.show(this, "该功能暂未开通");
    }
    
    public void commonShowCompomt(){
    	ToastUtils.show(this, "该功能暂未开发");
    }
}
