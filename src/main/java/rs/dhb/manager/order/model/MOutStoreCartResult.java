/*
 * Holds a nested response whose data wrapper lists, in ship_goods, each good with its id, name,
 * count and base units, plus per good a list of option rows giving order, stock and cart
 * quantities. All quantities are strings, so callers must parse them themselves. Values are read
 * through getters only, except cart_number, which callers can overwrite on an option row.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 出库 / 发货清单：订单中还可出库的商品（OrderManager / ordersGoodsList 的返回）
 */
public class MOutStoreCartResult {

    /**
     * Null until filled, and getData returns it as it is, so callers should check for null before
     * reading ship_goods.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShipGoodsBean> ship_goods;

        public List<ShipGoodsBean> getShip_goods() {
            return ship_goods;
        }

        public static class ShipGoodsBean {
            private String goods_id;
            private String goods_name;
            private String goods_num;
            private String base_units;
            /**
             * options is a plain string kept beside the structured options_data list; nothing in
             * this class links the two.
             */
            private String options;
            private List<OptionsDataBean> options_data;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getBase_units() {
                return base_units;
            }

            public String getOptions() {
                return options;
            }

            public List<OptionsDataBean> getOptions_data() {
                return options_data;
            }

            public static class OptionsDataBean {
                private String orders_list_id;
                private String options_name;
                private String orders_number;
                private String stock_number;
                private String cart_number;

                public String getOrders_list_id() {
                    return orders_list_id;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public String getOrders_number() {
                    return orders_number;
                }

                public String getStock_number() {
                    return stock_number;
                }

                public String getCart_number() {
                    return cart_number;
                }

                /**
                 * This is the only setter in the whole model; every other value stays as received.
                 */
                public void setCart_number(String cart_number) {
                    this.cart_number = cart_number;
                }
            }
        }
    }
}
