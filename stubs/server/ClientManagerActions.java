package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the manager's customers.
 * A client's status is T (已启用), F (已停用) or A (待审核, registered by the client and waiting for the manager's
 * audit). Its type, area, staff and clearing form are ids into client_types, areas, staff and clearing_forms; its
 * city_id is an id into cities (province / city / district, linked by parent_id).
 */
class ClientManagerActions {

    /** The fields the manager's client form sends and the client record keeps under the same names. */
    private static final String[] FORM_FIELDS = {"client_num", "client_name", "contact", "type_id", "area_id", "remark",
            "clearing_form", "phone", "email", "staff_id", "address", "city_id", "longitude", "latitude", "district_id"};

    static void register(Map<String, Action> actions) {

        // 1002: one client with the names of its type, area, staff, clearing form, city and status
        actions.put("ClientManager/getClientContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject client = call.store.find("clients", "base_client_id", String.valueOf(call.str("base_client_id")));
                if (client == null) {
                    throw new ApiException("客户不存在");
                }
                JsonObject data = client.deepCopy();
                data.addProperty("status_name", statusName(str(client, "status")));
                data.addProperty("type_name", name(call, "client_types", "type_id", str(client, "type_id"), "type_name"));
                data.addProperty("area_name", name(call, "areas", "area_id", str(client, "area_id"), "area_name"));
                data.addProperty("area_pnum", areaPnum(call, str(client, "area_id")));
                data.addProperty("staff_name", name(call, "staff", "staff_id", str(client, "staff_id"), "staff_name"));
                data.addProperty("clearing_name", name(call, "clearing_forms", "clearing_id", str(client, "clearing_form"), "clearing_name"));
                data.addProperty("city_name", cityName(call, str(client, "city_id")));
                data.addProperty("last_login_date", str(client, "last_login_date"));
                String lastOrder = "";
                for (JsonElement e : call.store.list("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    if (str(client, "client_id").equals(str(order, "client_id")) && str(order, "create_date").compareTo(lastOrder) > 0) {
                        lastOrder = str(order, "create_date");
                    }
                }
                data.addProperty("last_order_date", lastOrder);
                return data;
            }
        });

        // 1030: what a new client gets: the next free client number, the first type and area, and the
        // logged-in manager as its staff
        actions.put("ClientManager/getClientDefault", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                JsonObject data = new JsonObject();
                data.addProperty("client_num", nextClientNum(call));
                JsonObject type = call.store.list("client_types").get(0).getAsJsonObject();
                data.addProperty("type_id", str(type, "type_id"));
                data.addProperty("type_name", str(type, "type_name"));
                JsonObject area = call.store.list("areas").get(0).getAsJsonObject();
                data.addProperty("area_id", str(area, "area_id"));
                data.addProperty("area_name", str(area, "area_name"));
                data.addProperty("area_pnum", areaPnum(call, str(area, "area_id")));
                data.addProperty("staff_id", str(account, "staff_id"));
                data.addProperty("staff_name", str(account, "staff_name"));
                return data;
            }
        });

        // 1010: a new client (status T); its mobile becomes a client login unless it is one already, with the
        // given password or dhb168
        actions.put("ClientManager/addClient", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject account = call.session();
                checkForm(call);
                String mobile = call.str("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new ApiException("请填写11位手机号");
                }
                if (call.store.find("clients", "mobile", mobile) != null) {
                    throw new ApiException("该手机号已是客户");
                }
                int max = 0;
                for (JsonElement e : call.store.list("clients")) {
                    max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "client_id")));
                }
                String id = String.valueOf(max + 1);
                JsonObject client = new JsonObject();
                client.addProperty("client_id", id);
                client.addProperty("base_client_id", id);
                client.addProperty("mobile", mobile);
                client.addProperty("status", "T");
                client.addProperty("balance", "0.00");
                client.addProperty("accounts_name", mobile);
                client.addProperty("is_sms", call.str("is_sms"));
                client.addProperty("company_id", str(account, "company_id"));
                for (String field : FORM_FIELDS) {
                    client.addProperty(field, call.str(field) == null ? "" : call.str(field));
                }
                call.store.list("clients").add(client);
                if (call.store.find("accounts", "accounts_name", mobile) == null) {
                    JsonObject login = new JsonObject();
                    login.addProperty("accounts_name", mobile);
                    login.addProperty("password", call.str("accounts_pass") == null ? "dhb168" : call.str("accounts_pass"));
                    login.addProperty("type", "C");
                    login.addProperty("company_id", str(account, "company_id"));
                    login.addProperty("client_id", id);
                    call.store.list("accounts").add(login);
                }
                JsonObject data = new JsonObject();
                data.addProperty("client_id", id);
                return data;
            }
        });

        // 1009: the client's form fields and status; address fields left out (null) keep their values
        actions.put("ClientManager/updateClient", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject client = client(call);
                checkForm(call);
                String status = call.str("status");
                if ("T".equals(status) || "F".equals(status)) {
                    client.addProperty("status", status);
                }
                setFields(call, client);
                return new JsonObject();
            }
        });

        // 1033: a client waiting for audit gets the manager's form fields and is enabled
        actions.put("ClientManager/auditClient", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject client = waitingClient(call);
                checkForm(call);
                setFields(call, client);
                client.addProperty("status", "T");
                return new JsonObject();
            }
        });

        // 1032: a client waiting for audit is refused: its record and its login are deleted
        actions.put("ClientManager/auditFail", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject client = waitingClient(call);
                call.store.list("clients").remove(client);
                JsonObject login = call.store.find("accounts", "client_id", str(client, "client_id"));
                if (login != null) {
                    call.store.list("accounts").remove(login);
                }
                return new JsonObject();
            }
        });

        // the customer list (BaseClientResult): the session company's clients as stored
        actions.put("ClientManager/getClientList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                String company = str(call.session(), "company_id");
                JsonArray list = new JsonArray();
                for (JsonElement e : call.store.list("clients")) {
                    if (company.equals(OrderManagerActions.companyOf(call.store, e.getAsJsonObject()))) {
                        list.add(e);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });

        // 1005: the areas, each with its parent (0 at the top)
        actions.put("ClientManager/getAreaInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                return call.store.list("areas");
            }
        });

        // 1006: provinces, cities and districts with the data's version
        actions.put("ClientManager/getCityInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject data = new JsonObject();
                data.addProperty("city_version", call.store.data.get("city_version").getAsString());
                String[] levels = {"first_city", "second_city", "third_city"};
                for (String level : levels) {
                    data.add(level, new JsonArray());
                }
                for (JsonElement e : call.store.list("cities")) {
                    JsonObject city = e.getAsJsonObject();
                    int depth = 0;
                    for (JsonObject c = city; !"0".equals(str(c, "parent_id")); c = call.store.find("cities", "city_id", str(c, "parent_id"))) {
                        depth++;
                    }
                    data.getAsJsonArray(levels[depth]).add(city);
                }
                return data;
            }
        });

        // 1004 / 1007 / 1008: the choices of type, staff and clearing form as {name, value}
        actions.put("ClientManager/getClientType", choices("type", "client_types", "type_id", "type_name"));
        actions.put("ClientManager/getStaffList", choices("staff", "staff", "staff_id", "staff_name"));
        actions.put("ClientManager/getClearList", choices("clearing", "clearing_forms", "clearing_id", "clearing_name"));

        // the reset-password dialog: the client's login gets the new password
        actions.put("ClientManager/resetPassword", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonObject client = call.store.find("clients", "base_client_id", String.valueOf(call.str("base_client_id")));
                String pass = call.str("accounts_pass");
                if (client == null || pass == null || pass.isEmpty()) {
                    throw new ApiException("密码重置失败");
                }
                JsonObject login = call.store.find("accounts", "client_id", str(client, "client_id"));
                if (login == null) {
                    throw new ApiException("该客户没有登录账号");
                }
                login.addProperty("password", pass);
                return new JsonObject();
            }
        });
    }

    private static Action choices(final String key, final String list, final String idField, final String nameField) {
        return new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonArray rows = new JsonArray();
                for (JsonElement e : call.store.list(list)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(e.getAsJsonObject(), nameField));
                    row.addProperty("value", str(e.getAsJsonObject(), idField));
                    rows.add(row);
                }
                JsonObject data = new JsonObject();
                data.add(key, rows);
                return data;
            }
        };
    }

    private static JsonObject client(Call call) throws ApiException {
        JsonObject client = call.store.find("clients", "client_id", String.valueOf(call.str("client_id")));
        if (client == null) {
            throw new ApiException("客户不存在");
        }
        return client;
    }

    private static JsonObject waitingClient(Call call) throws ApiException {
        JsonObject client = client(call);
        if (!"A".equals(str(client, "status"))) {
            throw new ApiException("该客户不在待审核状态");
        }
        return client;
    }

    /** The name and number are required, and the number is the client's own. */
    private static void checkForm(Call call) throws ApiException {
        String name = call.str("client_name");
        String num = call.str("client_num");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException("客户名称不能为空");
        }
        if (num == null || num.trim().isEmpty()) {
            throw new ApiException("客户编号不能为空");
        }
        JsonObject owner = call.store.find("clients", "client_num", num);
        if (owner != null && !str(owner, "client_id").equals(call.str("client_id"))) {
            throw new ApiException("客户编号已存在");
        }
    }

    private static void setFields(Call call, JsonObject client) {
        for (String field : FORM_FIELDS) {
            if (call.str(field) != null) {
                client.addProperty(field, call.str(field));
            }
        }
    }

    /** The number after the count of the session company's clients, or the next one that is free. */
    private static String nextClientNum(Call call) throws ApiException {
        String company = str(call.session(), "company_id");
        int n = 1;
        for (JsonElement e : call.store.list("clients")) {
            n += company.equals(OrderManagerActions.companyOf(call.store, e.getAsJsonObject())) ? 1 : 0;
        }
        while (call.store.find("clients", "client_num", String.format("KH%04d", n)) != null) {
            n++;
        }
        return String.format("KH%04d", n);
    }

    private static String statusName(String status) {
        return "T".equals(status) ? "已启用" : "F".equals(status) ? "已停用" : "A".equals(status) ? "待审核" : "";
    }

    private static String name(Call call, String list, String idField, String id, String nameField) {
        JsonObject row = call.store.find(list, idField, id);
        return row == null ? "" : str(row, nameField);
    }

    /** The area's path from the top, "0.parent.id." ("" without an area). */
    private static String areaPnum(Call call, String areaId) {
        String path = "";
        for (JsonObject a = call.store.find("areas", "area_id", areaId); a != null; a = call.store.find("areas", "area_id", str(a, "parent_id"))) {
            path = str(a, "area_id") + "." + path;
        }
        return path.isEmpty() ? "" : "0." + path;
    }

    /** The city's name with its province and city before it. */
    private static String cityName(Call call, String cityId) {
        String name = "";
        for (JsonObject c = call.store.find("cities", "city_id", cityId); c != null; c = call.store.find("cities", "city_id", str(c, "parent_id"))) {
            name = str(c, "city_name") + name;
        }
        return name;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
