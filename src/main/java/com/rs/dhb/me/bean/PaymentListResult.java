/*
 * Holds a parsed payment (receipts) list response and prepares its rows for display.
 * PaymentListData carries a count and the rows. Each PaymentList row keeps the server fields plus
 * display fields that only setShow fills. setShow walks the rows in order, derives a group title
 * and a row time from create_date, marks which rows start a new title group and maps the status
 * text to a numeric amountType, then returns the same changed list.
 */
package com.rs.dhb.me.bean;

import com.rsung.dhbplugin.date.DateUtils;

import java.util.List;

public class PaymentListResult {

    private String code;
    private String message;
    private String action_time;
    private PaymentListData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public PaymentListData getData() {
        return data;
    }

    public void setData(PaymentListData data) {
        this.data = data;
    }

    public class PaymentListData {

        private String count;
        private List<PaymentList> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<PaymentList> getList() {
            return list;
        }

        public void setList(List<PaymentList> list) {
            this.list = list;
        }
    }

    public class PaymentList {

        private String receipts_id;
        private String create_date;
        private String status;
        private String amount;
        private String incexp_id;
        private String type_id;

        public int getAmountType() {
            return amountType;
        }

        public void setAmountType(int amountType) {
            this.amountType = amountType;
        }

        /**
         * Set by setShow from status: -1 for null, 1 for confirmed, 2 for pending confirmation, 0
         * for any other text; it is also 0 when setShow never ran.
         */
        private int amountType;

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        private String showTime;

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public boolean isShouldShow() {
            return shouldShow;
        }

        public void setShouldShow(boolean shouldShow) {
            this.shouldShow = shouldShow;
        }

        /**
         * True only on the first row of each consecutive run of equal titles.
         */
        private boolean shouldShow;
        private String categoryTitle;

        public String getReceipts_id() {
            return receipts_id;
        }

        public void setReceipts_id(String receipts_id) {
            this.receipts_id = receipts_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIncexp_id() {
            return incexp_id;
        }

        public void setIncexp_id(String incexp_id) {
            this.incexp_id = incexp_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
    }

    /**
     * Works in place on the given list and returns it; an empty list comes back unchanged.
     */
    public static List<PaymentList> setShow(List<PaymentList> bL){
        int i;
        // Null before the first row, so the first row always opens a group.
        String cT = null;
        String sT;
        String sTmp;
        for (i = 0; i<bL.size(); i++ ){
            PaymentList paymentList = bL.get(i);
            // One parse of create_date feeds both strings, formatted with different format
            // literals for the group header and the row time.
            long time =  DateUtils.parseTime(paymentList.getCreate_date(),"");
            sT = DateUtils.formatTime(time,"");
            sTmp = DateUtils.formatTime(time,"");
            // 同一分类标题只在第一条上显示
            if (cT != null && cT.equals(sT)){
                paymentList.setShouldShow(false);
            }else {
                paymentList.setShouldShow(true);
                cT = sT;
            }

            paymentList.setCategoryTitle(sT);
            paymentList.setShowTime(sTmp);
            // Checked before the switch because switching on a null String throws
            // NullPointerException.
            if (paymentList.getStatus() == null){
                paymentList.setAmountType(-1);
            }else {
                // A String switch compares with equals; the two cases are the confirmed and
                // awaiting-confirmation status texts, and any unknown text maps to 0.
                switch (paymentList.getStatus()) {
                    case "已确认":
                        paymentList.setAmountType(1);
                        break;
                    case "待确认":
                        paymentList.setAmountType(2);
                        break;
                    default:
                        paymentList.setAmountType(0);
                        break;
                }
            }

        }
        return bL;
    }
}
