package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of offline data sync and order upload. */
class SynActions {

    static void register(Map<String, StubServer.Action> actions) {
        // 2002: the goods, a page of `step` rows after last_id (SynDataResult -> BaseGoods)
        actions.put("SynManager/synBaseGoods", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                String company = str(call.session(), "company_id");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : call.store.list("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("goods_id", str(g, "goods_id"));
                    row.addProperty("company_id", company);
                    row.addProperty("category_id", str(g, "category_id"));
                    row.addProperty("multi_id", g.has("multi_id") ? str(g, "multi_id") : "0");
                    for (String key : new String[]{"goods_num", "goods_name", "goods_model", "selling_price", "whole_price",
                            "base_units", "container_units", "conversion_number", "min_order", "keywords", "translation", "brand_id", "putaway"}) {
                        row.addProperty(key, str(g, key));
                    }
                    row.addProperty("order_units", "base_units");
                    row.addProperty("base_barcode", g.getAsJsonArray("options").size() == 0 ? str(g, "options_barcode") : "");
                    rows.add(row);
                }
                return page(call, rows, "goods_id");
            }
        });

        // 2004: one price row per goods without options and per option (BasePriceResult -> BaseGoodsPrice)
        actions.put("SynManager/synBaseGoodsPrice", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                String company = str(call.session(), "company_id");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : call.store.list("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    List<JsonObject> options = new ArrayList<JsonObject>();
                    for (JsonElement o : g.getAsJsonArray("options")) {
                        options.add(o.getAsJsonObject());
                    }
                    if (options.isEmpty()) {
                        options.add(g);
                    }
                    for (JsonObject o : options) {
                        JsonObject row = new JsonObject();
                        row.addProperty("price_id", str(o, "price_id"));
                        row.addProperty("company_id", company);
                        row.addProperty("goods_id", str(g, "goods_id"));
                        row.addProperty("options_id", o == g ? "0" : str(o, "options_id"));
                        row.addProperty("options_name", o == g ? "" : str(o, "options_name"));
                        row.addProperty("options_barcode", str(o, "options_barcode"));
                        row.addProperty("selling_price", str(o, "selling_price"));
                        row.addProperty("whole_price", str(o, "whole_price"));
                        row.addProperty("type_price", g.get("type_price").toString());
                        row.addProperty("number_price", g.get("number_price").toString());
                        rows.add(row);
                    }
                }
                return page(call, rows, "price_id");
            }
        });

        // 2003: all categories at once (MBaseCategoryResult -> BaseCategory)
        actions.put("SynManager/synBaseCategory", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                String company = str(call.session(), "company_id");
                JsonArray list = new JsonArray();
                for (JsonElement e : call.store.list("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("category_id", str(c, "category_id"));
                    row.addProperty("category_name", str(c, "category_name"));
                    row.addProperty("company_id", company);
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });

        // 2005: the customers (BaseClientResult -> BaseClient)
        actions.put("SynManager/synBaseClient", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                String company = str(call.session(), "company_id");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : call.store.list("clients")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("company_id", company);
                    for (String key : new String[]{"base_client_id", "client_id", "type_id", "area_id", "status", "client_num",
                            "client_name", "contact", "balance", "phone", "address", "mobile", "clearing_form"}) {
                        row.addProperty(key, str(c, key));
                    }
                    rows.add(row);
                }
                return page(call, rows, "base_client_id");
            }
        });

        // 2006: the customers' delivery addresses (BaseAddressResult -> CommonAddress)
        actions.put("SynManager/synCommonAddress", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                call.session();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : call.store.list("addresses")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("address_id", str(a, "address_id"));
                    row.addProperty("client_id", str(a, "client_id"));
                    row.addProperty("consignee", str(a, "consignee"));
                    row.addProperty("contact", str(a, "consignee_contact"));
                    row.addProperty("phone", str(a, "consignee_phone"));
                    row.addProperty("address", str(a, "consignee_address"));
                    row.addProperty("city_id", str(a, "city_id"));
                    row.addProperty("is_default", str(a, "is_default"));
                    rows.add(row);
                }
                return page(call, rows, "address_id");
            }
        });

        // 2007 (valet order): whether a sync is due; the data carries no change times, so only a device never synced needs one
        actions.put("SynManager/synNewData", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                call.session();
                String lastTime = call.str("last_time");
                JsonObject data = new JsonObject();
                data.addProperty("is_need", lastTime == null || lastTime.isEmpty());
                return data;
            }
        });

        // 411 (valet order, online or an offline draft): a 待审核 order for the client, or the edited order (orders_id) with
        // new lines; lines over the stock are refused all together (is_success false with their list). MSubmitReturnModel.
        actions.put("SynManager/synOrders", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                JsonObject client = client(call);
                JsonArray orders = OrderPayActions.list(call.store, "orders");
                JsonObject order = uploaded(call, "orders");
                if (order == null) {
                    String ordersId = call.str("orders_id");
                    if (ordersId != null && !ordersId.isEmpty()) {
                        order = OrderManagerActions.order(call, ordersId);
                        OrderManagerActions.requireStatus(order, OrderManagerActions.TO_REVIEW);
                    }
                    int id = 7000;
                    int lineId = 0;
                    for (JsonElement e : orders) {
                        id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "orders_id")));
                        for (JsonElement l : e.getAsJsonObject().getAsJsonArray("list")) {
                            lineId = Math.max(lineId, Integer.parseInt(str(l.getAsJsonObject(), "orders_list_id")));
                        }
                    }
                    JsonArray shortList = new JsonArray();
                    BigDecimal[] total = {BigDecimal.ZERO};
                    JsonArray lines = lines(call, client, lineId, shortList, total);
                    if (shortList.size() > 0) {
                        JsonObject data = new JsonObject();
                        data.addProperty("is_success", false);
                        data.addProperty("enough", true);
                        data.addProperty("client_id", str(client, "client_id"));
                        data.add("list", shortList);
                        StubServer.ApiException refused = new StubServer.ApiException(StubServer.CODE_OK, "部分商品库存不足");
                        refused.data = data;
                        throw refused;
                    }
                    if (order == null) {
                        order = new JsonObject();
                        order.addProperty("orders_id", String.valueOf(id + 1));
                        order.addProperty("orders_num", "DH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + (id + 1));
                        order.addProperty("create_date", OrderPayActions.now());
                        order.addProperty("status", OrderManagerActions.TO_REVIEW);
                        order.addProperty("pay_status", OrderPayActions.UNPAID);
                        order.addProperty("account_paid", "0.00");
                        order.addProperty("internal_comtion", "");
                        OrderPayActions.log(order, "提交订单", "");
                        orders.add(order);
                    }
                    order.addProperty("client_id", str(client, "client_id"));
                    order.addProperty("client_name", str(client, "client_name"));
                    for (String key : new String[]{"consignee", "consignee_contact", "consignee_phone", "consignee_address", "city_id",
                            "remark", "invoice_type", "invoice_title", "invoice_content", "bank", "bank_account", "taxpayer_number",
                            "register_address", "register_tel", "delivery_date", "distrib_mode", "internal_comtion",
                            "local_orders_number", "source_device"}) {
                        if (call.str(key) != null) {
                            order.addProperty(key, call.str(key));
                        }
                    }
                    BigDecimal freight = OrderPayActions.decimal(call.str("freight"));
                    order.addProperty("freight", OrderPayActions.format(freight));
                    order.addProperty("discount_total", OrderPayActions.format(total[0].add(freight)));
                    order.add("list", lines);
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_success", true);
                data.addProperty("enough", true);
                data.addProperty("orders_num", str(order, "orders_num"));
                data.addProperty("discount_total", str(order, "discount_total"));
                data.addProperty("client_id", str(client, "client_id"));
                return data;
            }
        });

        // 411 in return mode: a 待审核 return of the cart's goods for the client (not tied to an order): {returns_num, discount_total}
        actions.put("SynManager/synReturns", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                JsonObject client = client(call);
                JsonArray returns = OrderPayActions.list(call.store, "returns");
                JsonObject ret = uploaded(call, "returns");
                if (ret == null) {
                    BigDecimal[] total = {BigDecimal.ZERO};
                    JsonArray lines = new JsonArray();
                    for (JsonElement e : lines(call, client, 0, null, total)) {
                        JsonObject line = e.getAsJsonObject();
                        line.remove("orders_list_id");
                        line.addProperty("returns_number", str(line, "number"));
                        line.addProperty("returns_price", str(line, "price"));
                        lines.add(line);
                    }
                    ret = new JsonObject();
                    String id = String.valueOf(9000 + returns.size() + 1);
                    ret.addProperty("returns_id", id);
                    ret.addProperty("returns_num", "TH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
                    ret.addProperty("orders_num", "");
                    ret.addProperty("client_id", str(client, "client_id"));
                    ret.addProperty("client_name", str(client, "client_name"));
                    ret.addProperty("status", OrderManagerActions.TO_REVIEW);
                    ret.addProperty("returns_reason", call.str("remark") == null ? "" : call.str("remark"));
                    ret.addProperty("returns_total", OrderPayActions.format(total[0]));
                    ret.addProperty("create_date", OrderPayActions.now());
                    ret.addProperty("local_orders_number", call.str("local_orders_number") == null ? "" : call.str("local_orders_number"));
                    ret.add("list", lines);
                    returns.add(ret);
                }
                JsonObject data = new JsonObject();
                data.addProperty("returns_num", str(ret, "returns_num"));
                data.addProperty("discount_total", str(ret, "returns_total"));
                return data;
            }
        });

        // 2007 (scan, valet order): the stock of the goods without options or of one option ({stock}), or with more=T of every option
        // ({options_id: stock})
        actions.put("SynManager/getGoodsStock", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                call.session();
                JsonObject goods = call.store.find("goods", "goods_id", call.str("goods_id"));
                if (goods == null) {
                    throw new StubServer.ApiException("商品已删除");
                }
                JsonObject data = new JsonObject();
                String stock = str(goods, "stock");
                for (JsonObject option : GoodsActions.options(goods)) {
                    data.addProperty(str(option, "options_id"), str(option, "stock"));
                    if (str(option, "options_id").equals(call.str("options_id")) || str(option, "price_id").equals(call.str("options_id"))) {
                        stock = str(option, "stock");
                    }
                }
                if ("T".equals(call.str("more"))) {
                    return data;
                }
                JsonObject one = new JsonObject();
                one.addProperty("stock", stock);
                return one;
            }
        });

        // 2008 (PDA): whether the scanning device is one the company registered (its "pda_devices": device_type, serial_number):
        // {is_legal T|F, barcode}
        actions.put("SynManager/checkDevice", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.ApiException {
                JsonObject company = call.store.find("companies", "company_id", str(call.session(), "company_id"));
                String legal = "F";
                if (company.has("pda_devices")) {
                    for (JsonElement e : company.getAsJsonArray("pda_devices")) {
                        if (str(e.getAsJsonObject(), "serial_number").equals(call.str("serial_number"))
                                && str(e.getAsJsonObject(), "device_type").equals(call.str("device_type"))) {
                            legal = "T";
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_legal", legal);
                data.addProperty("barcode", call.str("barcode"));
                return data;
            }
        });
    }

    // ------------------------------------------------------------------ valet orders sent from the app or its offline drafts

    /**
     * The manager's cart as order lines (val.cart: price_id, goods_id, number, units, gift_number, update_price), in base units at
     * the client's price or the manager's update_price; a gift_number adds a line at 0. Rows over the stock where the stock is
     * controlled go to shortList instead (orders only; null for a return), as MSubmitReturnModel's list (option_data: available_ok F, available_number).
     */
    private static JsonArray lines(StubServer.Call call, JsonObject client, int lineId, JsonArray shortList, BigDecimal[] total)
            throws StubServer.ApiException {
        List<JsonObject> rows = CartActions.objects(call.str("cart"));
        if (rows.isEmpty()) {
            throw new StubServer.ApiException("购物车为空");
        }
        JsonArray lines = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject goods = CartActions.goods(call.store, row);
            if (goods == null) {
                throw new StubServer.ApiException("商品已删除");
            }
            JsonObject priced = goods;
            for (JsonObject option : GoodsActions.options(goods)) {
                if (str(option, "price_id").equals(str(row, "price_id"))) {
                    priced = option;
                }
            }
            row.addProperty("options_id", priced == goods ? "0" : str(priced, "options_id"));
            BigDecimal number = CartActions.baseNumber(goods, row);
            BigDecimal stock = OrderPayActions.decimal(str(priced, "stock"));
            if (shortList != null && "N".equals(GoodsActions.inventoryControl(call)) && number.compareTo(stock) > 0) {
                JsonObject option = new JsonObject();
                for (String key : new String[]{"price_id", "options_id", "number", "units"}) {
                    option.addProperty(key, str(row, key));
                }
                option.addProperty("options_name", str(priced, "options_name"));
                option.addProperty("whole_price", str(priced, "whole_price"));
                option.addProperty("min_ok", "T");
                option.addProperty("available_ok", "F");
                option.addProperty("available_number", stock.stripTrailingZeros().toPlainString());
                JsonObject item = new JsonObject();
                for (String key : new String[]{"goods_id", "goods_num", "goods_name", "base_units", "container_units", "conversion_number", "min_order"}) {
                    item.addProperty(key, str(goods, key));
                }
                JsonArray options = new JsonArray();
                options.add(option);
                item.add("option_data", options);
                shortList.add(item);
                continue;
            }
            BigDecimal price = row.has("update_price") ? OrderPayActions.decimal(str(row, "update_price"))
                    : CartActions.unitPrice(call, client, goods, row);
            lines.add(CartActions.line(++lineId, goods, str(row, "options_id"), number, price));
            total[0] = total[0].add(number.multiply(price));
            if (OrderPayActions.decimal(str(row, "gift_number")).signum() > 0) {
                row.addProperty("number", str(row, "gift_number"));
                lines.add(CartActions.line(++lineId, goods, str(row, "options_id"), CartActions.baseNumber(goods, row), BigDecimal.ZERO));
            }
        }
        return lines;
    }

    private static JsonObject client(StubServer.Call call) throws StubServer.ApiException {
        call.session();
        JsonObject client = call.store.find("clients", "client_id", call.str("client_id"));
        if (client == null) {
            throw new StubServer.ApiException("客户不存在");
        }
        return client;
    }

    /** The stored order or return that an earlier upload of the same draft (local_orders_number) made, or null. */
    private static JsonObject uploaded(StubServer.Call call, String list) {
        String local = call.str("local_orders_number");
        return local == null || local.isEmpty() ? null : call.store.find(list, "local_orders_number", local);
    }

    /** The rows whose id is above last_id, at most `step` of them: {count, delete_str, is_end, list}. */
    private static JsonObject page(StubServer.Call call, List<JsonObject> rows, String idKey) {
        long lastId = number(call.str("last_id"));
        int step = (int) number(call.str("step"));
        JsonArray list = new JsonArray();
        int after = 0;
        for (JsonObject row : rows) {
            if (number(str(row, idKey)) > lastId) {
                if (list.size() < step) {
                    list.add(row);
                } else {
                    after++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.addProperty("delete_str", "");
        data.addProperty("is_end", after > 0 ? "F" : "T");
        data.add("list", list);
        return data;
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
