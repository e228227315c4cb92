// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework, MobSDK, not on Maven Central): the stored
// account of a platform; empty, since nobody is signed in here.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
