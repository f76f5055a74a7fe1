package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the manager's own screens and print settings.
 * The account info is the manager's account record (staff_name, title, mobile, qq, email are editable); the
 * company's "print" holds the print sections (title, setting_content rows: set_id, set_name, is_readonly,
 * is_selected, is_setvalue, name_value).
 */
class MyManagerActions {

    private static final List<String> ACCOUNT_FIELDS = Arrays.asList("staff_name", "title", "mobile", "qq", "email");
    private static final String[] ACCOUNT_INFO = {"accounts_name", "staff_type", "staff_name", "title", "branch_name",
            "mobile", "qq", "email", "god_role"};

    static void register(final Map<String, Action> actions) {

        // 608: the version info, as before login, for a logged-in manager
        final Action about = actions.get("DingHuo/aboutDHBnoSkey");
        actions.put("MyManager/aboutDHB", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                return about.handle(call);
            }
        });

        // 609 (also the invite page): the company's share content, with the invite code (the company id) and
        // the number of client accounts the company has
        final Action share = actions.get("MyManager/shareContent");
        actions.put("MyManager/shareContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                String companyId = call.session().get("company_id").getAsString();
                JsonObject data = ((JsonObject) share.handle(call)).deepCopy();
                int clients = 0;
                for (JsonElement e : call.store.list("accounts")) {
                    JsonObject account = e.getAsJsonObject();
                    if ("C".equals(account.get("type").getAsString()) && companyId.equals(account.get("company_id").getAsString())) {
                        clients++;
                    }
                }
                data.addProperty("invite_code", companyId);
                data.addProperty("invite_count", String.valueOf(clients));
                return data;
            }
        });

        // 902: the manager's account info
        actions.put("MyManager/myAccount", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject data = new JsonObject();
                for (String key : ACCOUNT_INFO) {
                    data.addProperty(key, account.has(key) ? account.get(key).getAsString() : "");
                }
                return data;
            }
        });

        // 607: one field of the account info (name) set to value
        actions.put("MyManager/saveMyAccount", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                String name = call.str("name");
                if (!ACCOUNT_FIELDS.contains(name)) {
                    throw new ApiException("无法修改该信息");
                }
                account.addProperty(name, call.str("value") == null ? "" : call.str("value"));
                return new JsonObject();
            }
        });

        // 607: the old password must match; the new one is checked at the next login (DingHuo/getSkeyValue)
        actions.put("MyManager/modifyPwd", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject data = new JsonObject();
                if (!account.get("password").getAsString().equals(call.str("old_pwd"))) {
                    data.addProperty("is_success", false);
                    ApiException refused = new ApiException(StubServer.CODE_OK, "原密码错误");
                    refused.data = data;
                    throw refused;
                }
                account.addProperty("password", call.str("new_pwd"));
                data.addProperty("is_success", true);
                return data;
            }
        });

        // 901 / 9527: the feedback and its pictures, kept as the client's are
        actions.put("MyManager/feedBack", actions.get("DingHuo/feedBack"));
        actions.put("MyManager/uploadAttachment", actions.get("DingHuo/uploadAttachment"));

        // the company's print sections
        actions.put("MyManager/showPrint", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject data = new JsonObject();
                data.add("print", print(call).deepCopy());
                return data;
            }
        });

        // setting_content: [{set_id, is_selected, name_value}]; read-only rows keep their choice, only rows with
        // is_setvalue T take a value
        actions.put("MyManager/setPrintInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonArray print = print(call);
                JsonElement sent = call.val.get("setting_content");
                if (sent == null || !sent.isJsonArray()) {
                    throw new ApiException("参数错误");
                }
                for (JsonElement e : sent.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject row = row(print, item.get("set_id").getAsString());
                    if (row == null) {
                        throw new ApiException("打印项不存在");
                    }
                    if (!"T".equals(row.get("is_readonly").getAsString()) && item.has("is_selected")) {
                        row.addProperty("is_selected", "T".equals(item.get("is_selected").getAsString()) ? "T" : "F");
                    }
                    if ("T".equals(row.get("is_setvalue").getAsString()) && item.has("name_value") && !item.get("name_value").isJsonNull()) {
                        row.addProperty("name_value", item.get("name_value").getAsString());
                    }
                }
                return new JsonObject();
            }
        });
    }

    private static JsonArray print(Call call) throws ApiException {
        JsonObject company = call.store.find("companies", "company_id", call.session().get("company_id").getAsString());
        if (company == null || !company.has("print")) {
            throw new ApiException("暂无打印设置");
        }
        return company.getAsJsonArray("print");
    }

    private static JsonObject row(JsonArray print, String setId) {
        for (JsonElement section : print) {
            for (JsonElement e : section.getAsJsonObject().getAsJsonArray("setting_content")) {
                if (setId.equals(e.getAsJsonObject().get("set_id").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
