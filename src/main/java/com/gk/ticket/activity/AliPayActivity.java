/*
 * Pays an order through the Alipay SDK. onCreate reads the order id from the intent and posts it
 * to pay_alipayParams.action; the signed order string returned in "info" goes to PayTask.pay on a
 * background thread. That call's raw result comes back to mHandler as an SDK_PAY_FLAG message on
 * the main thread. The handler maps the result status to a toast, opens the success page on 9000,
 * and finishes this activity for every status it handles.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.PayResult;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************
 * 支付宝支付界面
 **************************************************************/
public class AliPayActivity extends BaseActivity {
	
	private static final int  SDK_PAY_FLAG = 1;
	private String mOrderId;//订单Id
	private String mPersonCenter;//个人中心界面支付请求标志
	
	/**
	 * Created during construction on the main thread, so it runs on the main looper; the pay
	 * thread posts here so toasts and startActivity happen on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult is built from the raw SDK string, and only getResultStatus() decides
				// the branches below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				// 结果码9000, 且memo支付成功的文字
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.show(AliPayActivity.this, "支付成功");
					// Example: mOrderId "123" gives BASE_URL +
					// "bjdjOrderTemplate_paySuccessPage.action?fromApp=true&id=123"; a null id
					// becomes the text "null".
					String url = ConstantsUtil.BASE_URL
							+ "bjdjOrderTemplate_paySuccessPage.action"
							+ "?fromApp=true&id=" + mOrderId;
					
					Intent intent = new Intent(AliPayActivity.this, ChuFa_WebViewSub_Activity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					
					// Finishes the earlier order screens through their static instance fields when
					// they are set, so they close along with this activity once payment succeeds.
					if(GeneralUtil.isNotNull(BJDJ_OrderActivity.instanceBJDJ_OrderActivity)){
						BJDJ_OrderActivity.instanceBJDJ_OrderActivity.finish();
					}
					if(GeneralUtil.isNotNull(OrderConfirmationActivity.instanceOrderConfirmationActivity)){
						OrderConfirmationActivity.instanceOrderConfirmationActivity.finish();
					}
					AliPayActivity.this.finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.show(AliPayActivity.this, "支付结果确认中");
						AliPayActivity.this.finish();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if(TextUtils.equals(resultStatus, "6001")){
							ToastUtils.show(AliPayActivity.this, "用户取消支付");
							AliPayActivity.this.finish();
						}else {
							// Status 4000 gets a long toast asking for the Alipay client; any
							// other status falls through to the generic failure toast.
							if(TextUtils.equals(resultStatus, "4000")){
								ToastUtils.showLong(AliPayActivity.this, "请下载支付宝客户端才能完成支付");
								AliPayActivity.this.finish();
							}else {
								ToastUtils.showLong(AliPayActivity.this, "支付失败");
								AliPayActivity.this.finish();
							}
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		initParamter(intent);
	}

	/**
	 * 函数功能：初始化参数
	 */
	private void initParamter(Intent intent) {
		mOrderId = intent.getStringExtra("orderId");
		mPersonCenter = intent.getStringExtra("personCenterPay");
		zhifubao_pay();
	}

	
	/**
	 * 函数功能：支付宝
	 */
	private void zhifubao_pay(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", mOrderId);// 订单编号接口
		String url = ConstantsUtil.BASE_URL	+ "pay_alipayParams.action";
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A response without "info" goes to the catch below, so the SDK call is
					// skipped.
					String payInfo = response.getString("info");// 返回的签名完成的订单信息
					myPayResponse(payInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On HTTP failure the response text is shown and the activity closes without
				// starting the SDK.
				ToastUtils.show(context, responseString);
				AliPayActivity.this.finish();
			}
			
		});
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void myPayResponse(final String payInfo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AliPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo,true);

				// pay blocks until the Alipay flow ends, so this runs on its own thread and hands
				// the result string to mHandler for the UI work.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
