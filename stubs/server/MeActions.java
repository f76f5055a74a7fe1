package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the client's Me tab: account info, switching to
 * the manager account, company (invoice) info, coupons, feedback, contacts, invite. A client's coupons are the
 * "client_coupons" rows (coupon_id, used T/F) of the company's "coupons" (value, dates, total / received); the
 * invoice data is kept on the client; feedback goes to "feedbacks".
 */
class MeActions {

    private static final String[] INVOICE_KEYS = {"invoice_title", "taxpayer_number", "bank", "bank_account",
            "register_address", "register_tel"};

    static void register(Map<String, Action> actions) {

        // 901: balance, coupon and red packet counts, and the switches of the Me tab
        actions.put("DingHuo/myInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject client = client(call);
                JsonObject company = call.store.find("companies", "company_id", account.get("company_id").getAsString());
                BigDecimal balance = new BigDecimal(text(client, "balance", "0"));
                BigDecimal rebate = new BigDecimal(text(client, "rebate", "0"));
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("balance", balance.setScale(2).toPlainString());
                data.put("rebate_amount", rebate.setScale(2).toPlainString());
                data.put("total_balance", balance.add(rebate).setScale(2).toPlainString());
                data.put("integral_surplus", text(client, "integral", "0"));
                data.put("is_quick", text(client, "quick_pay", "F"));
                data.put("is_manager", account.get("accounts_name").getAsString().equals(text(client, "accounts_name", "")) ? "T" : "F");
                data.put("is_show_swap", account.has("manager_accounts_name") ? "T" : "F");
                data.put("show_Invite", company.has("invite") ? "T" : "F");
                data.put("is_shansudai", text(company, "shansudai", "F"));
                data.put("store_url", text(company, "store_url", ""));
                data.put("is_show_store", company.has("store_url") ? "T" : "F");
                data.put("coupon_count", String.valueOf(myCoupons(call, client).get("nouse").size()));
                int reds = 0;
                for (JsonElement e : list(call.store, "red_packs")) {
                    reds += e.getAsJsonObject().get("client_id").getAsString().equals(client.get("client_id").getAsString()) ? 1 : 0;
                }
                data.put("red_count", String.valueOf(reds));
                return data;
            }
        });

        // CodeInputDialog: the password of the manager account linked to the client account -> its session
        actions.put("DingHuo/checkManagerPass", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject manager = account.has("manager_accounts_name")
                        ? call.store.find("accounts", "accounts_name", account.get("manager_accounts_name").getAsString()) : null;
                if (manager == null) {
                    throw new ApiException("没有可切换的管理账号");
                }
                if (!manager.get("password").getAsString().equals(call.str("accounts_pass"))) {
                    throw new ApiException("密码错误");
                }
                JsonObject company = call.store.find("companies", "company_id", manager.get("company_id").getAsString());
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("skey", call.store.login(manager));
                data.put("company_var", company.get("company_var").getAsString());
                return data;
            }
        });

        // company info: the client's invoice data
        actions.put("DingHuo/myAccount", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                Map<String, Object> data = new HashMap<String, Object>();
                for (String key : INVOICE_KEYS) {
                    data.put(key, text(client, key, ""));
                }
                return data;
            }
        });

        actions.put("DingHuo/myAccountSubmit", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                for (String key : INVOICE_KEYS) {
                    if (call.str(key) != null) {
                        client.addProperty(key, call.str(key));
                    }
                }
                return new JsonObject();
            }
        });

        // 901 (FeedbackAddActivity): stores the feedback; its content_id ties the attachments uploaded after it
        actions.put("DingHuo/feedBack", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonArray feedbacks = list(call.store, "feedbacks");
                JsonObject feedback = new JsonObject();
                feedback.addProperty("content_id", String.valueOf(feedbacks.size() + 1));
                feedback.addProperty("accounts_name", account.get("accounts_name").getAsString());
                feedback.addProperty("feedback_type", call.str("feedback_type"));
                feedback.addProperty("feedback_value", call.str("feedback_value"));
                feedback.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                feedbacks.add(feedback);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("content_id", feedback.get("content_id").getAsString());
                return data;
            }
        });

        // 510: the client's own staff member, then the company's customer service channels
        actions.put("DingHuo/customServiceList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonArray staffList = new JsonArray();
                JsonObject staff = call.store.find("staff", "staff_id", text(client, "staff_id", ""));
                if (staff != null && staff.has("mobile")) {
                    staffList.add(contact(staff.get("staff_name").getAsString(), "电话", staff.get("mobile").getAsString()));
                }
                JsonArray serviceList = new JsonArray();
                String[][] channels = {{"phone", "电话"}, {"qq", "个人QQ"}, {"wechat", "微信"}};
                for (JsonElement e : list(call.store, "customer_service")) {
                    JsonObject service = e.getAsJsonObject();
                    for (String[] channel : channels) {
                        if (!text(service, channel[0], "").isEmpty()) {
                            serviceList.add(contact(service.get("name").getAsString(), channel[1], service.get(channel[0]).getAsString()));
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.add("staffList", staffList);
                data.add("serviceList", serviceList);
                return data;
            }
        });

        // 2011: the client's coupons, unused / expired / used
        actions.put("Coupon/myCoupon", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                Map<String, JsonArray> groups = myCoupons(call, client(call));
                JsonObject data = new JsonObject();
                for (String group : new String[]{"nouse", "overdue", "use"}) {
                    data.addProperty(group + "_count", groups.get(group).size());
                    data.add(group + "_list", groups.get(group));
                }
                return data;
            }
        });

        // 2012: the company's coupons that are still valid, with what this client may do with each
        actions.put("Coupon/couponCenter", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonArray list = new JsonArray();
                for (JsonElement e : list(call.store, "coupons")) {
                    JsonObject coupon = e.getAsJsonObject();
                    if (coupon.get("end_date").getAsString().compareTo(today()) < 0 || "F".equals(text(coupon, "center", "T"))) {
                        continue;
                    }
                    JsonObject row = couponRow(coupon);
                    int total = coupon.get("total").getAsInt();
                    int received = coupon.get("received").getAsInt();
                    if (unusedGrant(call, client, coupon.get("coupon_id").getAsString()) != null) {
                        row.addProperty("status_name", "已领取");
                        row.addProperty("button_name", "立即使用");
                    } else if (received >= total) {
                        row.addProperty("status_name", "已领光");
                        row.addProperty("button_name", "");
                    } else {
                        row.addProperty("status_name", "已领" + received * 100 / total + "%");
                        row.addProperty("button_name", "立即领取");
                    }
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });

        // 2015: claims one coupon for the client; a refused claim answers result F with the reason as message
        actions.put("Coupon/couponReceive", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject coupon = call.store.find("coupons", "coupon_id", call.str("coupon_id"));
                if (coupon == null) {
                    throw new ApiException("优惠券不存在");
                }
                String refusal = null;
                if (unusedGrant(call, client, call.str("coupon_id")) != null) {
                    refusal = "您已领取过该优惠券";
                } else if (coupon.get("received").getAsInt() >= coupon.get("total").getAsInt()) {
                    refusal = "优惠券已领完";
                }
                JsonObject data = new JsonObject();
                data.addProperty("result", refusal == null ? "T" : "F");
                if (refusal != null) {
                    throw new Refused(refusal, data);
                }
                JsonArray grants = list(call.store, "client_coupons");
                JsonObject grant = new JsonObject();
                grant.addProperty("grant_coupon_id", String.valueOf(grants.size() + 1));
                grant.addProperty("client_id", client.get("client_id").getAsString());
                grant.addProperty("coupon_id", call.str("coupon_id"));
                grant.addProperty("used", "F");
                grants.add(grant);
                coupon.addProperty("received", coupon.get("received").getAsInt() + 1);
                return data;
            }
        });

        // the invitation the client shares: the company's invite settings with the client's own link
        actions.put("Coupon/couponInvitation", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject invite = invite(call);
                JsonObject data = new JsonObject();
                data.addProperty("title", invite.get("title").getAsString());
                data.addProperty("subtitle", invite.get("subtitle").getAsString());
                data.addProperty("picture", invite.get("picture").getAsString());
                data.addProperty("share_link", invite.get("share_link").getAsString()
                        + "?company_id=" + call.session().get("company_id").getAsString() + "&client_id=" + client.get("client_id").getAsString());
                return data;
            }
        });

        // the coupon each successful invitation earns
        actions.put("Coupon/couponReward", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject coupon = call.store.find("coupons", "coupon_id", text(invite(call), "reward_coupon_id", ""));
                if (coupon == null) {
                    throw new ApiException("未设置邀约奖励");
                }
                return couponRow(coupon);
            }
        });
    }

    /** couponReceive's refusal: still code 100, the reason as message, data.result F (what DiscountActivity reads). */
    static class Refused extends ApiException {
        Refused(String message, Object data) {
            super(StubServer.CODE_OK, message);
            this.data = data;
        }
    }

    private static JsonObject client(Call call) throws ApiException {
        JsonObject account = call.session();
        JsonObject client = account.has("client_id") ? call.store.find("clients", "client_id", account.get("client_id").getAsString()) : null;
        if (client == null) {
            throw new ApiException("不是客户账号");
        }
        return client;
    }

    private static JsonObject invite(Call call) throws ApiException {
        JsonObject company = call.store.find("companies", "company_id", call.session().get("company_id").getAsString());
        if (!company.has("invite")) {
            throw new ApiException("未开启邀请有奖");
        }
        return company.getAsJsonObject("invite");
    }

    /** The client's coupons by group: nouse (not used, not expired), overdue (not used, expired), use. */
    private static Map<String, JsonArray> myCoupons(Call call, JsonObject client) {
        Map<String, JsonArray> groups = new HashMap<String, JsonArray>();
        for (String group : new String[]{"nouse", "overdue", "use"}) {
            groups.put(group, new JsonArray());
        }
        for (JsonElement e : list(call.store, "client_coupons")) {
            JsonObject grant = e.getAsJsonObject();
            if (!grant.get("client_id").getAsString().equals(client.get("client_id").getAsString())) {
                continue;
            }
            JsonObject row = couponRow(call.store.find("coupons", "coupon_id", grant.get("coupon_id").getAsString()));
            if ("T".equals(grant.get("used").getAsString())) {
                row.addProperty("status_name", "已使用");
                row.addProperty("button_name", "");
                groups.get("use").add(row);
            } else if (row.get("end_date").getAsString().compareTo(today()) < 0) {
                row.addProperty("status_name", "已过期");
                row.addProperty("button_name", "");
                groups.get("overdue").add(row);
            } else {
                row.addProperty("status_name", "未使用");
                row.addProperty("button_name", "立即使用");
                groups.get("nouse").add(row);
            }
        }
        return groups;
    }

    private static JsonObject unusedGrant(Call call, JsonObject client, String couponId) {
        for (JsonElement e : list(call.store, "client_coupons")) {
            JsonObject grant = e.getAsJsonObject();
            if (grant.get("client_id").getAsString().equals(client.get("client_id").getAsString())
                    && grant.get("coupon_id").getAsString().equals(couponId) && "F".equals(grant.get("used").getAsString())) {
                return grant;
            }
        }
        return null;
    }

    /** A coupon as the list rows show it; site_name always has the three entries the rows read. */
    private static JsonObject couponRow(JsonObject coupon) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"coupon_id", "coupon_name", "value", "limit_value", "start_date", "end_date", "explanation"}) {
            row.add(key, coupon.get(key));
        }
        JsonArray sites = coupon.getAsJsonArray("site_name").deepCopy();
        while (sites.size() < 3) {
            sites.add("");
        }
        row.add("site_name", sites);
        return row;
    }

    private static JsonObject contact(String name, String type, String number) {
        JsonObject contact = new JsonObject();
        contact.addProperty("service_name", name);
        contact.addProperty("service_type", type);
        contact.addProperty("service_number", number);
        return contact;
    }

    private static JsonArray list(Store store, String name) {
        if (!store.data.has(name)) {
            store.data.add(name, new JsonArray());
        }
        return store.list(name);
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
