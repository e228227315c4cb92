// Stand-in for ShareSDK's QQ platform name holder (cn.sharesdk.tencent.qq, not on Maven Central).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
