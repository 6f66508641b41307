// Stand-in for ShareSDK's QQ platform (sign-in and share service).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
