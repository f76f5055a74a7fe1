/*
 * Fills the action map with handlers for a manager's order screens, each reading and changing the
 * JSON records in the call's store directly. Most handlers first resolve the order through order
 * or partnerOrder, which require a manager session and an order that belongs to the session
 * company or to its named union partner, then check the allowed statuses with requireStatus.
 * Out-store and send actions append to the order's ships array and let stateAfterShipping
 * recompute the status from the quantities still not taken out and the records without a logistics
 * name, logging each step.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import server.StubServer.Action;
import server.StubServer.ApiException;
import server.StubServer.Call;

import static server.OrderPayActions.decimal;
import static server.OrderPayActions.empty;
import static server.OrderPayActions.format;
import static server.OrderPayActions.list;
import static server.OrderPayActions.log;
import static server.OrderPayActions.money;
import static server.OrderPayActions.now;
import static server.OrderPayActions.number;
import static server.OrderPayActions.price;
import static server.OrderPayActions.str;

/**
 * Part of the stand-in backend ({@link StubServer}): the actions of the manager's order detail, invoices and attachments.
 * An order belongs to its "company_id", or to the first company when it names none. Its state moves
 * 待审核 -(review)-> 待出库 (or 待发货 when the company ships without a warehouse, warehouse_model "0")
 * -(out-store records)-> 待出库(部分) / 待发货 -(logistics on every record)-> 待收货; 待审核 or 待核价 -(cancel)-> 已取消.
 * Shipments are the order's "ships" (each with the lines and numbers it took in "goods"), payments the
 * "receipts" of OrderPayActions, attachments its "attachments" with content_table business_orders; its log holds the
 * messages (留言) and, with the status after each entry, its status steps.
 */
class OrderManagerActions {

    static final String TO_REVIEW = "待审核";
    static final String CANCELLED = "已取消";

    static void register(Map<String, Action> actions) {

        // 1090: the order's detail as MOrderDetailResult reads it; "402" when the company's use has expired
        actions.put("OrderManager/ordersContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return detail(call.store, order(call, call.str("orders_id")));
            }
        });

        // 1090: an order of the union partner (company_id)
        actions.put("OrderManager/getAffOrderInfo", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return detail(call.store, partnerOrder(call, call.str("orders_id")));
            }
        });

        // 551: review (通过审核) with a remark
        actions.put("OrderManager/reviewOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                requireStatus(order, TO_REVIEW);
                order.addProperty("status", "0".equals(warehouseModel(call.store, order)) ? "待发货" : "待出库");
                log(order, "审核订单", call.str("remark"));
                return new JsonObject();
            }
        });

        // 708: cancel an order not reviewed yet (or waiting for a price check) and not paid
        actions.put("OrderManager/cancelOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                requireStatus(order, TO_REVIEW, "待核价");
                if (money(order, "account_paid").signum() > 0) {
                    throw new ApiException("订单已付款，不能取消");
                }
                order.addProperty("status", CANCELLED);
                log(order, "取消订单", call.str("remark"));
                return new JsonObject();
            }
        });

        // 709: undo the review of an order that nothing has left the store for yet
        actions.put("OrderManager/cancelAuditOrder", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                requireStatus(order, "待出库", "待发货");
                if (ships(order).size() > 0) {
                    throw new ApiException("订单已有出库记录，不能取消审核");
                }
                order.addProperty("status", TO_REVIEW);
                log(order, "取消审核", call.str("remark"));
                return new JsonObject();
            }
        });

        // 563: the internal note (内部沟通)
        actions.put("OrderManager/updateInternalComtion", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                order.addProperty("internal_comtion", required(call, "internal_comtion", "请填写沟通信息"));
                return new JsonObject();
            }
        });

        // 562: the order's remark
        actions.put("OrderManager/updateOrderRemark", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                order.addProperty("remark", required(call, "remark", "请填写订单备注"));
                log(order, "修改备注", call.str("remark"));
                return new JsonObject();
            }
        });

        // 590, 508: the delivery address
        actions.put("OrderManager/updateInfoAddress", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                for (String key : new String[]{"consignee", "consignee_contact", "consignee_phone", "consignee_address"}) {
                    order.addProperty(key, required(call, key, "请填写完整的收货地址"));
                }
                order.addProperty("city_id", call.str("city_id"));
                log(order, "修改收货地址", call.str("consignee_address"));
                return new JsonObject();
            }
        });

        // 674: the addresses of the order's client, to choose the delivery address from
        actions.put("OrderManager/ordersAddressList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                JsonArray addresses = new JsonArray();
                for (JsonElement e : list(call.store, "addresses")) {
                    if (str(order, "client_id").equals(str(e.getAsJsonObject(), "client_id"))) {
                        addresses.add(e.deepCopy());
                    }
                }
                return addresses;
            }
        });

        // FreightDialog: the freight; SpecialPriceDialog: the special price (特批价) asked for the order
        actions.put("OrderManager/updateOrderFreight", orderAmount("freight", "修改运费"));
        actions.put("OrderManager/updateOrderApply", orderAmount("apply_total", "申请特批价"));

        // 591 (MInvoiceChoiceActivity): the client's invoice data
        actions.put("OrderManager/getInvoice", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                manager(call);
                JsonObject client = call.store.find("clients", "client_id", call.str("client_id"));
                if (client == null) {
                    throw new ApiException("客户不存在");
                }
                JsonObject data = new JsonObject();
                for (String key : INVOICE_FIELDS) {
                    data.addProperty(key, str(client, key));
                }
                return data;
            }
        });

        // 591 (MInvoiceEditActivity): the order's invoice; "F" (none) is kept as the data's "N"
        actions.put("OrderManager/updateOrderInvoice", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                requireStatus(order, TO_REVIEW);
                String type = call.str("invoice_type");
                if (!"F".equals(type) && !"P".equals(type) && !"Z".equals(type)) {
                    throw new ApiException("发票类型错误");
                }
                order.addProperty("invoice_type", "F".equals(type) ? "N" : type);
                for (String key : INVOICE_FIELDS) {
                    order.addProperty(key, empty(call.str(key)) ? "" : call.str(key));
                }
                log(order, "修改发票", call.str("invoice_title"));
                return new JsonObject();
            }
        });

        // 550: the order's attachments
        actions.put("OrderManager/getOrderAttachment", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return OrderPayActions.attachmentList(call.store, order(call, call.str("orders_id")));
            }
        });

        // the order's status steps (订单状态)
        actions.put("OrderManager/ordersStatus", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return OrderPayActions.statusSteps(order(call, call.str("orders_id")));
            }
        });

        // the order's messages (订单留言): the log's 留言 entries
        actions.put("OrderManager/ordersMessage", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                JsonArray messages = new JsonArray();
                for (JsonElement e : order.has("log") ? order.getAsJsonArray("log") : new JsonArray()) {
                    if ("留言".equals(str(e.getAsJsonObject(), "action"))) {
                        messages.add(e.deepCopy());
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", messages);
                return data;
            }
        });

        // 9527 (multipart): the upload of MOrderUpdateFragment, kept like the client's uploads
        actions.put("OrderManager/uploadAttachment", actions.get("DingHuo/uploadAttachment"));

        // 1034: the order's out-store / delivery records
        actions.put("OrderManager/orderShipList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return shipList(order(call, call.str("orders_id")));
            }
        });
        actions.put("OrderManager/getAffOrderShipList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return shipList(partnerOrder(call, call.str("orders_id")));
            }
        });

        // 405: the goods one record took
        actions.put("OrderManager/shipsContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return shipGoods(call.store, order(call, call.str("orders_id")), call.str("ships_id"));
            }
        });
        actions.put("OrderManager/getAffOrderGoodsList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                return shipGoods(call.store, partnerOrder(call, call.str("orders_id")), call.str("ships_id"));
            }
        });

        // 1035: the order's lines that still have goods to take out, with the stock, as MOutStoreCartResult reads them
        actions.put("OrderManager/ordersGoodsList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = ownOrPartnerOrder(call, call.str("orders_id"));
                JsonArray shipGoods = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("list")) {
                    JsonObject line = e.getAsJsonObject();
                    BigDecimal left = decimal(number(line)).subtract(shipped(order, str(line, "orders_list_id")));
                    if (left.signum() <= 0) {
                        continue;
                    }
                    JsonObject goods = call.store.find("goods", "goods_id", str(line, "goods_id"));
                    JsonObject option = option(goods, str(line, "options_id"));
                    JsonObject o = new JsonObject();
                    o.addProperty("orders_list_id", str(line, "orders_list_id"));
                    o.addProperty("options_name", option == null ? "" : str(option, "options_name"));
                    o.addProperty("orders_number", left.stripTrailingZeros().toPlainString());
                    o.addProperty("stock_number", str(option == null ? goods : option, "stock"));
                    JsonObject bean = new JsonObject();
                    bean.addProperty("goods_id", str(goods, "goods_id"));
                    bean.addProperty("goods_name", str(goods, "goods_name"));
                    bean.addProperty("goods_num", str(goods, "goods_num"));
                    bean.addProperty("base_units", str(goods, "base_units"));
                    // "" marks goods with options (one row per option), as MOutStockCartAdapter tells them apart
                    bean.addProperty("options", option == null ? "F" : "");
                    JsonArray options = new JsonArray();
                    options.add(o);
                    bean.add("options_data", options);
                    shipGoods.add(bean);
                }
                JsonObject data = new JsonObject();
                data.add("ship_goods", shipGoods);
                return data;
            }
        });

        // 1036: a new out-store record with the numbers given per line (goods: {orders_list_id: number}); takes the stock
        actions.put("OrderManager/orderOutStore", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = ownOrPartnerOrder(call, call.str("orders_id"));
                requireStatus(order, "待出库", "待出库(部分)", "待发货", "待发货(部分)");
                JsonObject numbers = JsonParser.parseString(call.str("goods")).getAsJsonObject();
                JsonArray taken = new JsonArray();
                for (String listId : numbers.keySet()) {
                    JsonObject line = OrderPayActions.line(order, listId);
                    BigDecimal count = decimal(str(numbers, listId));
                    if (line == null || count.signum() <= 0) {
                        throw new ApiException("请填写出库数量");
                    }
                    if (count.compareTo(decimal(number(line)).subtract(shipped(order, listId))) > 0) {
                        throw new ApiException("出库数量不能大于订购数量");
                    }
                    JsonObject goods = call.store.find("goods", "goods_id", str(line, "goods_id"));
                    JsonObject stockOwner = option(goods, str(line, "options_id")) == null ? goods : option(goods, str(line, "options_id"));
                    if (count.compareTo(money(stockOwner, "stock")) > 0) {
                        throw new ApiException("出库数量不能大于库存");
                    }
                    stockOwner.addProperty("stock", money(stockOwner, "stock").subtract(count).stripTrailingZeros().toPlainString());
                    JsonObject t = new JsonObject();
                    t.addProperty("orders_list_id", listId);
                    t.addProperty("number", count.stripTrailingZeros().toPlainString());
                    taken.add(t);
                }
                JsonArray ships = ships(order);
                JsonObject record = new JsonObject();
                record.addProperty("ships_id", str(order, "orders_id") + "-" + (ships.size() + 1));
                record.addProperty("ships_num", "CK" + str(order, "orders_num").replaceAll("\\D", "") + (ships.size() + 1));
                record.addProperty("logistics_name", "");
                record.addProperty("ships_date", now());
                record.add("trace", new JsonArray());
                record.add("goods", taken);
                ships.add(record);
                return stateAfterShipping(call.store, order, "出库");
            }
        });

        // 620: the logistics companies to choose from
        actions.put("OrderManager/getLogistics", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                manager(call);
                return list(call.store, "logistics").deepCopy();
            }
        });

        // 1037: the logistics of a record that has none yet
        actions.put("OrderManager/orderSendGoods", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                for (JsonElement e : call.store.list("orders")) {
                    for (JsonElement s : ships(e.getAsJsonObject())) {
                        JsonObject record = s.getAsJsonObject();
                        if (!str(record, "ships_id").equals(call.str("ships_id"))) {
                            continue;
                        }
                        JsonObject order = ownOrPartnerOrder(call, str(e.getAsJsonObject(), "orders_id"));
                        if (!empty(str(record, "logistics_name"))) {
                            throw new ApiException("该记录已发货");
                        }
                        JsonObject logistics = call.store.find("logistics", "logistics_id", call.str("logistics_id"));
                        if (logistics == null) {
                            throw new ApiException("请选择物流公司");
                        }
                        record.addProperty("logistics_name", str(logistics, "logistics_name"));
                        record.addProperty("express_number", empty(call.str("express_number")) ? "" : call.str("express_number"));
                        JsonObject trace = new JsonObject();
                        trace.addProperty("time", now());
                        trace.addProperty("context", "卖家已发货");
                        record.getAsJsonArray("trace").add(trace);
                        return stateAfterShipping(call.store, order, "发货");
                    }
                }
                throw new ApiException("出库记录不存在");
            }
        });

        // 800: the pay types, for the manager to record a payment with
        actions.put("OrderManager/paytypeList", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                order(call, call.str("orders_id"));
                JsonObject data = new JsonObject();
                data.add("paytype", list(call.store, "paytypes").deepCopy());
                return data;
            }
        });

        // 697: the order's amounts and payment records
        actions.put("OrderManager/ordersPayment", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                JsonArray records = new JsonArray();
                for (JsonElement e : list(call.store, "receipts")) {
                    if (str(order, "orders_num").equals(str(e.getAsJsonObject(), "orders_num"))) {
                        records.add(e.deepCopy());
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("should_pay", format(OrderPayActions.total(order)));
                data.addProperty("has_pay", format(money(order, "account_paid")));
                data.addProperty("need_pay", format(OrderPayActions.notPaid(order)));
                data.add("list", records);
                return data;
            }
        });

        // a payment record of the order, with its voucher pictures (付款详情)
        actions.put("OrderManager/ordersPaymentContent", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject receipt = call.store.find("receipts", "receipts_id", call.str("receipts_id"));
                JsonObject order = receipt == null ? null : call.store.find("orders", "orders_num", str(receipt, "orders_num"));
                if (order == null) {
                    throw new ApiException("付款记录不存在");
                }
                order(call, str(order, "orders_id"));
                return OrderPayActions.receiptContent(call.store, receipt);
            }
        });

        // 698: a payment the manager received for the order (收款), by the pay type chosen
        actions.put("OrderManager/moneyOrdersReceipts", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                if (CANCELLED.equals(str(order, "status"))) {
                    throw new ApiException("订单已取消");
                }
                BigDecimal amount = amount(call, "amount");
                if (amount.signum() == 0 || amount.compareTo(OrderPayActions.notPaid(order)) > 0) {
                    throw new ApiException("收款金额不能大于待付款金额");
                }
                OrderPayActions.pay(order, amount);
                JsonObject client = call.store.find("clients", "client_id", str(order, "client_id"));
                OrderPayActions.receipt(call.store, client, order, amount, call.str("paytype"), "已确认", null);
                JsonObject data = new JsonObject();
                data.addProperty("pay_status", str(order, "pay_status"));
                return data;
            }
        });

        // 1031: the order's goods at today's prices, to copy into a new order (MSubmitReturnModel; MHomeActivity.addGoods)
        actions.put("SynManager/synorderCopy", new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                JsonArray goodsList = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("list")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject goods = call.store.find("goods", "goods_id", str(line, "goods_id"));
                    JsonObject priced = option(goods, str(line, "options_id")) == null ? goods : option(goods, str(line, "options_id"));
                    JsonObject option = new JsonObject();
                    option.addProperty("price_id", str(line, "goods_id") + "_" + str(line, "options_id"));
                    option.addProperty("options_id", str(line, "options_id"));
                    option.addProperty("options_name", priced == goods ? "" : str(priced, "options_name"));
                    option.addProperty("number", number(line));
                    option.addProperty("units", str(line, "units").equals(str(goods, "base_units")) ? "base_units" : "container_units");
                    option.addProperty("whole_price", str(priced, "whole_price"));
                    option.addProperty("offer_price", "0");
                    option.add("number_price", goods.get("number_price").deepCopy());
                    option.addProperty("min_ok", "T");
                    option.addProperty("available_ok", "T");
                    option.addProperty("available_number", str(priced, "stock"));
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"goods_id", "goods_num", "goods_name", "base_units", "container_units", "min_order"}) {
                        item.addProperty(key, str(goods, key));
                    }
                    item.addProperty("conversion_number", str(line, "conversion_number"));
                    item.addProperty("order_units", "base_units");
                    JsonArray options = new JsonArray();
                    options.add(option);
                    item.add("option_data", options);
                    goodsList.add(item);
                }
                JsonObject data = new JsonObject();
                data.addProperty("client_id", str(order, "client_id"));
                data.add("list", goodsList);
                return data;
            }
        });
    }

    static final String[] INVOICE_FIELDS = {"invoice_title", "invoice_content", "bank", "bank_account", "taxpayer_number",
            "register_address", "register_tel"};

    /* ------------------------------------------------------------------------------------------------ */

    /** The order's detail in the shape MOrderDetailResult reads: the client's detail plus what the manager sees. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject d = OrderPayActions.detail(store, order);
        JsonObject company = store.find("companies", "company_id", companyOf(store, order));
        d.addProperty("company_id", str(company, "company_id"));
        d.addProperty("warehouse_model", warehouseModel(store, order));
        for (String key : new String[]{"consignee", "internal_comtion", "coupon_price", "price_right"}) {
            d.addProperty(key, str(order, key));
        }
        d.addProperty("apply_total", format(money(order, "apply_total")));
        for (JsonElement e : d.getAsJsonArray("list")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = line.getAsJsonObject("goods");
            // the price the line was ordered at, and its option as the option list the rows show
            goods.addProperty("whole_price", str(line, "orders_price"));
            if (!empty(str(goods, "options_name"))) {
                JsonObject option = new JsonObject();
                option.addProperty("options_name", str(goods, "options_name"));
                JsonArray multi = new JsonArray();
                multi.add(option);
                goods.add("multi_data", multi);
            }
        }
        // the invoice, with its tax point from the company's order settings ("N" and "" mean none)
        JsonObject orderSet = company.getAsJsonObject("system_set").getAsJsonObject("order_set");
        String type = str(order, "invoice_type");
        type = "P".equals(type) || "Z".equals(type) ? type : "F";
        String point = "P".equals(type) ? str(orderSet, "plain_invoice_point") : "Z".equals(type) ? str(orderSet, "added_tax_invoice_point") : "0";
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_type", type);
        invoice.addProperty("invoice_tax", point);
        for (String key : INVOICE_FIELDS) {
            invoice.addProperty(key, str(order, key));
        }
        d.add("invoice", invoice);
        d.addProperty("invoice_tax", point);
        d.addProperty("invoice_price", format(OrderPayActions.goodsTotal(order).multiply(decimal(point)).movePointLeft(2)));
        // the client, by the names of its area, type and clearing form
        JsonObject client = store.find("clients", "client_id", str(order, "client_id"));
        JsonObject info = new JsonObject();
        info.addProperty("base_client_id", str(client, "base_client_id"));
        info.addProperty("client_name", str(client, "client_name"));
        info.addProperty("mobile", str(client, "mobile"));
        info.addProperty("area_name", nameOf(store, "areas", "area_id", str(client, "area_id"), "area_name"));
        info.addProperty("type_name", nameOf(store, "client_types", "type_id", str(client, "type_id"), "type_name"));
        info.addProperty("clearing_form", nameOf(store, "clearing_forms", "clearing_id", str(client, "clearing_form"), "clearing_name"));
        d.add("client_info", info);
        // the messages are the log's 留言 entries
        int messages = 0;
        String message = "";
        for (JsonElement e : d.getAsJsonArray("log_orders")) {
            if ("留言".equals(str(e.getAsJsonObject(), "action"))) {
                messages++;
                message = str(e.getAsJsonObject(), "content");
            }
        }
        d.addProperty("message_count", String.valueOf(messages));
        d.addProperty("message", message);
        return d;
    }

    /** The session's company, for a manager account. */
    static JsonObject manager(Call call) throws ApiException {
        JsonObject account = call.session();
        if (!"M".equals(str(account, "type"))) {
            throw new ApiException("请使用管理员账号登录");
        }
        return call.store.find("companies", "company_id", str(account, "company_id"));
    }

    /** One of the session company's orders; "402" once the company's use has expired. */
    static JsonObject order(Call call, String ordersId) throws ApiException {
        JsonObject company = manager(call);
        if (!empty(str(company, "expire_date")) && LocalDate.parse(str(company, "expire_date")).isBefore(LocalDate.now())) {
            throw new ApiException("402", "使用期限已到");
        }
        JsonObject order = ordersId == null ? null : call.store.find("orders", "orders_id", ordersId);
        if (order == null || !str(company, "company_id").equals(companyOf(call.store, order))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** An order of the union partner that the request names (company_id). */
    static JsonObject partnerOrder(Call call, String ordersId) throws ApiException {
        JsonObject company = manager(call);
        String partner = call.str("company_id");
        if (empty(partner) || !partner.equals(str(company, "union_company_id"))) {
            throw new ApiException("不是联合开单的商家");
        }
        if (!empty(str(company, "union_expire_date")) && LocalDate.parse(str(company, "union_expire_date")).isBefore(LocalDate.now())) {
            throw new ApiException("联合开单已到期");
        }
        JsonObject order = ordersId == null ? null : call.store.find("orders", "orders_id", ordersId);
        if (order == null || !partner.equals(companyOf(call.store, order))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The session company's order, or the union partner's when the request names the partner (company_id). */
    static JsonObject ownOrPartnerOrder(Call call, String ordersId) throws ApiException {
        return empty(call.str("company_id")) ? order(call, ordersId) : partnerOrder(call, ordersId);
    }

    static String companyOf(Store store, JsonObject order) {
        return order.has("company_id") ? str(order, "company_id") : str(store.list("companies").get(0).getAsJsonObject(), "company_id");
    }

    static String warehouseModel(Store store, JsonObject order) {
        return str(store.find("companies", "company_id", companyOf(store, order)), "warehouse_model");
    }

    /** Sets one amount of the order (the request's field of that name) while the order is not reviewed. */
    static Action orderAmount(final String key, final String logText) {
        return new Action() {
            @Override
            public Object handle(Call call) throws ApiException {
                JsonObject order = order(call, call.str("orders_id"));
                requireStatus(order, TO_REVIEW);
                order.addProperty(key, format(amount(call, key)));
                log(order, logText, call.str(key));
                return new JsonObject();
            }
        };
    }

    static void requireStatus(JsonObject order, String... allowed) throws ApiException {
        for (String status : allowed) {
            if (status.equals(str(order, "status"))) {
                return;
            }
        }
        throw new ApiException("订单" + str(order, "status") + "，不能进行此操作");
    }

    static String required(Call call, String key, String message) throws ApiException {
        String value = call.str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(message);
        }
        return value.trim();
    }

    static BigDecimal amount(Call call, String key) throws ApiException {
        BigDecimal amount = empty(call.str(key)) ? null : decimal(call.str(key));
        if (amount == null || amount.signum() < 0 || !call.str(key).trim().matches("[0-9.]+")) {
            throw new ApiException("请输入正确的金额");
        }
        return amount;
    }

    static JsonArray ships(JsonObject order) {
        if (!order.has("ships")) {
            order.add("ships", new JsonArray());
        }
        return order.getAsJsonArray("ships");
    }

    /** How much of the line the order's records have taken out. */
    static BigDecimal shipped(JsonObject order, String ordersListId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement s : ships(order)) {
            JsonObject record = s.getAsJsonObject();
            if (!record.has("goods")) {
                continue;
            }
            for (JsonElement g : record.getAsJsonArray("goods")) {
                if (ordersListId.equals(str(g.getAsJsonObject(), "orders_list_id"))) {
                    sum = sum.add(decimal(str(g.getAsJsonObject(), "number")));
                }
            }
        }
        return sum;
    }

    /** The order's status after a record was added or sent, from what is left to take out and to send. */
    static JsonObject stateAfterShipping(Store store, JsonObject order, String action) {
        boolean left = false;
        for (JsonElement e : order.getAsJsonArray("list")) {
            JsonObject line = e.getAsJsonObject();
            left |= decimal(number(line)).compareTo(shipped(order, str(line, "orders_list_id"))) > 0;
        }
        boolean unsent = false;
        for (JsonElement s : ships(order)) {
            unsent |= empty(str(s.getAsJsonObject(), "logistics_name"));
        }
        String status;
        if (left) {
            status = "0".equals(warehouseModel(store, order)) ? "待发货(部分)" : "待出库(部分)";
        } else {
            status = unsent ? "待发货" : "待收货";
        }
        order.addProperty("status", status);
        log(order, action, status);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return data;
    }

    static JsonObject shipList(JsonObject order) {
        JsonArray records = new JsonArray();
        for (JsonElement s : ships(order)) {
            JsonObject record = s.getAsJsonObject().deepCopy();
            record.remove("goods");
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("list", records);
        return data;
    }

    /** The lines of the order's detail that the record took, with the numbers it took. */
    static JsonObject shipGoods(Store store, JsonObject order, String shipsId) throws ApiException {
        for (JsonElement s : ships(order)) {
            JsonObject record = s.getAsJsonObject();
            if (!str(record, "ships_id").equals(shipsId)) {
                continue;
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : detail(store, order).getAsJsonArray("list")) {
                JsonObject line = e.getAsJsonObject();
                for (JsonElement g : record.has("goods") ? record.getAsJsonArray("goods") : new JsonArray()) {
                    if (str(line, "orders_list_id").equals(str(g.getAsJsonObject(), "orders_list_id"))) {
                        line.addProperty("orders_number", str(g.getAsJsonObject(), "number"));
                        lines.add(line);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", lines);
            return data;
        }
        throw new ApiException("出库记录不存在");
    }

    static JsonObject option(JsonObject goods, String optionsId) {
        if (goods != null && goods.has("options")) {
            for (JsonElement e : goods.getAsJsonArray("options")) {
                if (str(e.getAsJsonObject(), "options_id").equals(optionsId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String nameOf(Store store, String list, String idKey, String id, String nameKey) {
        JsonObject item = store.find(list, idKey, id);
        return item == null ? "" : str(item, nameKey);
    }
}
