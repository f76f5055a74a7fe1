/*
 * Carries the result of submitting or copying an order: a top-level message plus a data block with
 * success and stock flags, the order number, discount total, client id and a list of goods. Each
 * good carries its units, conversion number and minimum order, and a list of option rows with
 * price ids, availability flags, quantities, prices and tiered number_price entries typed by
 * MCartOfflineOptionsModel.NumberPrice. ListBean and OptionDataBean implement Serializable, so
 * they can be put into an Intent or Bundle as Serializable extras; the outer DataBean and the
 * model itself are not Serializable.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 提交订单 / 复制订单的返回（OrderManager 下单、SynManager / synorderCopy、synOrders）
 */
public class MSubmitReturnModel {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both flags are primitive booleans, so a value that was never set reads as false rather
         * than null.
         */
        private boolean is_success;
        private boolean enough;
        /**
         * orders_num and discount_total are strings; any numeric use needs parsing and a guard for
         * null or empty text.
         */
        private String orders_num;
        private String discount_total;
        private String client_id;
        private List<ListBean> list;

        public boolean is_success() {
            return is_success;
        }

        public boolean isEnough() {
            return enough;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getClient_id() {
            return client_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String goods_id;
            /**
             * min_order is held as text like every other quantity here, so comparing it with a
             * number needs parsing first.
             */
            private String min_order;
            private List<OptionDataBean> option_data;
            private String goods_num;
            private String goods_name;
            private String goods_picture;
            private String base_units;
            private String container_units;
            private String conversion_number;
            private String order_units;

            public String getGoods_id() {
                return goods_id;
            }

            public String getMin_order() {
                return min_order;
            }

            public List<OptionDataBean> getOption_data() {
                return option_data;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getBase_units() {
                return base_units;
            }

            public String getContainer_units() {
                return container_units;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public String getOrder_units() {
                return order_units;
            }

            public static class OptionDataBean implements Serializable {
                private String price_id;
                /**
                 * min_ok and available_ok are strings, not booleans, so checks on them are text
                 * comparisons against whatever the response sends.
                 */
                private String min_ok;
                private String available_ok;
                private String available_number;
                private String options_id;
                private String options_name;
                private String number;
                private String units;
                private String whole_price;
                private String offer_price;
                /**
                 * Java serialization of an OptionDataBean also writes this list, so its
                 * NumberPrice elements must themselves be Serializable; changes to that class
                 * affect what this list holds and how it serialises.
                 */
                private List<MCartOfflineOptionsModel.NumberPrice> number_price;

                public String getPrice_id() {
                    return price_id;
                }

                public String getMin_ok() {
                    return min_ok;
                }

                public String getAvailable_ok() {
                    return available_ok;
                }

                public String getAvailable_number() {
                    return available_number;
                }

                public String getOptions_id() {
                    return options_id;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public String getNumber() {
                    return number;
                }

                public String getUnits() {
                    return units;
                }

                public String getWhole_price() {
                    return whole_price;
                }

                public String getOffer_price() {
                    return offer_price;
                }

                public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
                    return number_price;
                }
            }
        }
    }
}
