// Stand-in for the vivo UnionSDK (com.vivo.unionsdk.open, not on Maven Central): the result of a vivo payment.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String transNo, boolean status, String msg);
}
