/*
 * Shows a dialog where the user enters quantities for each option row of one goods item and turns
 * them into cart entries. The constructor stores the goods header, the first-level option list and
 * a map from first-level id, or the flat keys "-2" and "-1", to the option rows. onCreate binds
 * the views, and initViews picks between a tab bar of titles and a single flat list. Quantity
 * changes reported by the adapter go through refreshSelectedNum, which rebuilds cartItemMaps, the
 * price and the counts from every map entry. The add button, and every dismiss, run
 * submitPromotionCheck, which clamps quantities, saves to the cart database in full mode and
 * passes the entries to the ActionCallback.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.adapter.NewAdd2SPCAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.share.activity.ShareGoodsActivity;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品规格加入购物车对话框。
 */
public class NewAdd2SPCDialog2 extends Dialog {

    /**
     * 促销活动布局ID
     */
    private static final int ITEM_PROMOTION_ID = 100;

    /**
     * Rebuilt whenever the shown rows change; full mode uses the three-argument constructor, any
     * other mode passes 2 as an extra argument.
     */
    private NewAdd2SPCAdapter adapter;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.dialog_new_goods_add_confirm_btn)
    Button confirmBtn;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView selectNumV;
    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.love)
    TextView loveBtn;
    @BindView(R.id.share)
    TextView shareBtn;
    /**
     * Text of the currently selected title tab, appended to an option's name the first time its
     * price id is seen in refreshSelectedNum.
     */
    private String selectedTitle = "";
    @BindView(R.id.list_sub_v)
    ListView listView;
    /**
     * The one list instance handed to every adapter; switchOptions clears and refills it rather
     * than creating a new list.
     */
    private List<NOptionsResult.NOptions> optionList = new ArrayList<>();
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.addBtn)
    Button addBtn;
    /**
     * Title tabs in the order of firstOptions; refreshSelectedNum pairs them with optionMap
     * entries by position and updates a badge only when the tab's tag equals the entry key.
     */
    private List<RelativeLayout> titleLayouts = new ArrayList<>();
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.prom_layout)
    LinearLayout promLayout;
    /**
     * Only entries whose type is "buy_present" get a row in addPromotionViews.
     */
    private List<NGoodsDetailResult.Promotion> promotions = new ArrayList<>();
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;

    private NOptionsResult.GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Option rows keyed by first-level option id, or by "-2"/"-1" when no title bar is shown;
     * refreshSelectedNum and submitPromotionCheck walk every entry, not just the one on screen.
     */
    private Map<String, List<NOptionsResult.NOptions>> optionMap;
    private ActionCallback actionCallback;

    /**
     * Cleared and rebuilt by each refreshSelectedNum call; this is what saveCart writes and what
     * the callback receives.
     */
    private List<Map<String, String>> cartItemMaps = new ArrayList<>();
    private Activity activity;
    /**
     * Kept current by the list scroll listener; while the list moves, the fly-to-cart animation is
     * skipped.
     */
    private boolean isScrolling = false;
    private boolean first = true;
    /**
     * Read in initViews, which runs from onCreate, so setFullMode has to be called before the
     * dialog is first created or shown.
     */
    private boolean isFullMode = true;
    private String goodsId;
    @BindView(R.id.tv_anim)
    TextView mTvAnim;
    /**
     * Total quantity last written to the summary text; a new total above it triggers the fly
     * animation, a total equal or lower is written at once.
     */
    private double currentTotal;
    /**
     * Both callbacks re-run the full recalculation; valueChange expects an Object[] whose element
     * 1 is the row view used as the animation start point.
     */
    private AdapterClickListener adapterListener = new AdapterClickListener() {

        @Override
        public void valueChange(int position, Object obj) {
            if (obj != null) {
                Object[] objs = (Object[]) obj;
                View itemView = (View) objs[1];
                refreshSelectedNum(itemView);
            }
        }

        @Override
        public void adapterViewClicked(int position, View view, Object obj) {
            // The clicked view must be a NewMinusPlusEditView or this cast throws.
            NewMinusPlusEditView editView = (NewMinusPlusEditView) view;
            if (StringUtils.isNumeric(editView.getNum())) {
                String[] result = (String[]) obj;
            }
            refreshSelectedNum(view);
        }

    };

    /**
     * Dispatches every click in the dialog by view id; promotion rows all share ITEM_PROMOTION_ID
     * and carry their promotion id as the tag. Backdrop, close and confirm only dismiss, and
     * dismiss itself performs the add-button click, so closing also submits.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case ITEM_PROMOTION_ID:
                    openSaleDetail(v.getTag().toString());
                    break;
                case R.id.addBtn:
                    submitPromotionCheck();
                    break;
                case R.id.love:
                    follow();
                    break;
                case R.id.share:
                    share();
                    break;
                case R.id.order_filter_layout:
                case R.id.close:
                case R.id.dialog_new_goods_add_confirm_btn:
                    NewAdd2SPCDialog2.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles replies to follow(), sent with code 420, and share(), sent with code 465; failures
     * are ignored.
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void networkSuccess(int serviceCode, Object data) {
            // Request code 420 toggles the love button's selected state and shows a matching
            // toast.
            switch (serviceCode) {
                case 420:
                    Drawable drawable;
                    if(loveBtn.isSelected()){
                        drawable = getContext().getResources().getDrawable(R.drawable.topbar_fav);
                        loveBtn.setSelected(false);
                        ToastUtil.show(getContext(),"取消收藏");
                    }else{
                        drawable = getContext().getResources().getDrawable(R.drawable.topbar_fav);
                        loveBtn.setSelected(true);
                        ToastUtil.show(getContext(),"收藏成功");
                    }
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first or nothing shows.
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    loveBtn.setCompoundDrawables(drawable,null,null,null);
                    break;
                case 465:
                    // Three fields are read from the reply's "data" object and forwarded with the
                    // goods id to the share screen as a serializable map.
                    String is_diy = JsonUtils.getJsonValue(data.toString(), "data", "is_diy").toString();
                    String share_title = JsonUtils.getJsonValue(data.toString(), "data", "share_title").toString();
                    String price = JsonUtils.getJsonValue(data.toString(), "data", "price").toString();

                    Map<String, Object> datas = new HashMap<>();
                    datas.put("is_diy", is_diy);
                    datas.put("share_title", share_title);
                    datas.put("price", price);


                    Intent intent = new Intent(getContext(), ShareGoodsActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("values", (Serializable) datas);
                    getContext().startActivity(intent);
                    break;
            }
        }

        @Override
        public void networkFailure(int serviceCode, Object data) {

        }
    };
    /**
     * Price id to display name; the first name recorded is kept, so switching tabs later does not
     * rename rows already chosen. Insertion order is preserved.
     */
    private LinkedHashMap<String, String> optionNames = new LinkedHashMap<>();

    public NewAdd2SPCDialog2(Context context) {
        super(context);
    }

    /**
     * 添加促销活动布局。
     */
    private void addPromotionViews() {
        // Each matching promotion inflates its own row and makes the container visible; with no
        // "buy_present" promotion the container keeps its layout visibility.
        if (!CollectionUtils.isEmpty(promotions)) {
            for (NGoodsDetailResult.Promotion promotion : promotions) {
                if (promotion.getPromotion_type().equals("buy_present")) {
                    RelativeLayout subLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_promot_layout, null);
                    // Every row gets the same id so ClickHandler routes them to one case; the tag
                    // carries the promotion id that openSaleDetail needs.
                    subLayout.setId(ITEM_PROMOTION_ID);
                    subLayout.setTag(promotion.getPromotion_id());
                    subLayout.setOnClickListener(new ClickHandler());
                    TextView tag = (TextView) subLayout.findViewById(R.id.tag);
                    TextView name = (TextView) subLayout.findViewById(R.id.promt_name);
                    tag.setText("买赠");
                    name.setText(promotion.getPromotion_name());
                    promLayout.addView(subLayout);
                    promLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 打开促销活有详情页面。
     */
    private void openSaleDetail(String promotionId) {
        // Uses the host activity rather than the dialog context to start the promotion detail
        // screen.
        Intent intent = new Intent(activity, SaleDetailActivity.class);
        intent.putExtra("promotion_id", promotionId);
        AppConfig.startActivity(intent, activity);
    }

    /**
     * The dialog can be cancelled by back press or by touching outside it. result.getGoods_order()
     * must be non-null, as it is dereferenced for the promotions and goods id.
     */
    public NewAdd2SPCDialog2(NOptionsResult.NOptionsData result, ActionCallback actionCallback, Activity activity, int style) {
        super(activity, style);
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);

        goodsOrder = result.getGoods_order();
        firstOptions = result.getFirst_option();
        optionMap = result.getSecond_option();
        promotions = result.getGoods_order().getPromotion_list();
        this.actionCallback = actionCallback;
        goodsId = result.getGoods_order().getGoods_id();
        this.activity = activity;
    }


    /**
     * Copies per-option stock from stockMap, keyed by options id, into every row of every map
     * entry. A numeric value of 0 or less also marks the row out of stock with "T"; a positive
     * value leaves that flag as it was. For example "0" sets available 0 and "T", while "12" only
     * sets available 12. Nothing changes when either map is null or empty.
     */
    public void updateOptionStock(Map<String, String> stockMap) {
        if (optionMap != null && !optionMap.isEmpty() && stockMap != null && !stockMap.isEmpty()) {
            Collection<String> keys = optionMap.keySet();
            for (String key : keys) {
                List<NOptionsResult.NOptions> options = optionMap.get(key);
                for (NOptionsResult.NOptions nOptions : options) {
                    String stock = stockMap.get(nOptions.getOptions_id());
                    nOptions.setAvailable_number(stock);
                    if (StringUtils.isNumeric(stock) && Double.valueOf(stock) <= 0) {
                        nOptions.setIs_out_of_stock("T");
                    }
                    nOptions.setShow_number(stock);
                }
            }
            // With these two settings, checkStock's stock comparison applies to the values just
            // copied in.
            goodsOrder.setIgnore_available(false);
            goodsOrder.setInventory_control("N");
        }
    }

    public void setFullMode(boolean isFullMode) {
        this.isFullMode = isFullMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set and ButterKnife bound before initViews, which uses the bound
        // fields.
        setContentView(R.layout.dialog_new_goods_add);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        layout.setOnClickListener(new ClickHandler());
        loveBtn.setOnClickListener(new ClickHandler());
        shareBtn.setOnClickListener(new ClickHandler());
        content_layout.setOnClickListener(new ClickHandler());
        closeBtn.setOnClickListener(new ClickHandler());
        confirmBtn.setOnClickListener(new ClickHandler());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        if(goodsOrder != null && !StringUtils.isEmpty(goodsOrder.getGoods_picture())){
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        }else {
           goodsImgV.setImageResource(R.drawable.invalid2);
        }

        // Produces "name（model）" when a model exists, otherwise just the name, before
        // PriceFormatter adds the type markers.
        StringBuilder goodsName = new StringBuilder();
        if (StringUtils.isEmpty(goodsOrder.getGoods_model())) {
            goodsName.append(goodsOrder.getGoods_name());
        } else {
            goodsName.append(goodsOrder.getGoods_name()).append("（").append(goodsOrder.getGoods_model()).append("）");
        }
        CharSequence charSequence = PriceFormatter.formatGoodsName(goodsName, goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type());
        goodsNameV.setText(charSequence);
        // The start-quantity label uses base units only when order_units is "base_units"; any
        // other value uses container units.
        String unit = goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();

        // With container "box", conversion "12" and base "pc", this gives "    (1box=12pc)"; it is
        // empty when there are no container units.
        String conversion = StringUtils.isEmpty(goodsOrder.getContainer_units()) ? "" : "    (1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units() + ")";
        goodsStartNumUnitV.setText(goodsOrder.getMin_order() + unit + "起订" + conversion);

        // Three layouts: a "-2" entry shows that flat list with no tab bar; otherwise a non-empty
        // first-option list builds tabs; otherwise the "-1" entry must exist and is shown flat.
        if (optionMap.get("-2") != null) {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            optionList.addAll(optionMap.get("-2"));
            if (isFullMode) {
                adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, adapterListener);
            } else {
                adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, 2, adapterListener);
            }
            listView.setAdapter(adapter);
        } else if (firstOptions != null && firstOptions.size() != 0) {
            initFirstOptions();
        } else {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            optionList.addAll(optionMap.get("-1"));
            if (isFullMode) {
                adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, adapterListener);
            } else {
                adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, 2, adapterListener);
            }
            listView.setAdapter(adapter);
        }
        addBtn.setOnClickListener(new ClickHandler());
        // The header flag is compared as the string "true"; when it matches, the add button is
        // disabled and greyed.
        if (goodsOrder.getIs_out_of_stock().equals("true")) {
            addBtn.setEnabled(false);
            addBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
            addBtn.setTextColor(Color.parseColor("#757575"));
        }
        addPromotionViews();
    }

    /**
     * Each known tag inserts a six-character marker at the front of the name; unknown tags insert
     * nothing.
     */
    private void addTagPrefix(StringBuilder goodsName, String tag) {
        switch (tag) {
            case "1":
                goodsName.insert(0, "  新   ");
                break;
            case "2":
                goodsName.insert(0, "  热   ");
                break;
            case "3":
                goodsName.insert(0, "  推   ");
                break;
            case "100":
                goodsName.insert(0, "  促   ");
                break;
        }
    }

    /**
     * Inserting at index 0 puts later tags first: type "1,3" yields "  推     新   name", then spans
     * cover characters 0–4 with tag04 and 6–10 with tag01, the images drawn over the marker text.
     */
    private SpannableStringBuilder buildTagSpans(StringBuilder goodsName, String type) {
        if (!StringUtils.isEmpty(type)) {
            String[] args = type.split(",");
            for (int i = 0; i < args.length; i++) {
                String str = args[i];
                addTagPrefix(goodsName, str);
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(goodsName.toString());
        if (!StringUtils.isEmpty(type)) {
            String[] args = type.split(",");
            int resId = 0;
            for (int i = 0; i < args.length; i++) {
                TagSpan span;
                String str = args[i];
                switch (str) {
                    case "1":
                        resId = R.drawable.tag04;
                        break;
                    case "2":
                        resId = R.drawable.tag03;
                        break;
                    case "3":
                        resId = R.drawable.tag01;
                        break;
                    case "100":
                        resId = R.drawable.tag02;
                        break;
                }
                span = new TagSpan(getContext(), resId);
                int index = i * 6;
                builder.setSpan(span, index, index + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }


    /**
     * Clamps quantities flagged not OK, rebuilds the totals with no animation source, saves to the
     * cart in full mode, then passes cartItemMaps to the callback with code 9999.
     */
    private void submitPromotionCheck() {
        //提交前先检测一下是否有达到起订量
        Collection<String> keys = optionMap.keySet();
        for (String key : keys) {
            List<NOptionsResult.NOptions> options = optionMap.get(key);
            for (NOptionsResult.NOptions option : options) {
                if (option.isNotOK()) {
                    checkStock(option);
                }
            }
        }
        refreshSelectedNum(null);
        if (isFullMode) {
            saveCart();
        }
        if (actionCallback != null) {
            actionCallback.callBack(9999, cartItemMaps);
        }
    }


    /**
     * Quantities are compared in base units. Example: min order 2 with container order units and
     * conversion 12 gives a minimum of 24; buying 1 container is 12, so the count resets to 0. The
     * calculated cart count must be numeric, since Double.valueOf throws otherwise.
     */
    private void checkStock(NOptionsResult.NOptions option) {
        String carCount = option.getCalculate_cart_num();
        double buyNum = Double.valueOf(carCount);
        double minBuyNum = StringUtils.isNotEmpty(goodsOrder.getMin_order()) ? Double.valueOf(goodsOrder.getMin_order()) : 1;
        double cvsNumber = goodsOrder.getConversion_number() != null ? Double.valueOf(goodsOrder.getConversion_number()) : 1;
        // A non-numeric available number leaves this large ceiling, so only quantities above it
        // would count as over stock.
        double stock = 99999999;
        if (StringUtils.isNumeric(option.getAvailable_number())) {
            stock = Double.valueOf(option.getAvailable_number());
        }
        boolean isContainer = "container_units".equals(option.getUnits());
        if (isContainer) {
            buyNum = buyNum * cvsNumber;
        }
        double item_min_num = minBuyNum;
        if (!goodsOrder.getOrder_units().equals("base_units")) {
            item_min_num = minBuyNum * cvsNumber;
        }
        // Below the minimum, the row's count is reset to 0 and its not-OK flag cleared.
        if (buyNum < item_min_num) {
            option.setNotOK(false);
            option.setCar_num(0 + "");
        }
        // Stock is enforced only when availability is not ignored and inventory control is "N".
        // Example: available 30, conversion 12, 3 containers is 36 > 30, so the count becomes
        // (int)(30/12) = 2.
        if (!goodsOrder.isIgnore_available() && goodsOrder.getInventory_control().equals("N") && buyNum > stock) {
            if ("container_units".equals(option.getUnits())) {
                //按照容器库存统计。
                option.setCar_num((int) (Double.valueOf(option.getAvailable_number()) / cvsNumber) + "");
            } else {
                //按照基本库存统计。
                option.setCar_num(option.getAvailable_number());
            }
            option.setNotOK(false);
        }
    }

    /**
     * Writes one SimpleCartItem per entry for the current account, marked unsubmitted, using mode
     * 2 of CartDatabase.saveItem, then refreshes the app-wide cart count from the database; an
     * empty list saves nothing.
     */
    private void saveCart() {
        SimpleCartItem simpleCartItem;
        if (cartItemMaps != null && !cartItemMaps.isEmpty()) {
            for (Map<String, String> entry : cartItemMaps) {
                simpleCartItem = new SimpleCartItem();
                simpleCartItem.setGoodsId(entry.get("goods_id"));
                simpleCartItem.setPriceId(entry.get("price_id"));
                simpleCartItem.setOptionsId(entry.get("options_id"));
                simpleCartItem.setNumber(entry.get("number"));
                simpleCartItem.setOfferWholePrice(entry.get("offer_whole_price"));
                simpleCartItem.setUnits(entry.get("units"));
                simpleCartItem.setWholePrice(entry.get("price"));
                simpleCartItem.setIsSubmit("F");
                simpleCartItem.setConversionNumber(entry.get("cvsNumber"));
                simpleCartItem.setHasStagePrice(entry.get("hasStgPrice"));
                simpleCartItem.setStgPrice(entry.get("stgPrice"));
                simpleCartItem.setAccountId(AppConfig.accountId);
                CartDatabase.saveItem(simpleCartItem, 2);

            }
            if (DhbApplication.config != null) {
                DhbApplication.config.setCart_count(String.valueOf((int) CartDatabase.getOptionsCount(AppConfig.accountId)));
            }
        }
    }


    /**
     * 选择顶层节点。
     */
    private void selectTitle(RelativeLayout selectedLayout) {
        // Layout children are read by position: 0 is the title text, 1 the count badge, 2 the
        // selection indicator. The indicator width matches the title text, using a 16sp
        // measurement when the view has not been laid out yet and so reports width 0. The method
        // then scrolls to the tab and loads the rows for its tag.
        int textLength;
        for (RelativeLayout layout : titleLayouts) {
            TextView indicator = (TextView) layout.getChildAt(2);
            TextView text = (TextView) layout.getChildAt(0);
            textLength = (int) measureTextWidth(getContext(), text.getText().toString(), 16);
            if (selectedLayout == layout) {
                layout.setSelected(true);
                indicator.setVisibility(View.VISIBLE);
                if (text.getText() != null) {
                    selectedTitle = text.getText().toString();
                }
                ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
                layoutParams.width = text.getWidth() == 0 ? textLength : text.getWidth();
                indicator.setLayoutParams(layoutParams);
                Log.d("setSelected", text.getText().toString());
            } else {
                layout.setSelected(false);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
        scrollToTitle(selectedLayout);
        Object tag = selectedLayout.getTag();
        switchOptions(tag.toString());
    }

    /**
     * 滚动到指定的titile节点。
     */
    private void scrollToTitle(RelativeLayout selectedLayout) {

        // Example with screen width 1080 and tab width 200: a tab at window x 950 ends at 1150,
        // past the screen, so the bar scrolls to the tab's right offset; a tab at x 100 scrolls to
        // its left offset minus 200, leaving one tab width of space before it.
        int screenWidth = AppConfig.screenWidth;

        //右边缘到父容器的距离
        int rightOffset = selectedLayout.getLeft() + selectedLayout.getWidth();

        //左边缘到父容器的距离
        int leftOffset = selectedLayout.getLeft();

        //选中标题的宽度
        int w = selectedLayout.getWidth();
        int[] pos = new int[2];

        //获取节点在当前窗口的位置
        selectedLayout.getLocationInWindow(pos);

        // 如果右边缘坐标超出屏幕，滚动到右边缘
        if ((pos[0] + w) > screenWidth) {
            scrollview.smoothScrollTo(rightOffset, 0);
        }
        // 否则滚动到左边缘再向左一个W的位置
        else if ((pos[0] - w) < screenWidth) {
            scrollview.smoothScrollTo(leftOffset - selectedLayout.getWidth(), 0);
        }
    }

    /**
     * 切换新的规格子项数据源。
     *
     * @param key 规格子项数据Key.
     */
    private void switchOptions(String key) {
        // optionMap must hold an entry for the key, since its list is added directly to
        // optionList.
        if (isFullMode) {
            adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, adapterListener);
        } else {
            adapter = new NewAdd2SPCAdapter(optionList, goodsOrder, 2, adapterListener);
        }
        optionList.clear();
        optionList.addAll(optionMap.get(key));
        listView.setAdapter(adapter);
    }

    /**
     * 初始化规格属性选择子项。
     *
     */
    private void initFirstOptions() {
        //子视图容器
        LinearLayout goodsLayout = new LinearLayout(getContext());
        // Builds a horizontal strip 108dip high with one tab per first option, each 63dip from the
        // previous one, puts it in the scroll view and selects the first tab, which also fills the
        // list. The caller has already checked that firstOptions is not empty.
        int headHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_108_dip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, headHeight);
        goodsLayout.setBackgroundColor(Color.parseColor("#FBFBFB"));
        //将LayoutParams参数设置到我们创建的平铺LinearLayout上
        goodsLayout.setLayoutParams(params);
        goodsLayout.setOrientation(LinearLayout.HORIZONTAL);
        float margin = getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption option : firstOptions) {
            addFirstOption(goodsLayout, option.getOptions_name(), option.getOptions_num(), option.getOptions_id(), margin);
        }
        scrollview.addView(goodsLayout);
        //默认选择第一个规格标题
        selectTitle(titleLayouts.get(0));
    }

    /**
     * 添加顶栏item。
     */
    private void addFirstOption(LinearLayout rootLayout, String tag, String count, String id, float margin) {

        // Inflated with the parent so LinearLayout params exist and the left margin can be set
        // after adding. The badge shows only for a non-empty count other than "0". The tag holds
        // the option id used as the optionMap key.
        RelativeLayout subLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_add_title_layout, rootLayout, false);
        TextView titleV = (TextView) subLayout.findViewById(R.id.title);
        TextView countV = (TextView) subLayout.findViewById(R.id.count);
        if (!StringUtils.isEmpty(count) && !count.equals("0")) {
            countV.setVisibility(View.VISIBLE);
            countV.setText(count);
        } else {
            countV.setVisibility(View.INVISIBLE);
        }
        titleV.setText(tag);
        subLayout.setTag(id);
        subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTitle((RelativeLayout) v);
            }
        });
        rootLayout.addView(subLayout);
        titleLayouts.add(subLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subLayout.getLayoutParams();
        params.leftMargin = (int) margin;
        subLayout.setLayoutParams(params);
    }

    /**
     * 初始化窗口属性
     *
     * @param resId 窗口动画资源id
     */
    public void setWindowAnimations(int resId) {
        // Places the dialog at the top-left of the screen and applies the given window animation
        // style.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(resId);  //添加动画
        window.setAttributes(params);
    }

    /**
     * 用TextPaint测量文本宽度
     */
    private float measureTextWidth(Context context, String text, int textSize) {
        // Converts the sp size to pixels with the scaled density; 16sp at a density of 3.0 gives
        // 48px before the text is measured.
        TextPaint paint = new TextPaint();
        paint.setTextSize(this.getContext().getResources().getDisplayMetrics().scaledDensity * textSize);
        return paint.measureText(text);
    }

    /**
     * Sends a shareGoods request with session key and goods id as JSON; the reply arrives in
     * networkCallback under code 465.
     */
    private void share() {
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> values = new HashMap<>();
        values.put("skey", AppConfig.skey);
        values.put("goods_id", goodsId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "shareGoods");
        params.put("val", JsonUtils.toJson(values));
        RequestSender.send(getContext(), networkCallback, url, 465, params);
    }

    /**
     * Sends a followGoods request; networkCallback treats success as a toggle of the love button
     * under code 420.
     */
    private void follow() {
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> values = new HashMap<>();
        values.put("skey", AppConfig.skey);
        values.put("goods_id", goodsId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "followGoods");
        params.put("val", JsonUtils.toJson(values));
        RequestSender.send(getContext(), networkCallback, url, 420, params);
    }

    /**
     * Fades the host activity window's alpha over 200 ms, which dims or restores the screen behind
     * the dialog.
     */
    private void animateWindowAlpha(float from,float to){
        final Window window = activity.getWindow();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
        alphaAnimator.setDuration(200);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        alphaAnimator.start();
    }

    /**
     * Rebuilds every cart entry and the displayed totals from the option rows; itemView is the row
     * to animate from, or null when called on submit. Rows with a non-numeric calculated count are
     * skipped. Quantities are turned into base units for pricing, while the per-tab badge and the
     * summary add up the raw entered counts.
     */
    private void refreshSelectedNum(View itemView) {
        int categoryIndex = 0;
        int count = 0;
        double totalSelectNum = 0;
        double totalPrice = 0;
        cartItemMaps.clear();
        Map<String, String> cartItem;
        //每个类型购买数量。
        double selectNum;
        //单位转换率
        double conversionNumber;
        // categoryIndex advances once per map entry, so the nth entry is paired with the nth tab.
        for (Map.Entry<String, List<NOptionsResult.NOptions>> leve : optionMap.entrySet()) {
            selectNum = 0;
            List<NOptionsResult.NOptions> levelOptions = leve.getValue();
            for (NOptionsResult.NOptions options : levelOptions) {
                //如果输入了购买数量才会有
                if (!StringUtils.isNumeric(options.getCalculate_cart_num())) {
                    continue;
                }
                //计算商品购买数量，如果是基础单位直接算上。
                //如果是规格单位就要考虑转化率
                if (!StringUtils.isEmpty(options.getUnits()) && options.getUnits().equals("container_units")) {
                    conversionNumber = Double.valueOf(goodsOrder.getConversion_number());
                } else {
                    conversionNumber = 1;
                }
                //折算成基本单位的购买数量。
                double buyNum = Double.valueOf(options.getCalculate_cart_num());
                // Container quantities become base units: 3 containers at conversion 12 gives 36.
                if (conversionNumber != 1) {
                    buyNum = buyNum * conversionNumber;
                }
                //计算价格。
                double price = calculateNumberPrice(Double.valueOf(options.getWhole_price()), buyNum, options);
                //计算金额。
                String wholePrice = options.getOffer_whole_price();
                // With a numeric offer price and a non-zero conversion, whole containers are
                // charged at the offer price and the rest at the unit price: 30 pieces, conversion
                // 12, offer 100, unit 9 give 100×2 + 9×6 = 254. Otherwise the unit price is
                // multiplied by the base-unit count, so 3 containers at 8 give 8×36 = 288.
                if (StringUtils.isNumeric(wholePrice) && StringUtils.isNumeric(goodsOrder.getConversion_number()) && Double.valueOf(goodsOrder.getConversion_number()) != 0) {
                    //算上真计算所得的批发价。
                    totalPrice += (Double.valueOf(wholePrice) * (int) (buyNum / Double.valueOf(goodsOrder.getConversion_number()))) + price * (buyNum % Double.valueOf(goodsOrder.getConversion_number()));
                } else {
                    totalPrice += price * (conversionNumber * Double.valueOf(options.getCalculate_cart_num()));
                }
                cartItem = new HashMap<>();
                cartItem.put("price_id", options.getPrice_id());
                cartItem.put("goods_id", goodsOrder.getGoods_id());
                cartItem.put("number", options.getCalculate_cart_num());
                cartItem.put("units", options.getUnits());
                cartItem.put("options_id", options.getOptions_id());
                cartItem.put("offer_whole_price", wholePrice);
                if (StringUtils.isNumeric(wholePrice)) {
                    // The stored offer_price is the saving per container against the plain unit
                    // price: 12×9 − 100 = 8.
                    price = Double.valueOf(goodsOrder.getConversion_number()) * Double.valueOf(options.getWhole_price()) - Double.valueOf(wholePrice);
                    cartItem.put("offer_price", String.valueOf(price));
                }
                cartItem.put("whole_price", goodsOrder.getWhole_price());
                cartItem.put("goods_name", goodsOrder.getGoods_name());
                cartItem.put("min_order", goodsOrder.getMin_order());
                cartItem.put("goods_num", goodsOrder.getGoods_num());
                cartItem.put("order_units", goodsOrder.getOrder_units());
                cartItem.put("base_units", goodsOrder.getBase_units());
                cartItem.put("barcode", options.getOptions_barcode());
                cartItem.put("container_units", goodsOrder.getContainer_units());
                cartItem.put("goods_picture", goodsOrder.getGoods_picture());
                cartItem.put("price", options.getWhole_price());
                cartItem.put("cvsNumber", goodsOrder.getConversion_number());

                //如果第一次放进去的时候要存起来。
                if (optionNames.get(options.getPrice_id()) == null) {
                    // The name pairs the option name with the title tab selected at this moment,
                    // so it reflects which tab was open when the row first got a quantity.
                    optionNames.put(options.getPrice_id(), options.getOptions_name() + "，" + selectedTitle);
                }
                cartItem.put("options_name", optionNames.get(options.getPrice_id()));
                cartItem.put("hasStgPrice", options.getNumber_price() == null || options.getNumber_price().size() == 0 ? "F" : "T");
                try {
                    cartItem.put("stgPrice", StringUtils.serialize(options.getNumber_price()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cartItemMaps.add(cartItem);
                count++;
                if (StringUtils.isNumeric(options.getCalculate_cart_num())) {
                    selectNum += Double.valueOf(options.getCalculate_cart_num());
                }
            }
            if (titleLayouts != null && titleLayouts.size() > 0) {
                RelativeLayout rootLayout = titleLayouts.get(categoryIndex);
                TextView selectNumV = (TextView) rootLayout.getChildAt(1);
                if (rootLayout.getTag().toString().equals(leve.getKey())) {
                    if (selectNum == 0) {
                        selectNumV.setVisibility(View.INVISIBLE);
                    } else {
                        selectNumV.setVisibility(View.VISIBLE);
                        selectNumV.setText(String.valueOf(selectNum));
                    }
                }
            }
            //计算所有的购买数量。
            totalSelectNum += selectNum;
            // Counts map entries even when no tab exists, keeping the index aligned with entry
            // order.
            categoryIndex++;
        }
        // Uses the configured price accuracy as the number of decimals, or 2 when the config or
        // its setting is missing.
        String formatPrice = NumberParser.formatNumber(totalPrice, DhbApplication.config != null && !StringUtils.isEmpty(DhbApplication.config.getGoods_set().getPrice_accuracy()) ? Integer.valueOf(DhbApplication.config.getGoods_set().getPrice_accuracy()) : 2);
        CharSequence sequence = PriceFormatter.formatPrice(formatPrice, R.dimen.dimen_26_dip);
        priceV.setText(sequence);

        // The first recalculation records a baseline so existing quantities do not trigger an
        // animation.
        if(currentTotal == 0 && first){
            currentTotal = totalSelectNum;
            first = false;
        }
        // On submit there is no source view, so the summary is set directly and becomes the new
        // baseline.
        if (itemView == null) {
            selectNumV.setText("共" + count + "种商品" + totalSelectNum + "个");
            currentTotal = totalSelectNum;
        }  else {
            // The fly animation plays only when rows are selected, the total rose and the list is
            // idle; the summary and baseline then update when the animation completes.
            if (count == 0 || currentTotal >= totalSelectNum || isScrolling) {
                selectNumV.setText("共" + count + "种商品" + totalSelectNum + "个");
                currentTotal = totalSelectNum;
            } else {
                final int finalCount1 = count;
                final double finalTotalSelectNum = totalSelectNum;
                CartDatabase.playFlyAnimation(itemView, mTvAnim, layout,getContext(),new CartDatabase.CartCallback() {
                    @Override
                    public void onComplete() {
                        currentTotal = finalTotalSelectNum;
                        selectNumV.setText("共" + finalCount1 + "种商品" + finalTotalSelectNum + "个");
                    }
                });
            }
        }
    }



    /**
     * 根据购买数量计算阶梯价格。
     */
    private double calculateNumberPrice(double power, double buyCount, NOptionsResult.NOptions options) {
        // Picks a tier price from the base-unit count, returning the given price when there are no
        // tiers or none match. If the first tier starts above the count, the row's plain whole
        // price is used. A tier with an empty or zero end matches without checking its start.
        // Otherwise the first tier whose start and end enclose the count wins. With tiers 10–49 at
        // 9 and 50– at 8: 5 gives the whole price, 20 gives 9, 60 gives 8.
        double price = power;
        List<NOptionsResult.NumberPrice> list = options.getNumber_price();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                NOptionsResult.NumberPrice tp = list.get(i);
                double from = StringUtils.isEmpty(tp.getStart()) ? 0 : Double.valueOf(tp.getStart());
                double to = StringUtils.isEmpty(tp.getEnd()) ? 0 : Double.valueOf(tp.getEnd());
                if (i == 0 && from > 0 && buyCount < from) {
                    price = Double.valueOf(options.getWhole_price());
                    break;
                } else if (to == 0) {
                    price = Double.valueOf(tp.getPrice());
                    break;
                } else if (buyCount >= from && buyCount <= to) {
                    price = Double.valueOf(tp.getPrice());
                    break;
                }
            }
        }
        return price;
    }

    /**
     * Every dismissal, including cancel and the close buttons, performs the add-button click and
     * so submits the quantities, then restores the host window's full opacity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        //结算购物车
        addBtn.performClick();
        animateWindowAlpha(0.4f,1.0f);
    }

    /**
     * Dims the host activity to 40% opacity while the dialog is visible.
     */
    @Override
    public void show() {
        super.show();
        animateWindowAlpha(1.0f,0.4f);
    }
}
