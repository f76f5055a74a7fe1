/*
 * Carries the home statistics as text, one HomeInfo per period, with no parsing or checks; callers
 * index the list by the period constants and turn amounts or percentages into numbers themselves.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 商家端首页统计（HomeManager/homeInfo）：data 按 MHomeSubFragment.TYPE_DAY / TYPE_WEEK / TYPE_MONTH
 * 的顺序各有一期（本期与上期的订单金额、回款金额，及同比变化）
 */
public class HomeInfoResult {

    private List<HomeInfo> data;

    public List<HomeInfo> getData() {
        return data;
    }

    /**
     * Only getters: once parsed, the values cannot be changed through this type.
     */
    public static class HomeInfo {
        /** 订单金额同比，如 "12.50%"、"-3.00%" */
        private String orderC;
        /** 回款金额同比 */
        private String receiptsC;
        /** 本期订单金额 / 回款金额 */
        private String sumToday;
        private String sumReToday;
        /** 上期订单金额 / 回款金额 */
        private String sumYesterday;
        private String sumReYesterday;

        public String getOrderC() {
            return orderC;
        }

        public String getReceiptsC() {
            return receiptsC;
        }

        public String getSumToday() {
            return sumToday;
        }

        public String getSumReToday() {
            return sumReToday;
        }

        public String getSumYesterday() {
            return sumYesterday;
        }

        public String getSumReYesterday() {
            return sumReYesterday;
        }
    }
}
