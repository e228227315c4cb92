// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework, MobSDK, not on Maven Central): the stored
// account of a platform; empty unless a test's own call signed someone in (Platform.signInForTest).
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
