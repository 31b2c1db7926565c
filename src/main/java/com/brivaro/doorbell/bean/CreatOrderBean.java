/*
 * Every field is settable, and the reply wraps one nested object with the order id and prepay
 * data; its toString embeds that object's string.
 */
package com.brivaro.doorbell.bean;

/**
 * Reply to an order creation: the order id and the prepay data that the client payment is
 * started with.
 */
public class CreatOrderBean extends BaseObjectBean {
    /**
     * Null until set; toString then shows data=null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // With code 0, reason "ok" and orderId "A1", the output starts CreatOrderBean{code=0,
        // reason='ok', data=DataBean{orderId='A1', and so on.
        return "CreatOrderBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String orderId;
        /**
         * Kept as an opaque String, and nothing here parses it.
         */
        private String prepayData;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPrepayData() {
            return prepayData;
        }

        public void setPrepayData(String prepayData) {
            this.prepayData = prepayData;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "orderId='" + orderId + '\'' +
                    ", prepayData='" + prepayData + '\'' +
                    '}';
        }
    }
}
