package com.elrotro.mgarden.bean;

/**
 * The "result" JSON that the Alipay SDK hands back after a payment; the trade response carries
 * the message shown when the payment did not go through.
 */
public class AliPaySyncRespBean {

    private TradeAppPayResponse alipay_trade_app_pay_response;

    public TradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipay_trade_app_pay_response(TradeAppPayResponse alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    /**
     * Alipay's trade response: its code and message.
     */
    public static class TradeAppPayResponse {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
