/*
 * Holds the reply of a client detail request, with data as the only outer field and
 * MCustomDetailData carrying every client value as a String behind a read-only getter. Neither
 * class has setters or constructors that take values, and the fields are private, so only
 * reflection-based filling, such as a JSON library matching field names, can set them. Nothing
 * here parses, converts or checks a value, so ids, status codes and dates stay exactly as the
 * reply sent them.
 */
package rs.dhb.manager.custom.model;

/**
 * 客户详细信息（ClientManager/getClientContent）
 */
public class MCustomDetailResult {
    /**
     * Stays null until the object is filled, and getData returns it as it is, so callers must
     * check for null before reading any client field.
     */
    private MCustomDetailData data;

    public MCustomDetailData getData() {
        return data;
    }

    /**
     * Static so it can be created without an outer instance; the getters keep the underscore names
     * of the fields, for example getClient_id.
     */
    public static class MCustomDetailData {
        /**
         * Ids are kept as text, so compare them with equals and parse them before any numeric use;
         * a missing value reads as null, not as zero.
         */
        private String client_id;
        private String mobile;
        private String status;
        private String status_name;
        private String client_num;
        private String client_name;
        private String contact;
        private String type_id;
        private String type_name;
        private String area_id;
        private String area_name;
        private String area_pnum;
        private String remark;
        private String phone;
        private String email;
        private String city_id;
        private String city_name;
        private String address;
        private String staff_id;
        private String staff_name;
        private String clearing_form;
        private String clearing_name;
        /**
         * Both dates stay unparsed strings; any formatting, ordering or comparison is up to the
         * caller.
         */
        private String last_login_date;
        private String last_order_date;

        public String getClient_id() {
            return client_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getClient_num() {
            return client_num;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getContact() {
            return contact;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea_pnum() {
            return area_pnum;
        }

        public String getRemark() {
            return remark;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getAddress() {
            return address;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public String getClearing_name() {
            return clearing_name;
        }

        public String getLast_login_date() {
            return last_login_date;
        }

        public String getLast_order_date() {
            return last_order_date;
        }
    }
}
