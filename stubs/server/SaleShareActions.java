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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of promotions and sharing.
 * Promotions ("promotions") run from start_date to end_date; their goods to buy ("buy_list": goods, option and,
 * for a special price, its "promotion_price"; a "discount" promotion takes its rate off the price) and gifts
 * ("gift_list": the count given each time the "goods_counts" condition is met). A goods share made with
 * shareGoodsConfirm is kept in "shares" (account, goods, title, price, link); the next shareGoods of that goods
 * answers its title and price (is_diy T when the title was changed from the goods' name). The company's "share"
 * is what the manager shares of the app itself.
 */
class SaleShareActions {

    static final String SHARE_URL = "http://mobile.orderhub-test.example/share/goods.html?share_id=";

    static void register(Map<String, Action> actions) {

        // C.ActionSaleList: the session company's promotions with their state
        actions.put("DingHuo/salePromotionList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                client(call);
                JsonArray sales = new JsonArray();
                for (JsonElement e : list(call.store, "promotions")) {
                    JsonObject promotion = e.getAsJsonObject();
                    if (!str(call.session(), "company_id").equals(OrderManagerActions.companyOf(call.store, promotion))) {
                        continue;
                    }
                    JsonObject sale = new JsonObject();
                    for (String key : new String[]{"promotion_id", "promotion_name", "promotion_type", "picture_url"}) {
                        sale.addProperty(key, str(promotion, key));
                    }
                    sale.addProperty("promotion_status", status(promotion));
                    sale.addProperty("begin_date", str(promotion, "start_date"));
                    sale.addProperty("end_date", str(promotion, "end_date"));
                    sales.add(sale);
                }
                JsonObject data = new JsonObject();
                data.add("list", sales);
                return data;
            }
        });

        // 1025: one promotion of the session company: its rule, time, state, goods to buy (with the count in the client's cart) and gifts
        actions.put("DingHuo/salePromotionContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject promotion = empty(call.str("promotion_id")) ? null
                        : call.store.find("promotions", "promotion_id", call.str("promotion_id"));
                if (promotion == null || !str(call.session(), "company_id").equals(OrderManagerActions.companyOf(call.store, promotion))) {
                    throw new ApiException("促销活动不存在");
                }
                JsonObject data = new JsonObject();
                for (String key : new String[]{"promotion_type", "promotion_name", "promotion_rule", "promotion_desc",
                        "promotion_about", "picture_url", "goods_counts", "base_units", "min_price", "delivery_date"}) {
                    data.addProperty(key, str(promotion, key));
                }
                data.addProperty("promotion_status", status(promotion));
                data.addProperty("begin_timestamp", seconds(str(promotion, "start_date")));
                data.addProperty("end_timestamp", seconds(str(promotion, "end_date")) + 24 * 3600 - 1);
                data.addProperty("now_timestamp", System.currentTimeMillis() / 1000);
                int joined = 0;
                for (JsonElement e : list(call.store, "orders")) {
                    if (str(promotion, "promotion_id").equals(str(e.getAsJsonObject(), "promotion_id"))) {
                        joined++;
                    }
                }
                data.addProperty("joined_count", joined);
                data.addProperty("virtual_joined_count", empty(str(promotion, "virtual_joined_count")) ? 0
                        : Integer.parseInt(str(promotion, "virtual_joined_count")));
                JsonArray buyList = new JsonArray();
                for (JsonElement e : items(promotion, "buy_list")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject goods = call.store.find("goods", "goods_id", str(item, "goods_id"));
                    JsonObject buy = goods(goods, str(item, "options_id"));
                    JsonObject option = option(goods, str(item, "options_id"));
                    String price = option == null ? GoodsActions.price(call, client, goods) : str(option, "whole_price");
                    buy.addProperty("price_id", option == null ? str(goods, "price_id") : str(option, "price_id"));
                    buy.addProperty("order_units", "base_units");
                    buy.addProperty("conversion_number", str(goods, "conversion_number"));
                    buy.addProperty("goods_price", price);
                    buy.addProperty("promotion_price", "discount".equals(str(promotion, "promotion_type"))
                            ? format(decimal(price).multiply(decimal(str(promotion, "discount")))) : str(item, "promotion_price"));
                    buy.add("number_price", goods.has("number_price") ? goods.get("number_price") : new JsonArray());
                    JsonObject row = CartActions.row(call.store, client, "price_id", str(buy, "price_id"));
                    buy.addProperty("number", row == null ? "0" : str(row, "number"));
                    buyList.add(buy);
                }
                data.add("buy_list", buyList);
                JsonArray giftList = new JsonArray();
                for (JsonElement e : items(promotion, "gift_list")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject gift = goods(call.store.find("goods", "goods_id", str(item, "goods_id")), str(item, "options_id"));
                    gift.addProperty("number", str(item, "number"));
                    giftList.add(gift);
                }
                data.add("gift_list", giftList);
                return data;
            }
        });

        // 465 (client): the goods' share settings
        actions.put("DingHuo/shareGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return shareSettings(call, true);
            }
        });

        // 465 (manager)
        actions.put("ShareManager/shareGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return shareSettings(call, false);
            }
        });

        // 466 (client): keeps the share and answers the share dialog's content (share_* keys)
        actions.put("DingHuo/shareGoodsConfirm", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject share = share(call, client(call));
                JsonObject data = new JsonObject();
                data.addProperty("share_title", str(share, "title"));
                data.addProperty("share_content", str(share, "subtitle"));
                data.addProperty("share_url", str(share, "share_link"));
                for (String key : new String[]{"end_date", "store_name", "contact", "phone", "base_units", "price"}) {
                    data.addProperty("share_" + key, str(share, key));
                }
                data.addProperty("share_img", str(share, "picture"));
                return data;
            }
        });

        // 458 (manager): keeps the share and answers its content
        actions.put("ShareManager/shareGoodsConfirm", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject share = share(call, null);
                JsonObject data = new JsonObject();
                for (String key : new String[]{"title", "subtitle", "share_link", "picture", "end_date", "store_name",
                        "contact", "phone", "base_units", "price"}) {
                    data.addProperty(key, str(share, key));
                }
                return data;
            }
        });

        // 609: what the manager shares of the app itself
        actions.put("MyManager/shareContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject company = company(call);
                if (company == null || !company.has("share")) {
                    throw new ApiException("暂无分享内容");
                }
                return company.getAsJsonObject("share");
            }
        });
    }

    /** 进行中 between its start and end dates, else 未开始 / 已结束. */
    static String status(JsonObject promotion) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.compareTo(str(promotion, "start_date")) < 0) {
            return "未开始";
        }
        return today.compareTo(str(promotion, "end_date")) > 0 ? "已结束" : "进行中";
    }

    /** The start of the day (yyyy-MM-dd) in seconds. */
    static long seconds(String date) throws ApiException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiException("促销时间有误");
        }
    }

    static JsonArray items(JsonObject promotion, String name) {
        return promotion.has(name) ? promotion.getAsJsonArray(name) : new JsonArray();
    }

    static JsonObject option(JsonObject goods, String optionsId) {
        for (JsonObject option : GoodsActions.options(goods)) {
            if (str(option, "options_id").equals(optionsId)) {
                return option;
            }
        }
        return null;
    }

    /** A goods (and option) as a promotion row shows it. */
    static JsonObject goods(JsonObject goods, String optionsId) {
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", str(goods, "goods_id"));
        row.addProperty("options_id", optionsId);
        row.addProperty("goods_name", str(goods, "goods_name"));
        row.addProperty("options_name", OrderPayActions.optionsName(goods, optionsId));
        row.addProperty("goods_picture", GoodsActions.picture(goods));
        row.addProperty("units_name", str(goods, "base_units"));
        return row;
    }

    static JsonObject company(Call call) throws ApiException {
        return call.store.find("companies", "company_id", str(call.session(), "company_id"));
    }

    /** The account's last share of the request's goods, or null. */
    static JsonObject lastShare(Call call, String goodsId) throws ApiException {
        JsonObject last = null;
        for (JsonElement e : list(call.store, "shares")) {
            JsonObject share = e.getAsJsonObject();
            if (str(share, "accounts_name").equals(str(call.session(), "accounts_name")) && str(share, "goods_id").equals(goodsId)) {
                last = share;
            }
        }
        return last;
    }

    /** is_diy, share_title (and for the client the price): the last share's, else the goods' name and price. */
    static JsonObject shareSettings(Call call, boolean forClient) throws ApiException {
        JsonObject goods = GoodsActions.goods(call);
        JsonObject last = lastShare(call, str(goods, "goods_id"));
        String title = last == null ? str(goods, "goods_name") : str(last, "title");
        JsonObject data = new JsonObject();
        data.addProperty("is_diy", title.equals(str(goods, "goods_name")) ? "F" : "T");
        data.addProperty("share_title", title);
        if (forClient) {
            data.addProperty("price", last == null ? GoodsActions.price(call, client(call), goods) : str(last, "price"));
        }
        return data;
    }

    /** Keeps a share of the request's goods with its title (the goods' name when empty) and price; valid for a month. */
    static JsonObject share(Call call, JsonObject client) throws ApiException {
        JsonObject goods = GoodsActions.goods(call);
        JsonObject company = company(call);
        JsonArray shares = list(call.store, "shares");
        String price = !empty(call.str("price")) ? call.str("price")
                : client == null ? str(goods, "whole_price") : GoodsActions.price(call, client, goods);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        JsonObject share = new JsonObject();
        share.addProperty("share_id", String.valueOf(shares.size() + 1));
        share.addProperty("accounts_name", str(call.session(), "accounts_name"));
        share.addProperty("goods_id", str(goods, "goods_id"));
        share.addProperty("title", empty(call.str("share_title")) ? str(goods, "goods_name") : call.str("share_title"));
        share.addProperty("subtitle", str(goods, "goods_name") + " ¥" + price + "/" + str(goods, "base_units"));
        share.addProperty("share_link", SHARE_URL + str(share, "share_id"));
        share.addProperty("picture", GoodsActions.picture(goods));
        share.addProperty("end_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end.getTime()));
        share.addProperty("store_name", str(company, "company_name"));
        share.addProperty("contact", str(company, "contact"));
        share.addProperty("phone", str(company, "phone"));
        share.addProperty("base_units", str(goods, "base_units"));
        share.addProperty("price", price);
        shares.add(share);
        return share;
    }
}
