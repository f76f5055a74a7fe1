package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the manager's home statistics and the union home.
 * Orders, receipts and goods belong to their "company_id", or, without one, to the data file's own company (the
 * first of "companies"). A company's union partner is its "union_company_id", open until "union_expire_date".
 */
class ManagerHomeActions {

    static void register(Map<String, Action> actions) {

        // home statistics: [day, week, month], each this period against the one before (orders by create_date,
        // cancelled ones left out; confirmed receipts by create_date)
        actions.put("HomeManager/homeInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                String company = OrderPayActions.str(call.session(), "company_id");
                LocalDate today = LocalDate.now();
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                LocalDate first = today.withDayOfMonth(1);
                JsonArray data = new JsonArray();
                data.add(period(call.store, company, today, today.plusDays(1), today.minusDays(1)));
                data.add(period(call.store, company, monday, monday.plusWeeks(1), monday.minusWeeks(1)));
                data.add(period(call.store, company, first, first.plusMonths(1), first.minusMonths(1)));
                return data;
            }
        });

        // the union partner's orders (company_id), or the session's company's, filtered by any other val field that
        // names an order field
        actions.put("OrderManager/getOrdersList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                String company = empty(call.str("company_id")) ? OrderPayActions.str(call.session(), "company_id") : partner(call);
                JsonArray data = new JsonArray();
                for (JsonElement e : call.store.list("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    if (!company.equals(OrderManagerActions.companyOf(call.store, order)) || !matches(call, order)) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"orders_id", "orders_num", "status", "client_name", "pay_status", "create_date"}) {
                        row.addProperty(key, OrderPayActions.str(order, key));
                    }
                    row.addProperty("goods_count", String.valueOf(order.getAsJsonArray("list").size()));
                    row.addProperty("discount_total", OrderPayActions.format(OrderPayActions.total(order)));
                    data.add(row);
                }
                return data;
            }
        });

        // the goods of the company asked for (company_id: the union partner), or of the session's company
        actions.put("GoodsManager/goodsList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                String company = empty(call.str("company_id")) ? OrderPayActions.str(call.session(), "company_id") : partner(call);
                JsonArray list = new JsonArray();
                for (JsonElement e : call.store.list("goods")) {
                    JsonObject goods = e.getAsJsonObject();
                    if (company.equals(OrderManagerActions.companyOf(call.store, goods))) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"goods_id", "goods_name", "goods_num"}) {
                            row.addProperty(key, OrderPayActions.str(goods, key));
                        }
                        row.addProperty("whole_price", price(goods));
                        list.add(row);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });

        // the union companies to choose from: the session company's partner
        actions.put("Manager/getAllCompanyInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject company = call.store.find("companies", "company_id", OrderPayActions.str(call.session(), "company_id"));
                JsonArray data = new JsonArray();
                JsonObject partner = call.store.find("companies", "company_id", OrderPayActions.str(company, "union_company_id"));
                if (partner != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("company_id", OrderPayActions.str(partner, "company_id"));
                    row.addProperty("company_name", OrderPayActions.str(partner, "company_name"));
                    data.add(row);
                }
                return data;
            }
        });

        // the order list's filters (groups of an order field's values), for the union's orders and the company's own
        Action screening = new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                return call.store.data.get("orders_screening").deepCopy();
            }
        };
        actions.put("OrderManager/ordersAffScreening", screening);
        actions.put("OrderManager/ordersScreening", screening);
    }

    /**
     * Adds the union part of the manager's system info (Manager/systemSet): the partner company whose orders the union
     * home shows (its goods tab shows the company's own goods until a company is chosen), and, when there is no partner
     * or the union has expired, the dialog that says so (its "tag" is shown on cancel).
     */
    static void addUnionInfo(Store store, JsonObject account, JsonObject info) {
        JsonObject company = store.find("companies", "company_id", OrderPayActions.str(account, "company_id"));
        JsonObject partner = store.find("companies", "company_id", OrderPayActions.str(company, "union_company_id"));
        info.addProperty("company_union_id", partner == null ? "" : OrderPayActions.str(partner, "company_id"));
        info.addProperty("company_union_name", partner == null ? "" : OrderPayActions.str(partner, "company_name"));
        if (partner == null || expired(company)) {
            JsonObject dialog = new JsonObject();
            dialog.addProperty("title", "提示");
            dialog.addProperty("content", partner == null ? "尚未开通联合开单" : "联合开单已到期，请联系供货商续期");
            dialog.addProperty("tag", partner == null ? "尚未开通联合开单" : "联合开单已到期");
            info.add("dialog", dialog);
        }
    }

    /** The request's company_id when it is the session company's union partner and the union is open; else refused. */
    private static String partner(Call call) throws ApiException {
        JsonObject company = call.store.find("companies", "company_id", OrderPayActions.str(call.session(), "company_id"));
        String asked = call.str("company_id");
        if (empty(asked) || !asked.equals(OrderPayActions.str(company, "union_company_id"))) {
            throw new ApiException("不是联合开单的商家");
        }
        if (expired(company)) {
            throw new ApiException("联合开单已到期");
        }
        return asked;
    }

    /** The goods' price as the goods lists show it: a goods with options shows its lowest option price. */
    private static String price(JsonObject goods) {
        BigDecimal lowest = null;
        for (JsonObject option : GoodsActions.options(goods)) {
            BigDecimal price = OrderPayActions.decimal(OrderPayActions.str(option, "whole_price"));
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return lowest == null ? OrderPayActions.str(goods, "whole_price") : lowest.toPlainString();
    }

    private static boolean expired(JsonObject company) {
        String date = OrderPayActions.str(company, "union_expire_date");
        return !empty(date) && LocalDate.parse(date).isBefore(LocalDate.now());
    }

    private static boolean matches(Call call, JsonObject order) {
        for (String key : call.val.keySet()) {
            if (!key.equals("skey") && !key.equals("company_id") && order.has(key)
                    && !OrderPayActions.str(order, key).equals(call.str(key))) {
                return false;
            }
        }
        return true;
    }

    /** One period's figures: this period [from, to), the one before [before, from). */
    private static JsonObject period(Store store, String company, LocalDate from, LocalDate to, LocalDate before) {
        BigDecimal[] orders = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (company.equals(OrderManagerActions.companyOf(store, order)) && !"已取消".equals(OrderPayActions.str(order, "status"))) {
                add(orders, OrderPayActions.str(order, "create_date"), OrderPayActions.total(order), from, to, before);
            }
        }
        BigDecimal[] receipts = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonElement e : OrderPayActions.list(store, "receipts")) {
            JsonObject receipt = e.getAsJsonObject();
            if (company.equals(OrderManagerActions.companyOf(store, receipt)) && "已确认".equals(OrderPayActions.str(receipt, "status"))) {
                add(receipts, OrderPayActions.str(receipt, "create_date"), OrderPayActions.money(receipt, "amount"), from, to, before);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("sumToday", OrderPayActions.format(orders[0]));
        info.addProperty("sumYesterday", OrderPayActions.format(orders[1]));
        info.addProperty("orderC", change(orders[0], orders[1]));
        info.addProperty("sumReToday", OrderPayActions.format(receipts[0]));
        info.addProperty("sumReYesterday", OrderPayActions.format(receipts[1]));
        info.addProperty("receiptsC", change(receipts[0], receipts[1]));
        return info;
    }

    /** Adds the amount to sums[0] when the date (yyyy-MM-dd…) falls in [from, to), to sums[1] in [before, from). */
    private static void add(BigDecimal[] sums, String dateTime, BigDecimal amount, LocalDate from, LocalDate to, LocalDate before) {
        LocalDate date = LocalDate.parse(dateTime.substring(0, 10));
        if (!date.isBefore(from) && date.isBefore(to)) {
            sums[0] = sums[0].add(amount);
        } else if (!date.isBefore(before) && date.isBefore(from)) {
            sums[1] = sums[1].add(amount);
        }
    }

    /** The change against the previous period in percent, e.g. "-13.85%"; from nothing to something is "100.00%". */
    static String change(BigDecimal now, BigDecimal previous) {
        if (previous.signum() == 0) {
            return now.signum() == 0 ? "0.00%" : "100.00%";
        }
        return now.subtract(previous).multiply(BigDecimal.valueOf(100)).divide(previous, 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
