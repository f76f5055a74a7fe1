package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in backend ({@link StubServer}): the actions of offline data sync, stock and the PDA device check (drafts are uploaded through ValetOrderActions). */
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
                    if (!company.equals(OrderManagerActions.companyOf(call.store, g))) {
                        continue;
                    }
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
                    if (!company.equals(OrderManagerActions.companyOf(call.store, g))) {
                        continue;
                    }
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
                        row.addProperty("type_price", priceMap(g, "type_price", "type_id"));
                        row.addProperty("number_price", priceMap(g, "number_price", "start"));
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
                    if (!company.equals(OrderManagerActions.companyOf(call.store, c))) {
                        continue;
                    }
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
                    row.addProperty("address_detail", str(a, "address_detail"));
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

    /** A goods' price list ([{key, price}]) as the local price table keeps it: {key: price}. */
    private static String priceMap(JsonObject g, String list, String key) {
        JsonObject map = new JsonObject();
        for (JsonElement e : g.getAsJsonArray(list)) {
            map.addProperty(str(e.getAsJsonObject(), key), str(e.getAsJsonObject(), "price"));
        }
        return map.toString();
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
