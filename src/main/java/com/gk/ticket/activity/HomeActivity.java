/*
 * Runs the app's home screen: it wires the search box, voice search and four shortcut buttons to
 * web-view activities, fetches advertisements into an auto-rotating ViewPager, and shows a
 * first-run guide and agreement popup. onCreate binds views with initViews before setting up the
 * pager and posting the ad request, because both need the views and the three dot indicators. Ads
 * arrive asynchronously into the titles, contents, urls and images fields, which the pager
 * adapter, the page listener and the rotation task all read by page index. A single-thread
 * scheduled executor advances currentItem off the UI thread and a Handler applies it on the UI
 * thread; onPause stops it and onResume restarts it once ads exist.
 */
package com.gk.ticket.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gk.ticket.fragment.AlertFragment;
import com.gk.ticket.service.CheckVersionNotificationService;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.SimpleJSONHttpHandler;
import com.gk.ticket.view.NoScrollViewPager;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.gk.ticket.webview.ChuFa_WebView_Activity;
import com.gk.ticket.webview.JourneyQuickManuWebViewActivity;
import com.gk.ticket.webview.SubSearch_WebView_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements OnClickListener {

	/**
	 * Holds the first-run popup so the agree button's listener can dismiss it.
	 */
	private PopupWindow mPopupWindow;
	
	private EditText homeSearchEditText;
	private ImageButton homeyuyinBtn;
	private Button homeSearchBtn;
	private Button goTo;
	private Button arrive;
	private Button trafficGuidance;
	private Button internalFlyNotes;
	private LinearLayout linearLayout;
	/**
	 * True while the quick-phrase panel (linearLayout) is hidden; each tap on the search box flips
	 * it.
	 */
	private boolean flag = true;
	/**
	 * Loading dialog for the agreement text; null whenever none is showing, which openDialog and
	 * closeDialog rely on.
	 */
	private Dialog dialog;

	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;

	private ViewPager mViewPager;
	private PagerAdapter adapter;
	private TextView adtitle, adcontent;
	/**
	 * Ad pages in pager order, filled by loadImage and shared with the adapter, the click
	 * listeners and ViewPagerTask.
	 */
	private ArrayList<ImageView> images = new ArrayList<ImageView>();
	private ArrayList<View> dots;
	/**
	 * Page whose dot currently shows the focused drawable, so the next selection can reset it.
	 */
	private int oldPosition = 0;
	/**
	 * Parallel to the ad pages by index; titles being non-null is how onResume tells that ads have
	 * loaded.
	 */
	private String[] titles;
	private String[] contents;
	private String[] urls;
	/**
	 * Next page for the rotation; written by the page listener on the UI thread and by
	 * ViewPagerTask on the executor thread.
	 */
	private int currentItem;

	/**
	 * Replaced with a new executor each time rotation starts, because a shut-down executor cannot
	 * run tasks again.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Kept in a field so the upgrade dialog's button listener can close it.
	 */
	AlertFragment alert;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Must run first: myViewPagerListener needs mViewPager, and loadImage reads dots.size() to
		// cap the number of ads.
		initViews();

		myViewPagerListener();
		loadImage();
		// 自动升级
		updateVersion();

		// A launch extra titled 登陆 opens UserActivity on top of the home screen.
		String title = getIntent().getStringExtra("title");
		if ("登陆".equals(title)) {
			Intent intent = new Intent();
			intent.setClass(this, UserActivity.class);
			startActivity(intent);
		}

	}
	/**
	 *检查用户是否是第一次打开程序，如果是则弹出新手指南和协议
	 */
	private void checkIsFirstIntoApplication() {
		// The stored flag stays false until the agreement is accepted, so the guide is rebuilt on
		// each focus gain until then.
		boolean isFirstInto = LoginUtil.getMemberFirstIntoApplication(this);
		if (!isFirstInto) {
			View view = View.inflate(this,R.layout.home_is_fitst_into, null);
			final FrameLayout mFlContent = (FrameLayout) view.findViewById(R.id.fl_content);
			final NoScrollViewPager noscrollViewPager = (NoScrollViewPager) view.findViewById(R.id.no_scroll_Vp);
			final List<ImageView> images = new ArrayList<ImageView>();
			final int[] pics = {R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3};
			for(int i = 0;i<pics.length;i++){
				ImageView imageView = new ImageView(this);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(layoutParams);
				imageView.setBackgroundResource(pics[i]);
				// Each guide image gets its index (0, 1, 2) as view id so the click switch below
				// can tell which page was tapped.
				imageView.setId(i);
				images.add(imageView);
			}
			PagerAdapter adapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0==arg1;
				}
				@Override
				public int getCount() {
					return images.size();
				}
				@Override
				public Object instantiateItem(ViewGroup container,final int position) {
					 ImageView imageView = images.get(position);
					 imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Pages 0 and 1 jump to the next page without animation; the third
							// page swaps the guide for the agreement view.
							switch (v.getId()) {
							case 0:
								noscrollViewPager.setCurrentItem(1,false);
								break;
							case 1:
								noscrollViewPager.setCurrentItem(2,false);
								break;
							case 2:
								View view = View.inflate(HomeActivity.this,R.layout.protocol_layout, null);
								final /** 
								 * @Fields Button btnAgree :协议同意按钮
								 */
								Button btnAgree = (Button) view.findViewById(R.id.btn_agree);
								/** 
								 * @Fields TextView tvContent :显示协议内容 
								 */
								final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
								// Clearing the frame removes the guide pager, leaving only the
								// agreement inside the same popup.
								mFlContent.removeAllViews();
								mFlContent.addView(view);//添加协议View
								btnAgree.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										//设置已经显示过的标识
										LoginUtil.setMemberFirstIntoApplication(HomeActivity.this,true);
										mPopupWindow.dismiss();
									}
								});
								// The loading dialog stays up until either callback closes it.
								openDialog();
								CLIENT.post(ConstantsUtil.STATEMENT, new JsonHttpResponseHandler(){
									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										closeDialog();
										// The statement text is HTML and is rendered with
										// Html.fromHtml.
										String content = JsonTools.getStrFromJsonObject("content", response);
										Spanned fromHtml = Html.fromHtml(content);
										tvContent.setText(fromHtml);
									}
									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											String responseString,
											Throwable throwable) {
										closeDialog();
										tvContent.setText("网络异常，加载协议异常");
									}
									@Override
									public void onFailure(int statusCode, Header[] headers,
											Throwable throwable, JSONObject errorResponse) {
										// Routes the JSON-body failure to the string overload so
										// both failure kinds close the dialog and show the same
										// message.
										onFailure(statusCode, headers, (String) null, throwable);
									}
								});
								
								break;

							}
						}
					});
					 container.addView(images.get(position));
					 return images.get(position);
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					 container.removeView(images.get(position));
				}
			};
			noscrollViewPager.setAdapter(adapter);
			// The popup fills the screen and is focusable, so it takes input away from the home
			// layout beneath it.
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			mPopupWindow.showAtLocation((View) findViewById(R.id.rl_root_view), Gravity.CENTER, 0, 0);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Deferred to focus gain because showAtLocation needs rl_root_view attached to a
			// window, which is not yet the case during onCreate.
			checkIsFirstIntoApplication();
		}
	}
	public void myViewPagerListener() {
		// The adapter reads the shared images list, so it starts empty and grows as loadImage adds
		// pages.
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// titles, contents and dots are indexed by page position. dots has exactly three
				// entries, so loadImage puts at most three pages in the pager.
				adtitle.setText(titles[position]);
				adcontent.setText(contents[position]);
				// Resetting the previous dot before highlighting the new one keeps a single dot
				// focused.
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
				// Syncing currentItem lets the rotation continue from a page the user swiped to.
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
	 * Created on the UI thread as a field initializer, so handleMessage moves the pager there;
	 * ViewPagerTask cannot touch views from its executor thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentItem);
		};

	};

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which isViewFromObject compares by
			// identity.
			container.addView(images.get(position));
			return images.get(position);
		}

	}

	public void updateVersion() {

		// Only launches carrying UPGRADE=true show the prompt.
		boolean upgrade = getIntent().getBooleanExtra("UPGRADE", false);
		if (upgrade) {

			String title = getString(R.string.title_alert);
			// The download message template is filled with the Android version from
			// CheckVersionNotificationService.systemConfig.
			String content = MessageFormat.format(
					getString(R.string.download_message),
					CheckVersionNotificationService.systemConfig.getAndroidVersion());
			alert = ShowMessageUtil.showAlert(HomeActivity.this, title, content,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Builds RemoteViews from the notification layout and passes them to
							// CheckVersionNotificationService.upgrade before closing the alert.
							RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
							CheckVersionNotificationService.upgrade(remoteViews);
							alert.close();
						}

					});

		}

	}

	/**
	 * init：初始化所有控件
	 * 
	 * @return void
	 */
	public void initViews() {

		linearLayout = (LinearLayout) findViewById(R.id.open);
		goTo = (Button) findViewById(R.id.chufa);
		arrive = (Button) findViewById(R.id.daoda);
		trafficGuidance = (Button) findViewById(R.id.trafficGuidance);
		internalFlyNotes = (Button) findViewById(R.id.internalFlyNotes);
		goTo.setOnClickListener(this);
		arrive.setOnClickListener(this);
		trafficGuidance.setOnClickListener(this);
		internalFlyNotes.setOnClickListener(this);
		homeSearchEditText = (EditText) findViewById(R.id.homeSearchEditText);
		homeyuyinBtn = (ImageButton) findViewById(R.id.homeyuyinBtn);
		homeSearchBtn = (Button) findViewById(R.id.homeSearchBtn);
		homeyuyinBtn.setOnClickListener(this);
		homeSearchBtn.setOnClickListener(this);
		homeSearchEditText.setOnClickListener(this);

		// Exactly three indicator dots; this fixed count caps how many ads loadImage shows.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_0));
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		adtitle = (TextView) findViewById(R.id.adtitle1);
		adcontent = (TextView) findViewById(R.id.adtitle2);
		mViewPager = (ViewPager) findViewById(R.id.vp);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 恢复时若广告已加载则重新启动轮播
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rotation restarts only once loadImage has filled titles; before that, images may hold no
		// pages for ViewPagerTask to cycle.
		if (GeneralUtil.isNotNull(titles)) {
			// 暂停时到达的广告应答已启动过轮播，先停掉它
			if (GeneralUtil.isNotNull(scheduledExecutorService)) {
				scheduledExecutorService.shutdown();
			}
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// First advance comes 3 seconds after resuming, then 5 seconds after each previous run
			// ends.
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 5, TimeUnit.SECONDS);
		}
	}

	/**
	 * 暂停时停止轮播
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (GeneralUtil.isNotNull(scheduledExecutorService)) {
			// shutdown stops further runs; onResume builds a new executor rather than reusing this
			// one.
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 换图片
	 * 
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Wraps past the last page: with 3 images and currentItem 2, (2 + 1) % 3 gives 0.
			currentItem = (currentItem + 1) % (images.size());
			// The message carries no data; the handler reads currentItem itself.
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片

		}

	}

	/**
	 * onClick：点击事件的监听
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 语音搜索
		case R.id.homeyuyinBtn:
			BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this,
					homeSearchEditText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
		// 点击输入框切换常用语的显示与隐藏
		case R.id.homeSearchEditText:
			// flag true means the panel is hidden: the first tap shows it and the next hides it.
			if (flag == true) {
				linearLayout.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				linearLayout.setVisibility(View.GONE);
				flag = true;
			}
			break;

		// 搜索
		case R.id.homeSearchBtn:
			 // No emptiness check is made, so an empty box still launches a search with an empty
			 // query.
			 String searcheValue =homeSearchEditText.getText().toString();
			 String commonSercherUrl = BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL, searcheValue,0,10);
			 Intent searchIntent = new Intent(this,SubSearch_WebView_Activity.class);
			 searchIntent.putExtra("url", commonSercherUrl);
			 searchIntent.putExtra("descName", "home");
			 searchIntent.putExtra("isBack","isBack");
			 searchIntent.putExtra("chineseName", "搜索结果");
			 searchIntent.putExtra("searchText", searcheValue);
			 startActivity(searchIntent);
			break;

		// 出发
		case R.id.chufa:
			String chufa_url = ServerLinkUtil.CDZ_CHUFA;
			// RedirectUtil.shouldRedirect chooses the target intent for this URL; the common
			// extras are added afterwards.
			Intent intent = RedirectUtil.shouldRedirect(this,chufa_url);
			commonToNextActivity("出发", "chufa", chufa_url, intent);
			break;
		// 到达
		case R.id.daoda:
			String daoda_url = ServerLinkUtil.CDZ_DAODA;
			Intent daodaIntent = RedirectUtil.shouldRedirect(this, daoda_url);
			commonToNextActivity("到达", "daoda", daoda_url, daodaIntent);
			break;
			
			
		// 交通指南
		case R.id.trafficGuidance:
			String traffic_url = ServerLinkUtil.TRAFFICGUIDANCE;
			Intent trafficIntent = new Intent(this,JourneyQuickManuWebViewActivity.class);
			commonToNextActivity("交通指南", "jiaotongzhinan", traffic_url, trafficIntent);
			break;

		// 国内乘机须知
		case R.id.internalFlyNotes:
			String internal_url = ServerLinkUtil.INTENALFLYNOTES;
			Intent internalIntent = new Intent(this, ChuFa_WebView_Activity.class);
			commonToNextActivity("国内乘机须知", "guoneichengjixuzhi",internal_url, internalIntent);
			internalIntent.putExtra("isBack", "isBack");
			break;

		}
	}

	public void commonToNextActivity(String chineseName, String lableName,
			String url, Intent intent) {
		// Every shortcut target gets the same four extras: label key, display title, URL and the
		// isBack flag.
		intent.putExtra("descName", lableName);
		intent.putExtra("chineseName", chineseName);
		intent.putExtra("url", url);
		intent.putExtra("isBack", "isBack");
		startActivity(intent);
	}
	
	/**
	 * 加载广告图
	 */
	public void loadImage() {

		CLIENT.post(ServerLinkUtil.INDEX_IMAGE_URL,
				new SimpleJSONHttpHandler(this) {
					@Override
					public void success(JSONObject info) {

						try {
							// Adverts and their images come in separate arrays, linked where
							// annex.entityId equals advert.id.
							JSONArray advertList = info
									.getJSONArray("advertList");
							JSONArray annex = info.getJSONArray("annex");
							// Arrays are sized to the full list but only the first dots.size()
							// slots are filled: with 5 adverts and 3 dots, indexes 0 to 2 hold
							// data and 3 to 4 stay null.
							titles = new String[advertList.length()];
							contents = new String[advertList.length()];
							urls = new String[advertList.length()];
							// 只显示与指示点数目相同的广告
							for (int i = 0; i < advertList.length() && i < dots.size(); i++) {
								JSONObject adver = advertList.getJSONObject(i);
								// 使用imageview显示
								ImageView imageView = new ImageView(
										HomeActivity.this);// 设置ImageView对象
								imageView
										.setScaleType(ScaleType.CENTER_CROP);// 设置显示图片居中裁剪

								imageView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										// Finds the tapped ad by identity in images; that index is
										// also its index into urls.
										for (int i = 0; i < images.size(); i++) {
											if (v == images.get(i)) {
												Intent intent = imageIntent(urls[i]);
												if (intent != null) {
													startActivity(intent);
												}
											}
										}

									}
								});
								// Every annex whose entityId matches this advert's id triggers
								// bitmap.display with BASE_URL plus its annexPath.
								for (int j = 0; j < annex.length(); j++) {
									JSONObject an = annex.getJSONObject(j);
									if (an.getString("entityId").equals(
											adver.getString("id"))) {
										bitmap.display(
												imageView,
												ConstantsUtil.BASE_URL
														+ an.getString("annexPath")

										);
									}
								}
								images.add(imageView);
								titles[i] = adver.getString("name");
								// The content is HTML; only its plain text is kept for the
								// caption.
								CharSequence content = Html.fromHtml(adver
										.getString("content"));
								contents[i] = content.toString();
								urls[i] = adver.getString("url");
								// Refreshes the pager after each added page so its count follows
								// images.size().
								adapter.notifyDataSetChanged();
							}
							// Starts rotation as soon as ads are in, even if the activity happens
							// to be paused at that moment.
							scheduledExecutorService = Executors
									.newSingleThreadScheduledExecutor();
							scheduledExecutorService
									.scheduleWithFixedDelay(new ViewPagerTask(),
											3, 5, TimeUnit.SECONDS);
						} catch (JSONException e) {
							// A malformed response is only logged; pages and array entries added
							// before the failing advert remain.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 根据传过来的url 跳转到响应的界面 机场文化(url:jichangwenhua),机场要闻(url:changshuidongtai)
	 * bjdj(url:bjdj.action)，其他url返回null
	 * 
	 * @param url
	 */
	public Intent imageIntent(String url) {

		// Stays null for a URL matching none of the three markers, and the ad's click listener
		// then starts nothing.
		Intent intent = null;
		//是否是机场文化
		if (url.indexOf("jichangwenhua.ticket") != -1) {
			intent = new Intent();
			intent.setClass(HomeActivity.this, ChuFa_WebViewSub_Activity.class);
			// Ad URLs for these two pages are made absolute with BASE_URL; the bjdj.action branch
			// passes the URL on unchanged.
			intent.putExtra("url", ConstantsUtil.BASE_URL + url);
			//如果是机场要闻
		} else if (url.indexOf("changshuidongtai.ticket") != -1) {
			intent = new Intent();
			intent.setClass(HomeActivity.this, ChuFa_WebViewSub_Activity.class);
			intent.putExtra("url", ConstantsUtil.BASE_URL + url);
			//如果是bjdj.action
		} else if(url.indexOf("bjdj.action") != -1){
			intent = RedirectUtil.shouldRedirect(this,url);
			intent.putExtra("btnBack", "btnBack");
		}
		return intent;
	}

	private void closeDialog() {
		// Nulling the field lets the next openDialog build a fresh dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void openDialog() {
		// A call while a dialog already exists does nothing, so overlapping requests share one
		// dialog.
		if (dialog == null) {
			dialog = ShowMessageUtil.getLoaddingDialog(HomeActivity.this,
					"正在加载");
			// Skips showing while the activity is finishing, yet still keeps the dialog in the
			// field.
			if (!HomeActivity.this.isFinishing()) {
				dialog.show();
			}
		}
	}

}
