/*
 * Registers one handler per goods action path in the given map. Each handler calls call.session()
 * first, either directly or through goods(). It then reads or rewrites the JSON records held in
 * call.store in place, so a save is seen by the next read. The str, array and list helpers turn a
 * missing field into "" or an empty array, and they write that array back into the record. Because
 * of this, reads never fail on absent fields but can add keys. New goods and option ids are one
 * above the largest numeric id in the store, and resource ids count up from the number of stored
 * resources.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the manager's goods detail and editing.
 * A goods record holds its fields, units, prices ("type_price" per customer type, "number_price" steps),
 * pictures ("picture": resource_id, file_url, sort) and option rows ("options"); "multi_id" names its option
 * groups (at most two, from the company's "goods_multi"), and each option row's name joins the names of its
 * options in the groups' order ("原味" or "原味,礼盒"). Uploaded goods pictures are kept in "goods_resources".
 */
class GoodsManagerActions {

    static void register(Map<String, Action> actions) {

        // 405: the goods as the detail screen shows it
        actions.put("GoodsManager/goodsContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return detail(call.store, goods(call, call.str("goods_id")));
            }
        });

        // 1026: what the add/edit form starts with; an unknown goods is answered with code 400
        actions.put("GoodsManager/getGoodsDefault", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject data = new JsonObject();
                if (empty(call.str("goods_id"))) {
                    data.addProperty("putaway", "T");
                    data.addProperty("options", "F");
                    data.add("picture", new JsonArray());
                    return data;
                }
                JsonObject goods = call.store.find("goods", "goods_id", call.str("goods_id"));
                if (goods == null) {
                    throw new ApiException("400", "商品不存在");
                }
                for (String key : new String[]{"goods_id", "goods_name", "goods_num", "category_id", "brand_id", "goods_model",
                        "goods_type", "translation", "putaway", "keywords", "content", "base_units", "whole_price"}) {
                    data.addProperty(key, str(goods, key));
                }
                JsonObject category = call.store.find("categories", "category_id", str(goods, "category_id"));
                data.addProperty("category_name", category == null ? "" : str(category, "category_name"));
                JsonObject brand = call.store.find("brands", "brand_id", str(goods, "brand_id"));
                data.addProperty("brand_name", brand == null ? "" : str(brand, "brand_name"));
                data.addProperty("options", options(goods).size() > 0 ? "T" : "F");
                data.add("picture", array(goods, "picture").deepCopy());
                return data;
            }
        });

        // 303: all categories, flat; parent_id "0" is a top category
        actions.put("GoodsManager/getGoodsCategory", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject data = new JsonObject();
                data.add("category", call.store.list("categories").deepCopy());
                return data;
            }
        });

        // 2030
        actions.put("GoodsManager/getGoodsBrand", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject data = new JsonObject();
                data.add("brand_list", call.store.list("brands").deepCopy());
                return data;
            }
        });

        // 2019
        actions.put("GoodsManager/getGoodsUnits", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject data = new JsonObject();
                data.add("units_list", call.store.list("units").deepCopy());
                return data;
            }
        });

        // 1030 (unit screen): the goods' units; a new goods starts with a minimum order of 1 base unit
        actions.put("GoodsManager/getGoodsUnitsDefault", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject goods = empty(call.str("goods_id")) ? new JsonObject() : goods(call, call.str("goods_id"));
                JsonObject data = new JsonObject();
                for (String key : UNIT_KEYS) {
                    data.addProperty(key, str(goods, key));
                }
                if (empty(str(goods, "min_order"))) {
                    data.addProperty("min_order", "1");
                }
                if (empty(str(goods, "order_units"))) {
                    data.addProperty("order_units", "base_units");
                }
                return data;
            }
        });

        // 2031: the prices of the goods, or of one option row (options_id), with one order price per customer type
        actions.put("GoodsManager/getGoodsPrice", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject priced = empty(call.str("goods_id")) ? new JsonObject() : goods(call, call.str("goods_id"));
                if (!empty(call.str("options_id"))) {
                    priced = option(priced, call.str("options_id"));
                }
                JsonObject data = new JsonObject();
                for (String key : new String[]{"whole_price", "selling_price", "purchase_price", "options_barcode", "options_goods_num"}) {
                    data.addProperty(key, str(priced, key));
                }
                JsonArray typePrices = new JsonArray();
                for (JsonElement e : call.store.list("client_types")) {
                    JsonObject type = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("type_id", str(type, "type_id"));
                    row.addProperty("type_name", str(type, "type_name"));
                    row.addProperty("type_percent", str(type, "type_percent"));
                    row.addProperty("whole_price", typePrice(priced, str(type, "type_id")));
                    typePrices.add(row);
                }
                data.add("type_price", typePrices);
                return data;
            }
        });

        // 1031: adds a goods item (no goods_id) or changes one; units, price and picture come as JSON texts
        actions.put("GoodsManager/saveGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject goods;
                if (empty(call.str("goods_id"))) {
                    goods = newGoods(call.store, str(account, "company_id"));
                } else {
                    goods = goods(call, call.str("goods_id"));
                }
                for (String key : new String[]{"goods_name", "goods_num", "category_id", "brand_id", "goods_model", "goods_type",
                        "translation", "putaway", "keywords", "content"}) {
                    if (call.str(key) != null) {
                        goods.addProperty(key, call.str(key));
                    }
                }
                JsonObject units = json(call.str("units"));
                if (units != null) {
                    for (String key : UNIT_KEYS) {
                        goods.addProperty(key, str(units, key));
                    }
                }
                JsonObject price = json(call.str("price"));
                if (price != null) {
                    setPrices(goods, price);
                }
                JsonElement picture = call.str("picture") == null ? null : JsonParser.parseString(call.str("picture"));
                if (picture != null && picture.isJsonArray()) {
                    goods.add("picture", pictures(call.store, picture.getAsJsonArray()));
                }
                JsonObject data = new JsonObject();
                data.addProperty("goods_id", str(goods, "goods_id"));
                return data;
            }
        });

        // 1027 (option price screen): the goods' option groups and rows, and the company's groups to choose from
        actions.put("GoodsManager/getGoodsOptions", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject goods = goods(call, call.str("goods_id"));
                JsonObject data = new JsonObject();
                JsonArray multiList = new JsonArray();
                for (JsonObject group : groups(call.store, goods)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("multi_id", str(group, "multi_id"));
                    row.addProperty("multi_name", str(group, "multi_name"));
                    multiList.add(row);
                }
                data.add("multi_list", multiList);
                JsonArray optionsList = new JsonArray();
                for (JsonElement e : options(goods)) {
                    JsonObject option = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("options_id", str(option, "options_id"));
                    row.addProperty("options_name", str(option, "options_name"));
                    row.addProperty("multi_id", str(goods, "multi_id"));
                    row.addProperty("options_goods_num", str(option, "options_goods_num"));
                    row.addProperty("is_set_type_price", empty(str(option, "whole_price")) ? "F" : "T");
                    optionsList.add(row);
                }
                data.add("options_list", optionsList);
                data.add("multi_all", list(call.store, "goods_multi").deepCopy());
                return data;
            }
        });

        // 404 (option price screen): the goods' option rows as listed; rows not listed are dropped, new ones made
        actions.put("GoodsManager/saveMultiOptions", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject goods = goods(call, call.str("goods_id"));
                JsonArray rows = JsonParser.parseString(call.str("options_list")).getAsJsonArray();
                JsonArray saved = new JsonArray();
                String multiId = "";
                for (JsonElement e : rows) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject option = empty(str(row, "options_id")) ? null : find(options(goods), "options_id", str(row, "options_id"));
                    if (option == null) {
                        option = new JsonObject();
                        option.addProperty("options_id", String.valueOf(maxOptionId(call.store) + 1 + saved.size()));
                        option.addProperty("stock", "0");
                    }
                    option.addProperty("options_name", str(row, "options_name"));
                    option.addProperty("options_goods_num", str(row, "options_goods_num"));
                    multiId = str(row, "multi_id");
                    addToGroups(call.store, multiId, str(row, "options_name"));
                    saved.add(option);
                }
                goods.add("options", saved);
                goods.addProperty("multi_id", multiId);
                return new JsonObject();
            }
        });

        // 404 (option row price screen): the prices of one option row, or of several (options_id "a,b,…")
        actions.put("GoodsManager/saveGoodsOptions", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject goods = goods(call, call.str("goods_id"));
                String[] ids = str(call.val, "options_id").split(",");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (String id : ids) {
                    rows.add(option(goods, id));
                }
                JsonObject price = new JsonObject();
                for (String key : new String[]{"whole_price", "selling_price", "purchase_price", "options_barcode"}) {
                    price.addProperty(key, str(call.val, key));
                }
                price.add("type_price", call.str("type_price") == null ? new JsonArray() : JsonParser.parseString(call.str("type_price")));
                for (JsonObject row : rows) {
                    setPrices(row, price);
                    row.addProperty("options_barcode", str(price, "options_barcode"));
                    if (rows.size() == 1) {
                        row.addProperty("options_goods_num", str(call.val, "options_goods_num"));
                    }
                }
                return new JsonObject();
            }
        });

        // 1030 (picture screens): the goods' pictures in their order
        actions.put("GoodsManager/goodsResourceDetail", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return array(goods(call, call.str("goods_id")), "picture").deepCopy();
            }
        });

        // 1026 (picture screen): the goods' pictures become the listed resources, in the order of their sort
        actions.put("GoodsManager/updateGoodsResource", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject goods = goods(call, call.str("goods_id"));
                goods.add("picture", pictures(call.store, call.val.getAsJsonArray("content")));
                return new JsonObject();
            }
        });

        // 9527 (multipart): keeps the picture sent as "file" for the goods named in content
        actions.put("GoodsManager/uploadAttachment", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                StubServer.Upload file = call.files.get("file");
                if (file == null || file.bytes.length == 0) {
                    throw new ApiException("请选择图片");
                }
                JsonObject content = json(call.str("content"));
                JsonArray resources = list(call.store, "goods_resources");
                String id = String.valueOf(7000001 + resources.size());
                JsonObject resource = new JsonObject();
                resource.addProperty("resource_id", id);
                resource.addProperty("file_url", "http://img.orderhub-test.example/goods/" + id + ".jpg");
                resource.addProperty("content_table", str(content, "content_table"));
                resource.addProperty("content_id", str(content, "content_id"));
                resource.addProperty("size", String.valueOf(file.bytes.length));
                resources.add(resource);
                JsonObject data = new JsonObject();
                data.addProperty("is_success", true);
                data.addProperty("resource_id", id);
                data.addProperty("file_url", str(resource, "file_url"));
                return data;
            }
        });
    }

    private static final String[] UNIT_KEYS = {"base_units", "base_barcode", "goods_weight", "container_units",
            "conversion_barcode", "conversion_number", "min_order", "order_units", "offer_price"};

    /** The goods detail reply: fields, pictures, option groups and one price row per option row (or one for the goods). */
    private static JsonObject detail(Store store, JsonObject goods) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "goods_num", "goods_model", "goods_type", "selling_price",
                "whole_price", "base_units", "container_units", "conversion_number", "min_order", "content"}) {
            data.addProperty(key, str(goods, key));
        }
        data.addProperty("order_units", empty(str(goods, "order_units")) ? "base_units" : str(goods, "order_units"));
        data.addProperty("is_share", "T");
        data.addProperty("goods_price_type", array(goods, "number_price").size() > 0 ? "number_price" : "type_price");
        JsonObject brand = store.find("brands", "brand_id", str(goods, "brand_id"));
        data.addProperty("brand_name", brand == null ? "" : str(brand, "brand_name"));
        JsonArray resource = new JsonArray();
        for (JsonElement e : array(goods, "picture")) {
            resource.add(str(e.getAsJsonObject(), "file_url"));
        }
        data.add("resource", resource);
        JsonArray fields = new JsonArray();
        JsonObject category = store.find("categories", "category_id", str(goods, "category_id"));
        fields.add(field("分类", category == null ? "" : str(category, "category_name")));
        fields.add(field("品牌", str(data, "brand_name")));
        fields.add(field("关键词", str(goods, "keywords")));
        data.add("field_data", fields);
        data.add("relation_data", new JsonArray());

        List<JsonObject> groups = groups(store, goods);
        JsonArray multiData = new JsonArray();
        for (int g = 0; g < groups.size(); g++) {
            Set<String> names = new LinkedHashSet<String>();
            for (JsonElement e : options(goods)) {
                String[] parts = str(e.getAsJsonObject(), "options_name").split(",");
                if (g < parts.length) {
                    names.add(parts[g]);
                }
            }
            JsonArray groupOptions = new JsonArray();
            for (String name : names) {
                JsonObject o = new JsonObject();
                o.addProperty("options_id", name);
                o.addProperty("options_name", name);
                groupOptions.add(o);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", str(groups.get(g), "multi_name"));
            group.add("options", groupOptions);
            multiData.add(group);
        }
        data.add("multi_data", multiData);

        JsonArray optionsData = new JsonArray();
        if (options(goods).size() == 0) {
            optionsData.add(priceRow(store, goods, goods, str(goods, "goods_id"), "0"));
        }
        for (JsonElement e : options(goods)) {
            JsonObject option = e.getAsJsonObject();
            optionsData.add(priceRow(store, goods, option, str(option, "options_id"), str(option, "options_name")));
        }
        data.add("options_data", optionsData);
        return data;
    }

    private static JsonObject priceRow(Store store, JsonObject goods, JsonObject priced, String priceId, String optionsId) {
        JsonObject row = new JsonObject();
        row.addProperty("price_id", priceId);
        row.addProperty("options_id", optionsId);
        row.addProperty("whole_price", empty(str(priced, "whole_price")) ? "0" : str(priced, "whole_price"));
        row.addProperty("selling_price", str(priced, "selling_price"));
        row.addProperty("available_number", str(priced, "stock"));
        row.addProperty("number", str(priced, "stock"));
        row.addProperty("units", str(goods, "base_units"));
        JsonArray numberPrice = new JsonArray();
        for (JsonElement e : array(goods, "number_price")) {
            JsonObject step = e.getAsJsonObject();
            String end = str(step, "end");
            numberPrice.add(field(str(step, "start") + ("0".equals(end) || empty(end) ? "以上" : "-" + end), str(step, "price")));
        }
        row.add("number_price", numberPrice);
        JsonArray typePrice = new JsonArray();
        for (JsonElement e : store.list("client_types")) {
            JsonObject type = e.getAsJsonObject();
            String price = typePrice(priced, str(type, "type_id"));
            if (!empty(price)) {
                typePrice.add(field(str(type, "type_name"), price));
            }
        }
        row.add("type_price", typePrice);
        return row;
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** Writes the prices of a price screen (type_price rows with whole_price) into a goods or option row. */
    private static void setPrices(JsonObject priced, JsonObject price) {
        for (String key : new String[]{"whole_price", "selling_price", "purchase_price"}) {
            priced.addProperty(key, str(price, key));
        }
        if (price.has("type_price") && price.get("type_price").isJsonArray()) {
            JsonArray typePrice = new JsonArray();
            for (JsonElement e : price.getAsJsonArray("type_price")) {
                JsonObject row = e.getAsJsonObject();
                if (!empty(str(row, "whole_price"))) {
                    JsonObject stored = new JsonObject();
                    stored.addProperty("type_id", str(row, "type_id"));
                    stored.addProperty("price", str(row, "whole_price"));
                    typePrice.add(stored);
                }
            }
            priced.add("type_price", typePrice);
        }
    }

    private static String typePrice(JsonObject priced, String typeId) {
        JsonObject row = find(array(priced, "type_price"), "type_id", typeId);
        return row == null ? "" : str(row, "price");
    }

    /** Picture rows (resource_id, sort) as stored: with their file_url, in the order of sort. */
    private static JsonArray pictures(Store store, JsonArray rows) throws ApiException {
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject resource = find(list(store, "goods_resources"), "resource_id", str(row, "resource_id"));
            String url = resource != null ? str(resource, "file_url") : str(row, "file_url");
            if (empty(url)) {
                throw new ApiException("图片不存在");
            }
            JsonObject picture = new JsonObject();
            picture.addProperty("resource_id", str(row, "resource_id"));
            picture.addProperty("file_url", url);
            picture.addProperty("sort", str(row, "sort"));
            sorted.add(picture);
        }
        java.util.Collections.sort(sorted, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(number(str(a, "sort")), number(str(b, "sort")));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject picture : sorted) {
            result.add(picture);
        }
        return result;
    }

    private static JsonObject newGoods(Store store, String companyId) {
        int max = 0;
        for (JsonElement e : store.list("goods")) {
            max = Math.max(max, number(str(e.getAsJsonObject(), "goods_id")));
        }
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_id", String.valueOf(max + 1));
        goods.addProperty("company_id", companyId);
        goods.addProperty("min_order", "1");
        goods.addProperty("max_order", "0");
        goods.add("picture", new JsonArray());
        goods.add("options", new JsonArray());
        goods.add("type_price", new JsonArray());
        goods.add("number_price", new JsonArray());
        goods.addProperty("stock", "0");
        store.list("goods").add(goods);
        return goods;
    }

    /** The goods' option groups from the company's goods_multi, in the order of its multi_id. */
    private static List<JsonObject> groups(Store store, JsonObject goods) {
        List<JsonObject> groups = new ArrayList<JsonObject>();
        if (!empty(str(goods, "multi_id"))) {
            for (String id : str(goods, "multi_id").split(",")) {
                JsonObject group = find(list(store, "goods_multi"), "multi_id", id);
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /** A new option name typed on the phone joins its group's options. */
    private static void addToGroups(Store store, String multiId, String optionsName) {
        String[] ids = multiId.split(",");
        String[] names = optionsName.split(",");
        for (int i = 0; i < ids.length && i < names.length; i++) {
            JsonObject group = find(list(store, "goods_multi"), "multi_id", ids[i]);
            if (group != null && !array(group, "options").contains(new com.google.gson.JsonPrimitive(names[i]))) {
                array(group, "options").add(names[i]);
            }
        }
    }

    private static int maxOptionId(Store store) {
        int max = 0;
        for (JsonElement g : store.list("goods")) {
            for (JsonElement o : options(g.getAsJsonObject())) {
                max = Math.max(max, number(str(o.getAsJsonObject(), "options_id")));
            }
        }
        return max;
    }

    private static JsonObject goods(Call call, String goodsId) throws ApiException {
        call.session();
        JsonObject goods = call.store.find("goods", "goods_id", goodsId);
        if (goods == null) {
            throw new ApiException("商品不存在");
        }
        return goods;
    }

    private static JsonObject option(JsonObject goods, String optionsId) throws ApiException {
        JsonObject option = find(options(goods), "options_id", optionsId);
        if (option == null) {
            throw new ApiException("规格不存在");
        }
        return option;
    }

    private static JsonArray options(JsonObject goods) {
        return array(goods, "options");
    }

    /** An array field of the object, made empty if it is missing. */
    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** A top-level list of the data, made empty if it is missing. */
    private static JsonArray list(Store store, String name) {
        if (!store.data.has(name)) {
            store.data.add(name, new JsonArray());
        }
        return store.list(name);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (value != null && value.equals(str(item, field))) {
                return item;
            }
        }
        return null;
    }

    /** A JSON object sent as text (a Gson'd bean), or null for "null" / nothing. */
    private static JsonObject json(String text) {
        if (empty(text)) {
            return null;
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e instanceof JsonNull) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
