/*
 * Holds a parsed budget (deposit) list response and prepares its rows for display. BudgetListData
 * carries a count and the rows. Each BudgetList row keeps the server fields plus display fields
 * (category title, show time, shouldShow, amountType) that only setShow fills. setShow walks the
 * rows in order, derives titles from pay_time, decides which rows open a new title group and
 * classifies each amount, then returns the same list it changed.
 */
package com.rs.dhb.me.bean;

import com.rsung.dhbplugin.date.DateUtils;

import java.util.List;

public class BudgetListResult {

    private String code;
    private String message;
    private String action_time;
    private BudgetListData data;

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

    public BudgetListData getData() {
        return data;
    }

    public void setData(BudgetListData data) {
        this.data = data;
    }

    public class BudgetListData {

        /**
         * Kept as the text received; nothing here parses it.
         */
        private String count;
        private List<BudgetList> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<BudgetList> getList() {
            return list;
        }

        public void setList(List<BudgetList> list) {
            this.list = list;
        }
    }

    public class BudgetList {

        private String deposit_id;

        public int getAmountType() {
            return amountType;
        }

        public void setAmountType(int amountType) {
            this.amountType = amountType;
        }

        /**
         * Filled by setShow: 2 when the amount contains the marker literal, 0 when it parses to
         * zero, 1 otherwise; it stays 0 if setShow never runs.
         */
        private int amountType;

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        private String showTime;
        private String categoryTitle;

        public boolean isShouldShow() {
            return shouldShow;
        }

        public void setShouldShow(boolean shouldShow) {
            this.shouldShow = shouldShow;
        }

        /**
         * True only on the first row of each run of equal category titles, as set by setShow.
         */
        private boolean shouldShow;
        private String amount;
        private String deposit_balance;
        private String incexp_id;
        private String type_id;
        private String pay_time;

        public String getDeposit_id() {
            return deposit_id;
        }

        public void setDeposit_id(String deposit_id) {
            this.deposit_id = deposit_id;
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

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getDeposit_balance() {
            return deposit_balance;
        }

        public void setDeposit_balance(String deposit_balance) {
            this.deposit_balance = deposit_balance;
        }
    }

    /**
     * Changes each row in place and returns the same list instance. Grouping depends on list
     * order: only consecutive rows with equal titles share a header.
     */
    public static List<BudgetList> setShow(List<BudgetList> bL){
        int i;
        // Title of the current group; null before the first row, so the first row always shows its
        // title.
        String cT = null;
        String sT;
        String sTmp;
        for (i = 0; i<bL.size(); i++ ){
            BudgetList budgetList = bL.get(i);
            // One parsed timestamp feeds both display strings, formatted with two format literals:
            // one for the group title and one for the row's own time.
            long time =  DateUtils.parseTime(budgetList.getPay_time(),"");
            sT = DateUtils.formatTime(time,"");
            sTmp = DateUtils.formatTime(time,"");
            // 同一分类标题只在第一条上显示
            if (cT != null && cT.equals(sT)){
                budgetList.setShouldShow(false);
            }else {
                budgetList.setShouldShow(true);
                cT = sT;
            }


            budgetList.setCategoryTitle(sT);
            budgetList.setShowTime(sTmp);
            // Amounts containing the marker literal get type 2 without being parsed; the rest go
            // through Float.parseFloat, so a non-numeric amount there throws
            // NumberFormatException.
            if (budgetList.getAmount().contains("")){
                budgetList.setAmountType(2);
            }else if (Float.parseFloat(budgetList.getAmount()) == 0){
                budgetList.setAmountType(0);
            }else {
                budgetList.setAmountType(1);
            }
            // Rewrites the balance by string concatenation; a null balance becomes the text null
            // followed by the literal.
            budgetList.setDeposit_balance(budgetList.getDeposit_balance()+"");
        }
        return bL;
    }
}
