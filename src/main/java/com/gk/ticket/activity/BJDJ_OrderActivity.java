/*
 * Builds an order screen for a purchase whose kind comes from the "orderType" extra: anything
 * other than electromobile becomes bjdj. onCreate picks a logged-in or guest layout from the
 * stored member id. commonExcuteMethod fetches the packages and turns them into selectable buttons
 * whose prices drive the total. Submitting either posts an order and opens
 * OrderConfirmationActivity, or registers a guest by phone and code and restarts this activity
 * logged in. Member types "2", "3" and "4" must first bind a phone in an inline panel. A Timer
 * thread and mHandler run the send-code countdown.
 */
package com.gk.ticket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gk.ticket.enumer.OrderType;
import com.gk.ticket.pojo.BjdjTc;
import com.gk.ticket.uitl.BjdjTcJSONHttpHandler;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.CountDownHelper;
import com.gk.ticket.uitl.DisplayUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.PhoneUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.SimpleJSONHttpHandler;
import com.gk.ticket.uitl.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJDJ_OrderActivity extends BaseActivity {
	/**
	 * Set in onCreate to the newest instance and used as the Context for the member id lookup and
	 * for description TextViews.
	 */
	public static Activity instanceBJDJ_OrderActivity = null;


	protected TextView text_price, text_total_price, text_buy_num, order_name,
			use;
	protected Button btn_add, btn_sub, submit;
	protected EditText phoneNum, validCode;
	protected CheckBox chkAgree;
	/**
	 * commonExcuteMethod overwrites this from the intent, so the default only matters before that
	 * call.
	 */
	protected OrderType orderType = OrderType.bjdj;
	protected Button getValidCode;
	/**
	 * True only when onCreate found a stored member id; submitOrder branches on it and never
	 * re-reads it.
	 */
	protected boolean logined;
	protected RadioButton loginBuy;
	protected RadioButton noLoginBuy;
	private LinearLayout mLlBandBJDE;
	private EditText mEdPhone;
	private EditText mEtValidationCode;
	private Button mBtnCancel;
	private Button mBtnYesBand;
	private Button mBtnSendValidationCode;
	private Dialog mDialog;
	private LinearLayout mLLBjdjCt;
	/**
	 * Filled in response order; each package button's tag is its loop index i, which
	 * TcClickListener uses to look the package up here.
	 */
	private List<BjdjTc> mList;
	/**
	 * The selected package button and its description view; TcClickListener removes the old
	 * description before adding a new one, so only one is shown.
	 */
	private Button mPreButton;
	private TextView mPreTextView;
	/**
	 * Id of the selected package, sent as "typeId" when ordering; it stays null until the price
	 * response sets it from the first entry.
	 */
	private String mTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		instanceBJDJ_OrderActivity = this;
		super.onCreate(savedInstanceState);
		String memberId = LoginUtil
				.getMemberId(instanceBJDJ_OrderActivity);

		// Each layout has its own views, so fields bound in one branch stay null in the other:
		// chkAgree and use exist only when logged in, phoneNum, validCode, the radio buttons and
		// getValidCode only for guests.
		if (GeneralUtil.isNotNull(memberId)) {
			setContentView(R.layout.activity_bjdj_order);
			logined = true;
			chkAgree = (CheckBox) findViewById(R.id.chkAgree);
			use = (TextView) findViewById(R.id.use);

			// Must run after setContentView, because it binds views that both layouts share.
			commonExcuteMethod();
		} else {
			setContentView(R.layout.activity_bjdj_order_nologin);
			phoneNum = (EditText) findViewById(R.id.phoneNum);
			validCode = (EditText) findViewById(R.id.validCode);
			loginBuy = (RadioButton) findViewById(R.id.loginBuy);
			noLoginBuy = (RadioButton) findViewById(R.id.noLoginBuy);
			getValidCode = (Button) findViewById(R.id.getValidCode);

			commonExcuteMethod();
		}

	}

	private void commonExcuteMethod() {
		// An absent extra yields null, which the else branch below turns into bjdj.
		orderType = (OrderType) getIntent().getSerializableExtra("orderType");
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_sub = (Button) findViewById(R.id.btn_sub);
		submit = (Button) findViewById(R.id.submit);
		mLlBandBJDE = (LinearLayout) findViewById(R.id.llBandBJDE);
		order_name = (TextView) findViewById(R.id.order_name);
		text_price = (TextView) findViewById(R.id.text_price);
		text_buy_num = (TextView) findViewById(R.id.text_buy_num);
		text_total_price = (TextView) findViewById(R.id.text_total_price);
		mLLBjdjCt = (LinearLayout) findViewById(R.id.ll_bjdj_ct);

		if (orderType == OrderType.electromobile) {
			order_name.setText(R.string.electromobile);
		} else {
			orderType = OrderType.bjdj;
			order_name.setText(R.string.bjdj);
		}

		// Passed when the guest flow restarts this activity; otherwise text_buy_num keeps its
		// layout text, which must parse as an integer for every total calculation.
		String buy_num = getIntent().getStringExtra("buy_num");
		
		if(GeneralUtil.isNotNull(buy_num)){
			text_buy_num.setText(buy_num);
		}
		
		final RequestParams params = new RequestParams();
		params.put("bjdjPage_id", BJDJActivity.mBjdjPageId);

		CLIENT.get(ServerLinkUtil.BJDJ_PRICE_URL, params,
				new BjdjTcJSONHttpHandler(this) {
					@Override
					public void success(JSONArray jsonArray) {
						if (GeneralUtil.isNotNull(jsonArray)) {
							int length = jsonArray.length();
							if (length > 0) {
								mList = new ArrayList<BjdjTc>();
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										String id = jsonObject
												.getString("id");
										String price = jsonObject
												.getString("price");
										String description = jsonObject
												.getString("description");
										String name = jsonObject
												.getString("name");
										BjdjTc bjdjTc = new BjdjTc();
										bjdjTc
												.setId(id);
										bjdjTc.setPrice(price);
										bjdjTc
												.setDescription(description);
										bjdjTc.setName(name);
										mList
												.add(bjdjTc);
										// The first entry is selected by default: its price and id
										// are always taken, but the total, the red-bordered button
										// and its description are only built when its price passes
										// isNotNull.
										if (i == 0) {
											text_price
													.setText(price);
											mTypeId = id;
											if (GeneralUtil
													.isNotNull(price)) {
												// Example: price "12.5" and count "3" give 12.5 × 3
												// = 37.5, shown as "37.5". A non-numeric price or
												// count throws NumberFormatException, which the
												// JSONException catch does not handle.
												text_total_price.setText(BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(Integer.parseInt(text_buy_num.getText().toString()))).toPlainString());
												LinearLayout view = (LinearLayout) View
														.inflate(
																BJDJ_OrderActivity.this,
																R.layout.bjdj_ct_item,
																null);
												Button button = (Button) view
														.findViewById(R.id.btn_tc);
												button.setText(name);
												button.setTag(i);
												button.setBackgroundResource(R.drawable.round_rectangle_bord_red);
												button
														.setOnClickListener(new TcClickListener());
												TextView textView = CreateShowMsgTextView();
												textView
														.setText(description);
												mPreTextView = textView;
												mPreButton = button;
												view.addView(textView);
												mLLBjdjCt
														.addView(view);
											}
										} else {
											// Later entries get a plain button with no border and
											// no description until clicked.
											View view = View
													.inflate(
															BJDJ_OrderActivity.this,
															R.layout.bjdj_ct_item,
															null);
											Button button = (Button) view
													.findViewById(R.id.btn_tc);
											button.setText(name);
											button.setTag(i);
											button
													.setOnClickListener(new TcClickListener());
											mLLBjdjCt.addView(view);

										}

									} catch (JSONException e) {
										// An entry missing any of the four keys is skipped, and
										// the loop continues with the next one.
										e.printStackTrace();
									}
								}
							}
						} else {
							// Reached only when the array itself is null; an empty array leaves
							// the package list empty without a message.
							ToastUtils.show(context, "解析出错!");
						}
					}
				});

	}
	/**
	 * Builds a full-width TextView with 20dp side and 10dp vertical margins, converted with
	 * dip2px, for the description of the selected package.
	 */
	private TextView CreateShowMsgTextView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DisplayUtil.dip2px(context, 20),
				DisplayUtil.dip2px(context, 10),
				DisplayUtil.dip2px(context, 20),
				DisplayUtil.dip2px(context, 10));

		TextView textView = new TextView(instanceBJDJ_OrderActivity);
		textView.setLayoutParams(params);

		return textView;
	}
	public void skipToOrderConfirmationActivity(View v) {
		Intent intent = new Intent();
		intent.setClass(this, OrderConfirmationActivity.class);
		startActivity(intent);
	}

	/**
	 * Reads price and count back from the views, so text_price must hold the selected package's
	 * price. Example: price 12.5 and count 2 give count 3 and total 37.5.
	 */
	public void add(View v) {
		Double price = Double.parseDouble(text_price.getText().toString());
		Integer num = Integer.parseInt(text_buy_num.getText().toString());
		num = num + 1;
		text_buy_num.setText("" + num);
		text_total_price.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)).toPlainString());
	}

	public void sub(View v) {
		Double price = Double.parseDouble(text_price.getText().toString());
		Integer num = Integer.parseInt(text_buy_num.getText().toString());
		num = num - 1;
		// The count never drops below 1: from 1 it becomes 0, is clamped back to 1, and the total
		// stays the same.
		num = (num < 1) ? 1 : num;
		text_buy_num.setText("" + num);
		text_total_price.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)).toPlainString());
	}

	/**
	 * Passes this class and the current orderType as extras to LoginActivity.
	 */
	public void toLogin(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("destination_activity", BJDJ_OrderActivity.class);
		intent.putExtra("orderType", orderType);
		startActivity(intent);
	}

	/**
	 * Seconds left in the send-code countdown. The timer thread decrements it and mHandler reads
	 * it.
	 */
	private int COUNT_TIME = 60;

	/**
	 * Resets the countdown, disables the button, and posts the phone under "mobile". It does
	 * nothing when validPhone fails.
	 */
	public void getValidCode(View view) {
		if (validPhone()) {


			try {
				// A cancelled Timer cannot schedule again, so any earlier one is cancelled and
				// replaced; on the first call this discards the Timer created by the field
				// initializer.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				COUNT_TIME = 60;
				mTimer = new Timer();

				timerTask();

				getValidCode.setEnabled(false);
				getValidCode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_rectangle_gray));

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			String phone = phoneNum.getText().toString();
			CLIENT.post(ServerLinkUtil.BJDJ_VALID_CODE_URL,
					new RequestParams("mobile", phone),
					new SimpleJSONHttpHandler(this) {
						@Override
						public void success(JSONObject response) {
							ToastUtils.show(BJDJ_OrderActivity.this,
									R.string.valid_code_sended);
						}
					});
		}
	}

	/**
	 * Created on the main thread, so it can update views for the timer thread. Message 1 shows the
	 * remaining seconds, and message 2 ends the countdown and restores the button.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getValidCode.setText("发送验证码(" + COUNT_TIME + ")");
				break;
			case 2:
				// Ticks continue until this case cancels the timer, so a message 2 that is already
				// queued finds mTimer null and skips the cancel.
				if (GeneralUtil.isNotNull(mTimer)) {
					mTimer.cancel();
					mTimer = null;
				}
				getValidCode.setEnabled(true);
				getValidCode.setText("发送验证码");
				getValidCode.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.round_rectangle_yellow2));
				break;

			default:
				break;
			}
		}

	};
	public Timer mTimer = new Timer();

	public void timerTask() {
		// Runs after 1s and then every 1s. Starting at 60, ticks 1 to 60 show 60 down to 1, and
		// tick 61 sees 0 and sends message 2.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (COUNT_TIME <= 60 && COUNT_TIME > 0) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				COUNT_TIME--;
			}
		}, 1000, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The timer is cancelled but not nulled. getValidCode and onRestart always replace it
		// before scheduling, so the cancelled instance is not reused from there.
		if (GeneralUtil.isNotNull(mTimer)) {
			mTimer.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 返回本页时继续onStop中停下的倒计时
		if (GeneralUtil.isNotNull(getValidCode) && !getValidCode.isEnabled()) {
			// onStop cancelled the old Timer, so a new one is needed. COUNT_TIME is left as it
			// was.
			mTimer = new Timer();
			timerTask();
		}
	}

	/**
	 * Checks only that the text is not empty and has exactly 11 characters, and shows a toast for
	 * whichever check fails.
	 */
	public boolean validPhone() {
		boolean ret = false;
		String phone = phoneNum.getText().toString();
		if (GeneralUtil.isNull(phone)) {
			ToastUtils.show(this, R.string.phone_require);
		} else if (phone.length() != 11) {
			ToastUtils.show(this, R.string.phone_error);
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * Accepts any non-empty code; checking it is left to the server.
	 */
	public boolean validValidCode() {
		boolean ret = false;

		String code = validCode.getText().toString();

		if (GeneralUtil.isNull(code)) {
			ToastUtils.show(this, R.string.valid_code_require);
		} else {
			ret = true;
		}

		return ret;

	}

	/**
	 * Posts the phone under "phone" with no countdown, unlike the View overload, which uses
	 * "mobile".
	 */
	public void getValidCode() {
		if (validPhone()) {
			String phone = phoneNum.getText().toString();
			CLIENT.post(ServerLinkUtil.BJDJ_VALID_CODE_URL,
					new RequestParams("phone", phone),
					new SimpleJSONHttpHandler(this) {
						@Override
						public void success(JSONObject response) {
							ToastUtils.show(BJDJ_OrderActivity.this,
									R.string.valid_code_sended);
						}
					});
		}
	}

	/**
	 * Member types "2", "3" and "4" get the binding panel, and the order waits until sureBand
	 * succeeds. This call binds the panel's fields, so sureBand and sendValidationCodeClick need
	 * it to run first.
	 */
	public void submit(View v) {
		
		String memberType = LoginUtil.getMemberType(this);
		
		if("2".equals(memberType) || "3".equals(memberType) || "4".equals(memberType) ){
			mLlBandBJDE.setVisibility(View.VISIBLE);
		mEdPhone = (EditText) findViewById(R.id.edPhone);
		mEtValidationCode = (EditText) findViewById(R.id.etValidationCode);
		mBtnSendValidationCode = (Button) findViewById(R.id.btnSendValidationCode);
		}else{
			submitOrder();
		}
		
	}
	private void submitOrder() {
		if (logined) {
			// The message joins the check_tip and use strings.
			if (!chkAgree.isChecked()) {
				ToastUtils.show(this, getString(R.string.check_tip)
						+ getString(R.string.use));
			} else {

				String url;

				// Any type other than bjdj uses the electromobile URL; commonExcuteMethod only
				// ever sets one of the two.
				if (orderType == OrderType.bjdj) {
					url = ServerLinkUtil.BJDJ_ORDER_GENERATE_URL;
				} else {
					url = ServerLinkUtil.ELECTROMOBILE_ORDER_GENERATE_URL;
				}
				RequestParams params = new RequestParams();
				params.put("count", text_buy_num.getText().toString());
				params.put("typeId", mTypeId);
				params.put("id", LoginUtil
						.getMemberId(this));

				CLIENT.post(url, params, new SimpleJSONHttpHandler(this) {
					@Override
					public void success(JSONObject response) {
						ToastUtils.show(BJDJ_OrderActivity.this,
								R.string.order_generate_sucess);
						String payUrl;
						String orderId;
						try {
							// Both "payUrl" and "id" are required; if either is missing, the
							// success toast has already shown but no navigation happens.
							payUrl = response.getString("payUrl");
							orderId = response.getString("id");
							Intent intent = new Intent(BJDJ_OrderActivity.this,
									OrderConfirmationActivity.class);
							intent.putExtra("payUrl", payUrl);
							intent.putExtra("buy_num", text_buy_num.getText()
									.toString());
							intent.putExtra("price", text_price.getText()
									.toString());
							intent.putExtra("orderId", orderId);

							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}

		} else {
			// && short-circuits, so only the first failing check shows its toast.
			if (validPhone() && validValidCode()) {
				RequestParams params = new RequestParams();
				params.put("mobile", phoneNum.getText().toString());
				params
						.put("authCode", validCode.getText()
								.toString());

				CLIENT
						.post(
								ServerLinkUtil.BJDJ_GENERATE_OR_GET_USER_URL,
								params,
								new SimpleJSONHttpHandler(this) {
									@Override
									public void success(JSONObject info) {
										String memberId;
										try {
											memberId = info
													.getString("id");
											// The activity restarts even when no id was stored,
											// and onCreate then shows the guest layout again.
											if (GeneralUtil
													.isNotNull(memberId)) {
												LoginUtil
														.setMemberId(
																context, memberId);
											}

											// Once a member id is stored, the activity restarts
											// itself and passes on buy_num and orderType. onCreate
											// then finds the id and loads the logged-in layout.
											Intent intent = new Intent(
													BJDJ_OrderActivity.this,
													BJDJ_OrderActivity.class);
											String buy_num = text_buy_num
													.getText().toString();
											intent.putExtra("buy_num", buy_num);
											intent.putExtra("orderType", orderType);
											startActivity(intent);
											finish();
										} catch (JSONException e) {
											e.printStackTrace();
										}

									};
								});

			}

		}
	}
	public void sureBand(View view) {
	// Uses PhoneUtil.isMobile rather than the 11-character check in validPhone.
	String phone = mEdPhone.getText().toString();
	if(!PhoneUtil.isMobile(phone)){
		ToastUtils.show(this, "请输入正确的电话号码!");
	}else{
		String code = mEtValidationCode.getText().toString();
		if(GeneralUtil.isNull(code)){
			ToastUtils.show(this, "请输入验证码");
		}else{
			String memberType = LoginUtil.getMemberType(this);
			// The URL stays empty if the stored type is none of the three handled values.
			String url="";
			if("2".equals(memberType)){
				 url = ConstantsUtil.QQBANDMEMBER;
			}else if("3".equals(memberType)){
				 url = ConstantsUtil.WEIBOBANDMEMBER;
			}else if("4".equals(memberType)){
				 url = ConstantsUtil.WEIXINBANDMEMBER;
			}
			RequestParams params = new RequestParams();
			params.put("authCode", code);
			params.put("phone", phone);
			params.put("id", LoginUtil
					.getMemberId(BJDJ_OrderActivity.this));
			mDialog = ShowMessageUtil.getLoaddingDialog(this,"正在加载");
			// The loading dialog is shown and the panel hidden before the post; every callback
			// below dismisses the dialog.
			mDialog.show();
			mLlBandBJDE.setVisibility(View.GONE);
			CLIENT.post(url, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					mDialog.dismiss();
					mDialog=null;
					String status = JsonTools.getStrFromJsonObject("status", response);
					String msg = JsonTools.getStrFromJsonObject("msg", response);
					// On status "1", the member's phone, type and id are stored before submitOrder
					// runs; any other status shows the server's "msg".
					if("1".equals(status)){
						JSONObject member = JsonTools.getJsonObjectByJsonObject("member", response);
						String memberType = JsonTools.getStrFromJsonObject("memberType", member);
						String phone = JsonTools.getStrFromJsonObject("phone", member);
						String id = JsonTools.getStrFromJsonObject("id", member);
						LoginUtil.setMemberPhone(BJDJ_OrderActivity.this, phone);
						LoginUtil.setMemberType(BJDJ_OrderActivity.this,memberType);
						LoginUtil.setMemberId(BJDJ_OrderActivity.this, id);
					 submitOrder();
					}else{
						ToastUtils.show(BJDJ_OrderActivity.this,msg);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					mDialog.dismiss();
					mDialog=null;
					ToastUtils.show(BJDJ_OrderActivity.this,"会员绑定失败!");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// 没有应答（如断网）或应答为JSON时也关闭加载框
					onFailure(statusCode, headers, (String) null, throwable);
				}
			});
		}
		}
	}
	public void canCelBand(View view) {
		// Hides the panel without binding, so no order is submitted.
		mLlBandBJDE.setVisibility(View.GONE);
	}
	
	public void sendValidationCodeClick(View view) {
		// The countdown starts before the phone is checked, so an invalid number still locks the
		// button.
		CountDownHelper countDownHelper = new CountDownHelper(
				mBtnSendValidationCode, "获取验证码", 60, 1, 0);
		countDownHelper.start();
		String memberType = LoginUtil.getMemberType(this);
		String url ="";
		if("2".equals(memberType)){
			url = ConstantsUtil.QQSENDCODE;
		}else if("3".equals(memberType)){
			url = ConstantsUtil.WEIBOSENDCODE;
		}else if("4".equals(memberType)){
			url = ConstantsUtil.WEIXINSENDCODE;
		}
		String phone = mEdPhone.getText().toString();
		if(!PhoneUtil.isMobile(phone)){
			ToastUtils.show(this, "请输入正确的电话号码!");
		}else{
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			CLIENT.post(url,params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					ToastUtils.show(BJDJ_OrderActivity.this,"验证码已经发送!");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
					ToastUtils.show(BJDJ_OrderActivity.this, "获取验证码失败");
				}
			});
			
		}
	}

	public void skipToUseActivity(View v) {
		// Opens the terms page at BJDJActivity's static URL.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", BJDJActivity.mBjdjServiceUseUrl);
		intent.putExtra("titleName", "使用条款");
		startActivity(intent);
	}

	@Override
	public void skipToReturnActivity(View view) {
		// The back action only finishes this screen, with no result.
		finish();
	}

	/**
	 * Selecting a package deselects the previous one (gray border, description removed), then sets
	 * mTypeId, price and total, adds a red border and shows the description. Example: count 2 and
	 * price "30" give a total of "60.0".
	 */
	class TcClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (GeneralUtil.isNotNull(mPreButton)) {
				// The description sits inside the item layout that is the button's parent, so it
				// is removed from there. Clicking the selected button again removes its
				// description and adds a new one.
				LinearLayout layout = (LinearLayout) mPreButton.getParent();
				layout.removeView(mPreTextView);
				mPreButton
						.setBackgroundResource(R.drawable.round_rectangle_bord_gray);
			}
			mPreButton = (Button) v;
			int position = (Integer) mPreButton.getTag();
			BjdjTc bjdjTc = mList.get(position);
			mTypeId = bjdjTc.getId();
			// The total is computed from the package before text_price is updated; add and sub
			// read text_price later.
			text_total_price.setText(BigDecimal.valueOf(Double.parseDouble(bjdjTc.getPrice()))
					.multiply(BigDecimal.valueOf(Integer.parseInt(text_buy_num.getText().toString()))).toPlainString());
			mPreButton
					.setBackgroundResource(R.drawable.round_rectangle_bord_red);
			LinearLayout layout = (LinearLayout) mPreButton.getParent();
			TextView textView = CreateShowMsgTextView();
			mPreTextView = textView;
			textView.setText(bjdjTc.getDescription());
			text_price.setText(bjdjTc.getPrice());
			layout.addView(textView);

		}
	}

}
