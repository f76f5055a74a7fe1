/*
 * Holds the app's shared constants: key names for requests, filters and bundled extras, action and
 * controller name strings, broadcast action names, Chinese message texts shown to the user,
 * numeric company id strings, and a few mutable static fields that act as process-wide state. The
 * endpoint roots are fixed once, when the class is first loaded: BaseUrl joins base with url_grey,
 * and H5Url takes the test or the release root depending on d.a. getCurrentCompanyId pins the
 * build to one company id, and needExtraDeal and getPatchName are both derived from it, so
 * changing that single return value changes both.
 */
package com.rs.dhb.config;

import com.orhanobut.logger.d;
import com.rs.dhb.base.app.AppConfig;

/**
 * 项目中的全局常量
 */

public class C {

    /**
     * Read only once, when BaseUrl is built during class loading, because it is declared above
     * BaseUrl. Assigning it later does not change BaseUrl. For a new value to take effect after
     * loading, BaseUrl itself has to be reassigned.
     */
    public static String url_grey = "";
    /**
     * Evaluated once during static initialization. base is a compile-time constant and url_grey
     * starts empty, so the default result equals base exactly. The field is not final, so any
     * class can overwrite it at runtime, and readers then see the new root.
     */
    public static String BaseUrl = C.base + C.url_grey;

    /**
     * Chosen once at class load. When d.a is true the field holds h5_test, otherwise the private
     * h5 root. The forward reference to those two fields is legal here because both are constant
     * strings that the compiler inlines.
     */
    public static String H5Url = d.a ? C.h5_test : C.h5;
    /**
     * Starts at the release WeChat Pay root. weChatPay_ytest and weChatPay_test are declared
     * alongside it, but nothing in this class selects them. Because the field is not final, it can
     * be pointed at one of them at runtime.
     */
    public static String WeChatPayUrl = C.weChatPay_release;

    /**
     * Unlike most key strings here, this one is not final. It is therefore not inlined into
     * calling classes, and a reassignment is seen by every later reader.
     */
    public static String accountMoney = "accountMoney";

    //微信支付
    public static boolean WXPAY = false;
    /**
     * Mutable shared state paired with WXPAY. WXPAY starts false and this field starts empty. Both
     * keep whatever value was last written until the process ends.
     */
    public static String WXPAYFINISH = "";

    /**
     * Compile-time boolean constants. Other classes that test CUSTOMIZED or CUSTOMCANSHARE get the
     * value copied in when they are compiled, and the compiler may drop an if-branch guarded by
     * false. Flipping either flag therefore only takes effect in callers that are recompiled.
     */
    public final static boolean CUSTOMIZED = true;
    public final static boolean CUSTOMCANSHARE = false;

    /**
     * Process-wide flag that goes with the amount in groupDepositMoney. Both start as false and 0
     * and stay at their last written values, since nothing in this class resets them.
     */
    public static boolean isGroup = false;
    /**
     * Stored as a double, so a value such as 0.1 is held as a binary approximation. Comparing it
     * or adding to it may need rounding wherever exact cents matter.
     */
    public static double groupDepositMoney = 0d;

    /**
     * From here on, most values are static final string literals, and Java inlines them into every
     * class that reads them. Code that holds an older compiled copy keeps the old text until it is
     * rebuilt.
     */
    public final static String FileValue = "file_value";
    /**
     * Lower-case field names. Lookups by these keys are case-sensitive, so a field named "Code"
     * would not match CODE.
     */
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    public static final String TIME = "time";

    //是否开启商速
    public static final String isOpenShansu = "isOpenShansu";

    //是否开启销冠
    public static final String isOpenXiaodian = "isOpenXiaodian";

    //api Url
    public static final String base_test = "http://api.orderapp-test.example/api.php";
    /**
     * Alternative API roots. Only base feeds BaseUrl inside this class; base_test and this secure
     * test root are not read here.
     */
    public static final String base_test_https = "https://yapi.orderapp.example/api.php";
    /**
     * The only API root this class reads. With url_grey left empty, BaseUrl equals this string
     * exactly.
     */
    public static final String base = "https://api.orderapp.example/api.php";

    //h5 Url
    private static final String h5 = "https://mobile.orderapp.example";
    /**
     * Selected for H5Url when d.a is true. The two further roots declared after it are not
     * referenced anywhere in this class.
     */
    public static final String h5_test = "http://mobile-feature-1.orderapp-test.example";
    public static final String h5_test_https = "https://ymobile.orderapp.example";
    public static final String h5_test_inner = "http://192.168.0.223/app2.0mobile";

    //微信 Url
    public static final String weChatPay_release = "https://store.orderapp.example";
    /**
     * Alternatives to weChatPay_release. WeChatPayUrl starts at the release root, and this class
     * never switches it to either of these.
     */
    public static final String weChatPay_ytest = "https://ystore.orderapp.example";
    public static final String weChatPay_test = "http://store.orderapp-test.example";

    //平台端Url
    public static final String manager_api_test1 = "http://feature-1.orderapp-test.example/api.php";
    /**
     * The numbered roots, plus the optimize and manager variants, all end in the same path and
     * differ only in the part before it. None of them is read by BaseUrl or anywhere else in this
     * class.
     */
    public static final String manager_api_test2 = "http://feature-2.orderapp-test.example/api.php";
    public static final String manager_api_test3 = "http://feature-3.orderapp-test.example/api.php";
    public static final String manager_api_test4 = "http://feature-4.orderapp-test.example/api.php";
    public static final String manager_api_test5 = "http://feature-5.orderapp-test.example/api.php";
    public static final String manager_api_test6 = "http://feature-6.orderapp-test.example/api.php";
    public static final String manager_api_test7 = "http://feature-7.orderapp-test.example/api.php";
    public static final String manager_api_test8 = "http://feature-8.orderapp-test.example/api.php";
    public static final String optimize_api_test = "http://optimize.orderapp-test.example/api.php";
    public static final String manager_api_manager = "http://manager.orderapp-test.example/api.php";

    //控制器 Controller
    public static final String Controller = "c";
    /**
     * Plain controller name strings. ControllerSYM and ControllerOMSYN hold the same text, so a
     * String.equals comparison cannot tell them apart, and editing one leaves the other unchanged.
     */
    public static final String ControllerM = "Manager";
    /**
     * The identifier is spelled with a capital O in its second letter, and references must use
     * that exact spelling. Its value, "GoodsManager", follows the usual casing.
     */
    public static final String COntrollerGM = "GoodsManager";
    public static final String ControllerOM = "OrderManager";
    public static final String ControllerCM = "ClientManager";
    public static final String ControllerMM = "MsgManager";
    public static final String ControllerHM = "HomeManager";
    public static final String ControllerMMG = "MyManager";
    public static final String ControllerDH = "DingHuo";
    public static final String ControllerAli = "AlipayApi"; //支付宝支付
    public static final String ControllerWX = "QuickApi"; //微信支付
    /**
     * Carries no trailing remark, unlike ControllerAli and ControllerWX. Its value differs from
     * both, so it is a separate string whenever values are compared.
     */
    public static final String ControllerPAY = "ZhongjinPayApi";
    public static final String ControllerSYM = "SynManager"; //同步
    public static final String ControllerSM = "ShareManager"; //分享
    public static final String ControllerINM = "IntegralManager"; //积分
    public static final String ControllerOMSYN = "SynManager"; //订单同步
    /**
     * The value starts with a capital letter like the other controller values. Matches against it
     * are exact and case-sensitive.
     */
    public static final String ControllerCoupon = "Coupon";     //优惠券

    /**
     * Names used for extras, filters and fields. Several values reappear later under other
     * constants: INTENTORDERID, OrderId and OrdersId all hold the same text, and INTENTSTAUTS
     * equals Status.
     */
    public static final String EWM = "ewm";
    public static final String COLLABORATOR_ID = "collaborator_id";
    public static final String COLLABORATOR_NAME = "collaborator_name";
    public static final String REDDESCRIBLE = "red_describle";
    public static final String ADDRESS = "address";
    /**
     * ADDRESSLIST is lower-case "addresslist", while ADDRLIST below is upper-case "ADDRLIST".
     * Because string keys are case-sensitive, the two are distinct keys.
     */
    public static final String ADDRESSLIST = "addresslist";
    public static final String BUDGETFILTER = "budgetFilter";
    public static final String INTENTORDERFILTER = "orders_filter";
    public static final String REBATEFILTER = "rebateFilter";
    /**
     * The value repeats the word Record even though the name uses it once. Anything matching this
     * key must use the value exactly as written here.
     */
    public static final String REBATERECORDFILTER = "rebateRecordRecordFilter";
    public static final String GIFTNUM = "gift_number";
    public static final String PAYMENTRCDFILTER = "paymentrecordFilter";
    public static final String INTENTSTAUTS = "status";
    public static final String INTENTORDERID = "orders_id";
    public static final String ADDRLIST = "ADDRLIST";
    /**
     * A plain key name with no value attached in this class. Whatever flag it names is stored and
     * read elsewhere under this exact text.
     */
    public static final String IS_FIRST = "isfirst";
    public static final String PAYTYPE = "payType";
    public static final String INTENTLOGIN = "login";
    public static final String INTENTEXIT = "exit";
    public static final String INTENTACCOUNT = "account";
    public static final String INTENTADDR = "addressmodel";
    public static final String INTENTPHONE = "phone";
    public static final String INTENTPOIITEM = "poiItem";
    /**
     * Same text as the field name in lower case. Compare HTML-related keys such as SHARE_URL,
     * which holds a different string.
     */
    public static final String URL = "url";
    public static final String IsAttention = "is_attention";
    public static final String UnionId = "union_id";
    public static final String IsUnion = "isUnion";
    /**
     * Its value uses the plural prefix "orders_". OrdersType and GoodsType are therefore distinct
     * keys even though both end in "_type".
     */
    public static final String OrdersType = "orders_type";

    //账号属性 Attribute
    public static final String ID = "id";
    /**
     * The one-letter key "a". ActionKey and ACTION below hold a different key, "action", and the
     * Action-prefixed constants further down are name values, not keys.
     */
    public static final String Action = "a";
    /**
     * PassWord, AccountsPass and AccountPass all hold the same text. Changing one of them does not
     * change the others, which can leave callers that mean the same field using different strings.
     */
    public static final String PassWord = "accounts_pass";
    public static final String ClientNum = "client_num";
    public static final String ClientName = "client_name";
    public static final String ClientId = "client_id";
    public static final String BaseClientId = "base_client_id";
    public static final String DistrictId = "district_id";
    /**
     * CustomizedCompanyId and CompanyId both hold "company_id". COMPANYID further down is
     * "companyid" without the underscore, so it does not match either of them.
     */
    public static final String CustomizedCompanyId = "company_id";
    public static final String CompanyName = "company_name";
    public static final String ShopName = "shop_name";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    public static final String CompanyId = "company_id";
    public static final String AreaId = "area_id";
    /**
     * UserName and AccountsName share the value "accounts_name". AccountName below is
     * "account_name" without the s and is a separate key.
     */
    public static final String UserName = "accounts_name";
    public static final String AccountName = "account_name";
    public static final String IsSms = "is_sms";
    public static final String Remark = "remark";
    public static final String Note = "note";
    public static final String WholePrice = "whole_price";
    public static final String OfferWholePrice = "offer_whole_price";
    public static final String PriceId = "price_id";
    public static final String AreaName = "area_name";
    public static final String Page = "page";
    public static final String ParentId = "parent_id";
    public static final String Contact = "contact";
    public static final String Source = "source";
    public static final String SourceDevice = "source_device";
    /**
     * Holds the same value as SourceDevice on the line above, so either constant names the same
     * field.
     */
    public static final String Device_WX = "source_device";
    public static final String StaffId = "staff_id";
    public static final String OrderId = "orders_id";
    public static final String GoodsId = "goods_id";
    public static final String GoodsType = "goods_type";
    /**
     * The value is "number", the same as NUMBER, not a name containing "count". COUNT is a
     * different key, "count".
     */
    public static final String GoodsCount = "number";
    public static final String Descript = "descript";
    public static final String ShipsId = "ships_id";
    public static final String BankId = "bank_id";
    public static final String BankCode = "bank_code";
    public static final String BindId = "bind_id";
    /**
     * The value is "distrib_mode" rather than anything derived from the constant's name, so the
     * identifier and the key text differ.
     */
    public static final String ShipsType = "distrib_mode";
    public static final String GroupBuy = "group_buy";
    public static final String CategoryId = "category_id";
    public static final String BrandId = "brand_id";
    public static final String TypeId = "type_id";
    public static final String TopicId = "topic_id";
    /**
     * The misspelling appears in both the name and the value. The key sent or matched is exactly
     * "indurstry_id".
     */
    public static final String IndurstryId = "indurstry_id";
    public static final String StockId = "stock_id";
    public static final String TagsId = "tags_id";
    public static final String SearchContent = "search_content";
    /**
     * DeviceType, DeviceOnly and MacDevice are three distinct keys. Device, declared further down,
     * is yet another key, "device".
     */
    public static final String DeviceType = "device_type";
    public static final String DeviceOnly = "device_only";
    public static final String MacDevice = "mac_device";
    public static final String Freight = "freight";
    public static final String FeedbackType = "feedback_type";
    public static final String FeedbackValue = "feedback_value";
    public static final String CityId = "city_id";
    public static final String CityVersion = "city_version";
    public static final String FirstCity = "first_city";
    public static final String SecondCity = "second_city";
    public static final String ThirdCity = "third_city";
    public static final String MinPrice = "min_price";
    public static final String MaxPrice = "max_price";
    public static final String BeginDate = "begin_date";
    public static final String EndDate = "end_date";
    /**
     * A key name only. The token value itself is neither stored nor produced in this class.
     */
    public static final String AccessToken = "access_token";
    public static final String DefaultSendMethod = "default_send_method";
    public static final String ReceiptsDate = "receipts_date";
    public static final String ReceiptsId = "receipts_id";
    public static final String DepositId = "deposit_id";
    public static final String IncexpId = "incexp_id";
    public static final String RebateIncexpId = "rebate_incexp_id";
    public static final String RebateRecordStatus = "rebate_record_status";
    /**
     * DeleteFlag and IsValid are key names. Any flag values sent with them are plain strings such
     * as YES and NO, defined further down.
     */
    public static final String DeleteFlag = "delete_flag";
    public static final String IsValid = "is_valid";
    public static final String ApplyTotal = "apply_total";
    public static final String ConvsNumber = "conversion_number";
    public static final String InternalComtion = "internal_comtion";
    /**
     * The last of the account attribute keys. The password block that follows repeats several of
     * these values under new names.
     */
    public static final String FullGiftId = "full_gift_id";

    //密码 PassWord
    public static final String AccountsName = "accounts_name";// 用户名
    public static final String AccountsPass = "accounts_pass";// 密码
    /**
     * AccountsMobile and AccountMobile below both hold "accounts_mobile", and the same holds for
     * the two password constants.
     */
    public static final String AccountsMobile = "accounts_mobile";// 手机号
    public static final String AccountPass = "accounts_pass";
    public static final String AccountMobile = "accounts_mobile";
    /**
     * A key name only. The value that decides whether the default payment method is updated is
     * supplied by the caller.
     */
    public static final String UpdateDefault = "update_default"; //是否修改默认支付方式

    //地址 Address
    public static final String Address = "address";
    /**
     * AddressId, AddressDetail and the Consignee keys are distinct. Address and ADDRESS both equal
     * "address".
     */
    public static final String AddressId = "address_id";
    public static final String AddressDetail = "address_detail";
    public static final String Consignee = "consignee";
    public static final String ConsigneePhone = "consignee_phone";
    public static final String ConsigneeAddress = "consignee_address";
    public static final String ConsigneeContact = "consignee_contact";
    public static final String Phone = "phone";
    public static final String Sort = "sort";
    public static final String SmsCode = "sms_code";
    /**
     * The value is a single word with no underscore, unlike most keys in this block.
     */
    public static final String Translation = "translation";

    /**
     * StatusId is "status_id", while Status and INTENTSTAUTS are plain "status". They are distinct
     * keys.
     */
    public static final String StatusId = "status_id"; //订单状态Id
    public static final String ReturnsID = "returns_id";//退货单ID
    public static final String ReturnsSendMode = "returns_send_mode";//配送方式
    public static final String ReturnsReason = "returns_reason";// 退货原因
    /**
     * The three ReturnsSend keys share the "returns_send_" prefix. ReturnsSendMode is declared
     * above them with the same prefix.
     */
    public static final String ReturnsSendCompany = "returns_send_company";
    public static final String ReturnsSendDate = "returns_send_date";
    public static final String ReturnsSendNo = "returns_send_no";
    /**
     * The value is only "is_add", without a returns prefix. It is therefore the same text as any
     * other "is_add" key used anywhere.
     */
    public static final String ReturnIsAdd = "is_add";
    public static final String ReturnsList = "returnslist";
    public static final String ExpressName = "express_name";
    public static final String ExpressNumber = "express_number";

    //结算 Settlement
    public static final String Status = "status";  //订单状态
    /**
     * PaySn and OrderSn hold different keys even though their remarks describe them alike.
     * OrderNum and OrderNums likewise differ only by the s in "orders_num" versus "order_num".
     */
    public static final String PaySn = "pay_sn";//商户订单号
    public static final String OrderSn = "order_sn";//商户订单号
    public static final String OrderNum = "orders_num";//订单编号
    public static final String OrderNums = "order_num";//订单编号

    /**
     * 结算页
     */
    public static final String SHOULD_PAY = "should_pay"; //仍需支付的金额
    /**
     * SHOULD_PAY, HAS_PAY and NEED_PAY are three separate keys. Nothing in this class relates
     * their amounts to each other.
     */
    public static final String HAS_PAY = "has_pay"; //已经支付的金额
    public static final String NEED_PAY = "need_pay";

    /**
     * 广告页
     */
    public static final String ContentId = "content_id";
    /**
     * ContentId and ContentTable are used together as key names. Their values come from the
     * caller.
     */
    public static final String ContentTable = "content_table";

    //选中标识
    public static final String IsSelect = "is_select";//是否选中
    /**
     * IsSelect and IsSelected differ only by the "ed" ending. Matches against them are exact, so
     * the two keys cannot be swapped for each other.
     */
    public static final String IsSelected = "is_selected";//是否选中
    public static final String OptionsId = "options_id"; //规格ID
    public static final String ValueId = "value_id";

    //订单商品列表
    public static final String GoodsUnit = "units"; //商品单位
    /**
     * These two values are mixed case, unlike the snake_case keys around them. String keys are
     * case-sensitive.
     */
    public static final String WXORDERNUM = "WXOrderNum"; //微信支付订单号
    public static final String WXPAYMONEY = "WXPaymoney"; //微信支付金额


    //地址列表
    public static final String IsDefault = "is_default";//是否默认

    public static final String Bank = "bank";//银行名称
    public static final String BankAccount = "bank_account"; //银行账号
    public static final String TaxpayerNumber = "taxpayer_number";//纳税人识别号
    public static final String Email = "email";//邮箱
    /**
     * AppId and OpenId are key names only. No identifier values are stored in this class.
     */
    public static final String AppId = "appid"; //appid微信支付
    public static final String OpenId = "openid"; //openid微信支付
    public static final String DeliveryDate = "delivery_date";// 期望送货时间

    public static final String Device = "device";
    /**
     * ANDROID and Android differ only in case, so String.equals treats them as different values.
     * equalsIgnoreCase would not.
     */
    public static final String ANDROID = "android";
    public static final String Android = "Android";

    //更改密码
    public static final String OldPwd = "old_pwd";//旧密码
    /**
     * OldPwd and NewPwd are key names only. The password values travel with them from the caller.
     */
    public static final String NewPwd = "new_pwd";//新密码

    //支付方式
    public static final String PaymentId = "payment_id";//支付方式编号
    public static final String PaymentChannel = "payment_channel";
    /**
     * Value is "val", while VALUE further down is "value". They are two different keys despite the
     * matching names.
     */
    public static final String Value = "val";
    public static final String Pnum = "pnum";
    /**
     * Pnum and NeedPnum are key names only. Nothing in this class interprets their values.
     */
    public static final String NeedPnum = "need_pnum";
    //发票 Invoice
    public static final String InvoiceType = "invoice_type"; // 发票信息类型
    public static final String InvoiceTitle = "invoice_title"; // 发票抬头
    public static final String InvoiceContent = "invoice_content"; // 发票内容
    //预存款 storedValue
    public static final String ClearingForm = "clearing_form"; // 清算方式

    /**
     * Channel is the key "channel", while PaymentChannel is "payment_channel". They are distinct
     * keys.
     */
    public static final String Channel = "channel";// 支付方式：支付宝，微信
    /**
     * VERSION and CURRENTVERSION are different keys. Both values are supplied by the caller.
     */
    public static final String VERSION = "version";//当前版本号
    public static final String CURRENTVERSION = "current_version";

    public static final String NewPayStatus = "new_pay_status";
    //商品
    public static final String Mobile = "mobile";
    public static final String CATEGORY = "category";
    /**
     * GoodsCart is "cart". Cart action names such as ActionCLG are separate strings and do not
     * equal this key.
     */
    public static final String GoodsCart = "cart";
    public static final String Putaway = "putaway";
    public static final String SellingPrice = "selling_price";
    public static final String PurchasePrice = "purchase_price";
    /**
     * PromotionId and PromotionPrice share the "promotion_" prefix, but their values are distinct
     * strings.
     */
    public static final String PromotionId = "promotion_id";
    public static final String PromotionPrice = "promotion_price";
    public static final String PriceDetail = "price_detail";
    public static final String BaseBarcode = "base_barcode";
    public static final String GOODS = "goods";
    public static final String GOODSITEM = "goodsItem";
    /**
     * GOODS, GOODSITEM and GOODSITEMID are three different strings. Only GOODS is all lower-case.
     */
    public static final String GOODSITEMID = "goodsItemId";

    /**
     * Ishome and Home are separate keys, "ishome" and "home".
     */
    public static final String Ishome = "ishome";
    public static final String Home = "home";
    /**
     * verificationCode, declared further down, holds the same text as this constant.
     */
    public static final String VerificationCode = "verification_code";
    public static final String OrderGoodsList = "order_goods_list";

    public static final String SLOGAN = "slogan";
    public static final String PAYMONEY = "paymoney";
    /**
     * GoodsTypeNew and GoodsTypeCom are short type values rather than key names. Compare them with
     * GoodsType, which is the key "goods_type".
     */
    public static final String GoodsTypeNew = "new"; // 新品类型
    public static final String GoodsTypeCom = "com"; // 促销品类型
    public static final String VALUE = "value";
    /**
     * A key name only. The value itself is never stored in this class.
     */
    public static final String SKey = "skey";
    public static final String ISGROUPBUY = "isGroupBuy";
    public static final String ISNOGOODS = "isNoGoods";

    public static final String LASTTIME = "last_time";
    public static final String ACTION = "action";
    /**
     * Broadcast action names. A sender and its receiver must use the same constant. The values
     * follow no single prefix, so they cannot be grouped by matching the start of the string.
     */
    public static final String ACTION_DHB_CHANGED_ACCOUNT = "com.me.change.account";
    public static final String ACTION_DHB_CHANGED_DISCOUNTS = "com.me.change.discounts";
    public static final String ACTION_DHB_CHOISE = "com.rs.dhb.choise";
    public static final String ACTION_DHB_ORDERSPAY = "com.dhb.orders.pay";
    public static final String ACTION_DHB_RECEIVE_GOOD = "com.order.confirm.receive.good";
    public static final String ACTION_DHB_SHOPPINGCAR = "com.rs.dhb.shoppingCar";
    public static final String ACTION_DHB_SUBMETHOD = "dhb.submit.method";
    /**
     * NAME is the plain key "name".
     */
    public static final String NAME = "name";

    /**
     * Chinese texts shown to the user. NOORDERS says there are no orders yet and NORETURNS that
     * there are no return slips.
     */
    public static final String NOORDERS = "您还没有订单";
    public static final String NORETURNS = "您还没有退货单";
    /**
     * Short tab and label texts: sold out, all, on promotion, ordered before, favourites, newest,
     * best-selling and recommended.
     */
    public static final String STOPSALE = "售罄";
    public static final String ALLGOODS = "全部";
    public static final String CXGOODS = "促销";
    public static final String DGGOODS = "订过";
    public static final String SCGOODS = "收藏";
    public static final String XPGOODS = "最新";
    public static final String RXGOODS = "热销";
    public static final String TJGOODS = "推荐";
    /**
     * Tells the user that the network is not connected and asks them to check it. NODATA and
     * LOADING below are also display texts, not keys.
     */
    public static final String NONETWORK = "网络未连接，请检查您的网络";
    public static final String NODATA = "无该数据";
    public static final String LOADING = "加载中...";
    /**
     * Display texts for an empty shopping cart and for missing shipping information.
     */
    public static final String NOCARTS = "购物车空空如也";
    public static final String NOSHIPS = "暂无物流信息";
    /**
     * PRICE1 and PRICE2 are key names only. Nothing in this class decides which price each one
     * carries.
     */
    public static final String PRICE1 = "price1";
    public static final String PRICE2 = "price2";

    /**
     * UNITS holds the same value as GoodsUnit, and NUMBER the same as GoodsCount.
     */
    public static final String UNITS = "units";
    public static final String SIZE = "size";
    public static final String NUMBER = "number";
    public static final String COUNT = "count";
    public static final String BRAND = "brand";
    public static final String PRICE = "price";
    /**
     * AMOUNT and Amount, declared further down, are equal strings.
     */
    public static final String AMOUNT = "amount";

    public static final String ORDERTIME = "ordertime";
    /**
     * OrdersNum, ORDERNUM and ORDERSNUM are three different strings. Only OrdersNum uses snake
     * case, and it equals OrderNum.
     */
    public static final String OrdersNum = "orders_num";
    public static final String ORDERNUM = "orderNum";
    public static final String ORDERSNUM = "ordersNum";
    public static final String ORDERID = "orderid";
    /**
     * The value is camelCase "unPayOrderCount". It must match exactly wherever it is read.
     */
    public static final String ORDERCOUNT_UNPAY = "unPayOrderCount";
    public static final String ORDER_SCREENING = "order_screening";
    public static final String ISRED = "is_red";

    public static final String PayStatus = "pay_status";
    /**
     * PayStatus is snake case and PayOrRecharge is camelCase. Both are compared as exact strings.
     */
    public static final String PayOrRecharge = "payOrRecharge";

    public static final String Step = "step";

    public static final String UpdatePrice = "update_price";

    // 编号搜索
    public static final String SerialNumber = "serial_number";

    /**
     * Chinese messages: viewing goods is forbidden, the order price cannot be seen so the item
     * cannot be added to the cart, and the supplier has not added goods yet.
     */
    public static final String FORBIDDENLOOK = "禁止查看商品";
    public static final String FORBIDDENADDCART = "无法查看商品订货价，禁止加入购物车";
    public static final String NOGOODS = "您的供货商还未添加商品，您可以去提醒添加";
    public static final String NOSUCHGOODS = "无相关商品";
    public static final String NOSUCHORDERS = "无相关订单";
    /**
     * EXITTIPS asks the user to press back once more to exit. ONRIGHT says they lack the
     * permission for the action.
     */
    public static final String EXITTIPS = "再按一次退出程序";
    public static final String ONRIGHT = "抱歉，您未开通该权限，无法操作！";
    /**
     * INTENTTYPE equals TYPE, and INTENTMAP equals INTENT_MAP, declared further down. These are
     * pairs of aliases with identical text.
     */
    public static final String INTENTTYPE = "type";
    public static final String INTENTMAP = "map";

    /**
     * The key is "is_combined", while COMBINE_PAY further down is "combinePay". They are distinct
     * strings.
     */
    public static final String IsCombinePay = "is_combined";

    //二维码
    public static final String INTENT_MAP = "map";
    /**
     * ERWEIMA, Barcode and scanCode are three separate keys.
     */
    public static final String ERWEIMA = "erweima";
    public static final String Barcode = "barcode";
    public static final String scanCode = "scan_code";

    /**
     * Holds the same text as VerificationCode above, so either constant names the same field.
     */
    public static final String verificationCode = "verification_code";
    public static final String ISOPENQUICKPAY = "isopenquickpay";
    public static final String PayData = "payData";
    /**
     * Upper-case code strings rather than key names. Matches against them are exact and
     * case-sensitive.
     */
    public static final String CpcnMerchantQuick = "CPCN_MERCHANT_QUICK";
    public static final String cpcnMerchantPositiveScanCode = "CPCN_MERCHANT_POSITIVE_SCAN_CODE";

    //下订单相关
    public static final String INVALIDNUMINPUT = "请输入有效数据";
    /**
     * Chinese prompts: choose a specification, enter a phone number, enter a valid phone number,
     * loading failed, and no more data.
     */
    public static final String CHOISEOPTIONS = "请选择需要的规格！";
    public static final String INPUTPHONENUM = "请输入手机号码";
    public static final String INPUTRIGHTPHONENUM = "请输入正确的手机号码";
    public static final String LOADFAILURE = "加载失败，请重新加载";
    public static final String NODATAMORE = "没有更多数据了";

    /**
     * IsEditOrder is camelCase and localOrdersNumber is snake case. Both are plain key names.
     */
    public static final String IsEditOrder = "IsEditOrder";
    public static final String localOrdersNumber = "local_orders_number";

    //分享选中
    public static final String SHARE_CONTENT = "share_content";
    /**
     * Share keys, all with the "share_" prefix. ShareTitle holds the same text as SHARE_TITLE.
     */
    public static final String SHARE_IMG = "share_img";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_STORE_NAME = "share_store_name";
    public static final String SHARE_CONTACT = "share_contact";
    public static final String SHARE_PHONE = "share_phone";
    public static final String SHARE_PRICE = "share_price";
    public static final String SHARE_BASE_UNITS = "share_base_units";
    public static final String SHARE_END_DATE = "share_end_date";
    public static final String ShareTitle = "share_title";

    /**
     * 分享开关
     */
    public static final String SHARE_BLUE = "btn_blue";
    /**
     * SHARE_BLUE and SHARE_BTN_COLOR are separate keys, "btn_blue" and "btn_color".
     */
    public static final String SHARE_BTN_COLOR = "btn_color";

    /**
     * DETAILITEM and COMBINE_PAY are camelCase key names.
     */
    public static final String DETAILITEM = "detailItem";
    public static final String COMBINE_PAY = "combinePay";
    //红包
    public static final String RED_PACK = "red_pack_local_broad_cast";
    /**
     * TYPE is the plain key "type", the same text as INTENTTYPE.
     */
    public static final String TYPE = "type";
    /**
     * COMPANYID is "companyid" without an underscore and does not match CompanyId.
     */
    public static final String COMPANYID = "companyid";
    public static final String IsMore = "is_more";
    public static final String AfficheNoticeId = "affiche_notice_id";


    /**
     * LOGINACCOUNT and APPName are key names only.
     */
    public static final String LOGINACCOUNT = "login_account";
    public static final String APPName = "appname";

    public static final String StagePrice = "stage_price";

    public static final String CANPAY = "canPay";

    /**
     * TAG_ID is "tag_id", while TagsId is "tags_id". The two differ by one letter.
     */
    public static final String TAG_ID = "tag_id";

    public static final String POST_TITLE_ID = "post_title_id";
    /**
     * PostTitleId duplicates POST_TITLE_ID, and Content duplicates CONTENT below.
     */
    public static final String PostTitleId = "post_title_id";
    public static final String TITLE = "title";
    public static final String TITLE_ID = "title_id";
    public static final String TitleValue = "title_value";
    public static final String CONTENT = "content";
    public static final String Content = "content";

    //QQ,微信,旺旺,电话常量
    public static final String QQ = "个人QQ";
    /**
     * Display labels for four contact methods, written in Chinese.
     */
    public static final String WECHAT = "微信";
    public static final String ALI = "旺旺";
    public static final String PHONE = "电话";

    public static final String SysNoticeId = "sys_notice_id";

    /**
     * ActionKey and ACTION hold the same text, "action".
     */
    public static final String ActionKey = "action";
    /**
     * FINISHREG and ARGUMENT are mixed-case key names.
     */
    public static final String FINISHREG = "finishReg"; // 完成注册

    public static final String ARGUMENT = "Argument"; // 传参

    /**
     * OrdersId is yet another constant with the value "orders_id". It is equal to OrderId and
     * INTENTORDERID.
     */
    public static final String OrdersId = "orders_id"; //订单Id

    /**
     * Single-letter flags. A check against YES is true only for the exact upper-case "T", so "t"
     * or "true" matches neither YES nor NO.
     */
    public static final String YES = "T";
    public static final String NO = "F";
    public static final String FORCE = "force";
    public static final String FROM = "from";
    public static final String METHOD = "method";
    public static final String SEARCH = "search";
    public static final String SUBMIT = "submit";
    public static final String PRINT = "print";
    public static final String PRINTSIZE = "print_size";
    /**
     * A key name only. The device itself is stored elsewhere under this text.
     */
    public static final String defaultBluetooth = "default_bluetooth_device";
/*--------------------------------------------------action--------------------------------------------------*/
    //系统设置
    public static final String ActionSYS = "systemSet";
    /**
     * Action name values. Some share text with another constant, for example ActionODC and
     * ActionOrderContent, ActionODPMTCTT and ActionOrdersPaymentContent, and ActionOSN and
     * ActionGetOrdersScreening.
     */
    public static final String ActionCT = "goodsCategory";
    // 获取城市地区信息
    public static final String ActionAddressCityInfo = "addressCityInfo";
    //获取城市信息
    public static final String ActionGetCityInfo = "getCityInfo";
    /**
     * ActionGetAreaInfo and ActionGetCityInfo are distinct. Neither one equals
     * ActionAddressCityInfo.
     */
    public static final String ActionGetAreaInfo = "getAreaInfo";
    public static final String ActionAddressAdd = "addressAdd";
    /**
     * ActionAddressNew is "ordersAddressNew", and ActionOADL below is "ordersAddressList". Both
     * carry the orders prefix.
     */
    public static final String ActionAddressNew = "ordersAddressNew";
    public static final String ActionCheckMobile = "checkMobile";// 手机号查询
    public static final String ActionORG = "ordersReturnGoods";//订单退货商品
    public static final String ActionSVINFO = "saveMyAccount";//添加保存账户信息
    public static final String ActionCCIG = "cartClearInvalidGoods";//购物车清除失效的商品

    public static final String ActionAS = "addressSubmit";    // 提交地址信息（支持新增和修改）
    public static final String ActionAddrList = "addressAddrList"; // 地址列表
    public static final String ActionMAL = "msgAfficheList"; // 公告列表
    public static final String ActionCSN = "cartShowNum";//购物车商品数量
    public static final String ActionCSCPY = "chooseCompany";//选择商家
    public static final String ActionACIF = "getAllCompanyInfo";
    public static final String ActionGL = "goodsList"; //商品浏览
    /**
     * ActionGLO is goodsList with a "ByOrder" suffix. It is a different string from ActionGL.
     */
    public static final String ActionGLO = "goodsListByOrder";
    public static final String ActionGoodsHome = "goodsHome";
    public static final String ActionGDM = "goodsDetail";
    public static final String ActionGMO = "goodsMultiOptions";
    public static final String ActionGOC = "goodsOrderContent";
    //订单支付相关
    public static final String ActionOS = "orderSubmit"; // 提交订单
    /**
     * Union variants use a getAff prefix and are separate strings from their plain counterparts,
     * such as ActionSCT and ActionOSP.
     */
    public static final String ActionUnionSCT = "getAffOrderGoodsList"; // 联合开单订单商品列表
    public static final String ActionSCT = "shipsContent";
    //物流常量
    public static final String ActionOSP = "ordersShips"; // 订单物流
    public static final String ActionUnionOSP = "getAffOrdersShips"; // 联合开单订单物流
    public static final String ActionSCG = "goodsScreening"; //商品订货筛选条件
    //  订单留言常量
    public static final String ActionOMA = "ordersMessageAdd"; // 去添加订单留言
    public static final String ActionOM = "ordersMessage"; // 订货订单留言
    public static final String ActionRO = "reviewOrder"; // 浏览订单
    public static final String ActionOAD = "addressList"; // 选择收货人地址
    public static final String ActionPTL = "paytypeList"; // 付款方式数据列表
    //资讯常量
    public static final String ActionMSL = "msgShowList"; // 资讯浏览
    public static final String ActionMAC = "msgAfficheContent"; // 公告详情
    //个人中心常量
    public static final String ActionMAS = "myAccountSubmit"; // 账户信息编辑
    public static final String ActionMAT = "myAccount"; // 账户信息
    public static final String ActionMyInfo = "myInfo";
    public static final String ActionMFD = "myFinanceDeposit"; // 预存款列表
    public static final String ActionMF = "myFinance"; // 预存款类型
    public static final String ActionMFS = "myFinanceSubmit"; // 预存款缴账列表
    public static final String ActionFLGS = "followGoods"; //关注商品
    public static final String ActionFLOD = "followOrder"; //关注订单
    public static final String ActionFeedBack = "feedBack";

    /**
     * ActionMDFPWDDH and ActionMDFPWD hold different values. Choosing one over the other selects a
     * different action.
     */
    public static final String ActionMDFPWDDH = "modifyPasswordSave"; //修改密码提交
    public static final String ActionSNP = "setNewPassword"; //新用户设置密码
    public static final String ActionVC = "verificationCode"; //获取验证码
    public static final String ActionRP = "retrievePassword"; //找回密码
    public static final String ActionSendVerfCode = "modifyVerificationCode";
    public static final String ActionConfirmCode = "modifyConfirmCode";
    /**
     * The value is "getSkeyValue"; SKey is the separate key "skey".
     */
    public static final String ActionLG = "getSkeyValue";

    public static final String ActionGSD = "goodsSpecDetail"; //获取属性详情
    public static final String ActionGTLGTCS = "getLogistics"; //物流查询
    public static final String ActionDHB = "aboutDHB"; //关于
    public static final String ActionGC = "goodsContent"; // 商品详情
    public static final String ActionAuditFail = "auditFail"; //删除审核失败订单
    public static final String ActionOST = "ordersStatus"; //订单状态
    public static final String ActionOGL = "ordersGoodsList";
    //购物车
    public static final String ActionCLG = "cartListGoods";
    public static final String ActionCFG = "cartfollowGoods";
    public static final String ActionCSB = "cartSubmit";
    public static final String ActionCIR = "afterPayRed"; //支付后红包
    //订单支付相关
    public static final String ActionPCF = "payConfirm"; //支付信息确认
    /**
     * The identifier has an extra s after Action. Its value is "saveLogLogin".
     */
    public static final String ActionsSLG = "saveLogLogin";
    public static final String ActionNS = "noSkey";

    //联合开单
    public static final String ActionOrderContent = "ordersContent"; // 获取订单信息
    public static final String ActionUnionOrderContent = "getAffOrderInfo"; // 联合开单获取订单信息
    public static final String ActionOrdersPaymentContent = "ordersPaymentContent"; // 支付信息
    /**
     * Its value starts with a capital C, unlike the other action values here. It must be matched
     * exactly as "CartDataGoods".
     */
    public static final String ActionCDG = "CartDataGoods";
    public static final String ActionAlipayPay = "alipayPay"; //支付宝支付
    public static final String ActionWX = "weChatPay"; //微信支付
    public static final String ActionMDFPWD = "modifyPwd"; //修改密码

    /**
     * Amount equals AMOUNT and sits among the action names, but its value is a key, not an action.
     */
    public static final String Amount = "amount";
    public static final String ActionHomeInfo = "homeInfo"; //主页
    public static final String ActionHMT = "homeMultiple";
    /**
     * Holds the same text as ActionGetOrdersScreening, declared further down.
     */
    public static final String ActionOSN = "ordersScreening"; //订单筛选条件

    public static final String ActionBSL = "getBankList"; //银行列表
    public static final String ActionCSC = "cartSubmitCheck"; //购物车提交检查
    public static final String ActionCSL = "customServiceList"; //客服列表
    public static final String ActionDeliveryPay = "deliveryPay"; // 货到付款

    /**
     * ActionCancelReceipts has the value "cancelPayment", not a name derived from the constant.
     */
    public static final String ActionCancelReceipts = "cancelPayment"; // 取消付款
    public static final String ActionCancelReturns = "cancelReturns";//取消退货
    public static final String ActionRST = "returnsStatus";
    public static final String ActionRCT = "returnsContent";
    public static final String ActionGNCG = "goodsNewCategory";
    public static final String ActionLoginOut = "outLogin";
    /**
     * ActionCCOD and ActionCAO are different strings: "cancelOrder" and "cancelAuditOrder".
     */
    public static final String ActionCCOD = "cancelOrder";
    public static final String ActionCAO = "cancelAuditOrder";
    public static final String ActionMOL = "msgOrdersList";
    public static final String ActionMPL = "msgPostList";
    public static final String ActionMPC = "msgPostContent";
    public static final String ActionMSYL = "msgSystemList";
    public static final String ActionMSC = "msgSystemContent";
    public static final String ActionMPIFSG = "myPayinfoScreening";
    public static final String ActionMyFinancePayinfo = "myFinancePayinfo";
    public static final String ActionMFSG = "myFinanceScreening";
    public static final String ActionMFC = "myFinanceContent";
    public static final String ActionMPIFCT = "myPayinfoContent";
    //收货地址
    public static final String ActionOADL = "ordersAddressList";

    public static final String ActionRNL = "returnsList";
    public static final String ActionRGL = "returnsGoodsList";
    public static final String ActionSBG = "synBaseGoods";
    public static final String ActionSBC = "synBaseCategory";
    public static final String ActionRGS = "returnsGoodsSubmit";
    public static final String ActionRSM = "returnsSendMode";
    public static final String ActionLMOR = "leaveMsgOnReturn";
    public static final String ActionSCA = "synCommonAddress";
    public static final String ActionUOI = "updateOrderInvoice";
    public static final String ActionUOR = "updateOrderRemark";
    public static final String ActionUIA = "updateInfoAddress";
    public static final String ActionUpdateOrderFreight = "updateOrderFreight";
    public static final String ActionPCST = "getPayCombinedStatistics";
    public static final String ActionDepositPay = "depositPay";
    /**
     * ActionODC duplicates ActionOrderContent, and ActionODPMTCTT duplicates
     * ActionOrdersPaymentContent.
     */
    public static final String ActionODC = "ordersContent";
    /**
     * ActionODCP, ActionODCopy and ActionODSyncCopy differ by a letter or a prefix: "ordersCopy",
     * "orderCopy" and "synorderCopy".
     */
    public static final String ActionODCP = "ordersCopy";
    public static final String ActionODCopy = "orderCopy";
    public static final String ActionODSyncCopy = "synorderCopy";
    public static final String ActionODPMT = "ordersPayment";
    public static final String ActionODPMTCTT = "ordersPaymentContent";
    public static final String ActionOdAmount = "ordersAmount";
    public static final String ActionOdCount = "ordersCount";
    public static final String ActionUOL = "getUnpaidOrderLists";
    public static final String ActionMoneyOrdersReceipts = "moneyOrdersReceipts";
    public static final String ActionOFL = "offlineList";
    public static final String ActionOFSMT = "offlineSubmit";
    public static final String ActionSGP = "synBaseGoodsPrice";
    /**
     * ActionOSSYN and ActionOSSYNReturn share the "syn" prefix, which also appears in ActionSBG
     * and ActionSBC.
     */
    public static final String ActionOSSYN = "synOrders";
    public static final String ActionOSSYNReturn = "synReturns";
    public static final String ActionSPT = "showPrint";
    public static final String ActionSPIF = "setPrintInfo";
    public static final String ActionCPFA = "createPayForAnother";
    public static final String ActionATO = "addTransOrder";
    public static final String ActionGOI = "getOtherInfo";
    public static final String ActionGOACT = "getOrderAttachment";
    public static final String ActionUploadAttachment = "uploadAttachment";
    public static final String ActionConfirmReceipt = "confirmReceipt";

    /**
     * ActionCST and ActionPCST differ by the "Pay" part: "getCombinedStatistics" and
     * "getPayCombinedStatistics".
     */
    public static final String ActionCST = "getCombinedStatistics";
    //首页
    public static final String ActionHomeTop = "getIndexPageTop";
    public static final String ActionHomeMid = "getIndexPageMiddle";
    public static final String ActionHomeBottom = "getIndexTopicGoods";

    /**
     * ActionAmtst and ActionCltst are distinct statistics action values.
     */
    public static final String ActionAmtst = "amountStatistics"; // 带金额的订单统计
    public static final String ActionCltst = "clientStatistics"; // 客户统计

    public static final String ActionUpdateClient = "updateClient";

    //公共
    public static final String ActionUC = "updateInternalComtion";
    public static final String ActionGRD = "goodsResourceDetail"; //资源下载
    public static final String ActionFreight = "getFreight"; //运费计算
    public static final String ActionBCSC = "barcodeSearch"; //条码搜索

    //客户管理
    public static final String ActionUGR = "updateGoodsResource"; //修改资源
    /**
     * ActionUGD and ActionUGSD differ by "Spec", so they must not be swapped.
     */
    public static final String ActionUGD = "updateGoodsDetail";
    public static final String ActionUGSD = "updateGoodsSpecDetail";
    public static final String ActionSBCT = "synBaseClient";
    public static final String ActionAddClient = "addClient";
    public static final String ActionClientScreening = "clientScreening";

    //商家
    public static final String ActionSGSS = "shareGoodsSetSave"; //保存分享设置
    /**
     * ActionSGCM, ActionMSGS and ActionMGoodsShare all share the "shareGoods" prefix with
     * different endings.
     */
    public static final String ActionSGCM = "shareGoodsConfirm";
    public static final String ActionMSGS = "shareGoodsSet";
    public static final String ActionMGoodsShare = "shareGoods";
    public static final String ActionShareContent = "shareContent";
    public static final String ActionCLRG = "cartClearGoods";
    public static final String ActionCartList = "cartList";
    /**
     * ActionODL is "ordersList" and ActionGetOrdersList is "getOrdersList". They are separate
     * values.
     */
    public static final String ActionODL = "ordersList";
    public static final String ActionGetOrdersList = "getOrdersList";
    //数据统计
    public static final String ActionAreaRank = "areaRanking"; //获取地域信息
    /**
     * The four ranking values below each have a "Pic" counterpart further on.
     */
    public static final String ActionStaffRank = "staffRanking"; //获取业务员列表
    public static final String ActionClientRank = "clientRanking";  //获取客户列表
    public static final String ActionGoodsRank = "goodsRanking"; //获取商品列表

    /**
     * Each value is the matching ranking value above with "Pic" appended.
     */
    public static final String ActionClientRP = "clientRankingPic";
    public static final String ActionStaffRP = "staffRankingPic";
    public static final String ActionAreaRP = "areaRankingPic";
    public static final String ActionGoodsRP = "goodsRankingPic";

    public static final String ActionGetCollaborateList = "getCollaborateList";
    public static final String ActionLSTSCH = "getSeoList";
    /**
     * ActionNEWLSTSCH inserts "New" into the value of ActionLSTSCH.
     */
    public static final String ActionNEWLSTSCH = "getNewSeoList";

    public static final String ActionLMOD = "leaveMsgOnOrder";//留言

    public static final String ActionMPS = "msgPostSubmit";
    /**
     * ActionMPS and ActionMPSD differ in their endings, "Submit" versus "Send".
     */
    public static final String ActionMPSD = "msgPostSend";

    public static final String ActionQuickBuy = "quickOrderGoods";//快捷购买接口
    /**
     * Payment-related action values. ActionSPS and ActionBCL are separate from ActionPCF.
     */
    public static final String ActionSPS = "sendPaySms";
    public static final String ActionBCL = "getPayBindCardList";
    public static final String ActionBindDevice = "bindDevice";
    public static final String ActionUnionShipList = "getAffOrderShipList";
    /**
     * These three action values carry "ByOrder" or "Ship" suffixes and differ from ActionCartList
     * and ActionOS.
     */
    public static final String ActionOrderCartList = "cartListByOrder"; // 订货-购物车列表
    public static final String ActionOrderSubmitCartList = "orderSubmitByOrder"; // 下单-购物车列表
    public static final String ActionOrderShipList = "orderShipList"; // 下单-物流列表
    public static final String ActionSaleList = "salePromotionList";//促销列表
    public static final String ActionSaleContent = "salePromotionContent";//促销详情
    public static final String ActionOrderConfirmShip = "orderConfirmShip";
    /**
     * The union variant uses the "orderAff" prefix in contrast to ActionOrderConfirmShip.
     */
    public static final String ActionOrderUnionConfirmShip = "orderAffConfirmShip"; // 联合开单确认收货

    //--------------------------------------------------ClientManager--------------------------------------------------

    public static final String ActionGetOrdersScreening = "ordersScreening"; //获取筛选数据
    /**
     * ActionGetOrdersScreening duplicates ActionOSN, while the union variant is a distinct string.
     */
    public static final String ActionGetUnionOrdersScreening = "ordersAffScreening"; //获取筛选数据
    public static final String ActionGetIntegralList = "getClientIntegralRecordList"; //获取积分数据

    public static final String ActionGetReturnOrdersList = "getReturnsList"; //获取退货列表
    /**
     * The two return action values differ: "getReturnsList" and "getReturnAttachment".
     */
    public static final String ActionGetReturnAttachment = "getReturnAttachment"; //退货列表上传凭证

    //红包
    public static final String ActionGRL = "getRedList";
    /**
     * ActionGRL and ActionSR hold the red packet action values, separate from RED_PACK, which is a
     * broadcast name.
     */
    public static final String ActionSR = "sendRed";
    //优惠券
    public static final String ActionCouponHome = "couponHome";   //首页优惠券信息
    /**
     * Coupon action values. ActionCouponMine breaks the coupon prefix with "myCoupon".
     */
    public static final String ActionCouponCenter = "couponCenter";   //优惠券中心
    public static final String ActionCouponReceive = "couponReceive";   //领取优惠券中心
    public static final String ActionCouponMine = "myCoupon";   //我的优惠券
    public static final String ActionCouponInvitation = "couponInvitation"; //创建优惠券活动
    //邀约有礼
    public static final String ActionCouponInvitationReward = "couponReward";//邀约有礼设置

    public static final String ActionGetClientList = "getClientList"; //客户列表
    public static final String ActionGetClearList = "getClearList"; //清仓列表
    /**
     * ActionGetClientContent, ActionGetClientList and ActionGetClientType are separate values.
     */
    public static final String ActionGetClientContent = "getClientContent"; //获取客户详情
    public static final String ActionGetStaffList = "getStaffList"; //获取业务员列表
    /**
     * The identifier reads Audi rather than Audit, while its value is "auditClient".
     */
    public static final String ActionAudiClient = "auditClient"; //客户审核
    public static final String ActionGetClientDefault = "getClientDefault";
    public static final String ActionGetClientType = "getClientType"; //客户类型
    public static final String ActionUpdateOrderApply = "updateOrderApply";

    /**
     * ActionRLTGDS and ActionCGL are plain action values with no remark.
     */
    public static final String ActionRLTGDS = "getRelationGoods";

    public static final String ActionCGL = "cartListGift";

    /**
     * Numeric company ids kept as strings, so needExtraDeal can compare them with String.equals.
     * The numbers are opaque here. COMPANYID_RCYG and COMPANYID_RONGCHENG hold the same value.
     */
    public static final String COMPANYID_RCYG = "103627";
    public static final String COMPANYID_CTKY = "1";
    public static final String COMPANYID_LLF = "100613";
    public static final String COMPANYID_YLB1227 = "101083";
    public static final String COMPANYID_SK = "107644";
    public static final String COMPANYID_JDY0713 = "106661";
    public static final String COMPANYID_DYZJKC1015 = "106389";
    public static final String COMPANYID_WKQQG = "102939";
    public static final String COMPANYID_YCB = "109617";
    public static final String COMPANYID_ZLZX = "124861";
    public static final String COMPANYID_CTSH = "109713";
    public static final String COMPANYID_PBW = "128586";
    public static final String COMPANYID_ZL = "111801";
    public static final String COMPANYID_SBJJ = "111788";
    public static final String COMPANYID_TGC = "115112";
    public static final String COMPANYID_XJS = "111975";
    public static final String COMPANYID_JDY = "115318";
    public static final String COMPANYID_MDMY = "117878";
    public static final String COMPANYID_MMB0713 = "138593";
    public static final String COMPANYID_BSYL = "118615";
    public static final String COMPANYID_BSGYL = "143133";
    public static final String COMPANYID_RCSC = "119066";
    public static final String COMPANYID_WJJC = "119229";
    public static final String COMPANYID_LYD = "117208";
    public static final String COMPANYID_XXDH = "120909";
    public static final String COMPANYID_JCHR0111 = "124055";
    public static final String COMPANYID_CPH0807 = "127552";
    public static final String COMPANYID_WDSH1122 = "128697";
    public static final String COMPANYID_XDL = "117757";
    public static final String COMPANYID_ZLL = "143376";
    public static final String COMPANYID_YLSG1227 = "160131";
    public static final String COMPANYID_BCZG1227 = "165841";
    public static final String COMPANYID_EJL1122 = "164423";
    public static final String COMPANYID_JAP1122 = "161421";
    public static final String COMPANYID_YJBB1102 = "160971";
    public static final String COMPANYID_DXX1102 = "161532";
    public static final String COMPANYID_MLYX1102 = "160220";
    public static final String COMPANYID_DYYS0122 = "166601";
    public static final String COMPANYID_KRDSM0122 = "168403";
    public static final String COMPANYID_MJGW1102 = "161692";
    public static final String COMPANYID_TPB1122 = "158072";
    public static final String COMPANYID_CXSW0904 = "158708";
    public static final String COMPANYID_XZHB0122 = "159712";
    public static final String COMPANYID_HQDZ0111 = "166213";
    public static final String COMPANYID_DMXM = "121667";
    public static final String COMPANYID_CCP = "129655";
    public static final String COMPANYID_XMXCSPS = "126950";
    public static final String COMPANYID_YPYPYP1102 = "138588";
    public static final String COMPANYID_MTGSHG = "139797";
    public static final String COMPANYID_STYS = "141678";
    public static final String COMPANYID_MXDJ1011 = "159813";
    public static final String COMPANYID_LSLG1102 = "162271";
    public static final String COMPANYID_HSY1102 = "162012";
    public static final String COMPANYID_BKBGSC0122 = "166926";

    /**
     * Further id strings. Each is compared as text, so "0169551" would not equal "169551".
     */
    public static final String COMPANYID_BCZP0111 = "161589";
    public static final String COMPANYID_BNT0211 = "169551";
    public static final String COMPANYID_BBHG = "122626";
    public static final String COMPANYID_GZSKS0914 = "159315";
    public static final String COMPANYID_GCSC0111 = "163166";

    /**
     * Single entries are separated by blank lines. Grouping them has no effect on their values.
     */
    public static final String COMPANYID_ZMYG = "123040";

    public static final String COMPANYID_SYSP = "138234";

    /**
     * Another block of opaque ids. Nothing in this class reads them except through
     * getCurrentCompanyId.
     */
    public static final String COMPANYID_XWYG0814 = "156564";
    public static final String COMPANYID_YESC = "130808";
    public static final String COMPANYID_QEZF = "140568";
    public static final String COMPANYID_YYF0814 = "155198";
    public static final String COMPANYID_QCF0807 = "156007";
    public static final String COMPANYID_MZSP = "126945";
    public static final String COMPANYID_CXYG = "116836";
    public static final String COMPANYID_HCYG0727 = "145523";
    public static final String COMPANYID_HFTX = "127828";
    public static final String COMPANYID_YDJP0718 = "142277";
    public static final String COMPANYID_LSYX = "137696";
    public static final String COMPANYID_KXGC0727 = "135991";
    public static final String COMPANYID_CGJ = "144510";
    public static final String COMPANYID_XGSC1219 = "166472";
    public static final String COMPANYID_JFYR = "144514";
    public static final String COMPANYID_YQD = "110335";
    public static final String COMPANYID_ZMJD0807 = "144088";
    public static final String COMPANYID_LTXP0827 = "144154";
    public static final String COMPANYID_XDRJC = "107772";
    public static final String COMPANYID_DBYX = "134573";
    public static final String COMPANYID_MQHH0927 = "142438";
    public static final String COMPANYID_STEG = "134400";
    public static final String COMPANYID_JQHZ = "123992";
    public static final String COMPANYID_QYYG1015 = "141142";

    /**
     * COMPANYID_GXYP and COMPANYID_XCYG1219 hold different values.
     */
    public static final String COMPANYID_GXYP = "123963";
    public static final String COMPANYID_XCYG1219 = "164092";

    public static final String COMPANYID_FHYP = "131752";
    public static final String COMPANYID_TXYP1219 = "159884";
    /**
     * Same value as COMPANYID_RCYG, so needExtraDeal gives the same answer for both constants.
     */
    public static final String COMPANYID_RONGCHENG = "103627";

    public static final String COMPANYID_SME = "125379";

    /**
     * The id returned by getCurrentCompanyId. needExtraDeal and getPatchName both depend on it.
     */
    public static final String COMPANYID_GDYG0111 = "166059";

    public static final String COMPANYID_YTB = "128435";

    public static final String COMPANYID_YXSP = "120452";

    public static final String COMPANYID_ZZNZ0814 = "122238";

    public static final String COMPANYID_JSSH = "138524";

    /**
     * The lower-case part of the identifier is kept as written.
     */
    public static final String COMPANYID_bossZZ = "139583";

    public static final String COMPANYID_CKLP = "113982";
    public static final String COMPANYID_DHT = "143368";
    public static final String COMPANYID_JHDGDL0111 = "117668";
    public static final String COMPANYID_LCYG = "126909";
    public static final String COMPANYID_RSTX = "138703";
    /**
     * The last id. No method in this class reads it directly.
     */
    public static final String COMPANYID_XFSD = "136061";

    //当前公司id
    public static String getCurrentCompanyId() {
        // Fixed at compile time. To target another company, this line must return a different
        // COMPANYID_ constant. As it stands it returns "166059".
        return COMPANYID_GDYG0111;
    }

    /**
     * 是否要进行一些特殊的操作
     * @param compantId
     * @return
     */
    public static boolean needExtraDeal( String compantId)
    {
        // Calls equals on the current id rather than on the argument, so a null compantId returns
        // false instead of throwing. needExtraDeal("166059") is true;
        // needExtraDeal(COMPANYID_RCYG), that is "103627", is false.
        return getCurrentCompanyId().equals(compantId);
    }

    /**
     * Concatenates the AppConfig prefix, the current id and the literal "patch". With a prefix P
     * the result is P166059patch.
     */
    public static String getPatchName(){
        // Java string concatenation writes "null" in place of a null prefix. Because the id comes
        // from getCurrentCompanyId, changing that method also renames the patch.
        return AppConfig.getPatchPrefix()+getCurrentCompanyId()+"patch";
    }

    /**
     * 包名
     * @return
     */
    public static String getPackageName() {
        // Returns a fixed literal that is not read from the runtime context. It stays the same
        // whatever package this class or the app is built under.
        return "gdecg.com";
    }
}
