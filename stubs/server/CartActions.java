package server;

import static server.OrderPayActions.client;
import static server.OrderPayActions.decimal;
import static server.OrderPayActions.empty;
import static server.OrderPayActions.format;
import static server.OrderPayActions.list;
import static server.OrderPayActions.log;
import static server.OrderPayActions.now;
import static server.OrderPayActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the client's cart, order check and submit, invoices
 * and combos. The client keeps its cart in its local database and hands it over with each cart request ("cart": rows
 * of price_id, goods_id, options_id, number, units, is_selected; "cart_package": package_id, number, is_selected);
 * the server keeps the client's copy in "carts" (goods rows carry price_id, package rows package_id; a row's remark
 * too) and answers the cart with prices, stock and promotions. A row is selected when its is_selected is not empty.
 * Combos are "packages" (goods_list: goods, price id, count and price in the combo). A submitted order goes to
 * "orders" in the shape the order screens read, and its rows leave the cart.
 */
class CartActions {

    static final String SOLD_OUT = "售罄";

    static void register(Map<String, Action> actions) {

        // 408 load / 412 save on leaving: the client's cart replaces the server's copy; answers the cart
        actions.put("DingHuo/cartList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                sync(call, client);
                return view(call, client);
            }
        });

        // 409: drops the goods that can't be ordered any more (gone, off sale, sold out); answers the cart
        actions.put("DingHuo/cartClearInvalidGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                sync(call, client);
                JsonArray carts = list(call.store, "carts");
                for (int i = carts.size() - 1; i >= 0; i--) {
                    JsonObject row = carts.get(i).getAsJsonObject();
                    if (mine(row, client) && !isPackage(row) && !available(call, row)) {
                        carts.remove(i);
                    }
                }
                return view(call, client);
            }
        });

        // 416: after a delete, the rows the client still has; the others leave the server's copy
        actions.put("DingHuo/cartClearGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                sync(call, client(call));
                return new JsonObject();
            }
        });

        // 410: checkout: keeps the cart, checks the selected rows, answers what the confirm-order screen shows
        actions.put("DingHuo/cartSubmitCheck", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                sync(call, client);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                List<JsonObject> packages = new ArrayList<JsonObject>();
                for (JsonObject row : rows(call.store, client)) {
                    if (!empty(str(row, "is_selected")) && decimal(str(row, "number")).signum() > 0) {
                        (isPackage(row) ? packages : rows).add(row);
                    }
                }
                return check(call, client, rows, packages, null);
            }
        });

        // 410 from a group-buy promotion: checks the promotion's goods to buy, without the cart
        actions.put("DingHuo/promotionSubmitCheck", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                return check(call, client, objects(call.str("cart")), new ArrayList<JsonObject>(), call.str("promotion_id"));
            }
        });

        // 415: the order from the confirm-order screen; its rows leave the cart
        actions.put("DingHuo/orderSubmit", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return submit(call, client(call));
            }
        });

        // 417: follows the goods of the given price ids
        actions.put("DingHuo/cartfollowGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                String ids = call.str("price_id") == null ? "" : call.str("price_id");
                for (String priceId : splitIds(ids, rows(call.store, client))) {
                    JsonObject row = row(call.store, client, "price_id", priceId);
                    if (row != null && !GoodsActions.followed(call.store, client, str(row, "goods_id"))) {
                        JsonObject follow = new JsonObject();
                        follow.addProperty("client_id", str(client, "client_id"));
                        follow.addProperty("goods_id", str(row, "goods_id"));
                        list(call.store, "follows").add(follow);
                    }
                }
                return new JsonObject();
            }
        });

        // the remark of a cart row
        actions.put("DingHuo/cartReadMark", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject row = row(call.store, client(call), "price_id", call.str("price_id"));
                JsonObject data = new JsonObject();
                data.addProperty("remark", row == null ? "" : str(row, "remark"));
                return data;
            }
        });

        actions.put("DingHuo/cartSaveMark", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject row = row(call.store, client(call), "price_id", call.str("price_id"));
                if (row == null) {
                    throw new ApiException("购物车中没有该商品");
                }
                row.addProperty("remark", call.str("remark") == null ? "" : call.str("remark"));
                return new JsonObject();
            }
        });

        // 424: combos into the cart (cart_package: package_id, number); the number adds to what is there
        actions.put("DingHuo/cartSubmit", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                for (JsonObject item : objects(call.str("cart_package"))) {
                    JsonObject pack = call.store.find("packages", "package_id", str(item, "package_id"));
                    if (pack == null) {
                        throw new ApiException("套餐不存在");
                    }
                    BigDecimal number = decimal(str(item, "number"));
                    if (number.signum() <= 0) {
                        throw new ApiException("请输入套餐数量");
                    }
                    JsonObject row = row(call.store, client, "package_id", str(pack, "package_id"));
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("client_id", str(client, "client_id"));
                        row.addProperty("package_id", str(pack, "package_id"));
                        row.addProperty("number", "0");
                        row.addProperty("is_selected", "T");
                        list(call.store, "carts").add(row);
                    }
                    row.addProperty("number", decimal(str(row, "number")).add(number).stripTrailingZeros().toPlainString());
                }
                return new JsonObject();
            }
        });

        // 3001: the combos, by id or those holding the goods
        actions.put("PackageGroup/getPackageGroupContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonArray found = new JsonArray();
                for (JsonElement e : list(call.store, "packages")) {
                    JsonObject pack = e.getAsJsonObject();
                    boolean match = call.str("package_id") != null ? call.str("package_id").equals(str(pack, "package_id"))
                            : holds(pack, call.str("goods_id"));
                    if (match) {
                        found.add(combo(call, client, pack));
                    }
                }
                if (found.size() == 0) {
                    throw new ApiException("套餐不存在");
                }
                JsonObject data = new JsonObject();
                data.add("list", found);
                return data;
            }
        });

        // 3000: a page of the combos
        actions.put("PackageGroup/getPackageGroupList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonElement e : list(call.store, "packages")) {
                    JsonObject combo = combo(call, client, e.getAsJsonObject());
                    combo.addProperty("goods_count", String.valueOf(combo.getAsJsonArray("goods_list").size()));
                    combo.remove("goods_list");
                    all.add(combo);
                }
                return GoodsActions.page(call, all);
            }
        });
    }

    // ------------------------------------------------------------------ the server's copy of the cart

    static boolean mine(JsonObject row, JsonObject client) {
        return str(row, "client_id").equals(str(client, "client_id"));
    }

    static boolean isPackage(JsonObject row) {
        return row.has("package_id");
    }

    static List<JsonObject> rows(Store store, JsonObject client) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : list(store, "carts")) {
            if (mine(e.getAsJsonObject(), client)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static JsonObject row(Store store, JsonObject client, String field, String value) {
        for (JsonObject row : rows(store, client)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The request's "cart" replaces the client's goods rows (remarks stay), its "cart_package" the package rows. */
    static void sync(Call call, JsonObject client) {
        if (call.str("cart") != null) {
            replace(call.store, client, false, objects(call.str("cart")), "price_id");
        }
        if (call.str("cart_package") != null) {
            replace(call.store, client, true, objects(call.str("cart_package")), "package_id");
        }
    }

    static void replace(Store store, JsonObject client, boolean packages, List<JsonObject> sent, String key) {
        JsonArray carts = list(store, "carts");
        Map<String, JsonObject> old = new LinkedHashMap<String, JsonObject>();
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject row = carts.get(i).getAsJsonObject();
            if (mine(row, client) && isPackage(row) == packages) {
                old.put(str(row, key), row);
                carts.remove(i);
            }
        }
        for (JsonObject item : sent) {
            if (empty(str(item, key)) || decimal(str(item, "number")).signum() <= 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("client_id", str(client, "client_id"));
            if (packages) {
                row.addProperty("package_id", str(item, "package_id"));
            } else {
                for (String field : new String[]{"price_id", "goods_id", "options_id", "units"}) {
                    row.addProperty(field, str(item, field));
                }
            }
            row.addProperty("number", str(item, "number"));
            row.addProperty("is_selected", item.has("is_selected") && !item.get("is_selected").isJsonNull() ? str(item, "is_selected") : "T");
            JsonObject before = old.get(str(item, key));
            if (before != null && before.has("remark")) {
                row.addProperty("remark", str(before, "remark"));
            }
            carts.add(row);
        }
    }

    // ------------------------------------------------------------------ goods, prices and rules

    static JsonObject goods(Store store, JsonObject row) {
        return store.find("goods", "goods_id", str(row, "goods_id"));
    }

    static JsonObject option(JsonObject goods, String optionsId) {
        for (JsonObject option : GoodsActions.options(goods)) {
            if (str(option, "options_id").equals(optionsId)) {
                return option;
            }
        }
        return null;
    }

    /** The goods itself, or its option, that the row orders. */
    static JsonObject priced(JsonObject goods, JsonObject row) {
        JsonObject option = option(goods, str(row, "options_id"));
        return option == null ? goods : option;
    }

    static BigDecimal conversion(JsonObject goods) {
        BigDecimal c = decimal(str(goods, "conversion_number"));
        return c.signum() > 0 ? c : BigDecimal.ONE;
    }

    /** The row's count in base units. */
    static BigDecimal baseNumber(JsonObject goods, JsonObject row) {
        BigDecimal number = decimal(str(row, "number"));
        return "container_units".equals(str(row, "units")) ? number.multiply(conversion(goods)) : number;
    }

    /**
     * The price of one base unit for the client: the promotion price of the group buy the request checks out, else of a
     * running special-price promotion on the goods, else the option's or goods' price, or the tier the count falls in.
     */
    static BigDecimal unitPrice(Call call, JsonObject client, JsonObject goods, JsonObject row) {
        JsonArray promotions = new JsonArray();
        JsonObject asked = call.store.find("promotions", "promotion_id", call.str("promotion_id"));
        if (asked != null) {
            promotions.add(asked);
        }
        promotions.addAll(list(call.store, "promotions"));
        for (JsonElement e : promotions) {
            JsonObject promotion = e.getAsJsonObject();
            boolean priced = "special".equals(str(promotion, "promotion_type")) || "group_buy".equals(str(promotion, "promotion_type"))
                    && str(promotion, "promotion_id").equals(call.str("promotion_id"));
            for (JsonElement i : SaleShareActions.items(promotion, "buy_list")) {
                JsonObject item = i.getAsJsonObject();
                if (priced && "进行中".equals(SaleShareActions.status(promotion)) && str(item, "goods_id").equals(str(goods, "goods_id"))
                        && str(item, "options_id").equals(empty(str(row, "options_id")) ? "0" : str(row, "options_id"))) {
                    return decimal(str(item, "promotion_price"));
                }
            }
        }
        JsonObject option = option(goods, str(row, "options_id"));
        BigDecimal price = decimal(option == null ? GoodsActions.price(call, client, goods) : str(option, "whole_price"));
        BigDecimal number = baseNumber(goods, row);
        if (goods.has("number_price")) {
            for (JsonElement e : goods.getAsJsonArray("number_price")) {
                JsonObject tier = e.getAsJsonObject();
                boolean open = empty(str(tier, "end"));
                if (number.compareTo(decimal(str(tier, "start"))) >= 0 && (open || number.compareTo(decimal(str(tier, "end"))) <= 0)) {
                    return decimal(str(tier, "price"));
                }
            }
        }
        return price;
    }

    /** Still orderable: the goods exists, is on sale and, where the stock is controlled, not sold out. */
    static boolean available(Call call, JsonObject row) throws ApiException {
        JsonObject goods = goods(call.store, row);
        return goods != null && "T".equals(str(goods, "putaway"))
                && !GoodsActions.outOfStock(call, str(priced(goods, row), "stock"));
    }

    /** What keeps the row from being ordered, or null. */
    static String unfit(Call call, JsonObject row) throws ApiException {
        JsonObject goods = goods(call.store, row);
        if (!available(call, row)) {
            return goods == null ? "商品已删除" : str(goods, "goods_name") + "已下架或售罄";
        }
        BigDecimal number = baseNumber(goods, row);
        BigDecimal min = decimal(str(goods, "min_order"));
        if ("container_units".equals(str(goods, "order_units"))) {
            min = min.multiply(conversion(goods));
        }
        if (number.compareTo(min) < 0) {
            return str(goods, "goods_name") + "未达到起订量";
        }
        if ("N".equals(GoodsActions.inventoryControl(call)) && number.compareTo(decimal(str(priced(goods, row), "stock"))) > 0) {
            return str(goods, "goods_name") + "库存不足";
        }
        return null;
    }

    /** The combo with its goods, its price and what it saves. */
    static JsonObject combo(Call call, JsonObject client, JsonObject pack) throws ApiException {
        JsonArray goodsList = new JsonArray();
        BigDecimal price = BigDecimal.ZERO;
        BigDecimal original = BigDecimal.ZERO;
        for (JsonElement e : pack.getAsJsonArray("goods_list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = goods(call.store, item);
            JsonObject option = option(goods, str(item, "options_id"));
            BigDecimal number = decimal(str(item, "goods_number"));
            BigDecimal whole = decimal(option == null ? GoodsActions.price(call, client, goods) : str(option, "whole_price"));
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", str(goods, "goods_id"));
            g.addProperty("goods_name", str(goods, "goods_name"));
            g.addProperty("goods_picture", GoodsActions.picture(goods) == null ? "" : GoodsActions.picture(goods));
            g.addProperty("price_id", str(item, "price_id"));
            g.addProperty("options_name", option == null ? "" : str(option, "options_name"));
            g.addProperty("options", GoodsActions.options(goods).isEmpty() ? "F" : "T");
            g.addProperty("goods_number", str(item, "goods_number"));
            g.addProperty("base_units", str(goods, "base_units"));
            g.addProperty("package_price", str(item, "package_price"));
            g.addProperty("whole_price", format(whole));
            g.addProperty("inventory_control_name", available(call, item) ? "" : SOLD_OUT);
            goodsList.add(g);
            price = price.add(decimal(str(item, "package_price")).multiply(number));
            original = original.add(whole.multiply(number));
        }
        JsonObject combo = new JsonObject();
        combo.addProperty("package_id", str(pack, "package_id"));
        combo.addProperty("package_name", str(pack, "package_name"));
        combo.addProperty("package_price", format(price));
        combo.addProperty("save_money", format(original.subtract(price)));
        combo.add("goods_list", goodsList);
        return combo;
    }

    static boolean holds(JsonObject pack, String goodsId) {
        for (JsonElement e : pack.getAsJsonArray("goods_list")) {
            if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** The discount promotions ("discount": the rate) on the rows' goods: their names and what they take off. */
    static BigDecimal promotion(Call call, JsonObject client, List<JsonObject> rows, StringBuilder names) {
        BigDecimal off = BigDecimal.ZERO;
        for (JsonElement e : list(call.store, "promotions")) {
            JsonObject promotion = e.getAsJsonObject();
            if (!"discount".equals(str(promotion, "promotion_type"))) {
                continue;
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonObject row : rows) {
                JsonObject goods = goods(call.store, row);
                if (goods != null && GoodsActions.inList(promotion, "buy_list", str(goods, "goods_id"))) {
                    amount = amount.add(unitPrice(call, client, goods, row).multiply(baseNumber(goods, row)));
                }
            }
            if (amount.signum() > 0) {
                off = off.add(amount.multiply(BigDecimal.ONE.subtract(decimal(str(promotion, "discount")))));
                names.append(names.length() == 0 ? "" : "，").append(str(promotion, "promotion_name"));
            }
        }
        return off.setScale(2, RoundingMode.HALF_UP);
    }

    /** The amounts of the rows and combos: goods total, promotion, freight. */
    static BigDecimal[] amounts(Call call, JsonObject client, List<JsonObject> rows, List<JsonObject> packages, StringBuilder names)
            throws ApiException {
        BigDecimal goodsTotal = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            JsonObject goods = goods(call.store, row);
            goodsTotal = goodsTotal.add(unitPrice(call, client, goods, row).multiply(baseNumber(goods, row)));
        }
        for (JsonObject row : packages) {
            JsonObject pack = call.store.find("packages", "package_id", str(row, "package_id"));
            goodsTotal = goodsTotal.add(decimal(str(combo(call, client, pack), "package_price")).multiply(decimal(str(row, "number"))));
        }
        goodsTotal = goodsTotal.setScale(2, RoundingMode.HALF_UP);
        BigDecimal off = promotion(call, client, rows, names);
        JsonObject company = call.store.find("companies", "company_id", str(call.session(), "company_id"));
        JsonObject freightSet = company.has("freight_set") ? company.getAsJsonObject("freight_set") : new JsonObject();
        BigDecimal freight = goodsTotal.compareTo(decimal(str(freightSet, "free_amount"))) >= 0 ? BigDecimal.ZERO
                : decimal(str(freightSet, "freight"));
        return new BigDecimal[]{goodsTotal, off, freight};
    }

    static JsonObject orderSet(Call call) throws ApiException {
        JsonObject company = call.store.find("companies", "company_id", str(call.session(), "company_id"));
        return company.getAsJsonObject("system_set").getAsJsonObject("order_set");
    }

    /** The coupon's threshold: the amount in its limit text ("满100元可用"). */
    static BigDecimal threshold(JsonObject coupon) {
        Matcher m = Pattern.compile("(\\d+(\\.\\d+)?)").matcher(str(coupon, "limit_value"));
        return m.find() ? new BigDecimal(m.group(1)) : BigDecimal.ZERO;
    }

    /** The client's unused, unexpired coupon of the grant id, with its coupon's fields. */
    static JsonObject grantedCoupon(Store store, JsonObject grant) {
        JsonObject coupon = store.find("coupons", "coupon_id", str(grant, "coupon_id"));
        if (coupon == null || "T".equals(str(grant, "used"))
                || str(coupon, "end_date").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())) < 0) {
            return null;
        }
        return coupon;
    }

    /** The check's answer (CheckResult.CheckItem); refuses with code 400 when a row can't be ordered. */
    static JsonObject check(Call call, JsonObject client, List<JsonObject> rows, List<JsonObject> packages, String promotionId)
            throws ApiException {
        if (rows.isEmpty() && packages.isEmpty()) {
            throw new ApiException("请选择要购买的商品");
        }
        int unfit = 0;
        for (JsonObject row : rows) {
            if (unfit(call, row) != null) {
                unfit++;
            }
        }
        if (unfit > 0) {
            throw new ApiException("400", unfit + "个商品不符合下单条件");
        }
        StringBuilder names = new StringBuilder();
        BigDecimal[] amounts = amounts(call, client, rows, packages, names);
        if (promotionId != null && names.length() == 0) {
            JsonObject promotion = call.store.find("promotions", "promotion_id", promotionId);
            names.append(promotion == null ? "" : str(promotion, "promotion_name"));
        }
        JsonObject orderSet = orderSet(call);
        JsonObject data = new JsonObject();
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_type", empty(str(client, "invoice_type")) ? "F" : str(client, "invoice_type"));
        for (String key : new String[]{"invoice_title", "invoice_content", "bank", "bank_account", "taxpayer_number",
                "register_address", "register_tel"}) {
            invoice.addProperty(key, str(client, key));
        }
        data.add("client", invoice);
        JsonObject set = new JsonObject();
        for (String key : new String[]{"plain_invoice", "plain_invoice_point", "added_tax_invoice", "added_tax_invoice_point"}) {
            set.addProperty(key, str(orderSet, key));
        }
        data.add("common_set", set);
        JsonObject address = null;
        for (JsonElement e : list(call.store, "addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (mine(a, client) && (address == null || "T".equals(str(a, "is_default")))) {
                address = a;
            }
        }
        if (address != null) {
            data.addProperty("address_id", str(address, "address_id"));
            data.addProperty("consignee", str(address, "consignee"));
            data.addProperty("consignee_phone", str(address, "consignee_phone"));
            data.addProperty("consignee_address", str(address, "consignee_address"));
        }
        JsonArray delivery = orderSet.has("delivery") ? orderSet.getAsJsonArray("delivery") : new JsonArray();
        data.addProperty("distrib_mode", delivery.size() > 0 ? delivery.get(0).getAsString() : "");
        data.addProperty("delivery_date", "");
        data.addProperty("goods_total", format(amounts[0]));
        data.addProperty("promotion_name", names.toString());
        data.addProperty("promotion_price", format(amounts[1]));
        data.addProperty("freight", format(amounts[2]));
        JsonArray coupons = new JsonArray();
        for (JsonElement e : list(call.store, "client_coupons")) {
            JsonObject grant = e.getAsJsonObject();
            JsonObject coupon = grantedCoupon(call.store, grant);
            if (!mine(grant, client) || coupon == null) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("grant_coupon_id", Integer.parseInt(str(grant, "grant_coupon_id")));
            for (String key : new String[]{"coupon_name", "value", "limit_value", "start_date", "end_date", "explanation"}) {
                c.addProperty(key, str(coupon, key));
            }
            JsonArray sites = new JsonArray();
            for (int i = 0; i < 3; i++) {
                JsonArray names3 = coupon.has("site_name") ? coupon.getAsJsonArray("site_name") : new JsonArray();
                sites.add(i < names3.size() ? names3.get(i).getAsString() : "");
            }
            c.add("site_name", sites);
            c.addProperty("is_ok", amounts[0].subtract(amounts[1]).compareTo(threshold(coupon)) >= 0 ? "T" : "F");
            coupons.add(c);
        }
        data.add("coupon_list", coupons);
        return data;
    }

    /** Stores the order, takes its rows out of the cart, marks the coupon used; answers what the payment screen needs. */
    static JsonObject submit(Call call, JsonObject client) throws ApiException {
        List<JsonObject> rows = objects(call.str("cart"));
        List<JsonObject> packages = objects(call.str("cart_package"));
        for (JsonObject row : packages) {
            row.addProperty("number", str(row, "package_number").isEmpty() ? str(row, "number") : str(row, "package_number"));
        }
        if (rows.isEmpty() && packages.isEmpty()) {
            throw new ApiException("请选择要购买的商品");
        }
        if (empty(call.str("consignee_address"))) {
            throw new ApiException("请填写收货地址");
        }
        for (JsonObject row : rows) {
            String unfit = unfit(call, row);
            if (unfit != null) {
                throw new ApiException(unfit);
            }
        }
        StringBuilder names = new StringBuilder();
        BigDecimal[] amounts = amounts(call, client, rows, packages, names);
        BigDecimal couponValue = BigDecimal.ZERO;
        JsonObject grant = empty(call.str("grant_coupon_id")) ? null
                : call.store.find("client_coupons", "grant_coupon_id", call.str("grant_coupon_id"));
        if (grant != null) {
            JsonObject coupon = grantedCoupon(call.store, grant);
            if (!mine(grant, client) || coupon == null || amounts[0].subtract(amounts[1]).compareTo(threshold(coupon)) < 0) {
                throw new ApiException("优惠券不可用");
            }
            couponValue = decimal(str(coupon, "value"));
            grant.addProperty("used", "T");
        }
        JsonObject orderSet = orderSet(call);
        String invoiceType = empty(call.str("invoice_type")) ? "F" : call.str("invoice_type");
        BigDecimal point = "P".equals(invoiceType) ? decimal(str(orderSet, "plain_invoice_point"))
                : "Z".equals(invoiceType) ? decimal(str(orderSet, "added_tax_invoice_point")) : BigDecimal.ZERO;
        BigDecimal amount = amounts[0].subtract(amounts[1]).subtract(couponValue).max(BigDecimal.ZERO);
        BigDecimal tax = amount.multiply(point).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        BigDecimal total = amount.add(tax).add(amounts[2]);

        JsonArray orders = list(call.store, "orders");
        int id = 7000;
        int lineId = 0;
        for (JsonElement e : orders) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "orders_id")));
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("list")) {
                lineId = Math.max(lineId, Integer.parseInt(str(l.getAsJsonObject(), "orders_list_id")));
            }
        }
        JsonArray lines = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject goods = goods(call.store, row);
            lines.add(line(++lineId, goods, str(row, "options_id"), baseNumber(goods, row), unitPrice(call, client, goods, row)));
        }
        for (JsonObject row : packages) {
            JsonObject pack = call.store.find("packages", "package_id", str(row, "package_id"));
            for (JsonElement e : pack.getAsJsonArray("goods_list")) {
                JsonObject item = e.getAsJsonObject();
                lines.add(line(++lineId, goods(call.store, item), str(item, "options_id"),
                        decimal(str(item, "goods_number")).multiply(decimal(str(row, "number"))), decimal(str(item, "package_price"))));
            }
        }
        JsonObject order = new JsonObject();
        String ordersId = String.valueOf(id + 1);
        order.addProperty("orders_id", ordersId);
        order.addProperty("orders_num", "DH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ordersId);
        order.addProperty("client_id", str(client, "client_id"));
        order.addProperty("client_name", str(client, "client_name"));
        order.addProperty("create_date", now());
        order.addProperty("status", "待审核");
        order.addProperty("consignee", call.str("consignee"));
        order.addProperty("consignee_contact", call.str("consignee"));
        order.addProperty("consignee_phone", call.str("consignee_phone"));
        order.addProperty("consignee_address", call.str("consignee_address"));
        order.addProperty("remark", call.str("remark") == null ? "" : call.str("remark"));
        order.addProperty("internal_comtion", "");
        order.addProperty("invoice_type", invoiceType);
        for (String key : new String[]{"invoice_title", "invoice_content", "bank", "bank_account", "taxpayer_number",
                "register_address", "register_tel", "delivery_date", "promotion_id"}) {
            order.addProperty(key, call.str(key) == null ? "" : call.str(key));
        }
        order.addProperty("invoice_tax", format(tax));
        order.addProperty("distrib_mode", orderSet.has("delivery") && orderSet.getAsJsonArray("delivery").size() > 0
                ? orderSet.getAsJsonArray("delivery").get(0).getAsString() : "");
        order.addProperty("promotion_price", format(amounts[1]));
        order.addProperty("coupon_price", format(couponValue));
        order.addProperty("freight", format(amounts[2]));
        order.addProperty("discount_total", format(total));
        order.addProperty("account_paid", "0.00");
        order.addProperty("pay_status", OrderPayActions.UNPAID);
        order.add("list", lines);
        log(order, "提交订单", "");
        orders.add(order);

        JsonArray carts = list(call.store, "carts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject row = carts.get(i).getAsJsonObject();
            if (mine(row, client) && (ordered(rows, row, "price_id") || ordered(packages, row, "package_id"))) {
                carts.remove(i);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("orders_id", ordersId);
        data.addProperty("orders_num", str(order, "orders_num"));
        data.addProperty("discount_total", format(total));
        data.addProperty("is_red", "F");
        data.addProperty("red_describle", "");
        data.addProperty("delivery_date", str(order, "delivery_date"));
        return data;
    }

    static boolean ordered(List<JsonObject> sent, JsonObject row, String key) {
        if (!row.has(key)) {
            return false;
        }
        for (JsonObject item : sent) {
            if (str(item, key).equals(str(row, key))) {
                return true;
            }
        }
        return false;
    }

    /** An order line in base units, as the stored orders keep them. */
    static JsonObject line(int id, JsonObject goods, String optionsId, BigDecimal number, BigDecimal price) {
        JsonObject line = new JsonObject();
        line.addProperty("orders_list_id", String.valueOf(id));
        line.addProperty("goods_id", str(goods, "goods_id"));
        line.addProperty("options_id", empty(optionsId) ? "0" : optionsId);
        line.addProperty("number", number.stripTrailingZeros().toPlainString());
        line.addProperty("units", str(goods, "base_units"));
        line.addProperty("price", format(price));
        line.addProperty("conversion_number", str(goods, "conversion_number"));
        return line;
    }

    /** The cart as CartActivity shows it (OOptionsResult's data): goods with their price rows, then combos. */
    static JsonArray view(Call call, JsonObject client) throws ApiException {
        JsonObject company = call.store.find("companies", "company_id", str(call.session(), "company_id"));
        Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
        JsonArray packages = new JsonArray();
        for (JsonObject row : rows(call.store, client)) {
            if (isPackage(row)) {
                JsonObject pack = call.store.find("packages", "package_id", str(row, "package_id"));
                if (pack != null) {
                    packages.add(packageOrder(call, client, company, pack, row));
                }
                continue;
            }
            JsonObject goods = goods(call.store, row);
            if (goods == null) {
                continue;
            }
            JsonObject order = orders.get(str(goods, "goods_id"));
            if (order == null) {
                order = goodsOrder(call, company, goods);
                orders.put(str(goods, "goods_id"), order);
            }
            order.getAsJsonArray("option_data").add(option(call, client, goods, row));
            if (!empty(str(row, "is_selected"))) {
                order.addProperty("is_selected", "T");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            list.add(order);
        }
        list.addAll(packages);
        return list;
    }

    static JsonObject goodsOrder(Call call, JsonObject company, JsonObject goods) throws ApiException {
        JsonObject order = new JsonObject();
        order.addProperty("type", "goods");
        for (String key : new String[]{"goods_id", "goods_name", "base_units", "container_units", "conversion_number", "min_order"}) {
            order.addProperty(key, str(goods, key));
        }
        order.addProperty("goods_picture", GoodsActions.picture(goods));
        order.addProperty("options", GoodsActions.options(goods).isEmpty() ? "" : "T");
        order.addProperty("order_units", empty(str(goods, "order_units")) ? "base_units" : str(goods, "order_units"));
        order.addProperty("inventory_control", GoodsActions.inventoryControl(call));
        order.addProperty("limit_ok", true);
        order.addProperty("limit_notice", "");
        order.addProperty("is_selected", "");
        order.addProperty("is_group_selected", "T");
        collaborator(order, company, str(goods, "collaborator_id"));
        order.add("promotion", GoodsActions.promotions(call.store, str(goods, "goods_id")));
        order.add("option_data", new JsonArray());
        return order;
    }

    /** The goods' collaborator (the seller the group is ordered from): the company itself when the goods names none. */
    static void collaborator(JsonObject order, JsonObject company, String collaboratorId) {
        order.addProperty("collaborator_id", collaboratorId);
        order.addProperty("collaborator_name", str(company, "company_name"));
        order.addProperty("collaborator_money", "0");
    }

    /** One price row of the cart with its price, stock and whether it can be ordered. */
    static JsonObject option(Call call, JsonObject client, JsonObject goods, JsonObject row) throws ApiException {
        JsonObject priced = priced(goods, row);
        JsonObject op = new JsonObject();
        for (String key : new String[]{"price_id", "goods_id", "options_id", "number", "units", "is_selected"}) {
            op.addProperty(key, str(row, key));
        }
        op.addProperty("options_name", priced == goods ? str(goods, "goods_model") : str(priced, "options_name"));
        op.addProperty("whole_price", format(unitPrice(call, client, goods, row)));
        op.addProperty("goods_price", "");
        op.addProperty("offer_whole_price", "");
        op.add("number_price", goods.has("number_price") ? goods.get("number_price").deepCopy() : new JsonArray());
        op.addProperty("conversion_number", str(goods, "conversion_number"));
        op.addProperty("stock", str(priced, "stock"));
        op.addProperty("available_number", str(priced, "stock"));
        op.addProperty("available_ok", available(call, row) ? "T" : "");
        BigDecimal min = decimal(str(goods, "min_order"));
        if ("container_units".equals(str(goods, "order_units"))) {
            min = min.multiply(conversion(goods));
        }
        op.addProperty("min_ok", baseNumber(goods, row).compareTo(min) >= 0 ? "T" : "");
        op.addProperty("promotion_note", "");
        op.addProperty("is_remark", !empty(str(row, "remark")));
        return op;
    }

    static JsonObject packageOrder(Call call, JsonObject client, JsonObject company, JsonObject pack, JsonObject row) throws ApiException {
        JsonObject combo = combo(call, client, pack);
        JsonObject order = new JsonObject();
        order.addProperty("type", "package");
        order.addProperty("package_id", str(pack, "package_id"));
        order.addProperty("package_key", str(pack, "package_id"));
        order.addProperty("package_name", str(pack, "package_name"));
        order.addProperty("package_amount", str(combo, "package_price"));
        order.addProperty("save_money", str(combo, "save_money"));
        order.addProperty("number", str(row, "number"));
        order.addProperty("is_selected", str(row, "is_selected"));
        order.addProperty("is_group_selected", "T");
        collaborator(order, company, "");
        BigDecimal count = BigDecimal.ZERO;
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : combo.getAsJsonArray("goods_list")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_name", "price_id", "options_name"}) {
                p.addProperty(key, str(g, key));
            }
            p.addProperty("number", str(g, "goods_number"));
            p.addProperty("is_out_of_stock", SOLD_OUT.equals(str(g, "inventory_control_name")) ? "true" : "false");
            goodsList.add(p);
            count = count.add(decimal(str(g, "goods_number")));
        }
        order.add("package_goods", goodsList);
        order.addProperty("goods_number", count.stripTrailingZeros().toPlainString());
        order.add("option_data", new JsonArray());
        return order;
    }

    // ------------------------------------------------------------------ request values

    /** The objects of a JSON list sent as text (an empty list for none). */
    static List<JsonObject> objects(String json) {
        List<JsonObject> objects = new ArrayList<JsonObject>();
        if (!empty(json)) {
            JsonElement parsed = JsonParser.parseString(json);
            if (parsed.isJsonArray()) {
                for (JsonElement e : parsed.getAsJsonArray()) {
                    objects.add(e.getAsJsonObject());
                }
            }
        }
        return objects;
    }

    /** The price ids in the text: separated by commas, or written one after another (as the cart sends them). */
    static List<String> splitIds(String ids, List<JsonObject> rows) {
        List<String> found = new ArrayList<String>();
        if (ids.contains(",")) {
            for (String id : ids.split(",")) {
                found.add(id.trim());
            }
            return found;
        }
        int at = 0;
        while (at < ids.length()) {
            String match = null;
            for (JsonObject row : rows) {
                String id = str(row, "price_id");
                if (!id.isEmpty() && ids.startsWith(id, at) && (match == null || id.length() > match.length())) {
                    match = id;
                }
            }
            if (match == null) {
                break;
            }
            found.add(match);
            at += match.length();
        }
        return found;
    }
}
