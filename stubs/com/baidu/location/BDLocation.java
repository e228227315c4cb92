// Stand-in for the Baidu LBS location SDK's BDLocation (com.baidu.location, not on Maven Central): a
// location fix with its street address.
package com.baidu.location;

public class BDLocation {
    private String addrStr;

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
