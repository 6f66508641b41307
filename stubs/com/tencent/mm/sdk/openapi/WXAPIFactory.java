// Stand-in for the WeChat SDK (billing and sign-in service): a pay request is answered unpaid
// (payAnswer, default ERR_USER_CANCEL; only tests change it) to the app's .wxapi.WXPayEntryActivity; sign-in starts nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static final String ERR = "payAnswer";

    public static IWXAPI createWXAPI(Context ctx, String appId, boolean checkSignature) {
        final Context context = ctx.getApplicationContext();
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(ERR, payAnswer);
                context.startActivity(answer);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR)) return false;
                // Unlike the WeChat SDK, which answers a payment with its pay response type, this
                // hands over a bare response that carries only errCode.
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
