/*
 * Holds a parsed filter-options response: a status code, message, action time and a data block
 * with four option lists of name/value entries. Each list getter in BudgetFilterData makes sure a
 * placeholder entry sits at index 0 of the stored list before returning it, so callers get that
 * list with the leading entry added. The setters just store whatever list they receive.
 */
package com.rs.dhb.me.bean;

import java.util.ArrayList;
import java.util.List;

public class BudgetFilterResult {

    private String code;
    private String message;
    private String action_time;
    /**
     * Null until setData is called or the response parser fills it; getData returns it unchanged.
     */
    private BudgetFilterData data;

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

    public BudgetFilterData getData() {
        return data;
    }

    public void setData(BudgetFilterData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance is bound to an enclosing BudgetFilterResult.
     */
    public class BudgetFilterData {
        private List<BudgetFilterType> type_id;
        private List<BudgetFilterType> incexp_id;
        private List<BudgetFilterType> rebate_incexp_id;
        private List<BudgetFilterType> rebate_record_status;

        public List<BudgetFilterType> getRebate_record_status() {
            // A null list yields a fresh empty ArrayList that is not stored, so it gets no
            // placeholder and each later call returns another new list.
            if (rebate_record_status==null)return new ArrayList<>();
            // Adds the placeholder only when the list is empty or its first name differs from the
            // marker literal; once it is inserted the first name matches, so repeated calls leave
            // the list unchanged. Example: [A, B] becomes [marker, A, B] on the first call and
            // stays that way.
            if (rebate_record_status.isEmpty() || !rebate_record_status.get(0).getName().equals("")){
                BudgetFilterType budgetFilterType = new BudgetFilterType();
                budgetFilterType.setName("");
                // Inserts into the stored list itself, so the change persists and is seen by
                // anyone else holding that list.
                rebate_record_status.add(0,budgetFilterType);
            }
            return rebate_record_status;
        }

        public void setRebate_record_status(List<BudgetFilterType> rebate_record_status) {
            this.rebate_record_status = rebate_record_status;
        }

        /**
         * Same placeholder rule as getRebate_record_status, applied to rebate_incexp_id.
         */
        public List<BudgetFilterType> getRebate_incexp_id() {
            if (rebate_incexp_id==null)return new ArrayList<>();
            if (rebate_incexp_id.isEmpty() || !rebate_incexp_id.get(0).getName().equals("")){
                BudgetFilterType budgetFilterType = new BudgetFilterType();
                budgetFilterType.setName("");
                rebate_incexp_id.add(0,budgetFilterType);
            }
            return rebate_incexp_id;
        }

        public void setRebate_incexp_id(List<BudgetFilterType> rebate_incexp_id) {
            this.rebate_incexp_id = rebate_incexp_id;
        }

        /**
         * Same placeholder rule, applied to incexp_id.
         */
        public List<BudgetFilterType> getIncexp_id() {
            if (incexp_id==null)return new ArrayList<>();
            if (incexp_id.isEmpty() || !incexp_id.get(0).getName().equals("")){
                BudgetFilterType budgetFilterType = new BudgetFilterType();
                budgetFilterType.setName("");
                incexp_id.add(0,budgetFilterType);
            }
            return incexp_id;
        }

        public void setIncexp_id(List<BudgetFilterType> incexp_id) {
            this.incexp_id = incexp_id;
        }

        /**
         * Same placeholder rule, applied to type_id.
         */
        public List<BudgetFilterType> getType_id() {
            if (type_id==null)return new ArrayList<>();
            if (type_id.isEmpty() || !type_id.get(0).getName().equals("")){
                BudgetFilterType budgetFilterType = new BudgetFilterType();
                budgetFilterType.setName("");
                type_id.add(0,budgetFilterType);
            }
            return type_id;
        }

        public void setType_id(List<BudgetFilterType> type_id) {
            this.type_id = type_id;
        }
    }

    /**
     * Plain name/value entry; the list getters recognise their placeholder only by its name.
     */
    public class BudgetFilterType {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
