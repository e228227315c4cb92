// Stand-in for ShareSDK's WeChat Moments platform name holder (cn.sharesdk.wechat.moments, not on Maven Central).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
