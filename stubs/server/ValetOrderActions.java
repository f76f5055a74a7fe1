package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of the manager's valet orders. */
class ValetOrderActions {

    static void register(Map<String, StubServer.Action> actions) {
        // 405 (MODGoodsDetailActivity): one goods for ordering (MGoodsDetailResult)
        actions.put("OrderManager/goodsOrderContent", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                OrderManagerActions.manager(call);
                JsonObject goods = goods(call);
                JsonObject data = new JsonObject();
                for (String key : new String[]{"goods_id", "goods_name", "goods_model", "goods_num", "selling_price", "whole_price", "base_units",
                        "container_units", "conversion_number", "min_order", "content", "price_id"}) {
                    data.addProperty(key, OrderPayActions.str(goods, key));
                }
                data.addProperty("order_units", "base_units");
                data.addProperty("available_number", OrderPayActions.str(goods, "stock"));
                data.add("resource", goods.getAsJsonArray("picture").deepCopy());
                data.add("options_str", new JsonArray());
                data.add("field_data", new JsonArray());
                return data;
            }
        });

        // 404 (MODGoodsDetailActivity): the goods' options with this client's prices (MOptionsResult -> NOptionsData)
        actions.put("OrderManager/goodsMultiOptions", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                JsonObject company = OrderManagerActions.manager(call);
                JsonObject goods = goods(call);
                JsonObject client = client(call);
                JsonObject order = new JsonObject();
                for (String key : new String[]{"goods_id", "goods_name", "goods_num", "base_units", "container_units", "conversion_number",
                        "whole_price", "min_order"}) {
                    order.addProperty(key, OrderPayActions.str(goods, key));
                }
                order.addProperty("order_units", "base_units");
                JsonArray options = new JsonArray();
                for (JsonObject o : options(goods)) {
                    JsonObject option = new JsonObject();
                    option.addProperty("price_id", OrderPayActions.str(o, "price_id"));
                    option.addProperty("options_id", o == goods ? "0" : OrderPayActions.str(o, "options_id"));
                    option.addProperty("options_name", o == goods ? "" : OrderPayActions.str(o, "options_name"));
                    option.addProperty("options_barcode", OrderPayActions.str(o, "options_barcode"));
                    option.addProperty("selling_price", OrderPayActions.str(o, "selling_price"));
                    option.addProperty("whole_price", OrderPayActions.format(price(company, client, goods, o, BigDecimal.ZERO)));
                    option.addProperty("available_number", OrderPayActions.str(o, "stock"));
                    option.addProperty("is_out_of_stock", "F");
                    options.add(option);
                }
                JsonObject second = new JsonObject();
                second.add("-1", options);
                JsonObject data = new JsonObject();
                data.add("goods_order", order);
                data.add("first_option", new JsonArray());
                data.add("second_option", second);
                return data;
            }
        });

        // 411 (MSubmitOrderFragment, MOrdersSyncActivity): a valet order from the cart, or the new lines of the order orders_id (MSubmitReturnModel)
        // goods over the stock, where the company controls it, refuse the whole order (is_success false with their list)
        actions.put("SynManager/synOrders", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                JsonObject company = OrderManagerActions.manager(call);
                JsonObject client = client(call);
                JsonArray beyond = beyondStock(call);
                if (beyond.size() > 0) {
                    JsonObject data = new JsonObject();
                    data.addProperty("is_success", false);
                    data.addProperty("enough", true);
                    data.addProperty("client_id", OrderPayActions.str(client, "client_id"));
                    data.add("list", beyond);
                    StubServer.ApiException refused = new StubServer.ApiException(StubServer.CODE_OK, "部分商品库存不足");
                    refused.data = data;
                    throw refused;
                }
                JsonArray lines = new JsonArray();
                BigDecimal goodsTotal = lines(call, company, client, lines, "number", "price");
                JsonObject order = OrderPayActions.empty(call.str("orders_id")) ? null : OrderManagerActions.order(call, call.str("orders_id"));
                if (order == null) {
                    JsonArray orders = OrderPayActions.list(call.store, "orders");
                    order = new JsonObject();
                    String id = String.valueOf(7000 + orders.size() + 1);
                    order.addProperty("orders_id", id);
                    order.addProperty("orders_num", "DH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
                    order.addProperty("client_id", OrderPayActions.str(client, "client_id"));
                    order.addProperty("client_name", OrderPayActions.str(client, "client_name"));
                    order.addProperty("create_date", OrderPayActions.now());
                    order.addProperty("status", "待审核");
                    order.addProperty("pay_status", "未付款");
                    orders.add(order);
                }
                for (String key : new String[]{"consignee", "consignee_contact", "consignee_phone", "consignee_address", "remark", "internal_comtion",
                        "invoice_type", "delivery_date", "distrib_mode", "local_orders_number", "source_device", "invoice_title", "invoice_content",
                        "bank", "bank_account", "taxpayer_number", "register_address", "register_tel"}) {
                    order.addProperty(key, call.str(key) == null ? "" : call.str(key));
                }
                BigDecimal freight = OrderPayActions.decimal(OrderPayActions.empty(call.str("freight")) ? "0" : call.str("freight"));
                order.addProperty("freight", OrderPayActions.format(freight));
                order.add("list", lines);
                // the invoice's tax: the goods total times the point that the company's order settings give the type (P / Z)
                JsonObject orderSet = company.getAsJsonObject("system_set").getAsJsonObject("order_set");
                String type = call.str("invoice_type");
                String point = "P".equals(type) ? OrderPayActions.str(orderSet, "plain_invoice_point")
                        : "Z".equals(type) ? OrderPayActions.str(orderSet, "added_tax_invoice_point") : "0";
                BigDecimal tax = goodsTotal.multiply(OrderPayActions.decimal(point)).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
                order.addProperty("discount_total", OrderPayActions.format(goodsTotal.add(tax).add(freight)));
                JsonObject data = new JsonObject();
                data.addProperty("is_success", true);
                data.addProperty("enough", true);
                data.addProperty("orders_num", OrderPayActions.str(order, "orders_num"));
                data.addProperty("discount_total", OrderPayActions.str(order, "discount_total"));
                data.addProperty("client_id", OrderPayActions.str(client, "client_id"));
                data.add("list", new JsonArray());
                return data;
            }
        });

        // 411 in return mode: a valet return from the cart, stored with the client's returns
        actions.put("SynManager/synReturns", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                JsonObject company = OrderManagerActions.manager(call);
                JsonObject client = client(call);
                JsonArray lines = new JsonArray();
                BigDecimal total = lines(call, company, client, lines, "returns_number", "returns_price");
                JsonArray returns = OrderPayActions.list(call.store, "returns");
                JsonObject ret = new JsonObject();
                String id = String.valueOf(9000 + returns.size() + 1);
                ret.addProperty("returns_id", id);
                ret.addProperty("returns_num", "TH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
                ret.addProperty("client_id", OrderPayActions.str(client, "client_id"));
                ret.addProperty("status", "待审核");
                for (String key : new String[]{"remark", "returns_contact", "returns_phone", "returns_address", "local_orders_number", "source_device"}) {
                    ret.addProperty(key, call.str(key) == null ? "" : call.str(key));
                }
                ret.addProperty("returns_total", OrderPayActions.format(total));
                ret.addProperty("create_date", OrderPayActions.now());
                ret.add("list", lines);
                returns.add(ret);
                JsonObject data = new JsonObject();
                data.addProperty("returns_num", OrderPayActions.str(ret, "returns_num"));
                data.addProperty("discount_total", OrderPayActions.str(ret, "returns_total"));
                return data;
            }
        });
    }

    /** The cart's lines (val.cart) as stored lines, counts in base units, at the client's price or the line's update_price; returns their total. */
    private static BigDecimal lines(StubServer.Call call, JsonObject company, JsonObject client, JsonArray lines, String numberKey, String priceKey)
            throws StubServer.ApiException {
        JsonArray cart = OrderPayActions.empty(call.str("cart")) ? new JsonArray() : JsonParser.parseString(call.str("cart")).getAsJsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int lineId = nextLineId(call.store);
        for (JsonElement e : cart) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = call.store.find("goods", "goods_id", OrderPayActions.str(item, "goods_id"));
            JsonObject option = null;
            for (JsonObject o : options(goods)) {
                if (OrderPayActions.str(o, "price_id").equals(OrderPayActions.str(item, "price_id"))) {
                    option = o;
                }
            }
            BigDecimal number = OrderPayActions.decimal(OrderPayActions.str(item, "number"));
            if (option == null || number.signum() <= 0) {
                continue;
            }
            if ("container_units".equals(OrderPayActions.str(item, "units"))) {
                number = number.multiply(OrderPayActions.decimal(OrderPayActions.str(goods, "conversion_number")));
            }
            BigDecimal price = OrderPayActions.empty(OrderPayActions.str(item, "update_price")) ? price(company, client, goods, option, number)
                    : OrderPayActions.decimal(OrderPayActions.str(item, "update_price"));
            JsonObject line = new JsonObject();
            line.addProperty("orders_list_id", String.valueOf(lineId++));
            line.addProperty("goods_id", OrderPayActions.str(goods, "goods_id"));
            line.addProperty("price_id", OrderPayActions.str(option, "price_id"));
            line.addProperty("options_id", option == goods ? "0" : OrderPayActions.str(option, "options_id"));
            line.addProperty(numberKey, number.stripTrailingZeros().toPlainString());
            line.addProperty("units", OrderPayActions.str(goods, "base_units"));
            line.addProperty(priceKey, OrderPayActions.format(price));
            line.addProperty("conversion_number", OrderPayActions.str(goods, "conversion_number"));
            line.addProperty("gift_number", OrderPayActions.str(item, "gift_number"));
            lines.add(line);
            total = total.add(number.multiply(price));
        }
        if (lines.size() == 0) {
            throw new StubServer.ApiException("购物车为空");
        }
        return total;
    }

    /** The price of one base unit for the client: the client type's price or the quantity tier (by the company's price type), else the option's whole price. */
    private static BigDecimal price(JsonObject company, JsonObject client, JsonObject goods, JsonObject option, BigDecimal number) {
        String type = OrderPayActions.str(company.getAsJsonObject("system_set").getAsJsonObject("goods_set"), "goods_price_type");
        if ("type_price".equals(type)) {
            for (JsonElement e : goods.getAsJsonArray("type_price")) {
                if (OrderPayActions.str(e.getAsJsonObject(), "type_id").equals(OrderPayActions.str(client, "type_id"))) {
                    return OrderPayActions.decimal(OrderPayActions.str(e.getAsJsonObject(), "price"));
                }
            }
        } else if ("number_price".equals(type)) {
            for (JsonElement e : goods.getAsJsonArray("number_price")) {
                JsonObject tier = e.getAsJsonObject();
                BigDecimal end = OrderPayActions.decimal(OrderPayActions.str(tier, "end"));
                if (end.signum() == 0 || number.compareTo(end) <= 0) {
                    return OrderPayActions.decimal(OrderPayActions.str(tier, "price"));
                }
            }
        }
        return OrderPayActions.decimal(OrderPayActions.str(option, "whole_price"));
    }

    /**
     * Where the company controls its stock, the cart's goods (val.cart) whose count in base units is over the stock, as
     * MSubmitReturnModel's list: the goods with option_data (available_ok F, available_number = the stock).
     */
    private static JsonArray beyondStock(StubServer.Call call) throws StubServer.ApiException {
        JsonArray beyond = new JsonArray();
        if (!"N".equals(GoodsActions.inventoryControl(call))) {
            return beyond;
        }
        for (JsonObject item : CartActions.objects(call.str("cart"))) {
            JsonObject goods = call.store.find("goods", "goods_id", OrderPayActions.str(item, "goods_id"));
            for (JsonObject o : options(goods)) {
                if (!OrderPayActions.str(o, "price_id").equals(OrderPayActions.str(item, "price_id"))) {
                    continue;
                }
                item.addProperty("options_id", o == goods ? "0" : OrderPayActions.str(o, "options_id"));
                BigDecimal stock = OrderPayActions.decimal(OrderPayActions.str(o, "stock"));
                if (CartActions.baseNumber(goods, item).compareTo(stock) <= 0) {
                    continue;
                }
                JsonObject option = new JsonObject();
                for (String key : new String[]{"price_id", "options_id", "number", "units"}) {
                    option.addProperty(key, OrderPayActions.str(item, key));
                }
                option.addProperty("options_name", OrderPayActions.str(o, "options_name"));
                option.addProperty("whole_price", OrderPayActions.str(o, "whole_price"));
                option.addProperty("min_ok", "T");
                option.addProperty("available_ok", "F");
                option.addProperty("available_number", stock.stripTrailingZeros().toPlainString());
                JsonObject row = new JsonObject();
                for (String key : new String[]{"goods_id", "goods_num", "goods_name", "base_units", "container_units", "conversion_number", "min_order"}) {
                    row.addProperty(key, OrderPayActions.str(goods, key));
                }
                JsonArray options = new JsonArray();
                options.add(option);
                row.add("option_data", options);
                beyond.add(row);
            }
        }
        return beyond;
    }

    /** A goods' price rows: its options, or the goods itself when it has none. */
    private static Iterable<JsonObject> options(JsonObject goods) {
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        if (goods == null) {
            return list;
        }
        for (JsonElement e : goods.getAsJsonArray("options")) {
            list.add(e.getAsJsonObject());
        }
        if (list.isEmpty()) {
            list.add(goods);
        }
        return list;
    }

    private static int nextLineId(Store store) {
        int max = 0;
        for (JsonElement e : OrderPayActions.list(store, "orders")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("list")) {
                max = Math.max(max, Integer.parseInt("0" + OrderPayActions.str(l.getAsJsonObject(), "orders_list_id")));
            }
        }
        return max + 1;
    }

    private static JsonObject goods(StubServer.Call call) throws StubServer.ApiException {
        JsonObject goods = call.store.find("goods", "goods_id", call.str("goods_id"));
        if (goods == null) {
            throw new StubServer.ApiException("商品不存在");
        }
        return goods;
    }

    private static JsonObject client(StubServer.Call call) throws StubServer.ApiException {
        JsonObject client = OrderPayActions.empty(call.str("client_id")) ? null : call.store.find("clients", "client_id", call.str("client_id"));
        if (client == null) {
            throw new StubServer.ApiException("请选择客户");
        }
        return client;
    }
}
