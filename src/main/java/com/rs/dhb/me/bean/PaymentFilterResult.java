/*
 * Holds a parsed payment filter-options response: code, message, action time and a data block with
 * status and type option lists of name/value entries. Both list getters put a placeholder entry at
 * index 0 of the stored list before returning it, by the same rule as the budget filter response.
 */
package com.rs.dhb.me.bean;

import java.util.ArrayList;
import java.util.List;

public class PaymentFilterResult {

    private String code;
    private String message;
    private String action_time;
    private PaymentFilterData data;

    public PaymentFilterData getData() {
        return data;
    }

    public void setData(PaymentFilterData data) {
        this.data = data;
    }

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

    public class PaymentFilterData {
        private List<PaymentFilterType> status_id;
        private List<PaymentFilterType> type_id;

        public List<PaymentFilterType> getStatus_id() {
            // A null list gives a new empty ArrayList that is neither stored nor given a
            // placeholder.
            if (status_id==null)return new ArrayList<>();
            // Inserts only when the list is empty or the first name differs from the marker
            // literal, so calling the getter twice adds one placeholder, not two. Example: [Paid]
            // becomes [marker, Paid].
            if (status_id.isEmpty() || !status_id.get(0).getName().equals("")){
                PaymentFilterType paymentFilterType = new PaymentFilterType();
                paymentFilterType.setName("");
                status_id.add(0,paymentFilterType);
            }
            return status_id;
        }

        public void setStatus_id(List<PaymentFilterType> status_id) {
            this.status_id = status_id;
        }

        public List<PaymentFilterType> getType_id() {
            // Same rule as getStatus_id, applied to type_id; the insert persists in the stored
            // list.
            if (type_id==null)return new ArrayList<>();
            if (type_id.isEmpty() || !type_id.get(0).getName().equals("")){
                PaymentFilterType paymentFilterType = new PaymentFilterType();
                paymentFilterType.setName("");
                type_id.add(0,paymentFilterType);
            }
            return type_id;
        }

        public void setType_id(List<PaymentFilterType> type_id) {
            this.type_id = type_id;
        }
    }

    public class PaymentFilterType {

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
