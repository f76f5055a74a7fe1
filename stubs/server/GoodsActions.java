package server;

import static server.OrderPayActions.client;
import static server.OrderPayActions.decimal;
import static server.OrderPayActions.empty;
import static server.OrderPayActions.format;
import static server.OrderPayActions.list;
import static server.OrderPayActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the client's goods: lists (by tag, favourites,
 * full-gift promotion, search), quick buy (goods of the client's earlier orders), barcode search, detail, options,
 * related goods and follow. Only goods on sale ("putaway" T) are shown. A goods' price for the client is its
 * "type_price" for the client's type, else "whole_price"; goods with "options" are multi-spec and each option has
 * its own price id, price and stock. The client's followed goods are kept in "follows". The cart itself is kept on
 * the client (its local database), so no action here adds to it.
 */
class GoodsActions {

    static final String OUT_OF_STOCK = "缺货";

    static void register(Map<String, Action> actions) {

        // 401: a page of goods: favourites (tag_id -2) or goods of a tag, of a full-gift promotion, of a collaborator,
        // or whose name / number / keywords hold search_content
        actions.put("DingHuo/goodsList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                String tagId = call.str("tag_id");
                String search = call.str("search_content");
                JsonObject promotion = call.str("full_gift_id") == null ? null
                        : call.store.find("promotions", "promotion_id", call.str("full_gift_id"));
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject goods : onSale(call)) {
                    String goodsId = str(goods, "goods_id");
                    if ("-2".equals(tagId) && !followed(call.store, client, goodsId)) {
                        continue;
                    }
                    if (!empty(tagId) && !"-2".equals(tagId) && !Arrays.asList(str(goods, "goods_type").split(",")).contains(tagId)) {
                        continue;
                    }
                    if (call.str("full_gift_id") != null && (promotion == null || !inList(promotion, "buy_list", goodsId))) {
                        continue;
                    }
                    if (call.str("collaborator_id") != null && !call.str("collaborator_id").equals(str(goods, "collaborator_id"))) {
                        continue;
                    }
                    if (!empty(search) && !(str(goods, "goods_name") + " " + str(goods, "goods_num") + " " + str(goods, "keywords"))
                            .toLowerCase().contains(search.toLowerCase())) {
                        continue;
                    }
                    found.add(item(call, client, goods));
                }
                return page(call, found);
            }
        });

        // 402: quick buy: the goods of the client's orders, latest order first, with what was bought last time
        actions.put("DingHuo/quickOrderGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                List<JsonObject> orders = new ArrayList<JsonObject>();
                for (JsonElement e : list(call.store, "orders")) {
                    if (str(e.getAsJsonObject(), "client_id").equals(str(client, "client_id"))) {
                        orders.add(e.getAsJsonObject());
                    }
                }
                Collections.sort(orders, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "create_date").compareTo(str(a, "create_date"));
                    }
                });
                Map<String, JsonObject> bought = new LinkedHashMap<String, JsonObject>();
                for (JsonObject order : orders) {
                    for (JsonElement e : order.getAsJsonArray("list")) {
                        JsonObject line = e.getAsJsonObject();
                        JsonObject goods = call.store.find("goods", "goods_id", str(line, "goods_id"));
                        if (bought.containsKey(str(line, "goods_id")) || goods == null || !"T".equals(str(goods, "putaway"))) {
                            continue;
                        }
                        JsonObject item = item(call, client, goods);
                        item.addProperty("buy_number", str(line, "number"));
                        item.addProperty("buy_units", str(line, "units"));
                        item.addProperty("buy_date", str(order, "create_date").split(" ")[0]);
                        bought.put(str(line, "goods_id"), item);
                    }
                }
                return page(call, new ArrayList<JsonObject>(bought.values()));
            }
        });

        // 403: the goods whose barcode or one of whose options' barcodes is the one scanned or typed
        actions.put("DingHuo/barcodeSearch", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                String barcode = call.str("barcode");
                JsonArray found = new JsonArray();
                for (JsonObject goods : onSale(call)) {
                    boolean match = str(goods, "options_barcode").equals(barcode);
                    for (JsonObject option : options(goods)) {
                        match |= str(option, "options_barcode").equals(barcode);
                    }
                    if (match && !empty(barcode)) {
                        JsonObject item = item(call, client, goods);
                        item.addProperty("options_id", options(goods).isEmpty() ? "0" : "");
                        item.addProperty("hasPicture", picture(goods) != null);
                        found.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", String.valueOf(found.size()));
                data.add("list", found);
                return data;
            }
        });

        // 405: the goods' detail: prices, units, stock, pictures, promotions, follow state
        actions.put("DingHuo/goodsDetail", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject goods = goods(call);
                String goodsId = str(goods, "goods_id");
                JsonObject detail = item(call, client, goods);
                detail.addProperty("goods_model", str(goods, "goods_model"));
                detail.addProperty("options_id", "0");
                detail.addProperty("price_count", String.valueOf(Math.max(1, options(goods).size())));
                // a multi-spec goods' retail price is that of its lowest-priced option, whose price it shows
                JsonObject priced = goods;
                for (JsonObject option : options(goods)) {
                    priced = priced == goods || decimal(str(option, "whole_price")).compareTo(decimal(str(priced, "whole_price"))) < 0 ? option : priced;
                }
                detail.addProperty("selling_price", str(priced, "selling_price"));
                detail.addProperty("show_number", str(detail, "available_number"));
                detail.addProperty("is_follow", followed(call.store, client, goodsId) ? "T" : "F");
                detail.addProperty("is_share", "F");
                detail.addProperty("content", str(goods, "content"));
                JsonObject brand = call.store.find("brands", "brand_id", str(goods, "brand_id"));
                if (brand != null) {
                    detail.addProperty("brand_name", str(brand, "brand_name"));
                }
                JsonArray resource = new JsonArray();
                if (picture(goods) != null) {
                    resource.add(picture(goods));
                }
                detail.add("resource", resource);
                JsonArray promotions = promotions(call.store, goodsId);
                detail.add("promotion_list", promotions);
                for (JsonElement e : promotions) {
                    if ("gift".equals(str(e.getAsJsonObject(), "promotion_type"))) {
                        detail.addProperty("full_gift_id", str(e.getAsJsonObject(), "promotion_id"));
                        detail.addProperty("full_gift_name", str(e.getAsJsonObject(), "promotion_name"));
                        break;
                    }
                }
                // the combos that hold the goods: their count, the most one saves and each one's goods pictures
                JsonArray combos = new JsonArray();
                BigDecimal most = BigDecimal.ZERO;
                for (JsonElement e : list(call.store, "packages")) {
                    if (CartActions.holds(e.getAsJsonObject(), goodsId)) {
                        JsonObject combo = CartActions.combo(call, client, e.getAsJsonObject());
                        most = most.max(decimal(str(combo, "save_money")));
                        JsonArray pictures = new JsonArray();
                        for (JsonElement g : combo.getAsJsonArray("goods_list")) {
                            pictures.add(str(g.getAsJsonObject(), "goods_picture"));
                        }
                        JsonObject card = new JsonObject();
                        card.add("goods_picture", pictures);
                        combos.add(card);
                    }
                }
                if (combos.size() > 0) {
                    JsonObject packages = new JsonObject();
                    packages.addProperty("count", String.valueOf(combos.size()));
                    packages.addProperty("save_money", format(most));
                    packages.add("list", combos);
                    detail.add("package_list", packages);
                }
                return detail;
            }
        });

        // 406: the goods' options (a goods without options is its own single option), with prices and stock
        actions.put("DingHuo/goodsMultiOptions", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject goods = goods(call);
                JsonObject item = item(call, client, goods);
                JsonObject order = new JsonObject();
                for (String key : new String[]{"goods_id", "multi_id", "goods_name", "goods_num", "goods_type", "goods_picture",
                        "base_units", "container_units", "conversion_number", "whole_price", "order_units", "min_order",
                        "is_out_of_stock", "inventory_control"}) {
                    if (item.has(key)) {
                        order.add(key, item.get(key));
                    }
                }
                order.addProperty("goods_model", str(goods, "goods_model"));
                order.addProperty("selling_price", str(goods, "selling_price"));
                order.addProperty("max_order", str(goods, "max_order"));
                order.addProperty("price_count", String.valueOf(Math.max(1, options(goods).size())));
                order.add("promotion_list", promotions(call.store, str(goods, "goods_id")));
                JsonArray rows = new JsonArray();
                List<JsonObject> options = options(goods);
                if (options.isEmpty()) {
                    JsonObject self = goods.deepCopy();
                    self.addProperty("options_id", "0");
                    self.addProperty("options_name", str(goods, "goods_model"));
                    self.addProperty("whole_price", price(call, client, goods));
                    options.add(self);
                }
                for (JsonObject option : options) {
                    JsonObject row = new JsonObject();
                    row.addProperty("price_id", str(option, "price_id"));
                    row.addProperty("options_id", str(option, "options_id"));
                    row.addProperty("options_name", str(option, "options_name"));
                    row.addProperty("whole_price", str(option, "whole_price"));
                    row.addProperty("selling_price", str(option, "selling_price"));
                    row.addProperty("available_number", str(option, "stock"));
                    row.addProperty("show_number", str(option, "stock"));
                    row.addProperty("is_out_of_stock", outOfStock(call, str(option, "stock")) ? "T" : "F");
                    row.addProperty("options_barcode", str(option, "options_barcode"));
                    row.addProperty("units", "base_units");
                    row.add("number_price", option.has("number_price") ? option.get("number_price") : new JsonArray());
                    rows.add(row);
                }
                JsonObject second = new JsonObject();
                second.add("-1", rows);
                JsonObject data = new JsonObject();
                data.add("goods_order", order);
                data.add("first_option", new JsonArray());
                data.add("second_option", second);
                return data;
            }
        });

        // 407: goods of the same brand as the one shown
        actions.put("DingHuo/getRelationGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject goods = goods(call);
                JsonArray related = new JsonArray();
                for (JsonObject other : onSale(call)) {
                    if (!str(other, "goods_id").equals(str(goods, "goods_id")) && str(other, "brand_id").equals(str(goods, "brand_id"))) {
                        related.add(item(call, client, other));
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_last_page", "T");
                data.add("list", related);
                return data;
            }
        });

        // 420: follows the goods, or stops following it when the client already does
        actions.put("DingHuo/followGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                String goodsId = str(goods(call), "goods_id");
                JsonArray follows = list(call.store, "follows");
                for (int i = 0; i < follows.size(); i++) {
                    JsonObject follow = follows.get(i).getAsJsonObject();
                    if (str(follow, "client_id").equals(str(client, "client_id")) && str(follow, "goods_id").equals(goodsId)) {
                        follows.remove(i);
                        JsonObject data = new JsonObject();
                        data.addProperty("is_follow", "F");
                        return data;
                    }
                }
                JsonObject follow = new JsonObject();
                follow.addProperty("client_id", str(client, "client_id"));
                follow.addProperty("goods_id", goodsId);
                follows.add(follow);
                JsonObject data = new JsonObject();
                data.addProperty("is_follow", "T");
                return data;
            }
        });
    }

    /** The session company's goods on sale, in the data's order. */
    static List<JsonObject> onSale(Call call) throws ApiException {
        String company = str(call.session(), "company_id");
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : list(call.store, "goods")) {
            if ("T".equals(str(e.getAsJsonObject(), "putaway")) && company.equals(OrderManagerActions.companyOf(call.store, e.getAsJsonObject()))) {
                goods.add(e.getAsJsonObject());
            }
        }
        return goods;
    }

    /** The goods on sale named by the request's goods_id. */
    static JsonObject goods(Call call) throws ApiException {
        JsonObject goods = call.store.find("goods", "goods_id", String.valueOf(call.str("goods_id")));
        if (goods == null || !"T".equals(str(goods, "putaway"))) {
            throw new ApiException("商品不存在或已下架");
        }
        return goods;
    }

    static List<JsonObject> options(JsonObject goods) {
        List<JsonObject> options = new ArrayList<JsonObject>();
        if (goods.has("options")) {
            for (JsonElement e : goods.getAsJsonArray("options")) {
                options.add(e.getAsJsonObject());
            }
        }
        return options;
    }

    /** The goods' first picture, or null. */
    static String picture(JsonObject goods) {
        if (goods.has("picture") && goods.getAsJsonArray("picture").size() > 0) {
            JsonElement first = goods.getAsJsonArray("picture").get(0);
            return first.isJsonPrimitive() ? first.getAsString() : null;
        }
        return null;
    }

    /** The price for the client: its type's price, else the goods' whole price. */
    static String price(Call call, JsonObject client, JsonObject goods) {
        if (goods.has("type_price")) {
            for (JsonElement e : goods.getAsJsonArray("type_price")) {
                if (str(e.getAsJsonObject(), "type_id").equals(str(client, "type_id"))) {
                    return str(e.getAsJsonObject(), "price");
                }
            }
        }
        return str(goods, "whole_price");
    }

    /** "N" (orders may not pass the stock) when the company controls its stock, else "Y". */
    static String inventoryControl(Call call) throws ApiException {
        JsonObject company = call.store.find("companies", "company_id", str(call.session(), "company_id"));
        JsonObject set = company != null && company.has("system_set") ? company.getAsJsonObject("system_set") : null;
        JsonObject inventory = set != null && set.has("inventory_set") ? set.getAsJsonObject("inventory_set") : null;
        return inventory != null && "T".equals(str(inventory, "inventory_control")) ? "N" : "Y";
    }

    static boolean outOfStock(Call call, String stock) throws ApiException {
        return "N".equals(inventoryControl(call)) && decimal(stock).compareTo(BigDecimal.ZERO) <= 0;
    }

    /** A goods as the goods lists show it (GoodsItem's fields). */
    static JsonObject item(Call call, JsonObject client, JsonObject goods) throws ApiException {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "goods_num", "goods_type", "base_units", "container_units",
                "conversion_number", "min_order"}) {
            item.addProperty(key, str(goods, key));
        }
        item.addProperty("goods_picture", picture(goods));
        item.addProperty("order_units", empty(str(goods, "order_units")) ? "base_units" : str(goods, "order_units"));
        item.addProperty("units", "base_units");
        List<JsonObject> options = options(goods);
        BigDecimal stock = decimal(str(goods, "stock"));
        if (options.isEmpty()) {
            item.addProperty("multi_id", "0");
            item.addProperty("price_id", str(goods, "price_id"));
            item.addProperty("whole_price", price(call, client, goods));
        } else {
            // a multi-spec goods shows its lowest option price ("起") and the stock of all its options
            BigDecimal lowest = null;
            stock = BigDecimal.ZERO;
            for (JsonObject option : options) {
                BigDecimal price = decimal(str(option, "whole_price"));
                lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
                stock = stock.add(decimal(str(option, "stock")));
            }
            item.addProperty("multi_id", "1");
            item.addProperty("price_id", str(options.get(0), "price_id"));
            item.addProperty("whole_price", lowest.toPlainString());
            item.addProperty("multi_whole_price", lowest.toPlainString());
        }
        item.addProperty("stock", stock.toPlainString());
        item.addProperty("available_number", stock.toPlainString());
        item.addProperty("inventory_control", inventoryControl(call));
        item.addProperty("inventory_control_name", OUT_OF_STOCK);
        item.addProperty("is_out_of_stock", outOfStock(call, stock.toPlainString()) ? "true" : "false");
        item.add("number_price", goods.has("number_price") ? goods.get("number_price") : new JsonArray());
        return item;
    }

    static boolean followed(Store store, JsonObject client, String goodsId) {
        for (JsonElement e : list(store, "follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (str(follow, "client_id").equals(str(client, "client_id")) && str(follow, "goods_id").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    static boolean inList(JsonObject promotion, String listName, String goodsId) {
        if (promotion.has(listName)) {
            for (JsonElement e : promotion.getAsJsonArray(listName)) {
                if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The promotions whose goods to buy include the goods. */
    static JsonArray promotions(Store store, String goodsId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(store, "promotions")) {
            JsonObject promotion = e.getAsJsonObject();
            if (inList(promotion, "buy_list", goodsId)) {
                JsonObject p = new JsonObject();
                p.addProperty("promotion_id", str(promotion, "promotion_id"));
                p.addProperty("promotion_name", str(promotion, "promotion_name"));
                p.addProperty("promotion_type", str(promotion, "promotion_type"));
                found.add(p);
            }
        }
        return found;
    }

    /** The request's page (page, step) of the goods, and whether it is the last one. */
    static JsonObject page(Call call, List<JsonObject> goods) {
        int page = Math.max(1, Integer.parseInt(empty(call.str("page")) ? "1" : call.str("page")));
        int step = Math.max(1, Integer.parseInt(empty(call.str("step")) ? "10" : call.str("step")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(goods.size(), page * step); i++) {
            list.add(goods.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(goods.size()));
        data.addProperty("is_last_page", page * step >= goods.size() ? "T" : "F");
        data.add("list", list);
        return data;
    }
}
