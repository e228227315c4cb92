// Stand-in for Huawei HMS Agent's GetOrderHandler (HMS is not on Maven Central): the answer to an order
// query, an OrderResult when rst is 0.
package com.huawei.android.hms.agent.pay.handler;

public interface GetOrderHandler {
    void onResult(int rst, Object result);
}
