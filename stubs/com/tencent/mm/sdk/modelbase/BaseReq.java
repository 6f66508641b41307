// Stand-in for the WeChat SDK request base (billing and sign-in service).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {}
