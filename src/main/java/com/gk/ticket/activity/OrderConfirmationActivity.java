/*
 * Lets the user choose how to pay for an order and then starts that payment. onCreate reads the
 * order id, unit price and quantity from the intent, shows their product, and highlights the
 * weixin button to match the default flag. A tap on a method button records a flag and moves the
 * blue highlight. skipToPayPage dispatches on that flag: baidu_pay and weixin_pay fetch parameters
 * from the server through CLIENT, and zhifubao_pay hands the order to AliPayActivity.
 */
package com.gk.ticket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gk.ticket.activity.wxapi.WXPayEntryActivity;
import com.gk.ticket.pojo.WxPayInfo;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.BaiduPay_WebViewSub_Activity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmationActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static handle to the live screen, set in onCreate so other classes can reach it; this class
	 * never resets it.
	 */
	public static Activity instanceOrderConfirmationActivity=null;
	
 	/**
 	 * Current payment choice; it starts as ZHIFU_FLAG_WEIXIN (2), matching the button that
 	 * initView highlights.
 	 */
 	private int CHOSE_ZHIFU_FLAG=2;
	private final int ZHIFU_FLAG_BAIDU=1;
	private final int ZHIFU_FLAG_WEIXIN=2;
	private final  int ZHIFU_FLAG_ZHIFUBAO=3;
	/**
	 * The button currently drawn blue; onClick turns it gray again before highlighting the new
	 * one.
	 */
	private Button preBtn;
	private Dialog mDialog;
	private String orderId="";
	protected String payUrl;
	protected String buy_num;
	protected String price;
	protected TextView text_total_price;
	/**
	 * Passed through unchanged to AliPayActivity.
	 */
	private String mPersonCenterPay;

	protected void onCreate(Bundle savedInstanceState) {
		instanceOrderConfirmationActivity=this;
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirmation);
		// initData must run before initView, because initView parses the price and buy_num it
		// stores.
		initData();
		initView();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.zhifu_baidu).setOnClickListener(this);
		findViewById(R.id.zhifu_weixin).setOnClickListener(this);
		findViewById(R.id.zhifu_zhifubao).setOnClickListener(this);
	}

	/**
	 * If the price or buy_num extra is absent, the field stays null and the parse in initView
	 * throws.
	 */
	private void initData() {
		Intent intent = this.getIntent();
		payUrl = intent.getStringExtra("payUrl");
		buy_num = intent.getStringExtra("buy_num");
		price = intent.getStringExtra("price");
		orderId=intent.getStringExtra("orderId");
		mPersonCenterPay=intent.getStringExtra("personCenterPay");
	}

	private void initView() {
		text_total_price = (TextView) findViewById(R.id.text_total_price);
		// BigDecimal keeps the product exact, and toPlainString avoids exponent notation. For
		// example, price "0.1" and buy_num "3" give 0.3, where double math gives
		// 0.30000000000000004.
		text_total_price.setText(BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(Integer.parseInt(buy_num))).toPlainString());
		preBtn =(Button)findViewById(R.id.zhifu_weixin);
		preBtn.setBackgroundResource(R.drawable.round_rectangle_blue);
	}
	@Override
	public void onClick(View v) {
		// Only the three method buttons are registered with this listener, so every id that
		// arrives matches a case.
		switch(v.getId()){
		case R.id.zhifu_weixin:
			CHOSE_ZHIFU_FLAG=ZHIFU_FLAG_WEIXIN;
			break;
		case R.id.zhifu_zhifubao:
			CHOSE_ZHIFU_FLAG=ZHIFU_FLAG_ZHIFUBAO;
			break;
		case R.id.zhifu_baidu:
			CHOSE_ZHIFU_FLAG=ZHIFU_FLAG_BAIDU;
			break;
		}
		if(GeneralUtil.isNotNull(preBtn)){
			preBtn.setBackgroundResource(R.drawable.round_rectangle_white_color_gray);
		}
		// The cast holds because only Buttons reach this listener. The tapped button becomes the
		// new highlight.
		preBtn=(Button)v;
		preBtn.setBackgroundResource(R.drawable.round_rectangle_blue);
	}
	
	public void skipToPayPage(View view){
		ToastUtils.show(this,"正在调起支付请稍等!");
		// CHOSE_ZHIFU_FLAG only ever holds one of the three constants, so one branch always runs.
		switch (CHOSE_ZHIFU_FLAG) {
		case ZHIFU_FLAG_BAIDU:
			baidu_pay();
			break;
		case ZHIFU_FLAG_WEIXIN:
			weixin_pay();
			break;
		case ZHIFU_FLAG_ZHIFUBAO:
			zhifubao_pay();
			break;
		}
	}
	
	
	/**
	 * The server returns the pay URL in "info", which is opened in BaiduPay_WebViewSub_Activity. A
	 * missing key only prints the stack trace, so nothing opens.
	 */
	public void baidu_pay(){
		String url=ConstantsUtil.BASE_URL+"pay_baiduPayUrl.action";
		RequestParams paramter = new RequestParams();
		paramter.put("id", orderId);
		CLIENT.get(url, paramter, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String myUrl=response.getString("info");
					Intent intent =new Intent(OrderConfirmationActivity.this,BaiduPay_WebViewSub_Activity.class);
					intent.putExtra("url", myUrl);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The JSON failure overload forwards here with the error body or
				// R.string.error_message, so every failure ends in a toast.
				ToastUtils.show(context, responseString);			
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// 应答为JSON或没有应答（如断网）时也提示
				onFailure(statusCode, headers, errorResponse != null ? errorResponse.toString() : getString(R.string.error_message), throwable);
			}
		});
	}
	
	/**
	 * Makes no request here; it passes the order id and personCenterPay to AliPayActivity.
	 */
	public void zhifubao_pay(){
 		Intent intent =new Intent();
 		intent.setClass(this, AliPayActivity.class);
 		intent.putExtra("personCenterPay",mPersonCenterPay);
 		intent.putExtra("orderId",orderId);
 		startActivity(intent);
 		
 	}

	public void weixin_pay(){
		String url=ConstantsUtil.BASE_URL+"pay_wxParams.action";
		RequestParams paramter = new RequestParams();
		paramter.put("id", orderId);
		// The dialog is shown only while the activity is not finishing. Each callback dismisses it
		// and clears the field, so it is dismissed once.
		mDialog=ShowMessageUtil.getLoaddingDialog(this, "正在加载");
        if(!isFinishing()){
			mDialog.show();			
		}	
		CLIENT.get(url, paramter, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(GeneralUtil.isNotNull(mDialog)){
					mDialog.dismiss();
					mDialog=null;
				}
				try {
					// "info" holds JSON as a string, so it is parsed a second time. Any missing
					// key jumps to the catch, and WXPayEntryActivity is not started.
					String info=response.getString("info");
					JSONObject jsonObject = new JSONObject(info);
					String appId=jsonObject.getString("appid");
					String partnerId=jsonObject.getString("partnerid");
					String prepayId=jsonObject.getString("prepayid");
					String packageValue=jsonObject.getString("package");
					String nonceStr=jsonObject.getString("noncestr");
					String timeStamp=jsonObject.getString("timestamp");
					String sign=jsonObject.getString("sign");
					WxPayInfo payInfo=new WxPayInfo();
					payInfo.setAppId(appId);
					payInfo.setPartnerId(partnerId);
					payInfo.setPrepayId(prepayId);
					payInfo.setPackageValue(packageValue);
					payInfo.setNonceStr(nonceStr);
					payInfo.setTimeStamp(timeStamp);
					payInfo.setSign(sign);
					Intent intent=new Intent(OrderConfirmationActivity.this,WXPayEntryActivity.class);
					// putExtra accepts this object only because WxPayInfo is Serializable or
					// Parcelable.
					intent.putExtra("payInfo", payInfo);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Closes the loading dialog before showing the error, the same as the success
				// path.
				if(GeneralUtil.isNotNull(mDialog)){
					mDialog.dismiss();
					mDialog=null;
				}
				ToastUtils.show(context, responseString);
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// 应答为JSON或没有应答（如断网）时也关闭加载框并提示
				onFailure(statusCode, headers, errorResponse != null ? errorResponse.toString() : getString(R.string.error_message), throwable);
			}
		});
	}

	
	
}
