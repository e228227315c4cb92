package com.elrotro.appstore.pstory.model;

/**
 * Answer of the partner's /inside/api/v1/outer/order/work: the partner order that the store then
 * charges; also the goods row shown by BuyGoodsAdapter.
 */
public class CreateOrderResponse extends BaseModel {
    private Data data;
    private String goodsName;
    private String goodsDescribe;
    private String goodsPrice;
    private int goodsNum;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }


    public static class Data {
        private int goodsId;
        private int orderId;
        private String goodsNameX;
        private int amount;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getGoodsNameX() {
            return goodsNameX;
        }

        public void setGoodsNameX(String goodsNameX) {
            this.goodsNameX = goodsNameX;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

    }

}
