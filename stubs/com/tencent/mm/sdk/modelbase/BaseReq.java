// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: the base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
