/*
 * Maps the JSON answer to a trade history request onto nested classes. Only data has a getter at
 * the top level; within it sits the list of trade entries, whose fields are read through getters
 * alone.
 */
package com.zalvenex.foreign.sdk.entity;

import java.util.List;

/**
 * One page of the signed-in user's trade records.
 */
public class TradeHistoryInfo {
    private int code;
    private String msg;
    private DataBean data;

    /**
     * Null when the answer carries no data.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no initializer, so it stays null unless the answer provides the list; check it
         * before iterating.
         */
        private List<FundTradeDetailBean> fundTradeDetail;

        public List<FundTradeDetailBean> getFundTradeDetail() {
            return fundTradeDetail;
        }

        public static class FundTradeDetailBean {
            private int orderType;
            private String orderTypeName;
            private String allconsumer;
            private long createTime;
            private String icon_url;
            private String c_name;

            public int getOrderType() {
                return orderType;
            }

            public String getOrderTypeName() {
                return orderTypeName;
            }

            public String getAllconsumer() {
                return allconsumer;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getC_name() {
                return c_name;
            }
        }
    }
}
