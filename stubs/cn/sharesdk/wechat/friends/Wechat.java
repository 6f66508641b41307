// Stand-in for ShareSDK's Wechat platform (sign-in and share service).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
