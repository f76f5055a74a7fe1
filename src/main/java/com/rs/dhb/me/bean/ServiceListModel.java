/*
 * Holds the supplier-contact reply: a data object with two lists of Contact rows. Contact
 * implements the multi-item interface of the BaseRecyclerViewAdapterHelper library, so an adapter
 * can pick a row layout from getItemType.
 */
package com.rs.dhb.me.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 供应商联系方式（DingHuo/customServiceList）：专属业务员与其他客服方式
 */
public class ServiceListModel {

    private ServiceContacts data;

    public ServiceContacts getData() {
        return data;
    }

    public static class ServiceContacts {
        private List<Contact> serviceList;
        private List<Contact> staffList;

        public List<Contact> getServiceList() {
            return serviceList;
        }

        public List<Contact> getStaffList() {
            return staffList;
        }

        /**
         * 一行联系方式；只有 title 的是分组标题行（item type 1）
         */
        public static class Contact implements MultiItemEntity {
            private String title;
            private String service_name;
            private String service_type;
            private String service_number;

            public String getTitle() {
                return title;
            }

            /**
             * title is the only settable field, so a header row can be made in code by creating a
             * Contact and setting its title.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getService_name() {
                return service_name;
            }

            public String getService_type() {
                return service_type;
            }

            public String getService_number() {
                return service_number;
            }

            @Override
            public int getItemType() {
                // Returns 1 whenever title is non-null, even if the service fields are also set,
                // and 0 otherwise. For example, a Contact with only setTitle called is type 1, and
                // one with only service_name and service_number is type 0.
                return title == null ? 0 : 1;
            }
        }
    }
}
