// Stand-in for ShareSDK's WeChat platform name holder (cn.sharesdk.wechat.friends, not on Maven Central).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
