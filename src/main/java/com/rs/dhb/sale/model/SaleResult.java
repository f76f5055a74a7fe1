/*
 * Holds the parsed promotion-list response: data wraps a list of Sale entries, and each entry
 * carries its id, name, type, status, picture and begin and end dates as strings.
 */
package com.rs.dhb.sale.model;

import java.util.List;

/**
 * 促销列表（salePromotionList）
 */
public class SaleResult {
    private SaleData data;

    public SaleData getData() {
        return data;
    }

    public static class SaleData {
        private List<Sale> list;

        public List<Sale> getList() {
            return list;
        }
    }

    public static class Sale {
        /**
         * promotion_id identifies the promotion; the dates here stay strings, unlike the int
         * timestamps in the detail response.
         */
        private String promotion_id;
        private String promotion_name;
        private String promotion_type;
        private String promotion_status;
        private String picture_url;
        private String begin_date;
        private String end_date;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public String getPromotion_status() {
            return promotion_status;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
