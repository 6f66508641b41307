// Stand-in for ShareSDK's SinaWeibo platform (sign-in and share service).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
