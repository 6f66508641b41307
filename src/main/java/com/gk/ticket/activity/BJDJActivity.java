/*
 * Shows one service page. onCreate reads a page id from the intent and posts it to the server. The
 * JSON reply fills the name and price, rows of service item labels, advert images for an
 * auto-rotating pager, navigation data, link URLs, the favourite state and the service phone. The
 * public View handlers use that stored data to open web pages, the map, sharing, a call panel or
 * the order screen. Logged-in members of types 2, 3 or 4 first get a panel to bind a phone with a
 * validation code. Advert rotation runs on a scheduled executor between onResume and onPause, and
 * each page change goes through a main-thread Handler.
 */
package com.gk.ticket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.CommonJSONHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.CountDownHelper;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.PhoneUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.Evaluate_WebView_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJDJActivity extends BaseActivity {
	/**
	 * Package name from the last reply, also sent as the favourite title, so it stays null until
	 * loadData succeeds.
	 */
	protected String bjdj_name;
	/**
	 * Whole reply of the last successful load; callHot treats null as not loaded yet.
	 */
	protected JSONObject jsonData;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	protected LinearLayout serviceItem;
	protected Button bjdj_fw;
	protected Button bjdj_js;
	protected Button bjdj_tk;
	protected Button bjdj_pj;
	protected Button bjdj_phone;
	protected Button bjdj_other;
	protected TextView nameAndPrice;
	protected boolean isFavorite;
	protected Button btnFavourite;
	private LinearLayout mLlBandBJDE;
	private EditText mEdPhone;
	private EditText mEtValidationCode;
	private Button mBtnCancel;
	private Button mBtnYesBand;
	private Button mBtnSendValidationCode;
	private Dialog mDialog;
	private String mBjdjServiceIntroduceUrl;
	private String mBjdjServiceProcessUrl;
	public static String mBjdjServiceUseUrl;
	protected TextView gonggao;
	private Context context;
	private double navLongitude;
	private double navLatitude;
	private String navName;
	private String navFloorNumber;

	private RelativeLayout include_call;
	private TextView phone_number;
	private Button call_cancal;
	private Button call_yes;
	/**
	 * Holds a tel: URI once callHot succeeds; the call panel is only made visible after it is set.
	 */
	private String phoneServiceNumber = "";
	private RelativeLayout rvMainTopbar2;
	/**
	 * Static, so it keeps the id of the most recently created page across instances; loadData
	 * sends it as the request parameter.
	 */
	public static String mBjdjPageId;
	private String mEvalueateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before isShowBack, which changes a view it finds, and the page id must
		// be read before loadData sends it.
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjdj);
		context = this;
		initView();
		Intent intent = getIntent();
		mBjdjPageId = intent
				.getStringExtra("bjdjPage_id");
		isShowBack(intent);
		loadData();
		initViewPager();
	}

	private ViewPager mViewPager;
	private ViewPagerAdapter adapter;
	private ArrayList<ImageView> images = new ArrayList<ImageView>();
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the advert page shown or about to be shown; written by the executor task and by
	 * swipes, read by the Handler.
	 */
	private int currentItem;
	private int oldPosition = 0;// 记录上一次点的位置

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new executor is made on each resume because onPause shuts the previous one down, and a
		// shut-down executor accepts no new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 3秒后开始，每隔5秒执行一次ViewPagerTask任务
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3,
				5, TimeUnit.SECONDS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (GeneralUtil.isNotNull(scheduledExecutorService)) {

			scheduledExecutorService.shutdown();// 停止自动滚动
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.ap);
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeping currentItem in step with swipes makes the next automatic step continue
				// from the page the user chose instead of jumping back.
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there; the executor task only computes the
	 * next index and sends an empty message, because views must be changed on the UI thread.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }
    };
	/**
	 * Pages are the ImageViews in images, in load order; each view is its own page key, which is
	 * why isViewFromObject compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(images.get(position));
			return images.get(position);
		}

	}

	// 执行轮播图切换任务
	private class ViewPagerTask implements Runnable {

		/**
		 * Steps to the next advert and wraps to the first, so with three images the index goes 0,
		 * 1, 2, 0.
		 */
		@Override
		public void run() {
			// 广告图尚未加载时跳过本次切换
			if (images.size() == 0) {
				return;
			}
			currentItem = (currentItem + 1) % images.size();
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}

	}
	/**
	 * Finds the views that the load and click handlers write to; the binding panel's inputs are
	 * looked up later, in skipToBJDJOrderActivity.
	 */
	private void initView() {
		btnFavourite = (Button) findViewById(R.id.btnFavourite);

		nameAndPrice = (TextView) findViewById(R.id.nameAndPrice);
		serviceItem = (LinearLayout) findViewById(R.id.floatRight);
		mLlBandBJDE = (LinearLayout) findViewById(R.id.llBandBJDE);
		rvMainTopbar2 = (RelativeLayout) findViewById(R.id.rvMainTopbar2);

		include_call = (RelativeLayout) findViewById(R.id.include_call);
		phone_number = (TextView) findViewById(R.id.phone_number);
		call_cancal = (Button) findViewById(R.id.call_cancal);
		call_yes = (Button) findViewById(R.id.call_yes);
		// One listener serves both call panel buttons and tells them apart by view id.
		phoneClickListener clickListener = new phoneClickListener();
		call_cancal.setOnClickListener(clickListener);
		call_yes.setOnClickListener(clickListener);

	}

	public void shareMethod(View view) {

		showShare();
	}

	/**
	 * The title, text and comment use the same message, and the title link, page link and site
	 * link all point to the same page with direct=true.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setImageUrl(ConstantsUtil.BASE_URL+"template/app/share_bjdj.JPG");

		oks.setTitle("您还等什么？昆明长水机场便捷登机服务开通啦！再也不为排队值机发愁了，赶快告诉身边好友吧！");
		String urlString = ConstantsUtil.BASE_URL+"airport/bjdj.action?direct=true";
		oks.setTitleUrl(urlString);
		String textString = "您还等什么？昆明长水机场便捷登机服务开通啦！再也不为排队值机发愁了，赶快告诉身边好友吧！";
		oks.setText(textString);
		String url = ConstantsUtil.BASE_URL+"airport/bjdj.action?direct=true";
		oks.setUrl(url);
		 String comment = "您还等什么？昆明长水机场便捷登机服务开通啦！再也不为排队值机发愁了，赶快告诉身边好友吧！";
		 oks.setComment(comment);
		oks.setSite(getString(R.string.app_name));
		String siteUrl = ConstantsUtil.BASE_URL+"airport/bjdj.action?direct=true";
		oks.setSiteUrl(siteUrl);
		oks.show(this);
	}

	/**
	 * The top bar stays as the layout sets it unless the caller passed a non-empty btnBack extra.
	 */
	private void isShowBack(Intent intent) {
		String btnBack = intent.getStringExtra("btnBack");
		if (GeneralUtil.isNotNull(btnBack)) {
			rvMainTopbar2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only starts the request; everything the other handlers depend on is set inside onSuccess.
	 */
	public void loadData() {
		currentLoadUrl = ServerLinkUtil.BJDJ_INTERFACE_URL;
		RequestParams params = new RequestParams();
		params.put("bjdjPage_id", mBjdjPageId);
		CLIENT.post(currentLoadUrl, params,
				new CommonJSONHttpHandler() {
					public void onFailure(String responseString, Throwable throwable) {
						ToastUtils.showRequestError(BJDJActivity.this);
					}

					public void onSuccess(final JSONObject jsonReturn) {
						jsonData = jsonReturn;

						// Keys read with get methods are required: a missing package, nav,
						// bjdj_items, service_phone, hrefs, bjdjPage, isFavorite or advertList
						// throws JSONException. That jumps to the error toast and leaves the
						// fields parsed up to that point set and the rest unchanged.
						try {
							JSONObject packageValue = jsonReturn
									.getJSONObject("package");
							JSONObject navValue = jsonReturn.getJSONObject("nav");
							bjdj_name = packageValue.getString("name");
							String bjdj_price = packageValue.getString("price");
							JSONArray bjdj_items = jsonData
									.getJSONArray("bjdj_items");
							// 缺少服务电话字段时按解析失败处理
							jsonData.getString("service_phone");

							navLongitude = navValue.getDouble("longitude");
							navLatitude = navValue.getDouble("latitude");
							navName = navValue.getString("name");
							navFloorNumber = navValue
									.getString("floorNumber");

							// hrefs is positional: index 0 is the introduction page, 1 the process
							// page and 2 the use terms page, and further entries are ignored. Each
							// one gets BASE_URL prepended and then passes through
							// commonAddFromAppFlag.
							mBjdjServiceUseUrl = null;
							JSONArray hrefs = jsonData.getJSONArray("hrefs");
							if (hrefs.length() > 0) {
								for (int i = 0; i < hrefs.length(); i++) {
									switch (i) {
									case 0:
										mBjdjServiceIntroduceUrl = ConstantsUtil.BASE_URL
												+ hrefs.getString(i);
										mBjdjServiceIntroduceUrl = BaiduMapUtil
												.commonAddFromAppFlag(mBjdjServiceIntroduceUrl);
										break;
									case 1:
										mBjdjServiceProcessUrl = ConstantsUtil.BASE_URL+
												hrefs.getString(i);
										mBjdjServiceProcessUrl = BaiduMapUtil.commonAddFromAppFlag(mBjdjServiceProcessUrl);
										break;
									case 2:
										// This field is static, so the order screen reads the
										// value of the last loaded page; each load clears it first.
										mBjdjServiceUseUrl = ConstantsUtil.BASE_URL+
												hrefs.getString(i);
										mBjdjServiceUseUrl = BaiduMapUtil.commonAddFromAppFlag(mBjdjServiceUseUrl);
										break;
									default:
										break;
									}
								}
							}
							
							JSONObject bjdjPage = packageValue.getJSONObject("bjdjPage");
							mEvalueateId = bjdjPage.getString("id");
							isFavorite = jsonData.getBoolean("isFavorite");
							JSONArray advertList = jsonData.getJSONArray(
									"advertList");
							setFavorite(isFavorite);

							// 设置名字及本身价格名称
							nameAndPrice.setText(bjdj_name+"["+bjdj_price+"]");

							// Labels are split into rows of bjdj_items.length()/2 + 1 items. With
							// 5 items a new row starts at i = 0 and 3, giving 3 then 2; with 4
							// items the rows hold 3 then 1; a single item gets one row.
							LinearLayout topItem = null;
							for (int i = 0; bjdj_items != null
									&& i < bjdj_items.length(); i++) {
								if (i
										% (bjdj_items.length() / 2 + 1) == 0) {
									topItem = new LinearLayout(BJDJActivity.this);
									topItem.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
									topItem.setGravity(Gravity.CENTER);
									topItem.setOrientation(LinearLayout.HORIZONTAL);
									serviceItem.addView(topItem);
								}
								JSONObject bjdjItem = bjdj_items.getJSONObject(i);
								TextView item = new TextView(BJDJActivity.this);
								item.setTextAppearance(BJDJActivity.this,
										R.style.text_list);
								item.setText("  ["
										+ bjdjItem.getString("name")
										+ "]");
								// topItem is set by this point because i = 0 always satisfies the
								// row condition.
								topItem.addView(item);
							}
							// Each advert becomes a cropped ImageView loaded from BASE_URL plus
							// annexPath. Notifying the adapter after each add lets the pager and
							// the rotation task see the new count.
							for (int i = 0; i < advertList.length(); i++) {
								JSONObject advertObj = advertList.getJSONObject(i);
								ImageView imageView = new ImageView(BJDJActivity.this);
							    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							    
							    String imgUrl = ConstantsUtil.BASE_URL
												+ advertObj.getString("annexPath");
							    bitmap.display(imageView, imgUrl);
							    images.add(imageView);
							    adapter.notifyDataSetChanged();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showRequestError(BJDJActivity.this);
						}
					};
				});
					
	}

	/**
	 * navName stays null until a load parses the nav object, so a null name means there is no
	 * position to show yet.
	 */
	public void toMap(View v) {
		if (GeneralUtil.isNull(navName)) {
			ToastUtils.show(context, "获取数据失败!");
		}else {
		double[] xy = new double[2];
		
		// The coordinate pair is passed longitude first, then latitude.
		xy[0] = navLongitude;
		xy[1] = navLatitude;
		
		Intent intent = BaiduMapUtil.activityToNextActivity(xy, navFloorNumber, navName, LocationActivity.class, context);
		startActivity(intent);
		}
	}

	public void skipToLeftMenuActivity(View v) {//左上角侧边栏
		Intent intent = new Intent();
		intent.setClass(this, LeftMenuActivity.class);
		startActivity(intent);
	}

	public void skipToPreActivity(View view) {
		finish();
	}

	/**
	 * Members of type 2, 3 or 4 get the binding panel instead of the order screen; other members,
	 * and users without a member id, go straight to ordering.
	 */
	public void skipToBJDJOrderActivity(View v) {//预约不急等
		String memberId = LoginUtil.getMemberId(this);
		if (GeneralUtil.isNotNull(memberId)) {
			String memberType = LoginUtil.getMemberType(this);
			if ("2".equals(memberType) || "3".equals(memberType) || "4".equals(memberType)) {
				mLlBandBJDE.setVisibility(View.VISIBLE);
				// These fields are only assigned here, so sureBand and sendValidationCodeClick
				// depend on this branch having run first.
				mEdPhone = (EditText) findViewById(R.id.edPhone);
				mEtValidationCode = (EditText) findViewById(R.id.etValidationCode);
				mBtnSendValidationCode = (Button) findViewById(R.id.btnSendValidationCode);

			} else {

				Intent intent = new Intent();
				intent.setClass(this, BJDJ_OrderActivity.class);
				startActivity(intent);
			}
			
		} else {
			Intent intent = new Intent();
			intent.setClass(this, BJDJ_OrderActivity.class);
			startActivity(intent);
		}
	
	}

	/**
	 * Checks the phone, then the code, and only then picks the binding URL from the member type.
	 * The panel is hidden and a loading dialog shown before the request is sent.
	 */
	public void sureBand(View view) {// 绑定页面确定按钮
		String phone = mEdPhone.getText().toString();
		if (!PhoneUtil.isMobile(phone)) {
			ToastUtils.show(this, "请输入正确的电话号码!");
		}else {
			String authCode = mEtValidationCode.getText().toString();
			if (GeneralUtil.isNull(authCode)) {
				ToastUtils.show(this, "请输入验证码");
			}else {
				String memberType = LoginUtil.getMemberType(this);
				String bandUrl = "";
				// Types 2, 3 and 4 select the QQ, Weibo and WeiXin binding URLs; any other type
				// leaves bandUrl empty.
				if ("2".equals(memberType)) {
					bandUrl = ConstantsUtil.QQBANDMEMBER;
				}else if ("3".equals(memberType)) {
					bandUrl = ConstantsUtil.WEIBOBANDMEMBER;
				}else if ("4".equals(memberType)) {
					bandUrl = ConstantsUtil.WEIXINBANDMEMBER;
				}
				RequestParams params = new RequestParams();
				params.put("authCode", authCode);
				params.put("phone", phone);
				params.put("id", LoginUtil.getMemberId(this));
				mDialog = ShowMessageUtil.getLoaddingDialog(this, "正在加载");
				mDialog.show();
				mLlBandBJDE.setVisibility(View.GONE);
				CLIENT.post(bandUrl, params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Both callbacks dismiss and clear the dialog, so each request closes the
						// dialog it opened.
						mDialog.dismiss();
						mDialog = null;
						String status = JsonTools.getStrFromJsonObject("status", response);
						String msg = JsonTools.getStrFromJsonObject("msg", response);
						// Status 1 means bound: the returned member's phone, type and id replace
						// the stored login values, so later checks in skipToBJDJOrderActivity see
						// the new type. Then the order screen opens.
						if ("1".equals(status)) {
							JSONObject member = JsonTools.getJsonObjectByJsonObject("member", response);
							String memberType = JsonTools.getStrFromJsonObject("memberType", member);
							String phone = JsonTools.getStrFromJsonObject("phone", member);
							String id = JsonTools.getStrFromJsonObject("id", member);
							LoginUtil.setMemberPhone(BJDJActivity.this, phone);
							LoginUtil.setMemberType(BJDJActivity.this, memberType);
							LoginUtil.setMemberId(BJDJActivity.this, id);
							Intent intent = new Intent();
							intent.setClass(BJDJActivity.this, BJDJ_OrderActivity.class);
							startActivity(intent);
							
						}else {
							// On any other status the server's msg text is shown and the panel
							// stays hidden.
							ToastUtils.show(BJDJActivity.this, msg);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						mDialog.dismiss();
						mDialog = null;
						ToastUtils.show(BJDJActivity.this, "会员绑定失败!");
					}
				});
			}
		}
	}

	public void canCelBand(View view) {//绑定页面取消按钮
		mLlBandBJDE.setVisibility(View.GONE);
	}

	public void sendValidationCodeClick(View v) {// 获取验证码按钮
		
		// The countdown on the send button starts before the phone is checked, so it also runs
		// when the number is rejected and no request is sent.
		CountDownHelper countDownHelper = new CountDownHelper(mBtnSendValidationCode, "获取验证码", 60, 1, 0);
		countDownHelper.start();
		String memberType = LoginUtil.getMemberType(this);
		String codeUrl = "";
		// Same type-to-URL choice as sureBand, using the send-code URLs.
		if ("2".equals(memberType)) {
			codeUrl = ConstantsUtil.QQSENDCODE;
		}else if ("3".equals(memberType)) {
			codeUrl = ConstantsUtil.WEIBOSENDCODE;
		}else if ("4".equals(memberType)) {
			codeUrl = ConstantsUtil.WEIXINSENDCODE;
		}
		String phone = mEdPhone.getText().toString();
		if (!PhoneUtil.isMobile(phone)) {
			ToastUtils.show(this, "请输入正确的电话号码!");
		}else {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			CLIENT.post(codeUrl, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					ToastUtils.show(BJDJActivity.this, "验证码已经发送!");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					ToastUtils.show(BJDJActivity.this, "获取验证码失败");
				}
			});
		}
	}

	public void skipToBJDJServiceIntroduce(View view) {
		// Each of the three link handlers opens its URL only if a load set it; otherwise it shows
		// the network error toast.
		if (GeneralUtil.isNotNull(mBjdjServiceIntroduceUrl)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", mBjdjServiceIntroduceUrl);
			intent.putExtra("titleName", "服务简介");
			startActivity(intent);
		}else {
			ToastUtils.show(context, "加载数据失败, 请检查网络稍后重试");
		}
	}

	public void skipToBJDJServiceProcess(View view) {
		if (GeneralUtil.isNotNull(mBjdjServiceProcessUrl)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", mBjdjServiceProcessUrl);
			intent.putExtra("titleName", "服务流程");
			startActivity(intent);
		}else {
			ToastUtils.show(context, "加载数据失败, 请检查网络稍后重试");
		}
	}

	public void skipToBJDJUse(View view) {
		if (GeneralUtil.isNotNull(mBjdjServiceUseUrl)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", mBjdjServiceUseUrl);
			intent.putExtra("titleName", "使用条款");
			startActivity(intent);
		}else {
			ToastUtils.show(context, "加载数据失败, 请检查网络稍后重试");
		}
	}

	public void skipToEvaluateList(View view) {//跳转到评价的webView
		Intent intent = new Intent(this, Evaluate_WebView_Activity.class);
		String tempurl = "";
		// Adds the page id as a query parameter, joining with & if the base URL already has a
		// query and with ? if not. A base of a?x=1 gives a?x=1&bjdjPage_id=ID, and a base of a
		// gives a?bjdjPage_id=ID.
		if (ServerLinkUtil.BJDJ_EVALUATE_URL.indexOf("?") != -1) {
			tempurl = ServerLinkUtil.BJDJ_EVALUATE_URL+"&"+"bjdjPage_id="+mEvalueateId;
		}else {
			tempurl = ServerLinkUtil.BJDJ_EVALUATE_URL+"?"+"bjdjPage_id="+mEvalueateId;
		}
		intent.putExtra("url", tempurl);
		intent.putExtra("chineseName", "评价列表");
		startActivity(intent);
	}

	public void skipToHall(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", ServerLinkUtil.BJDJ_HALL_URL);
		startActivity(intent);
	}

	public void callHot(View v) {
		// 数据尚未加载成功时没有服务电话
		if (jsonData == null) {
			ToastUtils.show(this, getString(R.string.no_service_phone));
			return;
		}
		try {
			String phoneNumber = jsonData.getString("service_phone");
			// The tel: prefix turns the number into the dial URI used by the call button in
			// phoneClickListener.
			phoneServiceNumber = "tel:" + phoneNumber;
			phone_number.setText(phoneNumber);
			include_call.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.show(this, getString(R.string.no_service_phone));
		}
	}

	/**
	 * Picks the highlighted or plain favourite drawable. setBounds is needed because
	 * setCompoundDrawables draws a drawable at its own bounds, which are empty until set.
	 */
	public void setFavorite(boolean isFavorite) {
		Drawable favourite;
		if (isFavorite) {
			favourite = getResources().getDrawable(R.drawable.favourite_h);
		} else {
			favourite = getResources().getDrawable(R.drawable.favourite);
		}
		favourite.setBounds(0, 0, favourite.getMinimumWidth(),
				favourite.getMinimumHeight());
		btnFavourite.setCompoundDrawables(favourite, null, null, null);
	}

	public void toggleFavorite(View v) {
		RequestParams params = new RequestParams();
		params.put("title", bjdj_name);
		// Sends BJDJ_URL with BASE_URL's length cut off its front, so if BJDJ_URL is BASE_URL
		// followed by a path, only that path is sent.
		params.put("url", ServerLinkUtil.BJDJ_URL.substring(ConstantsUtil.BASE_URL.length()));
		CLIENT.post(ServerLinkUtil.BJDJ_FAVORITE_URL, params,
				new CommonJSONHttpHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// The favourite state is flipped locally on success; the reply is used
							// only for its info message.
							isFavorite = !isFavorite;
							setFavorite(isFavorite);
							ToastUtils.show(BJDJActivity.this, response.getString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String responseString,
							Throwable throwable) {
						// Any failure is answered with a login prompt; confirming opens
						// LoginActivity with this class as the destination extra.
						new AlertDialog.Builder(BJDJActivity.this)
								.setTitle(R.string.title_alert)
								.setMessage(R.string.login_message)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														BJDJActivity.this,
														LoginActivity.class);
												intent.putExtra(
														"destination_activity",
														BJDJActivity.class);
												BJDJActivity.this.startActivity(intent);
											}

										}).setNegativeButton(R.string.cancel, null)
								.show();
					}

				});
	}
	/**
	 * call_yes dials phoneServiceNumber with ACTION_CALL, which places the call directly, and both
	 * buttons then hide the panel.
	 */
	class phoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.call_cancal:
				include_call.setVisibility(View.GONE);
				break;

			case R.id.call_yes:
				Intent phoneIntent = new Intent();
				phoneIntent.setAction(Intent.ACTION_CALL);
				phoneIntent.setData(Uri.parse(phoneServiceNumber));
				startActivity(phoneIntent);
				include_call.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}
	}
}
