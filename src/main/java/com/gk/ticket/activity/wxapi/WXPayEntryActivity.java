/*
 * Starts a payment in the WeChat app and handles its result. The launching intent must carry an
 * "orderId" string and a serialized WxPayInfo "payInfo" extra. onCreate copies the payment fields
 * into a PayReq and sends it through a static IWXAPI. The result comes back as a new intent to
 * onNewIntent, which passes it to handleIntent with this activity as handler, so onResp or onReq
 * runs. On success it opens the order's payment-success web page and finishes the two order
 * screens held in static fields. Any other result finishes the activity with a toast.
 */
package com.gk.ticket.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.gk.ticket.activity.BJDJ_OrderActivity;
import com.gk.ticket.activity.BaseActivity;
import com.gk.ticket.activity.OrderConfirmationActivity;
import com.gk.ticket.pojo.WxPayInfo;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Static, so it is created only on the first onCreate in the process and then reused.
     * registerApp still runs on every onCreate.
     */
    private static IWXAPI api;
    /**
     * Static so that onResp can read it after the result arrives through onNewIntent. Each
     * onCreate overwrites it.
     */
    private static String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        }

        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        orderId = getIntent().getStringExtra("orderId");
        // There is no null check, so a missing "payInfo" extra fails at the next line.
        WxPayInfo wxPayInfo = (WxPayInfo) getIntent().getSerializableExtra("payInfo");

        req.appId = wxPayInfo.getAppId();
        req.partnerId = wxPayInfo.getPartnerId();
        req.prepayId = wxPayInfo.getPrepayId();
        req.packageValue = wxPayInfo.getPackageValue();
        req.nonceStr = wxPayInfo.getNonceStr();
        req.timeStamp = wxPayInfo.getTimeStamp();
        req.sign = wxPayInfo.getSign();
        // The payment result does not come back here. It arrives later through onNewIntent.
        api.sendReq(req);
    }


    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShort(this, "支付成功！");
            // For orderId "123" this gives BASE_URL +
            // "bjdjOrderTemplate_paySuccessPage.action?fromApp=true&id=123".
            String url = ConstantsUtil.BASE_URL + "bjdjOrderTemplate_paySuccessPage.action" + "?fromApp=true&id=" + orderId;
            Intent intent = new Intent(this, ChuFa_WebViewSub_Activity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            this.finish();
            // The order screens publish themselves through static fields. They are closed only
            // when set, so the flow after payment does not lead back to them.
            if (GeneralUtil.isNotNull(BJDJ_OrderActivity.instanceBJDJ_OrderActivity)) {
                BJDJ_OrderActivity.instanceBJDJ_OrderActivity.finish();
            }

            if (GeneralUtil.isNotNull(OrderConfirmationActivity.instanceOrderConfirmationActivity)) {
                OrderConfirmationActivity.instanceOrderConfirmationActivity.finish();
            }


        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            this.finish();
            ToastUtils.showLong(this, "支付已取消！");
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            this.finish();
            ToastUtils.showLong(this, "支付出现错误!");
        } else {
            this.finish();
            ToastUtils.showLong(this, "支付已取消！");
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled, and the activity just closes.
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the result intent rather than the original payment
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }
}
