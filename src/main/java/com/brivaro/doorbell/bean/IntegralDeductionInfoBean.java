/*
 * Carries one nested DataBean of points figures: exchange rate, current points, maximum usable
 * points, points amount and a receipt amount. PayBean keeps a DataBean of this type in its bean
 * field. The toString methods chain, so printing a PayBean also prints these figures.
 */
package com.brivaro.doorbell.bean;

public class IntegralDeductionInfoBean extends BaseObjectBean {
    /**
     * Stays null until setData runs, and toString then prints data=null.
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
        return "IntegralDeductionInfoBean{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Each int figure reads 0 until it is set, so a missing value cannot be told apart from a
         * real 0.
         */
        private int exchangeRate;
        private int currentPoints;
        private int maxUsablePoints;
        private int pointsAmount;
        /**
         * Kept as a String, unlike the int point figures, so any sum or comparison with them must
         * parse it first; it is null until set.
         */
        private String receiptAmount;

        public int getCurrentPoints() {
            return currentPoints;
        }

        public int getExchangeRate() {
            return exchangeRate;
        }

        public int getMaxUsablePoints() {
            return maxUsablePoints;
        }

        public int getPointsAmount() {
            return pointsAmount;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public void setCurrentPoints(int currentPoints) {
            this.currentPoints = currentPoints;
        }

        public void setExchangeRate(int exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public void setMaxUsablePoints(int maxUsablePoints) {
            this.maxUsablePoints = maxUsablePoints;
        }

        public void setPointsAmount(int pointsAmount) {
            this.pointsAmount = pointsAmount;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "exchangeRate=" + exchangeRate +
                    ", currentPoints=" + currentPoints +
                    ", maxUsablePoints=" + maxUsablePoints +
                    ", pointsAmount=" + pointsAmount +
                    ", receiptAmount='" + receiptAmount + '\'' +
                    '}';
        }
    }
}
