// Stand-in for the Baidu LBS location SDK's BDLocationListener (com.baidu.location, not on Maven Central).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
