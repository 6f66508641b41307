/*
 * Collects a companion passenger's phone number, registers it with the server for a check-in made
 * by the logged-in member, then shares a notice through WeChat or QQ and opens the member's
 * followed-items web page once sharing completes. Flight data arrive as intent extras in onCreate.
 * The phone number comes from the contact picker through getTelClick and onActivityResult, which
 * write it into Pho_text. Pressing submit posts the extras plus that number. onSuccess builds the
 * share text, using the new-user wording when the response carries an initPassword, and
 * MySharePlatformActionListener moves to the next screen on the main thread after a share action
 * completes.
 */
package com.gk.ticket.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.ChuFa_WebView_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加用户信息
 */
public class ZJWriteUserInfo_Activity extends BaseActivity implements View.OnClickListener{

	/**
	 * Copied from the launching intent in init_getParamer and posted unchanged on submit; a
	 * missing extra stays null.
	 */
	private String mSendMobile , mFlightNumber ,mFlightDate;
	private String mSeatNo ,mTicketNo, mCouponId;
	
	//qq or 微信
	private String mFlag;
	private TextView mTvSumbit;
	private static boolean mIsExecute;
	/**
	 * Second copies of intent extras; departCity and arriveCity fill the share text and, on the QQ
	 * path, are replaced by their URL-encoded form.
	 */
	String flightNo=null;
	String departCity = null;
	String arriveCity = null;
	String seatNo = null;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiji_write_user_info);
		// Publishes this instance through the static field declared at the end of the class.
		instance_zjWrite = this;
		Intent intent=getIntent();
		init_myButton();
		init_getParamer(intent);
		// ShareSDK must be initialised before getPlatform is called in the submit callback;
		// onDestroy stops it again.
		ShareSDK.initSDK(this);

	}
	/**
	 * Holds the chosen contact's number; onClick reads its text as the mobile to register.
	 */
	private TextView Pho_text;
	private String username;
	private String usernumber;

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	// 获取从登机接口传值跳转页面传递的参数
	public void init_getParamer(Intent intent) {
		// flightNumber and seatNo are each read twice, once into each field set.
		flightNo = intent.getStringExtra("flightNumber");
		departCity = intent.getStringExtra("setoutCity");
		arriveCity = intent.getStringExtra("reachCity");
		seatNo = intent.getStringExtra("seatNo");
		
		mFlightNumber = intent.getStringExtra("flightNumber");
		mFlightDate   = intent.getStringExtra("flightDate");
		mSeatNo       = intent.getStringExtra("seatNo");
		mSendMobile   = intent.getStringExtra("sendMobile");
		
		mTicketNo     = intent.getStringExtra("ticketNo");
		mCouponId     = intent.getStringExtra("couponId");
		// Only the exact value "weixin" selects WeChat; any other value, including null, falls
		// through to QQ.
		mFlag         = intent.getStringExtra("btn_Flag_qqOrWeixin");
	}

	public void init_myButton() {
		Pho_text = (TextView) findViewById(R.id.Pho_text);
		mTvSumbit = (TextView) findViewById(R.id.tvSumbit);
		mTvSumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确认提交: 获取联系人电话号码,填写完信息点击确认提交，回调成功后,分享qq | 微信
		case R.id.tvSumbit:
			// Whatever text the view holds is sent; GeneralUtil.isNotNull is the only gate here
			// and no number format is checked.
			String phoneNumber = Pho_text.getText().toString();
			if (GeneralUtil.isNotNull(phoneNumber)) {
				
				String url = ConstantsUtil.ZJSUCCESSADDUSER;
				AsyncHttpClient addUserHttpClient = new AsyncHttpClient();
				RequestParams paramters = new RequestParams();
				paramters.put("sendMobile", mSendMobile);
				paramters.put("mobile", phoneNumber);
				paramters.put("flightNumber", mFlightNumber);
				paramters.put("flightDate", mFlightDate);
				paramters.put("couponId", mCouponId);
				paramters.put("seatNo", mSeatNo);
				paramters.put("ticketNo", mTicketNo);
				// Identifies the logged-in account that performs the check-in on the passenger's
				// behalf.
				paramters.put("member_id", LoginUtil.getMemberId(this));
				addUserHttpClient.post(url, paramters,
					new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							
							//分享文字内容
							StringBuffer shareTxtContent = new StringBuffer();
							String password = "";
							// When the data array is empty the flag check is skipped and password
							// stays empty, which leads to the existing-user wording below.
							JSONArray dataArray = JsonTools.getJSONArray("data", response);
							if (dataArray.length() > 0) {
								JSONObject jsonObject = JsonTools.getJsonObjeect(dataArray, 0);
								// A false flag shows the server message and returns, so nothing is
								// shared.
								boolean flag = JsonTools.getBooleanFromJsonObject("flag", jsonObject.toString());
								String message = JsonTools.getStrFromJsonObject("message", jsonObject);
								if (!flag) {
									ToastUtils.show(ZJWriteUserInfo_Activity.this, message);
									return;
								}
								// A non-empty initPassword marks a newly created account, whose
								// login and password go into the share text.
								password = JsonTools.getStrFromJsonObject("initPassword", jsonObject);
							} 
							

							// Each pair is followed by &; only the QQ path adds flight fields and
							// uses the result as the title link, while WeChat shares plain text
							// only.
							StringBuffer shareUrlContent = new StringBuffer(ConstantsUtil.BASE_URL + "empty.jsp" + "?");
							if (GeneralUtil.isNotNull(password)) {
									        //新用户
										shareTxtContent.append("尊敬的旅客您好，您所乘坐的")
												.append(mFlightDate)
												.append("从")
												.append(departCity).append("-")
												.append(arriveCity).append("的")
												.append(mFlightNumber)
												.append("航班已由账户")
												.append(LoginUtil.getMemberPhone(ZJWriteUserInfo_Activity.this))
												.append("为您值机成功,")
												.append("座位号为").append(mSeatNo).append("。")
												.append("请使用账户：").append(phoneNumber)
												.append("密码:").append(password)
												.append("该账号24小时内未登陆将自动清除 ")
												.append("，登陆").append(ConstantsUtil.sendMsmUrl).append("或下载云杉机场APP查看电子登机牌，通过电子登机牌直接过安检；如未登陆的旅客需在机场使用身份证打印纸质登机牌过安检。")
												.append("在此非常感谢您的信任和使用，祝您旅途愉快！");
										// type=1 marks a new user, and newUserPhone carries the
										// number just registered.
										shareUrlContent.append("type").append("=").append("1").append("&");
										shareUrlContent.append("userPhone").append("=").append(LoginUtil.getMemberPhone(ZJWriteUserInfo_Activity.this)).append("&");
										shareUrlContent.append("newUserPhone").append("=").append(phoneNumber).append("&");
							} else {
									//老用户
									shareTxtContent.append("尊敬的旅客您好，您所乘坐的")
											.append(mFlightDate)
											.append("从")
											.append(departCity).append("-")
											.append(arriveCity).append("的")
											.append(mFlightNumber)
											.append("航班已由账户")
											.append(LoginUtil.getMemberPhone(ZJWriteUserInfo_Activity.this))
											.append("为您值机成功,")
											.append("座位号为").append(mSeatNo)
											.append("请登陆云杉机场APP的个人中心查看值机信息和电子登机牌，通过电子登机牌直接过安检；")
											.append("如未登陆的旅客需在机场使用身份证打印纸质登机牌过安检。在此非常感谢您的信任和使用，祝您旅途愉快！");
									// type=2 marks an existing user, so no new phone is added.
									shareUrlContent.append("type").append("=").append("2").append("&");
									shareUrlContent.append("userPhone").append("=").append(LoginUtil.getMemberPhone(ZJWriteUserInfo_Activity.this)).append("&");
							}
							
							if ("weixin".equals(mFlag)) { 
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setShareType(Platform.SHARE_TEXT);
								sp.setText(shareTxtContent.toString());
								Platform weChat = ShareSDK.getPlatform(Wechat.NAME) ;
								weChat.setPlatformActionListener(new MySharePlatformActionListener());
								weChat.share(sp); 
								mIsExecute = true;
							} else {
								mIsExecute = true;
								//qq分享
								
								Platform.ShareParams sp = new Platform.ShareParams();
								sp.setShareType(Platform.SHARE_TEXT);
								sp.setText(shareTxtContent.toString());
								shareUrlContent.append("flightDate").append("=").append(mFlightDate).append("&");
								shareUrlContent.append("flightNumber").append("=").append(mFlightNumber).append("&");
								shareUrlContent.append("seatNo").append("=").append(mSeatNo).append("&");
								//中文 URLEncode 
								try {
									// UTF-8 is always available in Java, so the catch only logs;
									// encoding keeps Chinese city names valid inside the query
									// string.
									departCity = URLEncoder.encode(departCity, "utf-8");
									arriveCity = URLEncoder.encode(arriveCity, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								shareUrlContent.append("flight_depart").append("=").append(departCity).append("&"); 
								// The last pair has no trailing &, giving
								// ...&flight_depart=A&flight_arrive=B.
								shareUrlContent.append("flight_arrive").append("=").append(arriveCity);
								sp.setTitleUrl(shareUrlContent.toString());
								Platform qq = ShareSDK.getPlatform(QQ.NAME) ;
								qq.setPlatformActionListener(new MySharePlatformActionListener());
								qq.share(sp); 
							} 
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							
							// Only transport or HTTP failures reach here; a server-side false flag
							// is handled in onSuccess.
							ToastUtils.show(ZJWriteUserInfo_Activity.this, "添加用户信息失败！");
						}
						
					});
			} else {
				ToastUtils.show(context, "请添加联系人");
			}
			
			break;

		default:
			break;
		}
	
	}
	
	// 分享成功后跳转到“我的关注”页面
	private void jumpToNextActivity() {
		
		StringBuffer url = new StringBuffer();
		// Produces BASE_URL + airportm_myFocusOn.action?member_id=<id>, loaded by the web view
		// screen under the title passed as chineseName.
		url.append(ConstantsUtil.BASE_URL).append("airportm_myFocusOn.action");
		url.append("?");
		url.append("member_id").append("=").append(LoginUtil.getMemberId(this));
		
		Intent intent = new Intent();
		intent.putExtra("chineseName", "我的关注");
		intent.putExtra("url", url.toString());
		intent.setClass(this, ChuFa_WebView_Activity.class);
		startActivity(intent);
		
		// Finishing removes this form, so Back from the web page does not return to it.
		finish();
	}
	
	
	


	// 获取到通讯录信息
	public void getTelClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);

		// onActivityResult does not check request code 0; any RESULT_OK result is treated as a
		// contact pick.
		startActivityForResult(intent, 0);

	}
	

	//跳回上一页面
	public void skipToBack(View view){
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = intent.getData();
			// managedQuery ties the cursor to this activity's lifecycle; moveToFirst assumes the
			// picked URI yields a row.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			// The contact ID selects that person's rows in the phone data table.
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));

			Cursor phone = contentResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ " = " + contactId, null, null);

			// Each row overwrites the text, so a contact with three numbers leaves the third one
			// shown.
			while (phone.moveToNext()) {

				usernumber = phone

				.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				Pho_text.setText(usernumber);

			}
			phone.close();
		}

	}

	/**
	 * Reports share results; cancel and error only show a toast, leaving the user on this form to
	 * retry.
	 */
	class MySharePlatformActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
			ToastUtils.show(ZJWriteUserInfo_Activity.this, "用户取消分享");
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// Only a completed share action moves on; posting to the main looper runs the activity
			// switch on the UI thread.
			if (action == Platform.ACTION_SHARE) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						
						jumpToNextActivity();
					}
				});
			}
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			ToastUtils.show(ZJWriteUserInfo_Activity.this, "分享失败!");
		}

	}
	
	/**
	 * Set in onCreate and never cleared here.
	 */
	public static ZJWriteUserInfo_Activity instance_zjWrite;
	

}// class end
