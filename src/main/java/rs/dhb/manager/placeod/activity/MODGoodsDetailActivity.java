/*
 * Shows one product's details so a manager can order it for a client. onCreate reads the goods id,
 * client id and order id from the intent and requests the detail (request code 405).
 * networkSuccess stores the parsed data in goodsDetail and calls fillGoodsData, which fills the
 * views and attaches the click listeners. Later steps read goodsDetail, so they can only run after
 * that response. The system's goods_multi setting decides the path: when it is "F", a quantity
 * entry with unit toggle, tiered prices and stock checks feed addToCart. Otherwise the buy button
 * fetches the product's options (code 404) and opens Add2SPCDialog with them.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.custom.vg.list.CustomListView;
import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.OptionAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsDetail;
import com.rs.dhb.view.BadgeButton;
import com.rs.dhb.view.MinusPlusEditView;
import com.rs.dhb.view.PickerPopup;
import com.rs.dhb.view.replay.ImageIndicatorView;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.goods.model.MOptionsResult;
import rs.dhb.manager.view.Add2SPCDialog;

/**
 * Implements NetworkCallback so RequestSender reports each response back through networkSuccess or
 * networkFailure, told apart by the request code passed to send.
 */
public class MODGoodsDetailActivity extends DHBActivity implements NetworkCallback {
    private static final String TAG = "MODGoodsDetailActivity";

    @BindView(R.id.goodsdetail_nav)
    RelativeLayout navLayout;

    @BindView(R.id.goods_detail_indicate_view)
    ImageIndicatorView imgV;

    @BindView(R.id.gds_detail_name)
    TextView goodsName;

    @BindView(R.id.gds_detail_price)
    TextView markPriceV;

    @BindView(R.id.gds_detail_num)
    TextView godosNumV;

    @BindView(R.id.gds_detail_model)
    TextView markModelV;

    @BindView(R.id.gds_dtl_layout8_wv)
    WebView webv;

    @BindView(R.id.gds_dtl_sc)
    ScrollView sv;

    @BindView(R.id.gds_detail_cx_lv)
    RealHeightListView stageListV;

    @BindView(R.id.gds_dtl_layout8)
    LinearLayout goodsInfoL;

    @BindView(R.id.gds_dtl_layout8_options)
    RealHeightListView extraListV;

    @BindView(R.id.gds_dtl_no__gds_details)
    TextView noRelationGoodsD;

    @BindView(R.id.gds_dtl_a_price)
    TextView singlePriceV;

    @BindView(R.id.gds_dtl_a_num_et)
    MinusPlusEditView inputV;

    @BindView(R.id.gds_detail_a_dw)
    LinearLayout inputLayout;

    @BindView(R.id.gds_dtl_a_nums_layout)
    LinearLayout kcLayout;

    @BindView(R.id.gds_dtl_a_unit)
    TextView singleUnitV;

    @BindView(R.id.gds_dtl_a_u)
    TextView unitV;

    @BindView(R.id.gds_dtl_a_nums)
    TextView goodsCount;

    @BindView(R.id.layout99)
    LinearLayout bigOptionsLayout;

    @BindView(R.id.options_layout)
    LinearLayout optionsLayout;

    @BindView(R.id.goods_stage_price)
    TextView stagePriceV;
    @BindView(R.id.stage_price_tv1)
    TextView stageName1V;// 数量范围
    @BindView(R.id.stage_price_tv2)
    TextView stageName2V;// 订货价

    @BindView(R.id.gds_dtl_cart_anim_icon)
    ImageView cartonImg;

    @BindView(R.id.goods_detail_stage1_layout)
    LinearLayout stageLayout;

    @BindView(R.id.options_v)
    TextView optionsStrV;

    @BindView(R.id.home_right)
    BadgeButton carNumV;

    @BindView(R.id.goodsdetail_back)
    ImageView back;

    @BindView(R.id.gds_dtl_a_nums_desc)
    TextView minOrderDesc;

    @BindView(R.id.goodsdetail_whole_view)
    RelativeLayout wholeViewLayout;
    @BindView(R.id.goods_detail_buy)
    TextView addBtn;

    /**
     * Filled from the detail's resource list; it stays null when there is none, which selects the
     * placeholder image and the "no picture" toast on click.
     */
    private String[] imageUrls;
    /**
     * Built lazily on the first image tap with that call's URL array; later taps reuse it and only
     * change the starting index.
     */
    private PickerPopup picturePopup;
    private String goodsItemId;
    /**
     * Null until the 405 response arrives; fillGoodsData, the click handlers and addToCart all
     * read it.
     */
    private MGoodsDetailResult.MGoodsDetailData goodsDetail;
    private List<GoodsDetail.FieldData> fieldDataList;
    /**
     * Backing list shared with StagePriceAdapter; showStagePrices refills it in place so the
     * adapter keeps the same reference.
     */
    private List<MGoodsDetailResult.OptionsPrice> optionsPriceList = new ArrayList<>();
    private BaseAdapter stageAdapter;
    /**
     * Both come from the launching intent; a non-empty ordersId relabels the buy button and skips
     * the stock check in addToCart.
     */
    private String clientId, ordersId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_goodsdetail);
        // Binding must follow setContentView so every @BindView field can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        goodsItemId = getIntent().getStringExtra("goodsItemId");
        clientId = getIntent().getStringExtra("client_id");
        ordersId = getIntent().getStringExtra("orders_id");

        // With an existing order id the button adds to a list instead of the cart, so only its
        // label changes here.
        if (!StringUtils.isEmpty(ordersId)) {
            addBtn.setText("加入清单");
        }
        // Views stay hidden until the response arrives; wholeViewLayout is made visible in
        // fillGoodsData.
        requestGoodsDetail();
    }

    /**
     * Sets up the image carousel from goodsDetail; the imgV null check covers calls made after
     * onDestroy cleared it.
     */
    private void setupImageView() {
        if (imgV != null) {
            imgV.setIndicateStyle(0);
            if (goodsDetail.getResource() != null) {
                imageUrls = goodsDetail.getResource().toArray(new String[0]);
            }

            // A missing or empty image list falls back to a single bundled drawable, so the
            // carousel is never empty.
            if (imageUrls == null || imageUrls.length == 0) {
                Integer[] ids = {R.drawable.invaild_good_detail};
                imgV.setupLayoutByDrawable(ids);
            } else {
                imgV.setupLayoutByUrl(imageUrls);
            }
            imgV.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tap opens the full-size picture popup at the tapped position, but only
                    // when real URLs were loaded.
                    if (imageUrls != null && imageUrls.length != 0) {
                        showPicturePopup(position, imageUrls);
                    } else {
                        ToastUtil.show(MODGoodsDetailActivity.this, "没有图片可用");
                    }
                }
            });
            imgV.show();
            // 开始轮播效果
            imgV.startAutoPlay();
        }
    }

    /**
     * The popup is anchored to the navigation bar; links are only used on the first call because
     * the instance is cached.
     */
    private void showPicturePopup(int index, String... links) {
        if (picturePopup == null) {
            picturePopup = new PickerPopup(this, links);
        }
        picturePopup.show(navLayout, index);
    }

    /**
     * 数据填充
     */
    private void fillGoodsData() {

        // A null data object from the response stops all filling, so the page stays hidden.
        if (goodsDetail == null) {
            ToastUtil.show(this, "无该数据");
            return;
        }
        // The cart badge shows how many entries the shared cart map in MHomeActivity holds.
        carNumV.setNum(MHomeActivity.cartMap.size());
        wholeViewLayout.setVisibility(View.VISIBLE);
        //填充图片
        setupImageView();
        //名称
        if (StringUtils.isEmpty(goodsDetail.getGoods_model()))
            goodsName.setText(goodsDetail.getGoods_name());
        else {
            // With a model the name reads like "Tea（500g）", using full-width parentheses.
            goodsName.setText(goodsDetail.getGoods_name() + "（"
                    + goodsDetail.getGoods_model() + "）");
        }

        // 价格
        singlePriceV.setText(goodsDetail.getWhole_price());

        singleUnitV.setText("/" + goodsDetail.getBase_units());

        if (!StringUtils.isEmpty(goodsDetail.getGoods_model()))
            markModelV.setText("型号：" + goodsDetail.getGoods_model());
        markPriceV.setText(goodsDetail.getSelling_price());
        godosNumV.setText("编号：" + goodsDetail.getGoods_num());
        // 右下角信息 如果属于多规格商品更改为选择按钮
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set().getGoods_multi().equals("F")) {
            optionsLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            showStagePrices();
            kcLayout.setVisibility(View.VISIBLE);

            goodsCount.setText(goodsDetail.getAvailable_number());
            reserved();
            // The quantity box starts at whatever count of this product is already in the cart.
            inputV.setNum(goodsDetail.getCart_count());
            // An empty min_order counts as 0.
            inputV.setMinOrder(StringUtils.isEmpty(goodsDetail.getMin_order()) ? 0 : Double.valueOf(goodsDetail.getMin_order()));

            // The unit tag stores the key "base_units" or "container_units", not the label;
            // ClickListener and addToCart compare against these keys. Cart units win when present,
            // otherwise the order units decide.
            if (!StringUtils.isEmpty(goodsDetail.getCart_units())) {
                unitV.setText(goodsDetail.getCart_units()
                        .equals("base_units") ? goodsDetail
                        .getBase_units() : goodsDetail.getContainer_units());
                unitV.setTag(goodsDetail.getCart_units());
            } else {
                if (goodsDetail.getOrder_units().equals("base_units")) {
                    unitV.setText(goodsDetail.getBase_units());
                    unitV.setTag("base_units");
                } else {
                    unitV.setText(goodsDetail.getContainer_units());
                    unitV.setTag("container_units");
                }
            }
            // 基本单位=默认单位
            if (!StringUtils.isEmpty(goodsDetail.getContainer_units())
                    && !goodsDetail.getBase_units().equals(
                    goodsDetail.getContainer_units())
                    && goodsDetail.getOrder_units().equals("base_units")) {
                unitV.setBackgroundResource(R.drawable.qie);
                unitV.setOnClickListener(new ClickListener());
            } else {
                unitV.setBackgroundDrawable(null);
            }

            // Availability by inventory control: "Y" keeps true, "N" is true only when
            // is_out_of_stock is the string "false", and "P" or any other value is false.
            boolean isKc = true;
            switch (goodsDetail.getInventory_control()) {
                case "N":
                    if (StringUtils.isEmpty(goodsDetail.getIs_out_of_stock()))
                        isKc = false;
                    else if ("false".equals(goodsDetail.getIs_out_of_stock()))
                        isKc = true;
                    else
                        isKc = false;
                    break;
                case "Y":

                    break;
                case "P":
                    isKc = false;
                    break;
                default:
                    isKc = false;
                    break;
            }
            // 判断库存
            if (!(isKc)) {
                addBtn.setEnabled(false);
                addBtn.setText("缺货");
                addBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
                addBtn.setTextColor(Color.parseColor("#757575"));
            }
        } else {
            // The multi-spec layout hides tiered prices and stock; the option summary takes their
            // place.
            stageLayout.setVisibility(View.GONE);
            kcLayout.setVisibility(View.GONE);

            if (goodsDetail.getOptions_str() == null
                    || goodsDetail.getOptions_str().size() == 0) {
                bigOptionsLayout.setVisibility(View.VISIBLE);
                optionsStrV.setText("选择规格");
            } else {
                bigOptionsLayout.setVisibility(View.VISIBLE);
                String str = "";
                // Joins options as "name:value" lines, e.g. Color/Red and Size/L give
                // "Color:Red\nSize:L".
                for (MGoodsDetailResult.OptionsPrice o : goodsDetail.getOptions_str()) {
                    str += (str.length() > 0) ? ("\n" + o.getName() + ":" + o.getValue())
                            : (o.getName() + ":" + o.getValue());
                }
                optionsStrV.setText(StringUtils.isEmpty(str) ? "选择规格" : str);
            }
        }
        // Listeners are attached only after data is filled, so every handler sees a non-null
        // goodsDetail.
        optionsLayout.setOnClickListener(new ClickListener());
        addBtn.setOnClickListener(new ClickListener());
        carNumV.setOnClickListener(new ClickListener());
        // The extra attribute list gets an adapter only when there are rows; OptionsAdapter reads
        // this field directly.
        fieldDataList = goodsDetail.getField_data();
        if (fieldDataList != null && fieldDataList.size() > 0) {
            OptionsAdapter optionsAdapter = new OptionsAdapter();
            extraListV.setAdapter(optionsAdapter);
        }

        // WebView
        setupWebView();

        // 提示单位
        String sendUnit;
        // The unit shown with the minimum order follows the order units, not the unit currently
        // chosen in unitV.
        if (goodsDetail.getOrder_units().equals("base_units")) {
            sendUnit = goodsDetail.getBase_units();
        } else {
            sendUnit = goodsDetail.getContainer_units();
        }

        String desc;
        // Example: min order "10", order unit base "pcs", container "box", conversion "12" gives
        // "起订量：10pcs (1box=12pcs)".
        if (!StringUtils.isEmpty(goodsDetail.getContainer_units())) {
            desc = "起订量：" + goodsDetail.getMin_order() + sendUnit + " " +
                    "(1" + goodsDetail.getContainer_units() + "=" + goodsDetail.getConversion_number()
                    + goodsDetail.getBase_units() + ")";
        } else {
            desc = "起订量：" + goodsDetail.getMin_order() + sendUnit;
        }
        minOrderDesc.setText(desc);

        // This falls back to 0 when the minimum order is empty.
        double minOrder = StringUtils.isEmpty(goodsDetail.getMin_order()) ? 0 : Double.valueOf(goodsDetail.getMin_order());
        // Returns the scroll view to the top after the content height changes.
        sv.smoothScrollTo(0, 0);
    }

    private void reserved() {
    }

    /**
     * 计算阶梯价，并显示;
     */
    private void showStagePrices() {
        // Hides the tier block when there are no number prices. Otherwise it shows the header
        // labels and the tier rows.
        if (goodsDetail.getNumber_price() == null
                || goodsDetail.getNumber_price().size() == 0) {
            stageLayout.setVisibility(View.GONE);
        } else {
            stageLayout.setVisibility(View.VISIBLE);
            stageName1V.setText("数量范围");
            stageName2V.setText("订货价");
            stagePriceV.setText("阶梯价");
            // The first call creates the adapter over optionsPriceList. Later calls clear and
            // refill the same list and notify, so tiers are not appended twice.
            if (stageAdapter == null) {
                optionsPriceList.addAll(goodsDetail.getNumber_price());
                stageAdapter = new StagePriceAdapter(optionsPriceList);
                stageListV.setAdapter(stageAdapter);
            } else {
                // 清空旧数据，避免重复添加
                optionsPriceList.clear();
                optionsPriceList.addAll(goodsDetail.getNumber_price());
                stageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置WebView;
     */
    private void setupWebView() {
        WebSettings settings = webv.getSettings();
        // JavaScript must be on for the injected onload script below to resize images.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // 拦截WebView的触摸事件
        webv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Null or empty HTML content shows the "no details" text instead of loading the WebView.
        if (goodsDetail.getContent() == null
                || goodsDetail.getContent().equals("")) {
            noRelationGoodsD.setVisibility(View.VISIBLE);

        } else {
            // Prepended script that sets every img element to 100% width once the page loads, so
            // wide images fit the single-column layout.
            String jsWindows = "<script>window.onload = " +
                    "function(){Array.prototype.slice.call(document.querySelectorAll('img'),0)" +
                    ".forEach(function(item){item.style.width='100%';});};</script>";

            // Loads the HTML string directly with no base URL, so relative links have no origin to
            // resolve against.
            webv.loadDataWithBaseURL(null, jsWindows + goodsDetail.getContent(), "text/html",
                    "UTF-8", null);
            webv.setWebViewClient(new WebViewClient() {
                // 不跳转浏览器加载网页
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in the same view and returning true keeps link navigation
                    // inside this WebView.
                    view.loadUrl(url);
                    return true;
                }

                // 网页加载完成
                @Override
                public void onPageFinished(WebView view, String webUrl) {
                    super.onPageFinished(view, webUrl);
                }
            });
        }
    }

    /**
     * Posts the same c/a/val envelope as requestGoodsDetail, but with action goodsMultiOptions and
     * request code 404, which networkSuccess turns into the option dialog.
     */
    private void requestMultiOptions() {
        // 如果是多规格展示多规格选项
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        LoadingDialog.showLoading(this, "加载中...");
        map.put("skey", AppConfig.skey);
        map.put("goods_id", goodsItemId);
        map.put("client_id", clientId);
        Map<String, String> m = new HashMap<>();
        m.put("c", "OrderManager");
        m.put("a", "goodsMultiOptions");
        m.put("val", JsonUtils.toJson(map));
        RequestSender.send(this, url, 404, m);
    }

    /**
     * 网络请求商品详情
     */
    private void requestGoodsDetail() {
        // The loading dialog shown here is hidden by both the 405 success and failure branches.
        LoadingDialog.showLoading(this, "加载中...");
        String url = C.BaseUrl;

        // The inner parameters are serialized to JSON and sent as the single "val" field, with
        // controller and action in "c" and "a".
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppConfig.skey);
        map.put("goods_id", goodsItemId);
        map.put("client_id", clientId);

        Map<String, String> m = new HashMap<String, String>();
        m.put("c", "OrderManager");
        m.put("a", "goodsOrderContent");
        m.put("val", JsonUtils.toJson(map));
        RequestSender.send(this, url, 405, m);
    }

    /**
     * Page and session analytics are paired: start here and end in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MODGoodsDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MODGoodsDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView and carousel are released before super.onDestroy; imgV is set to null so
        // setupImageView's guard skips it if called afterwards.
        webv.removeAllViews();
        webv.destroy();
        imgV.release();
        imgV = null;
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    /**
     * Dispatches on the request code given to RequestSender.send: 405 is the product detail and
     * 404 is the multi-spec options.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {

        switch (requestCode) {
            // 请求数据 成功
            case 405:
                LoadingDialog.hideLoading();
                // A null parse result shows a data-error toast and leaves goodsDetail unchanged.
                MGoodsDetailResult gsDeatilResult = (MGoodsDetailResult) JsonUtils.fromJson(result.toString(), MGoodsDetailResult.class);
                if (gsDeatilResult == null) {
                    ToastUtil.show(this, "数据错误");
                    return;
                }
                goodsDetail = gsDeatilResult.getData();
                fillGoodsData();
                break;
            case 404:
                // 在购买前，更新多规格选项的信息
                MOptionsResult options = (MOptionsResult) JsonUtils.fromJson(result.toString(), MOptionsResult.class);
                if (options != null && options.getData() != null) {
                    Add2SPCDialog dialog = new Add2SPCDialog(options.getData(),
                            null, this, R.style.Translucent_NoTitle);
                    dialog.setAnimationStyle(R.style.dialog_up_anim);
                    dialog.setCartButton(carNumV);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

        // The 405 failure only hides the loading dialog, so the page stays hidden without further
        // notice.
        switch (requestCode) {
            // 请求数据 失败
            case 405:
                LoadingDialog.hideLoading();
                break;

            case 407:
                LoadingDialog.hideLoading();
                break;

            // 开始关注
            case 420:
                LoadingDialog.hideLoading();
                ToastUtil.show(this, "关注失败");
                break;
        }
    }


    // 属性信息数据填充
    private class OptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the activity field at call time; fillGoodsData only creates this adapter after
            // checking the list is non-null and non-empty.
            return fieldDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return fieldDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder viewHolder;
            // Standard holder reuse: a new row is inflated and its two text views cached in the
            // tag; recycled rows reuse the cached views.
            if (convertView == null) {
                viewHolder = new OptionViewHolder();
                convertView = LayoutInflater.from(MODGoodsDetailActivity.this).inflate(R.layout.goods_detail_info_options_layout, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.gds_dtl_if_l_title);
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.gds_dtl_if_l_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OptionViewHolder) convertView.getTag();
            }
            GoodsDetail.FieldData fd = fieldDataList.get(position);
            viewHolder.titleView.setText(fd.getName());
            viewHolder.valueView.setText(fd.getValue());
            return convertView;
        }

        class OptionViewHolder {
            TextView titleView;
            TextView valueView;
        }
    }

    /**
     * Sums the measured height of every item view, then adds the list's own measured height times
     * (count − 1). Example: 3 items of 40px with a list measuring 0 gives 120. A null adapter
     * leaves the layout untouched.
     */
    public void setListViewHeight(OptionAdapter mAdapter, CustomListView listView) {
        int totalHeight = 0;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            // mAdapter.getCount()返回数据项的数目

            View listItem = mAdapter.getView(i, null, listView);
            // Measuring with (0, 0) means UNSPECIFIED in both directions, so each row reports its
            // natural size.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getMeasuredHeight() * (mAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * 点击事件
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // One listener class serves every clickable view and routes by view id.
            switch (view.getId()) {
                case R.id.gds_dtl_a_u:
                    // Toggles both the label and the key tag, e.g. "base_units"/pcs becomes
                    // "container_units"/box; addToCart later reads the tag to pick the conversion
                    // rate.
                    if (view.getTag().equals("base_units")) {
                        ((TextView) view).setText(goodsDetail.getContainer_units());
                        view.setTag("container_units");
                    } else {
                        ((TextView) view).setText(goodsDetail.getBase_units());
                        view.setTag("base_units");
                    }
                    break;
                case R.id.options_layout:
                // The option summary and the buy button share one path: single-spec goods are
                // checked locally, anything else fetches options first.
                case R.id.goods_detail_buy:
                    if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set().getGoods_multi().equals("F")) {
                        addToCart();
                    } else {
                        // 如果是多规格展示多规格选项
                        requestMultiOptions();
                    }
                    break;
                case R.id.home_right:
                    // Opens the cart for the same client, forwarding the client name from this
                    // activity's own intent.
                    Intent intent = new Intent(MODGoodsDetailActivity.this, MCartActivity.class);
                    intent.putExtra("client_id", clientId);
                    intent.putExtra("client_name",
                            getIntent().getStringExtra("client_name"));
                    AppConfig.openActivity(intent, MODGoodsDetailActivity.this);
                    break;

            }
        }
    }

    /**
     * Shows one row per price tier, with the name as the quantity range and the value as the
     * price. It keeps the caller's list reference, so in-place refills appear after
     * notifyDataSetChanged.
     */
    public class StagePriceAdapter extends BaseAdapter {
        private List<MGoodsDetailResult.OptionsPrice> priceList;

        public StagePriceAdapter(List<MGoodsDetailResult.OptionsPrice> list) {
            priceList = list;
        }

        @Override
        public int getCount() {
            return priceList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return priceList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StageViewHolder vh = null;
            if (convertView == null) {
                vh = new StageViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_stageprice_layout, null);
                vh.nameView = (TextView) convertView.findViewById(R.id.stage_price_tv1);
                vh.priceView = (TextView) convertView.findViewById(R.id.stage_price_tv2);
                vh.lineView = (TextView) convertView.findViewById(R.id.line);
                convertView.setTag(vh);
            } else {
                vh = (StageViewHolder) convertView.getTag();
            }
            // The divider shows under every row but the last, e.g. with 3 tiers rows 0 and 1 show
            // it and row 2 hides it.
            if (position < priceList.size() - 1) {
                vh.lineView.setVisibility(View.VISIBLE);
            } else {
                vh.lineView.setVisibility(View.GONE);
            }
            MGoodsDetailResult.OptionsPrice pd = priceList
                    .get(position);
            vh.nameView.setText(pd.getName());
            vh.priceView.setText(pd.getValue());
            return convertView;
        }

        private class StageViewHolder {
            TextView nameView;
            TextView priceView;
            TextView lineView;
        }
    }

    /**
     * 点击EditText以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the touch
        // falls outside it, then normal dispatch continues. Other actions go straight to the
        // window and then onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        return onTouchEvent(ev);

    }

    /**
     * 判断触摸点是否在EditText范围之外，是则返回真
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent evt) {
        boolean result = false;
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!((evt.getX() > left) && (evt.getX() < right)
                    && (evt.getY() > top) && (evt.getY() < bottom))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 动画
     */
    private void playCartAnimation(final int count) {
        // Shows the cart icon and plays cart_anim; when the animation ends the badge shows count
        // and the icon is hidden again.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (carNumV != null)
                    carNumV.setNum(count);
                cartonImg.setVisibility(View.GONE);
            }
        });
        cartonImg.setVisibility(View.VISIBLE);
        cartonImg.startAnimation(anim);
    }

    /**
     * 校验购买数量与库存，并播放加入购物车动画
     */
    private void addToCart() {
        // 判断商品最小起定量与购物车商品购买数量;
        double iNum = 0;
        // The typed quantity is parsed as a double; an empty or zero value is rejected before any
        // unit logic.
        if (!StringUtils.isEmpty(inputV.getNum()))
            iNum = Double.valueOf(inputV.getNum());
        if (StringUtils.isEmpty(inputV.getNum())
                || Double.valueOf(inputV.getNum()) == 0) {
            ToastUtil.show(this, "请输入有效数据");
            return;
        }
        // 起定量
        double minOrder = StringUtils.isEmpty(goodsDetail.getMin_order()) ? 0 : Double.valueOf(goodsDetail.getMin_order());
        String sendUnit;// 单位
        if (goodsDetail.getOrder_units().equals("base_units")) {
            sendUnit = goodsDetail.getBase_units();
        } else {
            sendUnit = goodsDetail.getContainer_units();
        }
        // True when the chosen unit matches the order unit, so the quantity can be compared with
        // the minimum without conversion.
        boolean isBase = unitV.getTag().equals(goodsDetail.getOrder_units());

        // 换算比例
        double rate;
        // Base units convert at 1; container units use the product's conversion number, parsed as
        // a double.
        if (unitV.getTag().equals("base_units")) {
            rate = 1.0d;
        } else {
            rate = Double.parseDouble(goodsDetail.getConversion_number());
        }

        if (isBase) {
            if (minOrder > iNum) {
                ToastUtil.show(this, "起订量:" + minOrder + sendUnit);
                return;
            }
        } else {
            // 默认单位是 基本单位，但是选择容器单位
            if (goodsDetail.getOrder_units().equals("base_units")) {
                // Order unit is base but boxes were chosen: multiply. Example: conversion 12,
                // input 2 gives 24; a minimum of 30 shows the toast.
                iNum = iNum * rate;
                if (minOrder > iNum) {
                    ToastUtil.show(this, "起订量:" + minOrder + sendUnit);
                    return;
                }
            } else { // 默认单位是 容器单位，但是选择基本单位
                // Order unit is container but base was chosen: divide. Example: 24 pcs at rate 12
                // gives 2 containers, compared with the minimum.
                iNum = iNum / rate;
                if (minOrder > iNum) {
                    ToastUtil.show(this, "起订量:" + minOrder + sendUnit);
                    return;
                }
            }
        }

        // 库存校验
        if (goodsDetail.getInventory_control().equals("N")
                && StringUtils.isEmpty(ordersId)) {
            double retreat_number = Double.valueOf(goodsDetail.getAvailable_number());
            if (iNum > retreat_number) {
                ToastUtil.show(this, "库存:" + retreat_number + goodsDetail.getBase_units());
                return;
            }
        }
        // 设置参数
        Map<String, String> val = new HashMap<String, String>();
        val.put("goods_id", goodsDetail.getGoods_id());
        val.put("number", inputV.getNum());
        val.put("units", unitV.getTag().toString());
        val.put("price_id", goodsDetail.getPrice_id());
        // 动画
        playCartAnimation(MHomeActivity.cartMap.size());
    }

}
