package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the "DingHuo" controller's actions that the login
 * screen sends (login, version info) and logout, and the system settings the manager's home loads after login.
 */
class DingHuoActions {

    static void register(Map<String, Action> actions) {

        // 504: accounts_name + accounts_pass (encrypted with the /login/mConf key) -> skey and account type
        actions.put("DingHuo/getSkeyValue", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                String name = call.str("accounts_name");
                String companyId = call.str("company_id");
                JsonObject account = null;
                int companies = 0;
                for (JsonElement e : call.store.list("accounts")) {
                    JsonObject candidate = e.getAsJsonObject();
                    if (!candidate.get("accounts_name").getAsString().equals(name)) {
                        continue;
                    }
                    companies++;
                    JsonObject own = call.store.find("companies", "company_id", candidate.get("company_id").getAsString());
                    // an affiliate's managers log in through the app of the company it is united with
                    if (candidate.get("company_id").getAsString().equals(companyId) || "M".equals(OrderPayActions.str(candidate, "type"))
                            && "affiliate".equals(OrderPayActions.str(own, "company_var")) && companyId.equals(OrderPayActions.str(own, "union_company_id"))) {
                        account = candidate;
                    }
                }
                if (account == null) {
                    throw new ApiException("账号不存在");
                }
                String password = call.str("accounts_pass") == null ? null
                        : PasswordCipher.decrypt(call.str("accounts_pass"), call.store.passportKey);
                if (!account.get("password").getAsString().equals(password)) {
                    throw new ApiException("密码错误");
                }
                JsonObject company = call.store.find("companies", "company_id", account.get("company_id").getAsString());
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("skey", call.store.login(account));
                data.put("type", account.get("type").getAsString());
                data.put("grey", company.get("grey").getAsString());
                if ("M".equals(account.get("type").getAsString())) {
                    data.put("company_var", company.get("company_var").getAsString());
                } else {
                    data.put("is_more", companies > 1 ? "T" : "F");
                }
                return data;
            }
        });

        // the companies in which the session's account name exists (ChoiseProviderActivity)
        actions.put("DingHuo/getAllCompanyInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonArray data = new JsonArray();
                for (JsonObject account : sameName(call)) {
                    JsonObject company = call.store.find("companies", "company_id", account.get("company_id").getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("company_id", company.get("company_id").getAsString());
                    row.addProperty("company_name", company.get("company_name").getAsString());
                    data.add(row);
                }
                return data;
            }
        });

        // 选择商家: the session moves to the account of the same name in the chosen company
        actions.put("DingHuo/chooseCompany", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                for (JsonObject account : sameName(call)) {
                    if (account.get("company_id").getAsString().equals(call.str("company_id"))) {
                        call.store.sessions.put(call.str("skey"), account);
                        return new JsonObject();
                    }
                }
                throw new ApiException("商家不存在");
            }
        });

        // 608: version info; new_version is empty when the app already runs the latest version
        actions.put("DingHuo/aboutDHBnoSkey", new Action() {
            @Override
            public Object handle(Call call) {
                JsonObject version = call.store.data.getAsJsonObject("version");
                String latest = version.get("version").getAsString();
                JsonObject data = version.deepCopy();
                data.addProperty("new_version", latest.equals(call.str("current_version")) ? "" : latest);
                JsonObject company = call.store.find("companies", "company_id", call.str("company_id"));
                data.addProperty("company", company == null ? "" : company.get("company_name").getAsString());
                return data;
            }
        });

        // MHomeActivity after a manager login: the company's goods / order / inventory settings and the account id, with the union partner (ManagerHomeActions)
        actions.put("Manager/systemSet", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject company = call.store.find("companies", "company_id", account.get("company_id").getAsString());
                JsonObject data = company.getAsJsonObject("system_set").deepCopy();
                data.addProperty("accounts_id", account.get("accounts_id").getAsString());
                ManagerHomeActions.addUnionInfo(call.store, account, data);
                return data;
            }
        });

        // 700: the client's system settings and its account (the client home keeps them as DhbApplication.config)
        actions.put("DingHuo/systemSet", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject company = call.store.find("companies", "company_id", account.get("company_id").getAsString());
                JsonObject data = company.getAsJsonObject("system_set").deepCopy();
                data.addProperty("accounts_name", account.get("accounts_name").getAsString());
                data.addProperty("accounts_id", account.get("client_id").getAsString());
                return data;
            }
        });

        // 902: ends the session of the skey
        actions.put("DingHuo/outLogin", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                call.store.sessions.remove(call.str("skey"));
                return new JsonObject();
            }
        });
    }

    /** The accounts of the session account's name and type, one per company. */
    private static List<JsonObject> sameName(Call call) throws ApiException {
        JsonObject session = call.session();
        List<JsonObject> accounts = new ArrayList<JsonObject>();
        for (JsonElement e : call.store.list("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("accounts_name").equals(session.get("accounts_name")) && account.get("type").equals(session.get("type"))) {
                accounts.add(account);
            }
        }
        return accounts;
    }
}
