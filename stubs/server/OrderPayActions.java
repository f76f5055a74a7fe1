/*
 * Handles the client's order detail, return, balance and payment requests against the JSON lists
 * in the shared Store: each handler in register resolves the session's client, checks that the
 * named orders belong to that client, and appends receipts, deposits, returns, attachments or
 * online payments to lists that list creates on first use.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the client's order detail, returns and payment.
 * Orders keep their lines in "list" (number, price per line); what has been paid is the order's "account_paid",
 * the client's balance is its "balance". Payments made ("receipts"), balance changes ("deposits"), returns,
 * attachments and the online payments started with Alipay / WeChat / the Zhongjin gateway ("online_payments",
 * which stay unpaid: no payment service answers here) are kept in the data.
 */
class OrderPayActions {

    static final String PAID = "已付款";
    static final String PART_PAID = "部分付款";
    static final String UNPAID = "未付款";

    static void register(Map<String, Action> actions) {

        // 413: the order with its lines, totals, invoice, log and what it allows
        actions.put("DingHuo/ordersContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return detail(call.store, order(call, call.str("orders_id")));
            }
        });

        // 552: follow / unfollow the order
        actions.put("DingHuo/followOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                order.addProperty("is_follow", "T".equals(str(order, "is_follow")) ? "F" : "T");
                return new JsonObject();
            }
        });

        // 551: a message on the order
        actions.put("DingHuo/leaveMsgOnOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                String remark = call.str("remark");
                if (remark == null || remark.trim().isEmpty()) {
                    throw new ApiException("请输入留言内容");
                }
                log(order, "留言", remark);
                return new JsonObject();
            }
        });

        // 708: cancel an order that has not been reviewed yet
        actions.put("DingHuo/cancelOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                if (!"待审核".equals(str(order, "status"))) {
                    throw new ApiException("订单" + str(order, "status") + "，不能取消");
                }
                if (money(order, "account_paid").signum() > 0) {
                    throw new ApiException("订单已付款，不能取消");
                }
                order.addProperty("status", "已取消");
                log(order, "取消订单", call.str("remark"));
                return new JsonObject();
            }
        });

        // the order's shipments (出库发货记录)
        actions.put("DingHuo/ordersShips", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                JsonObject data = new JsonObject();
                data.add("list", order.has("ships") ? order.get("ships").deepCopy() : new JsonArray());
                return data;
            }
        });

        // 506: a return request on lines of the client's orders
        actions.put("DingHuo/returnsGoodsSubmit", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                String reason = call.str("returns_reason");
                if (reason == null || reason.trim().length() < 4) {
                    throw new ApiException("请输入4-50字符的退货原因");
                }
                JsonArray items = JsonParser.parseString(call.str("returnslist")).getAsJsonArray();
                JsonArray lines = new JsonArray();
                BigDecimal total = BigDecimal.ZERO;
                String ordersNum = null;
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    ordersNum = str(item, "orders_num");
                    JsonObject order = call.store.find("orders", "orders_num", ordersNum);
                    if (order == null || !str(client, "client_id").equals(str(order, "client_id"))) {
                        throw new ApiException("订单不存在");
                    }
                    JsonObject line = line(order, str(item, "orders_list_id"));
                    BigDecimal count = decimal(str(item, "returns_number"));
                    if (line == null || count.signum() <= 0) {
                        throw new ApiException("请选择退货商品");
                    }
                    if (count.compareTo(decimal(number(line)).subtract(returned(call.store, str(line, "orders_list_id")))) > 0) {
                        throw new ApiException("退货数量不能大于可退数量");
                    }
                    JsonObject returnLine = item.deepCopy();
                    returnLine.addProperty("returns_price", price(line));
                    lines.add(returnLine);
                    total = total.add(count.multiply(decimal(price(line))));
                }
                if (lines.size() == 0) {
                    throw new ApiException("请选择退货商品");
                }
                JsonArray returns = list(call.store, "returns");
                JsonObject ret = new JsonObject();
                String id = String.valueOf(9000 + returns.size() + 1);
                ret.addProperty("returns_id", id);
                ret.addProperty("returns_num", "TH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
                ret.addProperty("orders_num", ordersNum);
                ret.addProperty("client_id", str(client, "client_id"));
                ret.addProperty("status", "待审核");
                ret.addProperty("returns_reason", reason);
                ret.addProperty("returns_total", format(total));
                ret.addProperty("create_date", now());
                ret.add("list", lines);
                returns.add(ret);
                JsonObject data = new JsonObject();
                data.addProperty("returns_id", id);
                data.addProperty("returns_num", str(ret, "returns_num"));
                return data;
            }
        });

        // 9527 (multipart): one file for a return, a payment, a feedback…; val.content names what it belongs to
        actions.put("DingHuo/uploadAttachment", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                StubServer.Upload file = call.files.get("file");
                if (file == null || file.bytes.length == 0) {
                    throw new ApiException("请选择要上传的文件");
                }
                JsonElement content = JsonParser.parseString(call.str("content"));
                JsonObject owner = content.isJsonArray() ? content.getAsJsonArray().get(0).getAsJsonObject() : content.getAsJsonObject();
                JsonArray attachments = list(call.store, "attachments");
                JsonObject attachment = new JsonObject();
                attachment.addProperty("attachment_id", String.valueOf(attachments.size() + 1));
                attachment.addProperty("content_table", str(owner, "content_table"));
                attachment.addProperty("content_id", str(owner, "content_id"));
                attachment.addProperty("file_name", file.fileName);
                attachment.addProperty("file_size", String.valueOf(file.bytes.length));
                attachment.addProperty("create_date", now());
                attachments.add(attachment);
                return attachment.deepCopy();
            }
        });

        // 800: the pay types the company offers, with the client's balance as "money"
        actions.put("DingHuo/paytypeList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject data = new JsonObject();
                data.add("paytype", call.store.data.get("paytypes").deepCopy());
                data.addProperty("money", str(client, "balance"));
                return data;
            }
        });

        // 903: pays the order(s) from the client's balance
        actions.put("DingHuo/depositPay", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                BigDecimal amount = amount(call);
                BigDecimal balance = money(client, "balance");
                if (amount.compareTo(balance) > 0) {
                    throw new ApiException("可支付余额不足，请先充值");
                }
                List<JsonObject> orders = orders(call, amount);
                client.addProperty("balance", format(balance.subtract(amount)));
                BigDecimal left = amount;
                for (JsonObject order : orders) {
                    BigDecimal part = left.min(notPaid(order));
                    pay(order, part);
                    left = left.subtract(part);
                    receipt(call.store, client, order, part, "预存款支付", "已确认", null);
                }
                deposit(call.store, client, amount.negate(), "2", "订单支付 " + call.str("orders_num"));
                return new JsonObject();
            }
        });

        // 904: cash on delivery: a payment record that waits for the goods to arrive
        actions.put("DingHuo/deliveryPay", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                BigDecimal amount = amount(call);
                for (JsonObject order : orders(call, amount)) {
                    receipt(call.store, client, order, notPaid(order).min(amount), "货到付款", "待确认", null);
                }
                return new JsonObject();
            }
        });

        // 801: the accounts an offline transfer can go to; the first is the default
        actions.put("DingHuo/offlineList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                JsonArray list = new JsonArray();
                for (JsonElement e : call.store.list("offline_banks")) {
                    JsonObject bank = e.getAsJsonObject().deepCopy();
                    bank.addProperty("account_number", str(bank, "bank_account"));
                    bank.addProperty("is_default", list.size() == 0 ? "T" : "F");
                    list.add(bank);
                }
                JsonObject data = new JsonObject();
                data.add("offlineList", list);
                return data;
            }
        });

        // 900: records an offline transfer (to be confirmed by the supplier); a recharge when no order is named
        actions.put("DingHuo/offlineSubmit", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                BigDecimal amount = amount(call);
                JsonObject bank = call.store.find("offline_banks", "bank_id", call.str("bank_id"));
                if (bank == null) {
                    throw new ApiException("请选择收款人");
                }
                JsonObject receipt;
                String ordersNum = call.str("orders_num");
                if (ordersNum == null || ordersNum.isEmpty()) {
                    receipt = receipt(call.store, client, null, amount, "转账支付", "待确认", bank);
                } else {
                    receipt = null;
                    BigDecimal left = amount;
                    for (JsonObject order : orders(call, amount)) {
                        BigDecimal part = left.min(notPaid(order));
                        left = left.subtract(part);
                        receipt = receipt(call.store, client, order, part, "转账支付", "待确认", bank);
                    }
                }
                receipt.addProperty("remark", call.str("remark"));
                receipt.addProperty("receipts_date", call.str("receipts_date"));
                JsonObject owner = new JsonObject();
                owner.addProperty("content_table", "business_receipts");
                owner.addProperty("content_id", str(receipt, "receipts_id"));
                JsonArray content = new JsonArray();
                content.add(owner);
                JsonObject data = new JsonObject();
                data.add("content", content);
                return data;
            }
        });

        // 802: starts an Alipay payment; the order is paid only when Alipay says so, which never happens here
        actions.put("AlipayApi/alipayPay", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject payment = onlinePayment(call, "alipay", call.str("orders_num"));
                JsonObject data = new JsonObject();
                // Alipay's own app order string is signed with the merchant key (RSA2) and carries
                // fields such as app_id, method and biz_content; this stub returns only an
                // unsigned query of the local pay number, amount and order number, so an Alipay
                // SDK given it would reject it.
                data.addProperty("para", "out_trade_no=" + str(payment, "pay_sn") + "&total_amount=" + str(payment, "amount")
                        + "&subject=" + call.str("orders_num"));
                return data;
            }
        });

        // 803: starts a WeChat payment: the parameters the WeChat app would take
        actions.put("QuickApi/weChatPay", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject payment = onlinePayment(call, "wxPay", call.str("orders_num"));
                JsonObject data = new JsonObject();
                data.addProperty("appid", call.str("appid"));
                // The merchant id is a fixed value here; in WeChat Pay it is the merchant's own
                // mch_id.
                data.addProperty("partnerid", "1900000109");
                // The prepay id is this stub's local pay number, reused as the nonce below,
                // whereas WeChat Pay issues prepay_id from its unified-order call and expects a
                // separate random nonce.
                data.addProperty("prepayid", str(payment, "pay_sn"));
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", str(payment, "pay_sn"));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the hex of the payment JSON's String.hashCode in this stub, unlike
                // WeChat Pay, which signs these parameters with MD5 or HMAC-SHA256 under the
                // merchant's API key, so the WeChat app would refuse the payment.
                data.addProperty("sign", Integer.toHexString(payment.toString().hashCode()));
                return data;
            }
        });

        // 1048/1049/1050: a trade order at the Zhongjin gateway (cashier, WeChat / Alipay wallet)
        actions.put("ZhongjinPayApi/addTransOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject payment = onlinePayment(call, "Zhongjin", call.str("order_sn"));
                return payment.deepCopy();
            }
        });

        // 426: a request that someone else pays the order through the gateway, shared by WeChat
        actions.put("ZhongjinPayApi/createPayForAnother", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject payment = onlinePayment(call, "wxInsteadPayment", call.str("order_sn"));
                payment.addProperty("slogan", call.str("slogan"));
                JsonObject data = new JsonObject();
                data.addProperty("share_title", "请帮我支付订单 " + call.str("order_sn"));
                data.addProperty("share_content", call.str("slogan"));
                data.addProperty("share_url", "http://pay.orderhub-test.example/other/" + str(payment, "pay_sn"));
                data.addProperty("share_picture", "http://pay.orderhub-test.example/img/pay_other.png");
                return data;
            }
        });

        // 419: whether the paid order earns a red pack
        actions.put("DingHuo/afterPayRed", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                client(call);
                JsonObject order = call.store.find("orders", "orders_num", call.str("orders_num"));
                JsonObject data = new JsonObject();
                data.addProperty("is_red", order != null && "T".equals(str(order, "is_red"))
                        && !"T".equals(str(order, "red_sent")) && PAID.equals(str(order, "pay_status")) ? "T" : "F");
                return data;
            }
        });

        // 414: sends the order's red pack to the client's WeChat
        actions.put("DingHuo/sendRed", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonObject order = call.store.find("orders", "orders_num", call.str("orders_num"));
                if (order == null || !"T".equals(str(order, "is_red")) || "T".equals(str(order, "red_sent"))) {
                    throw new ApiException("没有可领取的红包");
                }
                order.addProperty("red_sent", "T");
                JsonObject data = new JsonObject();
                data.addProperty("is_follow", "T");
                data.addProperty("nickname", str(client, "contact"));
                return data;
            }
        });

        // the order's status steps (订单状态)
        actions.put("DingHuo/ordersStatus", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return statusSteps(order(call, call.str("orders_id")));
            }
        });

        // 550: the files attached to the client's order
        actions.put("DingHuo/getOrderAttachment", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return attachmentList(call.store, order(call, call.str("orders_id")));
            }
        });

        // one of the client's payment records, with its voucher pictures
        actions.put("DingHuo/myPayinfoContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject receipt = call.store.find("receipts", "receipts_id", call.str("receipts_id"));
                if (receipt == null || !str(client(call), "client_id").equals(str(receipt, "client_id"))) {
                    throw new ApiException("付款记录不存在");
                }
                return receiptContent(call.store, receipt);
            }
        });

        // one of the client's balance changes
        actions.put("DingHuo/myFinanceContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject deposit = call.store.find("deposits", "deposit_id", call.str("deposit_id"));
                if (deposit == null || !str(client(call), "client_id").equals(str(deposit, "client_id"))) {
                    throw new ApiException("记录不存在");
                }
                return deposit.deepCopy();
            }
        });

        // the client's payment records (付款记录), of one order when orders_num is given
        actions.put("DingHuo/myFinancePayinfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonArray list = new JsonArray();
                for (JsonElement e : list(call.store, "receipts")) {
                    JsonObject r = e.getAsJsonObject();
                    if (str(r, "client_id").equals(str(client, "client_id"))
                            && (empty(call.str("orders_num")) || call.str("orders_num").equals(str(r, "orders_num")))
                            && (empty(call.str("status_id")) || call.str("status_id").equals(str(r, "status")))
                            && (empty(call.str("type_id")) || call.str("type_id").equals(str(r, "type_id")))) {
                        list.add(r.deepCopy());
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", String.valueOf(list.size()));
                data.add("list", list);
                return data;
            }
        });

        // the filters of the payment records
        actions.put("DingHuo/myPayinfoScreening", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                return call.store.data.get("payinfo_screening").deepCopy();
            }
        });

        // the client's balance changes (预存款明细), of one type when type_id is given
        actions.put("DingHuo/myFinanceDeposit", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                JsonArray list = new JsonArray();
                for (JsonElement e : list(call.store, "deposits")) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(d, "client_id").equals(str(client, "client_id"))
                            && (empty(call.str("type_id")) || call.str("type_id").equals(str(d, "type_id")))) {
                        list.add(d.deepCopy());
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", String.valueOf(list.size()));
                data.add("list", list);
                return data;
            }
        });

        // the filters of the balance changes
        actions.put("DingHuo/myFinanceScreening", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                call.session();
                return call.store.data.get("finance_screening").deepCopy();
            }
        });

        // 428: the client's unpaid orders, a page at a time
        actions.put("DingHuo/getUnpaidOrderLists", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return page(call, unpaid(call));
            }
        });

        // all the client's orders, newest first, a page at a time (the home's 订单 tab)
        actions.put("DingHuo/ordersList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject client = client(call);
                List<JsonObject> orders = new ArrayList<JsonObject>();
                for (JsonElement e : call.store.list("orders")) {
                    if (str(client, "client_id").equals(str(e.getAsJsonObject(), "client_id"))) {
                        orders.add(0, e.getAsJsonObject());
                    }
                }
                Collections.sort(orders, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "create_date").compareTo(str(a, "create_date"));
                    }
                });
                return page(call, orders);
            }
        });

        // 429: which orders a combined payment covers: pay_type "1" the named ones, "2" all but them, "" all
        actions.put("DingHuo/getPayCombinedStatistics", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                List<String> named = new ArrayList<String>();
                for (String num : (call.str("orders_num") == null ? "" : call.str("orders_num")).split(",")) {
                    if (!num.isEmpty()) {
                        named.add(num);
                    }
                }
                StringBuilder nums = new StringBuilder();
                BigDecimal amount = BigDecimal.ZERO;
                int count = 0;
                for (JsonObject order : unpaid(call)) {
                    boolean isNamed = named.contains(str(order, "orders_num"));
                    if ("1".equals(call.str("pay_type")) ? isNamed : "2".equals(call.str("pay_type")) ? !isNamed : true) {
                        nums.append(nums.length() == 0 ? "" : ",").append(str(order, "orders_num"));
                        amount = amount.add(notPaid(order));
                        count++;
                    }
                }
                if (count == 0) {
                    throw new ApiException("请选择要支付的订单");
                }
                JsonObject data = new JsonObject();
                data.addProperty("orders_count", String.valueOf(count));
                data.addProperty("amount", format(amount));
                data.addProperty("orders_num", nums.toString());
                return data;
            }
        });
    }

    /* ------------------------------------------------------------------------------------------------ */

    /** The order's detail in the shape OrderDetailResult reads. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"orders_id", "orders_num", "status", "create_date", "remark", "consignee_contact",
                "consignee_phone", "consignee_address", "pay_status", "delivery_date", "distrib_mode", "orders_type", "is_follow"}) {
            d.addProperty(key, str(order, key));
        }
        JsonArray lines = new JsonArray();
        BigDecimal count = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("list")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
            JsonObject g = new JsonObject();
            for (String key : new String[]{"goods_name", "goods_num", "goods_model", "base_units", "whole_price"}) {
                g.addProperty(key, goods == null ? "" : str(goods, key));
            }
            g.addProperty("conversion_number", str(line, "conversion_number"));
            g.addProperty("options_name", optionsName(goods, str(line, "options_id")));
            JsonObject l = new JsonObject();
            l.addProperty("orders_list_id", str(line, "orders_list_id"));
            l.addProperty("goods_id", str(line, "goods_id"));
            l.addProperty("options_id", str(line, "options_id"));
            l.addProperty("orders_number", number(line));
            l.addProperty("orders_price", price(line));
            l.addProperty("units", str(line, "units"));
            l.addProperty("returned_number", format(returned(store, str(line, "orders_list_id"))));
            l.add("goods", g);
            lines.add(l);
            count = count.add(BigDecimal.ONE);
        }
        d.add("list", lines);
        d.addProperty("goods_count", count.toPlainString());
        d.addProperty("orders_total", format(goodsTotal(order)));
        d.addProperty("coupon_price", str(order, "coupon_price"));
        d.addProperty("invoice_price", str(order, "invoice_tax"));
        if (money(order, "promotion_price").signum() > 0) {
            d.addProperty("price_right", format(money(order, "promotion_price")));
        }
        d.addProperty("freight", format(money(order, "freight")));
        d.addProperty("discount_total", format(total(order)));
        d.addProperty("account_paid", format(money(order, "account_paid")));
        d.addProperty("account_notpaid", format(notPaid(order)));
        boolean shipped = order.has("ships") && order.getAsJsonArray("ships").size() > 0;
        d.addProperty("is_ship", shipped ? "T" : "F");
        d.addProperty("shipscount", String.valueOf(shipped ? order.getAsJsonArray("ships").size() : 0));
        d.addProperty("can_return", shipped ? "T" : "");
        d.addProperty("attcount", String.valueOf(attachments(store, "business_orders", str(order, "orders_id")).size()));
        d.addProperty("is_red", "T".equals(str(order, "is_red")) ? "T" : "F");
        String invoiceType = str(order, "invoice_type");
        if (!"N".equals(invoiceType) && !"F".equals(invoiceType) && !empty(invoiceType)) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoice_type", str(order, "invoice_type"));
            invoice.addProperty("invoice_tax", str(order, "invoice_tax"));
            for (String key : OrderManagerActions.INVOICE_FIELDS) {
                invoice.addProperty(key, str(order, key));
            }
            d.add("invoice", invoice);
        }
        d.add("log_orders", order.has("log") ? order.get("log").deepCopy() : new JsonArray());
        JsonObject company = store.find("companies", "company_id", OrderManagerActions.companyOf(store, order));
        JsonObject returnAddress = new JsonObject();
        returnAddress.addProperty("contact", str(company, "contact"));
        returnAddress.addProperty("phone", str(company, "phone"));
        returnAddress.addProperty("address", str(company, "address"));
        d.add("return_address", returnAddress);
        return d;
    }

    /** The client of the session's account. */
    static JsonObject client(Call call) throws ApiException {
        JsonObject account = call.session();
        JsonObject client = account.has("client_id") ? call.store.find("clients", "client_id", str(account, "client_id")) : null;
        if (client == null) {
            throw new ApiException("请使用客户账号登录");
        }
        return client;
    }

    /** One of the client's orders by id. */
    static JsonObject order(Call call, String ordersId) throws ApiException {
        JsonObject client = client(call);
        JsonObject order = ordersId == null ? null : call.store.find("orders", "orders_id", ordersId);
        if (order == null || !str(client, "client_id").equals(str(order, "client_id"))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The request's orders (orders_num, comma separated when combined), which must owe at least the amount together. */
    static List<JsonObject> orders(Call call, BigDecimal amount) throws ApiException {
        return orders(call, call.str("orders_num"), amount);
    }

    static List<JsonObject> orders(Call call, String ordersNum, BigDecimal amount) throws ApiException {
        JsonObject client = client(call);
        List<JsonObject> orders = new ArrayList<JsonObject>();
        BigDecimal owed = BigDecimal.ZERO;
        for (String num : (ordersNum == null ? "" : ordersNum).split(",")) {
            JsonObject order = call.store.find("orders", "orders_num", num);
            if (order == null || !str(client, "client_id").equals(str(order, "client_id"))) {
                throw new ApiException("订单不存在");
            }
            if ("已取消".equals(str(order, "status"))) {
                throw new ApiException("订单已取消");
            }
            orders.add(order);
            owed = owed.add(notPaid(order));
        }
        if (amount.compareTo(owed) > 0) {
            throw new ApiException("支付金额大于待付款金额");
        }
        return orders;
    }

    /** The client's orders that still owe money (whose number holds sc_content, when given), oldest first. */
    static List<JsonObject> unpaid(Call call) throws ApiException {
        JsonObject client = client(call);
        String search = call.str("sc_content");
        List<JsonObject> unpaid = new ArrayList<JsonObject>();
        for (JsonElement e : call.store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(client, "client_id").equals(str(order, "client_id")) && !"已取消".equals(str(order, "status"))
                    && notPaid(order).signum() > 0 && (empty(search) || str(order, "orders_num").contains(search))) {
                unpaid.add(order);
            }
        }
        return unpaid;
    }

    /** The page of the orders that the request asks for (page, step), in the rows the order lists read. */
    static JsonObject page(Call call, List<JsonObject> orders) {
        int step = Integer.parseInt(call.str("step"));
        int page = Integer.parseInt(call.str("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(orders.size(), page * step); i++) {
            JsonObject order = orders.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"orders_id", "orders_num", "create_date", "status", "pay_status"}) {
                row.addProperty(key, str(order, key));
            }
            row.addProperty("discount_total", format(total(order)));
            row.addProperty("account_notpaid", format(notPaid(order)));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_end", page * step >= orders.size());
        return data;
    }

    /** The request's amount, which must be a positive number. */
    static BigDecimal amount(Call call) throws ApiException {
        BigDecimal amount = empty(call.str("amount")) ? null : decimal(call.str("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new ApiException("请输入正确的金额");
        }
        return amount;
    }

    static void pay(JsonObject order, BigDecimal amount) {
        order.addProperty("account_paid", format(money(order, "account_paid").add(amount)));
        order.addProperty("pay_status", notPaid(order).signum() == 0 ? PAID : PART_PAID);
        log(order, "付款", format(amount));
    }

    /** A payment record (付款记录) of the order, or of a recharge when order is null. */
    static JsonObject receipt(Store store, JsonObject client, JsonObject order, BigDecimal amount, String type, String status,
                              JsonObject bank) {
        JsonArray receipts = list(store, "receipts");
        JsonObject r = new JsonObject();
        r.addProperty("receipts_id", String.valueOf(receipts.size() + 1));
        r.addProperty("client_id", str(client, "client_id"));
        r.addProperty("orders_num", order == null ? "" : str(order, "orders_num"));
        r.addProperty("amount", format(amount));
        r.addProperty("type_id", type);
        r.addProperty("incexp_id", order == null ? "充值" : "订单付款");
        r.addProperty("status", status);
        r.addProperty("bank_id", bank == null ? "" : str(bank, "bank_id"));
        r.addProperty("create_date", now());
        receipts.add(r);
        return r;
    }

    /** A change of the client's balance (预存款明细). */
    static void deposit(Store store, JsonObject client, BigDecimal amount, String typeId, String remark) {
        JsonArray deposits = list(store, "deposits");
        JsonObject d = new JsonObject();
        d.addProperty("deposit_id", String.valueOf(deposits.size() + 1));
        d.addProperty("client_id", str(client, "client_id"));
        d.addProperty("amount", format(amount));
        d.addProperty("deposit_balance", str(client, "balance"));
        d.addProperty("incexp_id", amount.signum() < 0 ? "2" : "1");
        d.addProperty("type_id", typeId);
        d.addProperty("remark", remark);
        d.addProperty("pay_time", now());
        deposits.add(d);
    }

    /**
     * A payment started at an online payment service, for the order(s) or, without an order number, a recharge;
     * it stays "待支付" (no service answers here).
     */
    static JsonObject onlinePayment(Call call, String method, String ordersNum) throws ApiException {
        JsonObject client = client(call);
        BigDecimal amount = amount(call);
        if (!empty(ordersNum)) {
            orders(call, ordersNum, amount);
        }
        JsonArray payments = list(call.store, "online_payments");
        JsonObject p = new JsonObject();
        p.addProperty("pay_sn", "P" + System.currentTimeMillis() + (payments.size() + 1));
        p.addProperty("client_id", str(client, "client_id"));
        p.addProperty("orders_num", ordersNum);
        p.addProperty("method", method);
        p.addProperty("amount", format(amount));
        p.addProperty("status", "待支付");
        p.addProperty("create_date", now());
        payments.add(p);
        return p;
    }

    /**
     * The order's status steps, as rows of its log read them (action: the status, content: what led to it): placed
     * (待审核), then each logged action after which the order's status was another.
     */
    static JsonObject statusSteps(JsonObject order) {
        JsonArray steps = new JsonArray();
        String status = "待审核";
        steps.add(step(status, "提交订单", str(order, "create_date")));
        for (JsonElement e : order.has("log") ? order.getAsJsonArray("log") : new JsonArray()) {
            JsonObject log = e.getAsJsonObject();
            if (log.has("status") && !str(log, "status").equals(status)) {
                status = str(log, "status");
                steps.add(step(status, str(log, "action"), str(log, "create_date")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", steps);
        return data;
    }

    private static JsonObject step(String status, String action, String date) {
        JsonObject step = new JsonObject();
        step.addProperty("action", status);
        step.addProperty("content", action);
        step.addProperty("create_date", date);
        return step;
    }

    /** The files attached to what the table and id name (an order, a payment…). */
    static JsonArray attachments(Store store, String table, String id) {
        JsonArray files = new JsonArray();
        for (JsonElement e : list(store, "attachments")) {
            JsonObject attachment = e.getAsJsonObject();
            if (table.equals(str(attachment, "content_table")) && id.equals(str(attachment, "content_id"))) {
                files.add(attachment);
            }
        }
        return files;
    }

    static String fileUrl(JsonObject attachment) {
        return "http://img.orderhub-test.example/attachments/" + str(attachment, "attachment_id") + "/" + str(attachment, "file_name");
    }

    /** The order's attachments as ExtraFileResult reads them. */
    static JsonObject attachmentList(Store store, JsonObject order) {
        JsonArray files = new JsonArray();
        for (JsonElement e : attachments(store, "business_orders", str(order, "orders_id"))) {
            JsonObject file = new JsonObject();
            file.addProperty("old_name", str(e.getAsJsonObject(), "file_name"));
            file.addProperty("file_path", fileUrl(e.getAsJsonObject()));
            files.add(file);
        }
        JsonObject data = new JsonObject();
        data.add("list", files);
        return data;
    }

    /** A payment record with the pictures of its vouchers (the files attached to it). */
    static JsonObject receiptContent(Store store, JsonObject receipt) {
        JsonObject data = receipt.deepCopy();
        JsonArray pictures = new JsonArray();
        for (JsonElement e : attachments(store, "business_receipts", str(receipt, "receipts_id"))) {
            pictures.add(fileUrl(e.getAsJsonObject()));
        }
        data.add("pictures", pictures);
        return data;
    }

    static void log(JsonObject order, String action, String content) {
        if (!order.has("log")) {
            order.add("log", new JsonArray());
        }
        JsonObject log = new JsonObject();
        log.addProperty("action", action);
        log.addProperty("content", content);
        log.addProperty("status", str(order, "status"));
        log.addProperty("create_date", now());
        order.getAsJsonArray("log").add(log);
    }

    /** How much of the line has been asked back in returns so far. */
    static BigDecimal returned(Store store, String ordersListId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : list(store, "returns")) {
            JsonObject ret = e.getAsJsonObject();
            if (!ret.has("list") || "已取消".equals(str(ret, "status"))) {
                continue;
            }
            for (JsonElement l : ret.getAsJsonArray("list")) {
                if (ordersListId.equals(str(l.getAsJsonObject(), "orders_list_id"))) {
                    sum = sum.add(decimal(str(l.getAsJsonObject(), "returns_number")));
                }
            }
        }
        return sum;
    }

    static JsonObject line(JsonObject order, String ordersListId) {
        for (JsonElement e : order.getAsJsonArray("list")) {
            if (str(e.getAsJsonObject(), "orders_list_id").equals(ordersListId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String optionsName(JsonObject goods, String optionsId) {
        if (goods != null && goods.has("options")) {
            for (JsonElement e : goods.getAsJsonArray("options")) {
                if (str(e.getAsJsonObject(), "options_id").equals(optionsId)) {
                    return str(e.getAsJsonObject(), "options_name");
                }
            }
        }
        return "";
    }

    /** A line's count and price, as the stored order names them ("number"/"price", or the detail's names). */
    static String number(JsonObject line) {
        return line.has("number") ? str(line, "number") : str(line, "orders_number");
    }

    static String price(JsonObject line) {
        return line.has("price") ? str(line, "price") : str(line, "orders_price");
    }

    static BigDecimal goodsTotal(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("list")) {
            sum = sum.add(decimal(number(e.getAsJsonObject())).multiply(decimal(price(e.getAsJsonObject()))));
        }
        return sum;
    }

    /** What the order costs: its stored discount_total when it has one, else goods plus freight. */
    static BigDecimal total(JsonObject order) {
        return order.has("discount_total") ? money(order, "discount_total") : goodsTotal(order).add(money(order, "freight"));
    }

    static BigDecimal notPaid(JsonObject order) {
        return total(order).subtract(money(order, "account_paid")).max(BigDecimal.ZERO);
    }

    static JsonArray list(Store store, String name) {
        if (!store.data.has(name)) {
            store.data.add(name, new JsonArray());
        }
        return store.list(name);
    }

    static BigDecimal money(JsonObject o, String key) {
        return empty(str(o, key)) ? BigDecimal.ZERO : decimal(str(o, key));
    }

    static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String format(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
