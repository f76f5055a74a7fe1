/*
 * Holds a parsed promotion-detail response: one DataBean carrying the promotion's text fields,
 * counts, int timestamps and two lists, the goods that take part (BuyListBean) and the gifts
 * (GiftListBean). Every field is read through getters, except BuyListBean.number, which
 * SaleModel.mergeDBData overwrites with the quantity already in the local cart. It matches the two
 * by price_id.
 */
package com.rs.dhb.sale.model;

import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;

/**
 * 促销详情（salePromotionContent）：促销的类型、规则、时间、状态，参加促销的商品（buy_list）和赠品（gift_list）
 */
public class SaleDetailResultNew {
    /**
     * Wrapper for the whole payload; callers reach every promotion field through getData().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String promotion_type;
        private String promotion_name;
        private String promotion_rule;
        private String promotion_desc;
        private String promotion_about;
        private String promotion_status;
        private String picture_url;
        /**
         * Counts and prices arrive as strings, so any arithmetic on them needs parsing by the
         * caller.
         */
        private String goods_counts;
        private String base_units;
        private String min_price;
        private String delivery_date;
        /**
         * Real and virtual join counts are kept apart as two ints; nothing here combines them.
         */
        private int joined_count;
        private int virtual_joined_count;
        /**
         * Begin, end and now are all ints from the same response, so they can be compared with
         * each other directly; their unit is not stated here.
         */
        private int begin_timestamp;
        private int end_timestamp;
        private int now_timestamp;
        /**
         * The getters hand back these list references as they are, so edits made through
         * getBuy_list() items, such as mergeDBData's setNumber, change this bean.
         */
        private List<BuyListBean> buy_list;
        private List<GiftListBean> gift_list;

        public String getPromotion_type() {
            return promotion_type;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_rule() {
            return promotion_rule;
        }

        public String getPromotion_desc() {
            return promotion_desc;
        }

        public String getPromotion_about() {
            return promotion_about;
        }

        public String getPromotion_status() {
            return promotion_status;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getGoods_counts() {
            return goods_counts;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public int getJoined_count() {
            return joined_count;
        }

        public int getVirtual_joined_count() {
            return virtual_joined_count;
        }

        public int getBegin_timestamp() {
            return begin_timestamp;
        }

        public int getEnd_timestamp() {
            return end_timestamp;
        }

        public int getNow_timestamp() {
            return now_timestamp;
        }

        public List<BuyListBean> getBuy_list() {
            return buy_list;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        /**
         * 参加促销的一个商品规格：价格 id、原价与促销价、订货单位、阶梯价，number 为已选数量
         */
        public static class BuyListBean {
            private String goods_id;
            /**
             * price_id is the key SaleModel uses to pair a buy row with a cart row, both in
             * getDBCart's map and in mergeDBData's lookup.
             */
            private String price_id;
            private String options_id;
            private String goods_name;
            private String options_name;
            private String goods_picture;
            private String units_name;
            private String order_units;
            private String goods_price;
            private String promotion_price;
            private String conversion_number;
            /**
             * Kept as a string; after mergeDBData it holds whatever string the cart stored, which
             * may look like "3.0" when SaleModel wrote it from a double.
             */
            private String number;
            /**
             * Tiered prices for this option, typed by the goods module's NumberPrice.
             */
            private List<NOptionsResult.NumberPrice> number_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getOptions_id() {
                return options_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getOptions_name() {
                return options_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getUnits_name() {
                return units_name;
            }

            public String getOrder_units() {
                return order_units;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getPromotion_price() {
                return promotion_price;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public String getNumber() {
                return number;
            }

            /**
             * The only setter in these beans; it exists so cart quantities can be merged into the
             * server list.
             */
            public void setNumber(String number) {
                this.number = number;
            }

            public List<NOptionsResult.NumberPrice> getNumber_price() {
                return number_price;
            }
        }

        /**
         * 赠品：number 为每满一次促销条件赠送的数量
         */
        public static class GiftListBean {
            private String goods_id;
            private String goods_name;
            private String options_name;
            private String goods_picture;
            private String units_name;
            /**
             * A string like the buy-side number; no arithmetic is done on it here.
             */
            private String number;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getOptions_name() {
                return options_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getUnits_name() {
                return units_name;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
