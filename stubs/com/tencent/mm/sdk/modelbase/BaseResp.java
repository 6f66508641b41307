// Stand-in for the WeChat SDK response base (billing and sign-in service).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = 1;
        int ERR_USER_CANCEL = 2;
    }
}
