/*
 * Shows a manager-side product detail page: it loads the product from the server and draws its
 * images, name, model, spec options, tier prices, extra fields and HTML description, and lets the
 * user share, edit or publish the product. onCreate reads the intent extras and sends request 405;
 * networkSuccess parses the reply into goodsDetail, and renderGoodsDetail draws everything, taking
 * the default spec from the first price entry. Option taps go through optionClickListener, which
 * stores optionId1/optionId2 and then calls buildPriceParams to resolve the matching price entry
 * (setting unitPrice, selectedPrice and sellingPriceOverride) and updatePriceViews to draw it.
 * refreshOptionStates greys out spec combinations that have no price entry. Sharing chains request
 * 465, a ShareDialog2, an optional title editor that returns on request 100, and request 458,
 * which opens MShareActivity; the request codes route both the network callbacks and the activity
 * results.
 */
package rs.dhb.manager.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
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
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.GoodsDetail;
import com.rs.dhb.goods.model.MultiOptionsResult.MultiData;
import com.rs.dhb.goods.model.MultiOptionsResult.MultiOptions;
import com.rs.dhb.view.PickerPopup;
import com.rs.dhb.view.replay.ImageIndicatorView;
import com.rsung.dhbplugin.util.ScreenUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.goods.model.MGoodsDetailResult.MultiOptionsGoodsPrice;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MShareActivity;
import rs.dhb.manager.view.ShareDialog2;

public class MGoodsDetailActivity extends DHBActivity implements
        View.OnClickListener, NetworkCallback {

    // for mgoodsdetail_layout.xml
    @BindView(R.id.goods_detail_indicate_view) ImageIndicatorView imgV;  // 商品图片
    @BindView(R.id.gds_detail_name) TextView goodsName;// 商品名称
    @BindView(R.id.gds_detail_model) TextView markModelV;//商品型号
    @BindView(R.id.gds_detail_price) TextView markPriceV;//建议零售价
    @BindView(R.id.gds_detail_num) TextView godosNumV;//商品编号
    @BindView(R.id.goodsdetail_whole_view) RelativeLayout wholeViewLayout;
    @BindView(R.id.gds_dtl_layout5) LinearLayout gg1Layout;//规格1
    @BindView(R.id.gds_detail_a_sx1_cv) CustomListView gg1_cv;
    @BindView(R.id.gds_detail_a_sx1_tv) TextView GG1Tv;

    @BindView(R.id.gds_dtl_layout6) LinearLayout gg2Layout;//规格2
    @BindView(R.id.gds_detail_a_sx2_cv) CustomListView gg2_cv;
    @BindView(R.id.gds_detail_a_sx2_tv) TextView GG2Tv;
    @BindView(R.id.gds_dtl_a_price) TextView singlePriceV;//基本售价
    @BindView(R.id.gds_dtl_a_unit) TextView singleUnitV;
    @BindView(R.id.gds_detail_cx_lv) RealHeightListView stageListV;//阶梯价格
    @BindView(R.id.stage_price_tv1) TextView stageName1V;
    @BindView(R.id.stage_price_tv2) TextView stageName2V;
    @BindView(R.id.goods_stage_price) TextView stagePriceV;
    @BindView(R.id.gds_dtl_a_nums) TextView goodsCount;//商品数量
    @BindView(R.id.gds_dtl_layout8) LinearLayout goodsInfoL;//商品信息
    @BindView(R.id.gds_dtl_layout8_options) RealHeightListView extraListV;//其他商品信息列表
    @BindView(R.id.gds_dtl_layout8_wv) WebView webv;//商品图说
    @BindView(R.id.gds_dtl_a_nums_desc) TextView minOrderDesc;//起订量描述
    @BindView(R.id.gds_dtl_line1) TextView line1V;
    @BindView(R.id.gds_dtl_a_nums_layout) LinearLayout kcLayout;
    @BindView(R.id.goods_detail_stage1_layout) LinearLayout stagePriceLayout;//阶梯价格布局
    @BindView(R.id.gds_dtl_no__gds_details) TextView noRelationGoodsD;//没有图说信息
    @BindView(R.id.sv) ScrollView sv;

    // for nav
    @BindView(R.id.goodsdetail_nav) RelativeLayout navLayout;
    @BindView(R.id.goodsdetail_back) ImageView back;//返回
    @BindView(R.id.share_btn) TextView shareBtn; // 分享
    @BindView(R.id.goodsdetail_publish) TextView tvPublish;//发布
    @BindView(R.id.goodsdetail_mdf) TextView modifyBtn;//修改商品

    // for share dialog
    private ShareDialog2 shareDialog;

    /**
     * Full-screen image picker, built on the first image tap and cleared in onDestroy.
     */
    private PickerPopup imagePopup;

    // for call require
    private String goodsItemId;
    private boolean isUnion;      // 是否为联合采购


    private String optionId1;//选中，规格1的id
    /**
     * Compared with optionId1 to detect a second tap on the same option, which deselects group 1.
     */
    private String lastOptionId1;//记录上次的规格1的id
    private String optionId2;//选中，规格2的id
    private String lastOptionId2;//记录上次的规格2的id

    /**
     * Carousel URLs taken from the goodsDetail resources; the same array is handed to the picker
     * when an image is tapped.
     */
    private String[] imageUrls;
    private double unitPrice;//当前的单价
    /**
     * Price entry last resolved by buildPriceParams; its number_price or type_price list fills the
     * tier table in updatePriceViews.
     */
    private MGoodsDetailResult.MultiOptionsGoodsPrice selectedPrice;
    /**
     * Selling price of the last fully matched price entry; once set, updatePriceViews shows it
     * instead of the product-level suggested retail price.
     */
    private String sellingPriceOverride;
    /**
     * Extra name/value fields from goodsDetail, read directly by FieldDataAdapter on every row
     * request.
     */
    private List<GoodsDetail.FieldData> fieldData;

    // Adapter列表
    private BaseAdapter stageAdapter;
    private OptionAdapter group1Adapter;//规格1的数据源
    private OptionAdapter group2Adapter;//规格2的数据源
    private List<MGoodsDetailResult.OptionsPrice> stagePrices = new ArrayList<>();//阶梯定价价格的数据源

    //记录上一次选过的哪个GroupListView
    private int selectedGroup;

    /**
     * Page name reported to the analytics SDK in onResume and onPause.
     */
    private static final String PAGE_NAME = "GoodsDetailActivity";
    /**
     * Parsed detail from request 405, null until that reply arrives; the option-handling and
     * pricing methods read it without null checks.
     */
    private MGoodsDetailResult.MGoodsDetailData goodsDetail;
    /**
     * Starts true and is set to false by the first option callback that carries a view; it decides
     * which path refreshOptionStates takes.
     */
    private boolean isChooseGG = true;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns from the share-title editor that shareCallback starts; the returned
        // "title" extra replaces the title in the open share dialog. A null data intent is
        // ignored.
        if(requestCode == 100 && data != null){
            String title = data.getStringExtra("title");
            if(shareDialog != null){
                shareDialog.updateShareInfo(title, null);
            }
        }else if(requestCode == 200){

            // Request 200 returns from the product editor. Any result code, cancel included,
            // restarts this screen with the same goods id and union flag and finishes the current
            // instance, so the detail is fetched again from scratch.
            Intent intent = new Intent(this, MGoodsDetailActivity.class);
            intent.putExtra("goodsItemId", goodsItemId);
            intent.putExtra("isUnion", isUnion);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_goodsdetail);

        ButterKnife.bind(this);

        // extractData must run first, because initButtons reads isUnion and requestGoodsDetail
        // sends goodsItemId, and this call fills both from the intent.
        extractData();
        initButtons();

        // 从网络获取商品详情
        requestGoodsDetail();
    }


    @Override
    public void onClick(View v){
        switch (v.getId()) {
            // Starts a two-step share: request 465 fetches the share settings, and networkSuccess
            // opens the share dialog from the reply.
            case R.id.share_btn:
                requestShare();
                break;
            // Reachable only when isUnion is true, because initButtons attaches the listener to
            // the publish button only in that case; request code 0 has no branch in
            // onActivityResult.
            case R.id.goodsdetail_publish:                   // 联合采购&发布
                Intent modifyIntent = new Intent(MGoodsDetailActivity.this, MUnionPublishActivity.class);
                modifyIntent.putExtra("goods_id", goodsItemId);
                startActivityForResult(modifyIntent, 0);
                break;
            // Started with request code 200, so returning from the editor reloads this screen
            // through onActivityResult.
            case R.id.goodsdetail_mdf:                       // 编辑已有的商品
                Intent mdfIntent = new Intent(MGoodsDetailActivity.this, MAddGoodsActivity.class);
                mdfIntent.putExtra("goods_id", goodsItemId);
                AppConfig.startForResult(mdfIntent, this, 200);
                break;

        }
    }

    /**
     * Rows for the extra product fields. It reads the activity's fieldData list on every call, and
     * renderGoodsDetail attaches it only after assigning a non-empty list.
     */
    private class FieldDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fieldData.size();
        }

        @Override
        public Object getItem(int position) {
            return fieldData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FieldViewHolder holder;
            // View-holder reuse: a row is inflated and its two text views cached in the tag only
            // when no recycled view is offered.
            if (convertView == null) {
                holder = new FieldViewHolder();
                convertView = LayoutInflater.from(MGoodsDetailActivity.this).inflate(
                        R.layout.goods_detail_info_options_layout, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.gds_dtl_if_l_title);

                holder.valueView = (TextView) convertView
                        .findViewById(R.id.gds_dtl_if_l_name);

                convertView.setTag(holder);

            } else {
                holder = (FieldViewHolder) convertView.getTag();
            }

            // This local variable shadows the field of the same name and holds the single entry
            // for this row, shown as a title/value pair.
            GoodsDetail.FieldData fieldData = MGoodsDetailActivity.this.fieldData.get(position);

            holder.titleView.setText(fieldData.getName());
            holder.valueView.setText(fieldData.getValue());

            return convertView;
        }

        class FieldViewHolder {
            TextView titleView, valueView;
        }

    }

    /**
     * Fills the image carousel from the product's resource URLs and falls back to one placeholder
     * drawable when there are none; taps open the full-screen picker. Nothing happens if the
     * carousel view is absent.
     */
    private void setupImages() {
        if (imgV != null) {
            imgV.setIndicateStyle(0);
            //如果有图片，则进行读取
            if ( goodsDetail.getResource() != null) {
                // The array is kept in imageUrls so the tap listener and showImagePopup see the
                // same list. When resource is null, imageUrls keeps whatever it held before, which
                // is null at first.
                List<String> imageUrlList =  goodsDetail.getResource();
                imageUrls = imageUrlList.toArray(new String[0]);
            }
            if (imageUrls != null && imageUrls.length != 0) {
                imgV.setupLayoutByUrl(imageUrls);
            } else {
                // The URL list is missing or empty, so one placeholder image is shown and the
                // carousel still has a page.
                Integer[] drawableIds = new Integer[1];
                drawableIds[0] = R.drawable.invaild_good_detail;
                imgV.setupLayoutByDrawable(drawableIds);
            }

            // pos is the tapped carousel page; it is passed on so the picker opens at that image.
            imgV.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    showImagePopup(pos, imageUrls);
                }
            });

            imgV.show();
            imgV.startPlay();
        }
    }

    /**
     * The picker is built once, on the first tap, with the URLs current at that moment; later taps
     * reuse it and only change the starting position.
     */
    private void showImagePopup(int selectedPos, String... imageUrls) {
        if (imagePopup == null) {
            imagePopup = new PickerPopup(this, imageUrls);
        }
        imagePopup.show(navLayout, selectedPos);
    }

    /**
     * Rows for the tier table; each OptionsPrice supplies a title and a price. The adapter holds
     * the list by reference, so updatePriceViews refreshes it by refilling stagePrices and calling
     * notifyDataSetChanged.
     */
    public class StagePriceAdapter extends BaseAdapter {

        private List<MGoodsDetailResult.OptionsPrice> prices;

        public StagePriceAdapter(List<MGoodsDetailResult.OptionsPrice> prices) {
            this.prices = prices;
        }

        @Override
        public int getCount() {
            return prices.size();
        }

        @Override
        public Object getItem(int position) {
            return prices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StagePriceViewHolder holder;
            if (convertView == null) {
                holder = new StagePriceViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_stageprice_layout, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.stage_price_tv1);

                holder.priceView = (TextView) convertView
                        .findViewById(R.id.stage_price_tv2);

                holder.dividerView = (TextView) convertView.findViewById(R.id.line);
                convertView.setTag(holder);

            } else {
                holder = (StagePriceViewHolder) convertView.getTag();
            }
            // Every row except the last shows a divider: with three rows, positions 0 and 1 show
            // it and position 2 hides it.
            if (position < prices.size() - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
            MGoodsDetailResult.OptionsPrice optionsPrice = prices.get(position);
            holder.titleView.setText(optionsPrice.getName());
            holder.priceView.setText(optionsPrice.getValue());
            return convertView;
        }

        private class StagePriceViewHolder {
            TextView titleView, priceView, dividerView;
        }
    }

    /**
     * Switches the screen to landscape while the description page shows a full-screen custom view,
     * and back to portrait when that view closes.
     */
    public class CustomChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

    }

    /**
     * Draws the price views from the state buildPriceParams left behind. The tier rows come from
     * selectedPrice, while params (which may be null) only decide whether the table stays visible,
     * through the tier lists of the options_data entry whose price_id matches. The base price is
     * unitPrice at the system precision, and the retail price uses sellingPriceOverride when it is
     * set.
     */
    private void updatePriceViews(Map<String, String> params) {
        // 取得选中的priceId与optionId

        List<MGoodsDetailResult.OptionsPrice> numberPrices = null, typePrices = null;//阶梯价格

        // With null params, or when no price_id matches, numberPrices and typePrices stay null, so
        // the count checks below hide the tier table.
        if (params != null) {
            String priceId = params.get("price_id");
            //遍历商品详情中的价格数据
            if (goodsDetail.getOptions_data() != null) {
                for(MGoodsDetailResult.MultiOptionsGoodsPrice each: goodsDetail.getOptions_data()) {
                    // A null price_id cannot match any entry, so the scan stops at once.
                    if (priceId == null) {
                        break;
                    }
                    if (each.getPrice_id().equals(priceId)) {
                        numberPrices = each.getNumber_price();
                        typePrices =  each.getType_price();
                        break;
                    }
                }
            }
        }
        // 更新阶梯价格数据
        if (StringUtils.isEmpty(goodsDetail.getGoods_price_type())) {
            // With no price type the tier table is hidden and selectedPrice is not consulted.
            stagePriceLayout.setVisibility(View.GONE);
        } else {
            stagePriceLayout.setVisibility(View.VISIBLE);
            // While selectedPrice is null, the layout stays visible as just set and the tier list
            // keeps its previous contents.
            if (selectedPrice != null) {
                // Every price type other than "number_price" is drawn as customer-level pricing in
                // the else branch.
                if (goodsDetail.getGoods_price_type().equals("number_price")) {
                    stageName1V.setText("数量范围");
                    stageName2V.setText("订货价");
                    stagePriceV.setText("阶梯价");
                    //1.初始化阶梯定价数据源
                    if (stageAdapter == null) {
                        //添加阶梯价格的数据源
                        stagePrices.addAll(selectedPrice.getNumber_price());
                        // The first call creates the adapter around stagePrices. Later calls clear
                        // and refill that same list and notify, because the adapter holds
                        // stagePrices itself.
                        stageAdapter = new StagePriceAdapter(stagePrices);
                        stageListV.setAdapter(stageAdapter);
                    } else {
                        stagePrices.clear();
                        stagePrices.addAll(selectedPrice.getNumber_price());
                        stageAdapter.notifyDataSetChanged();

                    }
                    // Visibility depends on the entry matched by price_id, not on the rows just
                    // loaded: a matched entry with zero quantity tiers hides the table even if
                    // selectedPrice supplied rows.
                    int stageCount = (numberPrices!=null) ? numberPrices.size() : 0;
                    if(stageCount == 0) {
                        stagePriceLayout.setVisibility(View.GONE);
                    } else {
                        stagePriceLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    stageName1V.setText("客户等级");
                    stageName2V.setText("订货价");
                    stagePriceV.setText("等级价");
                    if (stageAdapter == null) {
                        stagePrices.addAll(selectedPrice.getType_price());
                        stageAdapter = new StagePriceAdapter(stagePrices);
                        stageListV.setAdapter(stageAdapter);
                    } else {
                        stagePrices.clear();
                        stagePrices.addAll(selectedPrice.getType_price());
                        stageAdapter.notifyDataSetChanged();
                    }

                    // Same rule for customer-level prices, counted from the matched entry's
                    // type_price list.
                    int stageCount = (typePrices!=null) ? typePrices.size() : 0;
                    if(stageCount == 0) {
                        stagePriceLayout.setVisibility(View.GONE);
                    } else {
                        stagePriceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // 基本售价
        String minOrderUnit = goodsDetail.getBase_units();

        // The number of price decimals comes from the global system settings held by
        // MHomeActivity, and is 0 when those settings or their goods settings are absent. For
        // example, price_accuracy "2" with unitPrice 12.5 passes 12.5 and 2 to
        // NumberParser.format.
        int price_decimal_tag = (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null)
                ? NumberParser.toInteger(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()).intValue()
                : 0;

        String priceString = NumberParser.format(unitPrice, price_decimal_tag);
        singlePriceV.setText(priceString);

        singleUnitV.setText("/" + minOrderUnit);

        //覆盖设置建议零售价
        if (sellingPriceOverride != null) {
            // Once a full option match has set sellingPriceOverride, it is kept for every later
            // redraw; before that, the product-level selling price is shown.
            markPriceV.setText(sellingPriceOverride);
        } else {
            markPriceV.setText(goodsDetail.getSelling_price());
        }
    }

    /**
     * Draws every section of the detail page once goodsDetail has been parsed. With null data it
     * only shows a toast and does not reveal wholeViewLayout.
     */
    private void renderGoodsDetail() {
        if (goodsDetail == null) {
            ToastUtil.show(MGoodsDetailActivity.this, "无该数据");
        } else {
            wholeViewLayout.setVisibility(View.VISIBLE);

            //商品不能分享，分享图标为隐藏
            if( goodsDetail.getIs_share().equals("F")) { //false
                // An is_share value of "F" hides the share button; any other value leaves its
                // visibility as it was.
                shareBtn.setVisibility(View.GONE);
            }

            //load images
            setupImages();

            //设置商品名称
            if(StringUtils.isEmpty(goodsDetail.getGoods_model())) {
                goodsName.setText(goodsDetail.getGoods_name());
            } else {
                // With a model, the title reads as the name followed by the model in full-width
                // brackets: name A and model B give A（B）.
                goodsName.setText(goodsDetail.getGoods_name() + "（" + goodsDetail.getGoods_model()+"）");
            }

            //设置商品型号
           if (!StringUtils.isEmpty(goodsDetail.getGoods_model())){
                // The model line is set only when a model exists; otherwise the view keeps its
                // layout text.
                markModelV.setText("型号：" + goodsDetail.getGoods_model());
           }

            //设置建议零售价
            markPriceV.setText(goodsDetail.getSelling_price());

            //设置商品编号
            godosNumV.setText("编号：" + goodsDetail.getGoods_num());

            //取第一个价格的options_id作为默认选中的规格
            String old_price_options1_id = null;
            // The default selection comes from the first options_data entry's options_id, which
            // holds either one id or two ids joined by a comma. "12,34" gives spec 1 the default
            // 12 and spec 2 the default 34; "12" sets only spec 1, and spec 2 stays null.
            String old_price_options2_id = null;
            if(goodsDetail.getOptions_data() != null && goodsDetail.getOptions_data().size() > 0) {
                String tmp = ((MGoodsDetailResult.MultiOptionsGoodsPrice) goodsDetail.getOptions_data().get(0)).getOptions_id();
                if(tmp.contains(",")) {
                    old_price_options1_id = tmp.split(",")[0];
                    old_price_options2_id = tmp.split(",")[1];
                } else {
                    old_price_options1_id = tmp;
                }
            }
            //设置第一个规格的信息
            if(goodsDetail.getMulti_data() != null && goodsDetail.getMulti_data().size() > 1) {
                // Each option whose id equals the default is marked chosen and the rest are
                // cleared; equals against a null default matches nothing, so then no option is
                // marked.
                MultiData add1 = (MultiData) goodsDetail.getMulti_data().get(0);
                for(MultiOptions opt : add1.getOptions()) {
                    if(opt.getOptions_id().equals(old_price_options1_id)) {//规格1有
                        opt.setChoise(true);
                    } else {
                        opt.setChoise(false);
                    }
                }

                // The second spec group is marked the same way, against the second default id.
                MultiData add2 =  (MultiData) goodsDetail.getMulti_data().get(1);
                for(MultiOptions opt: add2.getOptions()) {
                    if(opt.getOptions_id().equals(old_price_options2_id)) {
                        opt.setChoise(true);
                    } else {
                        opt.setChoise(false);
                    }
                }
            } else if(goodsDetail.getMulti_data() != null && goodsDetail.getMulti_data().size() == 1) {
                // With a single spec group, only the first group's options are marked.
                MultiData add1 = (MultiData) goodsDetail.getMulti_data().get(0);
                for(MultiOptions opt : add1.getOptions()) {
                    if(opt.getOptions_id().equals(old_price_options1_id)) {//规格1有
                        opt.setChoise(true);
                    } else {
                        opt.setChoise(false);
                    }
                }
            }

            //加载商品规格
            if (goodsDetail.getMulti_data() != null && goodsDetail.getMulti_data().size() > 0) {
                //商品规格有两个
                if(goodsDetail.getMulti_data().size() > 1) {
                    //画出商品的第一个规格信息
                    bindOptionGroup(gg1_cv, (MultiData) goodsDetail.getMulti_data().get(0), 1);
                    // Both groups get their block on screen; bindOptionGroup has already sized
                    // each list to fit its items.
                    gg1Layout.setVisibility(View.VISIBLE);

                    //画出商品的第二个规格信息
                    bindOptionGroup(gg2_cv, (MultiData) goodsDetail.getMulti_data().get(1), 2);
                    gg2Layout.setVisibility(View.VISIBLE);
                } else if(goodsDetail.getMulti_data().size() == 1) {
                    //画出商品的第一个规格信息
                    bindOptionGroup(gg1_cv, (MultiData) goodsDetail.getMulti_data().get(0), 1);
                    gg1Layout.setVisibility(View.VISIBLE);
                    // With only one group, the spec block's bottom margin is set to the
                    // dimen_29_dip size and the second group is hidden below.
                    RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) gg1Layout.getLayoutParams();
                    linearLayout.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
                    gg1Layout.setLayoutParams(linearLayout);
                    //上页面上隐藏规格2
                    gg2Layout.setVisibility(View.GONE);
                }
            }else {
                //隐掉商品的两个规格
                gg1Layout.setVisibility(View.GONE);
                gg2Layout.setVisibility(View.GONE);
                // With no spec data, both group blocks and the line1V separator are hidden.
                line1V.setVisibility(View.GONE);
            }

            // 加载商品选项信息
            fieldData = goodsDetail.getField_data();
            // The extra-fields list gets an adapter only when there is at least one field;
            // otherwise it has none.
            if (fieldData != null && fieldData.size() > 0) {
                // 动态显示
                extraListV.setAdapter(new FieldDataAdapter());
            }

            // 加载图说
            setupWebView();

            //选择商品的起订量单位
            String minOrderUnit = "";
            // The order unit is the base unit when order_units is "base_units", and the container
            // unit otherwise.
            if (goodsDetail.getOrder_units().equals("base_units")) {
                minOrderUnit = goodsDetail.getBase_units();
            } else {
                minOrderUnit = goodsDetail.getContainer_units();
            }
            //设置层叠单位的显示
            if(!StringUtils.isEmpty(goodsDetail.getContainer_units())) {//有层叠单位
                // With a container unit, the text adds the conversion: min order 10, order unit
                // box, container box, conversion 12 and base unit pcs give 起订量：10box (1box=12pcs).
                minOrderDesc.setText("起订量：" + goodsDetail.getMin_order() + minOrderUnit + " (1" + goodsDetail.getContainer_units() + "=" + goodsDetail.getConversion_number() + goodsDetail.getBase_units() + ")");
            } else {
                minOrderDesc.setText("起订量：" + goodsDetail.getMin_order() + minOrderUnit);
            }

            if(!StringUtils.isEmpty(goodsDetail.getMin_order())) {
                Double.valueOf(goodsDetail.getMin_order());
            }

            // Scrolls back to the top after all content has been filled in.
            sv.smoothScrollTo(0, 0);
            // Prices are drawn last, from the entry buildPriceParams resolves. At first load
            // optionId1 and optionId2 are still null, so the first options_data entry is used when
            // there are zero or one spec groups; with two groups, params come back null and the
            // tier table is hidden.
            Map<String, String> selectedParams = buildPriceParams();
            updatePriceViews(selectedParams);
        }
    }

    /**
     * Configures the description WebView and loads the product's HTML content, or shows the
     * no-description text when the content is null or empty.
     */
    private void setupWebView() {
        WebSettings set = webv.getSettings();  //得到WebSetting设置实例
        set.setBuiltInZoomControls(false);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置适应屏幕
        set.setUseWideViewPort(false);
        set.setLoadWithOverviewMode(true);
        set.setSavePassword(true);
        set.setSaveFormData(true);
        // JavaScript must be enabled for the prepended script that resizes images to run.
        set.setJavaScriptEnabled(true);
        set.setGeolocationEnabled(false);
        set.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // enable Web Storage: localStorage, sessionStorage
        set.setDomStorageEnabled(true);

        if (goodsDetail.getContent() != null && !goodsDetail.getContent().equals("")) {
            String content = goodsDetail.getContent();
            // 用javascript让图片宽度适应屏幕
            final String scriptImageSize =
                    "<script>"
                            + "window.onload = function(){"
                            + "Array.prototype.slice.call(document.querySelectorAll('img'),0).forEach(function(item){"
                            + "item.style.width='100%';"
                            + "});"
                            + "};"
                            + "</script>";
            // The script sits before the product HTML; it runs on window load and sets every img
            // element to 100% width, so pictures fit the view.
            final String html = scriptImageSize + content;
            // A null base URL makes the WebView use about:blank as the page origin for this HTML.
            webv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            webv.setWebChromeClient(new CustomChromeClient());
            // Returning true after loadUrl keeps followed links inside this WebView instead of
            // handing them to another app.
            webv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } else {
            // Without content, a placeholder text is shown in place of the description.
            noRelationGoodsD.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 向服务器请求商品详情,单位起订量
     */
    private void requestGoodsDetail() {
        // Fetches the product detail; networkSuccess or networkFailure dismisses the loading
        // dialog for code 405.
        LoadingDialog.show(MGoodsDetailActivity.this, "加载中...");
        String url = C.BaseUrl;

        // The inner parameters (session key and goods id) are serialized to JSON and sent as
        // "val", next to the controller name "c" and the action name "a"; the two share requests
        // use the same envelope.
        Map<String, String> c_val = new HashMap<>();
        c_val.put("skey", AppConfig.skey);
        c_val.put("goods_id", goodsItemId);
        Map<String, String> c = new HashMap<>();
        c.put("c", "GoodsManager");
        c.put("a", "goodsContent");
        c.put("val", JsonUtils.toJson(c_val));
        // 405 is the code that networkSuccess and networkFailure switch on to route this response.
        RequestSender.send(this, url, 405, c);
    }


    /**
     * 点击分享
     */
    private void requestShare() {
        // Asks the server for the share settings; the reply, code 465, opens ShareDialog2.
        LoadingDialog.show(MGoodsDetailActivity.this, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> c_val = new HashMap<>();
        c_val.put("skey", AppConfig.skey);
        c_val.put("goods_id",goodsItemId);
        Map<String, String> c = new HashMap<>();
        c.put("c", "ShareManager");
        c.put("a", "shareGoods");
        c.put("val", JsonUtils.toJson(c_val));
        RequestSender.send(this, url, 465, c);
    }

    /**
     * 点击确定分享
     */
    private void requestShareConfirm() {
        LoadingDialog.show(MGoodsDetailActivity.this, "加载中...");
        String url = C.BaseUrl;

        Map<String, String> c_val = new HashMap<>();
        c_val.put("skey", AppConfig.skey);
        // The title comes from the open dialog, which onActivityResult may have updated with an
        // edited title; without a dialog, null is sent.
        c_val.put("share_title", shareDialog != null ? shareDialog.getShareTitle() : null);
        c_val.put("goods_id",goodsItemId);
        c_val.put("source_device", "android");
        Map<String, String> c = new HashMap<>();
        c.put("c", "ShareManager");
        c.put("a", "shareGoodsConfirm");
        c.put("val", JsonUtils.toJson(c_val));
        // The reply, code 458, builds the share content and opens MShareActivity.
        RequestSender.send(this, url, 458, c);
    }


    /**
     * Sets the group label, divider spacing and OptionAdapter for one option list. The adapter is
     * kept in group1Adapter when selectGroup is 1 and in group2Adapter for any other value, so
     * later taps and refreshOptionStates can refresh it.
     */
    private void bindOptionGroup(CustomListView listView, MultiData groupData,
                                 int selectGroup) {
        // 设定Group分类名称
        if (selectGroup == 1) {
            GG1Tv.setText(groupData.getName() + ":");
        } else {
            GG2Tv.setText(groupData.getName() + ":");
        }

        // The divider is 4% of the screen width, used both vertically and horizontally: a 1080 px
        // wide screen gives (int) 43.2 = 43 px.
        int dividerWidth = (int) ((int) ScreenUtils.getScreenSize(getWindow().getWindowManager())[0] * 0.04);
        listView.setDividerHeight(dividerWidth);
        listView.setDividerWidth(dividerWidth);

        OptionAdapter adapter;
        if (selectGroup == 1) {
            group1Adapter = new OptionAdapter(this, groupData.getOptions(), optionClickListener, selectGroup);
            adapter = group1Adapter;
        } else {
            group2Adapter = new OptionAdapter(this, groupData.getOptions(), optionClickListener, selectGroup);
            adapter = group2Adapter;
        }

        listView.setAdapter(adapter);

        // 根据子项高度设置列表高度
        measureListHeight(adapter, listView);
    }

    /**
     * Fixes the list height to fit all items. Each item view is built and measured, the item
     * heights are summed, and the list's own measured height is added once per gap between items:
     * 3 items of 40 px and a list height of 10 px give 10 × 2 + 120 = 140 px.
     */
    private void measureListHeight(OptionAdapter adapter, CustomListView listView) {
        if (adapter != null) {
            int count = adapter.getCount();
            int totalHeight = 0;
            for (int i = 0; i < count; i++) {
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listView.getMeasuredHeight() * (adapter.getCount() - 1) + totalHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing for this screen starts here and ends in onPause, both under
        // PAGE_NAME.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView and the carousel are released before the super call; swapping in an empty
        // layout then replaces the old view tree.
        webv.removeAllViews();
        webv.destroy();
        imgV.release();
        imgV = null;
        setContentView(R.layout.view_null);
        imagePopup = null;
        super.onDestroy();
    }

    /**
     * The publish button is shown and clickable only for union purchases. The share button gets
     * its listener but starts hidden, and the modify button is always wired.
     */
    private void initButtons() {
        // 联合采购&发布
        tvPublish.setVisibility(isUnion ? View.VISIBLE : View.GONE);
        if (isUnion) {
            tvPublish.setOnClickListener(this);
        }
        shareBtn.setOnClickListener(this);
        shareBtn.setVisibility(View.GONE);
        modifyBtn.setOnClickListener(this);
    }

    private void extractData() {
        Intent intent = getIntent();
        goodsItemId = intent.getStringExtra("goodsItemId");
        // isUnion is false when the caller does not pass it; goodsItemId is null when absent.
        isUnion = intent.getBooleanExtra("isUnion", false);

    }

    /**
     * Receives taps from both option adapters. selectGroupId is the group number given to the
     * adapter in bindOptionGroup, and obj is the tapped MultiOptions.
     */
    private AdapterClickListener optionClickListener = new AdapterClickListener() {

        @Override
        public void valueChange(int selectStatus, Object item) {

        }

        @Override
        public void adapterViewClicked(int selectGroupId, View convertView, Object obj) {

            //group 1
            MultiOptions opt = null;
            if (obj != null) {
                opt = (MultiOptions) obj;
            }

            if (selectGroupId == 1) {//选中商品规格1
                if (opt != null) {
                    optionId1 = opt.getOptions_id();
                }
                // A callback that carries a view counts as a real user tap and moves
                // refreshOptionStates from the initial filtering path to the select/deselect path;
                // isChooseGG is never set back to true.
                if (convertView != null) {
                    isChooseGG = false;
                }

                // selectedGroup is zero-based: 0 after a group 1 tap and 1 after a group 2 tap.
                selectedGroup = selectGroupId - 1;//记录选中的哪个
            } else if (selectGroupId == 2) {/// group 2 选中商品规格2
                if (opt != null) {
                    optionId2 = opt.getOptions_id();
                }

                if (convertView != null) {
                    isChooseGG = false;
                }
                selectedGroup = selectGroupId - 1;
            }

            //规格1和规格2都选中了才去改变价格
            if(optionId1 != null && optionId2 != null) {
                //更新商品的价格
                Map<String, String> selectedParams = buildPriceParams();
                // With both specs chosen, the price views are redrawn from the matching
                // combination.
                updatePriceViews(selectedParams);
            } else {
                // Until both specs are set, the base price shows the first options_data entry's
                // raw whole_price and base unit, for example "9.9/pcs", without the precision
                // formatting of updatePriceViews.
                String tmpPrice = goodsDetail.getOptions_data().get(0).getWhole_price();
                singlePriceV.setText(tmpPrice + "/" + goodsDetail.getBase_units());
            }
            // 刷新每个Group（规格）的data
            if (goodsDetail.getMulti_data().size() == 1) {
                //更新商品的价格
                Map<String, String> selectedParams = buildPriceParams();
                // With a single group, prices are recomputed from that one id; with more groups,
                // the option states are refreshed instead. Either path can run on the same tap
                // after the branch above.
                updatePriceViews(selectedParams);
            } else if (goodsDetail.getMulti_data().size() > 1) {
                refreshOptionStates();
            }
        }
    };

    /**
     * 刷新每个Group（规格）的data
     */
    private void refreshOptionStates() {
        //选中规格2
        if (isChooseGG && selectedGroup == 1) {
            // This initial path runs only before any real tap, when the last callback came from
            // group 2. Each group 1 option with no price entry whose options_id is "<spec 2
            // id>,<spec 1 id>" is marked unselectable; options are only marked here, never
            // re-enabled.
            MultiData mg = (MultiData) goodsDetail.getMulti_data().get(0);
            for (MultiOptions mo : mg.getOptions()) {
                List<MultiOptionsGoodsPrice> prices = goodsDetail.getOptions_data();
                boolean isExists = false;
                for (MultiOptionsGoodsPrice price : prices) {
                    // The key puts the group 2 id first: optionId2 "9" and option "7" look for
                    // "9,7".
                    String tmpOptionId = optionId2 + "," + mo.getOptions_id();//规格2，规格1
                    if (price.getOptions_id().equals(tmpOptionId)) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists) {
                    mo.setCanNotChoise(true);
                }
            }
            // Only group 1 changes on this path, so only its adapter is refreshed.
            group1Adapter.refresh();
        }
        //用户点选了规格
        else if (!isChooseGG) {
            // 1. change data status   先选中规格1
            if (selectedGroup == 0) {
                // Group 1 tap after a real user choice. Tapping the same option as last time
                // clears every group 1 choice and re-enables all of group 2. Any other option
                // becomes the only chosen one, and group 2 is filtered to the ids paired with it.
                MultiData group1 = (MultiData) goodsDetail.getMulti_data().get(0);
                //再次点选上次选中的规格1，表示取消选中
                if (!(StringUtils.isEmpty(lastOptionId1)) && lastOptionId1.equals(optionId1)) {
                    for (MultiOptions opt : group1.getOptions()) {
                        opt.setChoise(false);
                    }

                    MultiData group2 = (MultiData) goodsDetail.getMulti_data().get(1);
                    for (MultiOptions opt : group2.getOptions()) {
                        //所有规格2恢复可选
                        opt.setCanNotChoise(false);
                    }
                    if (group1Adapter != null)
                        group1Adapter.refresh();
                    if (group2Adapter != null)
                        group2Adapter.refresh();
                    // Clearing lastOptionId1 means the next tap on that option selects it again
                    // instead of deselecting it.
                    lastOptionId1 = null;
                } else {
                    // 设置规格1的选中的数据
                    for (MultiOptions opt : group1.getOptions()) {
                        if (optionId1.equals(opt.getOptions_id())) {
                            opt.setChoise(true);
                        } else {
                            opt.setChoise(false);
                        }
                    }

                    // Always true here, because refreshOptionStates is called only when there are
                    // more than one spec group.
                    if (goodsDetail.getMulti_data().size() >= 2) {
                        MultiData group2 = (MultiData) goodsDetail.getMulti_data().get(1);
                        List<MultiOptionsGoodsPrice> optionsList = new ArrayList<>();
                        //1. 规格1对应的价格数据
                        for (MultiOptionsGoodsPrice price : goodsDetail.getOptions_data()) {
                            // Keeps the entries whose first id equals the chosen spec 1 id: "7,9"
                            // and "7,10" for optionId1 "7".
                            String tmp = price.getOptions_id().split(",")[0];
                            if (tmp.equals(optionId1)) {
                                optionsList.add(price);
                            }
                        }

                        //2. 筛选哪些规格2不可选
                        for (MultiOptions opt : group2.getOptions()) {
                            // For each group 2 option, the inner loop marks it unselectable on
                            // every non-matching entry and selectable on the first match, then
                            // stops. The final state is therefore selectable if any entry is
                            // "<spec 1>,<option>", unselectable otherwise, and unchanged when
                            // optionsList is empty. With entries "7,9" and "7,10", options 9 and
                            // 10 stay selectable and 11 is greyed out.
                            for (MultiOptionsGoodsPrice price : optionsList) {
                                String tmp = optionId1 + "," + opt.getOptions_id();
                                if (price.getOptions_id().equals(tmp)) {
                                    opt.setCanNotChoise(false);
                                    break;
                                } else {
                                    opt.setCanNotChoise(true);
                                }
                            }
                        }

                        if (group2Adapter != null)
                            group2Adapter.refresh();
                        // Remembers this tap so a second tap on the same option takes the deselect
                        // branch.
                        lastOptionId1 = optionId1;
                    }
                }
            }
            //选中了规格2
            else if (goodsDetail.getMulti_data().size() >= 2) {
                // Group 2 tap: mirrors the group 1 logic, with the same deselect-on-repeat rule,
                // but matches on the second part of each options_id.
                MultiData group2 = (MultiData) goodsDetail.getMulti_data().get(1);
                if (!(StringUtils.isEmpty(lastOptionId2)) && lastOptionId2.equals(optionId2)) {
                    // 再次点选上次选中的规格2，表示取消选中
                    for (MultiOptions opt : group2.getOptions()) {
                        opt.setChoise(false);
                    }

                    MultiData group1 = (MultiData) goodsDetail.getMulti_data().get(0);
                    for (MultiOptions opt : group1.getOptions()) {
                        //所有规格1恢复可选
                        opt.setCanNotChoise(false);
                    }
                    if (group1Adapter != null)
                        group1Adapter.refresh();
                    if (group2Adapter != null)
                        group2Adapter.refresh();
                    lastOptionId2 = null;
                } else {
                    // 1. 选中规格2
                    for (MultiOptions opt : group2.getOptions()) {
                        if (optionId2.equals(opt.getOptions_id())) {
                            opt.setChoise(true);
                        } else {
                            opt.setChoise(false);
                        }
                    }
                    //2. 规格2对应的规格1
                    MultiData group1 = (MultiData) goodsDetail.getMulti_data().get(0);
                    List<MultiOptionsGoodsPrice> optionsList = new ArrayList<>();
                    //1. 规格2对应的价格数据
                    for (MultiOptionsGoodsPrice price : goodsDetail.getOptions_data()) {
                        // The second comma part is the spec 2 id: for optionId2 "9", entries "7,9"
                        // and "8,9" are kept.
                        String tmp = price.getOptions_id().split(",")[1];
                        if (tmp.equals(optionId2)) {
                            optionsList.add(price);
                        }
                    }

                    //2. 筛选哪些规格1不可选
                    for (MultiOptions opt : group1.getOptions()) {
                        for (MultiOptionsGoodsPrice price : optionsList) {
                            // The key here is "<spec 1>,<spec 2>", the reverse of the order used
                            // on the initial filtering path.
                            String tmp = opt.getOptions_id() + "," + optionId2;
                            if (price.getOptions_id().equals(tmp)){
                                opt.setCanNotChoise(false);
                                break;
                            } else {
                                opt.setCanNotChoise(true);
                            }
                        }

                    }

                    if (group1Adapter != null)
                        group1Adapter.refresh();
                    // Remembers this tap for the same deselect check on the next group 2 tap.
                    lastOptionId2 = optionId2;
                }
            }
        }
    }

    /**
     * Resolves which options_data entry the current choice refers to. As side effects it sets
     * unitPrice, selectedPrice, the stock text and, for a real match, sellingPriceOverride. It
     * returns a map of price_id, goods_id and options_id, or null when there are two or more spec
     * groups and no entry matched.
     */
    private Map<String, String> buildPriceParams() {
        // 返回的参数:
        // price_id
        // goods_id
        // options_id

        String price_id = null, options_id = null;

        // Stock text shown when no entry supplies an available number.
        String res = "无";

        MultiOptionsGoodsPrice selectedOption = null;
        //价格数据
         List<MultiOptionsGoodsPrice> prices = goodsDetail.getOptions_data();
        //选中了规格1或规格2
        if (optionId1 != null || optionId2 != null) {
            //1. 只选中规格1  选中规格1，是找出options_id（找类似xx,）
            if(optionId2 == null) {
                // Only spec 1 chosen: the first entry whose leading id equals optionId1 wins.
                for (MultiOptionsGoodsPrice price : prices) {//根据选中的规格1信息，找出规格1
                    String tmp = price.getOptions_id().split(",")[0];//规格1的id
                    if (tmp.equals(optionId1)){
                        selectedOption = price;
                        break;
                    }
                }

            } else if(optionId1 == null) {
                //1. 只选中规格2
                for (MultiOptionsGoodsPrice price : prices) {
                    // Only spec 2 chosen: optionId2 is matched against the second comma part of
                    // each entry.
                    String tmp = price.getOptions_id().split(",")[1];
                    if (tmp.equals(optionId2)) {
                        selectedOption = price;
                        break;
                    }
                }
            } else {
                for (MultiOptionsGoodsPrice price : prices) {
                    String[] tmp = price.getOptions_id().split(",");
                    // Both chosen: the exact "<spec 1>,<spec 2>" is tried first and the reversed
                    // order second, so ids "7" and "9" match "7,9", or else "9,7".
                    if (tmp[0].equals(optionId1) && tmp[1].equals(optionId2)) {
                        selectedOption = price;
                        break;
                    }
                }

                if(selectedOption == null) {//说明选中的 规格2, 规格1
                    for (MultiOptionsGoodsPrice price : prices) {
                        String[] tmp = price.getOptions_id().split(",");
                        if (tmp[1].equals(optionId1) && tmp[0].equals(optionId2)) {
                            selectedOption = price;
                            break;
                        }
                    }
                }

            }
        }

        // No match, or nothing chosen yet: falls back to the first options_data entry when there
        // are no spec groups or exactly one.
        if (selectedOption == null) {
            List<MultiData> result = goodsDetail.getMulti_data();
            if (result == null || result.size() == 0) {
                if (goodsDetail.getOptions_data() != null && goodsDetail.getOptions_data().size() > 0) {
                    //商品数据存在
                    MultiOptionsGoodsPrice tmpPriceOption = goodsDetail.getOptions_data().get(0);
                    price_id = tmpPriceOption.getPrice_id();
                    options_id = tmpPriceOption.getOptions_id();
                    // whole_price is parsed as a double ("12.50" gives 12.5); updatePriceViews
                    // formats it for display.
                    unitPrice = Double.parseDouble(tmpPriceOption.getWhole_price());//单价

                    //选中的商品
                    res = tmpPriceOption.getAvailable_number();// 剩余

                    String resTmp = tmpPriceOption.getNumber();// 商品数量
                    String resTmp2 = tmpPriceOption.getNumber();// 商品数量
                    String resTmp3 = tmpPriceOption.getUnits(); // 单位

                    //商品的价格选项数据
                    selectedPrice = goodsDetail.getOptions_data().get(0);
                } else {
                    // With no spec groups and no price entries, the price becomes 0.0, price_id
                    // and options_id go out as null, and the stock shows the default text.
                    unitPrice = 0.0;
                }
            } else {
                if (result.size() == 1) {
                    MultiOptionsGoodsPrice tmpPriceOption = goodsDetail.getOptions_data().get(0);
                    price_id = tmpPriceOption.getPrice_id();
                    options_id = tmpPriceOption.getOptions_id();
                    unitPrice = Double.parseDouble(tmpPriceOption.getWhole_price());

                    res = tmpPriceOption.getAvailable_number();// 剩余

                    String resTmp = tmpPriceOption.getNumber();
                    String resTmp2 = tmpPriceOption.getNumber();
                    String resTmp3 = tmpPriceOption.getUnits();

                    selectedPrice = goodsDetail.getOptions_data().get(0);

                } else {
                    // Two or more groups with no match: no params are returned, unitPrice and
                    // selectedPrice keep their previous values, and the stock text is not updated.
                    return null;
                }
            }
        }
        // 选中了规格1，规格2
        else {
            price_id = selectedOption.getPrice_id();
            options_id = selectedOption.getOptions_id();
            unitPrice = Double.parseDouble(selectedOption.getWhole_price());

            res = selectedOption.getAvailable_number();// 剩余

            String resTmp = selectedOption.getNumber();
            String resTmp3 = selectedOption.getUnits();

            selectedPrice = selectedOption;
        }
        // The stock text shows the resolved entry's available number, or the default text.
        goodsCount.setText(res);

        Map<String, String> params = new HashMap<>();
        params.put("price_id", price_id);
        params.put("goods_id", goodsDetail.getGoods_id());
        params.put("options_id", options_id);

        if (selectedOption != null) {
            // Only a real match updates the override; the fallback branches leave it as it was.
            sellingPriceOverride = selectedOption.getSelling_price();
        }
        return params;
    }

    @Override
    public void networkSuccess(int requestCode, Object paramObject) {
        switch (requestCode) {
            // Product detail reply: parsed into MGoodsDetailResult and handed to
            // renderGoodsDetail; a null parse result only shows an error toast.
            case 405: //加载商品的规格、图片信息
                LoadingDialog.dismiss();
                //解析json串,转为商品详情实体
                MGoodsDetailResult detailR = (MGoodsDetailResult) JsonUtils.fromJson(paramObject.toString(),
                        MGoodsDetailResult.class);
                if (detailR == null) {
                    ToastUtil.show(MGoodsDetailActivity.this, "数据错误");
                } else {
                    goodsDetail = detailR.getData();//取出商品详情实体
                    renderGoodsDetail();//画出商品详情页面
                }
                break;

            // Share confirm reply: each field under data is read from the JSON, missing ones
            // become empty strings, and the map is passed on to MShareActivity.
            case 458: // share confirm request
                Object titleV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "title" });
                Object subtitleV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "subtitle" });
                Object urlV = JsonUtils.getValue(paramObject.toString(), new String[] {
                        "data", "share_link" });

                // This local imgV is the picture URL from the reply; inside this case it hides the
                // carousel field of the same name.
                Object imgV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "picture" });
                Object expireV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "end_date" });
                Object storeNameV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "store_name" });
                Object contactV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "contact" });
                Object phoneV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "phone" });
                Object baseUV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "base_units" });
                Object curPV = JsonUtils.getValue(paramObject.toString(),
                        new String[] { "data", "price" });

                Map<String, String> shareConentConfirmMap = new HashMap<>();
                shareConentConfirmMap.put("share_title", titleV != null ? titleV.toString() : "");
                shareConentConfirmMap.put("share_content", subtitleV != null ? subtitleV.toString() : "");
                shareConentConfirmMap.put("share_url", urlV != null ? urlV.toString() : "");
                shareConentConfirmMap.put("share_img", imgV != null ? imgV.toString() : "");
                shareConentConfirmMap.put("share_end_date", expireV != null ? expireV.toString() : "");
                shareConentConfirmMap.put("share_store_name",
                        storeNameV != null ? storeNameV.toString() : "");
                shareConentConfirmMap.put("share_contact",
                        contactV != null ? contactV.toString() : "");
                shareConentConfirmMap.put("share_phone",
                        phoneV != null ? phoneV.toString() : "");
                shareConentConfirmMap.put("share_base_units",
                        baseUV != null ? baseUV.toString() : "");
                shareConentConfirmMap.put("share_price", curPV != null ? curPV
                        .toString() : "");

                shareConentConfirmMap.put("btn_color", "btn_blue");
                Intent intent = new Intent(this, MShareActivity.class);
                // HashMap is Serializable, so the cast selects the Serializable overload of
                // putExtra.
                intent.putExtra("share_map",
                        (Serializable) shareConentConfirmMap);
                intent.putExtra("isShareGoods", true);
                AppConfig.start(intent, this);

                break;
            // Share settings reply: is_diy and share_title seed a new ShareDialog2 on each reply,
            // and its actions come back through shareCallback.
            case 465:  // 根据类型返回分享的信息
                Object is_diy = JsonUtils.getValue(paramObject.toString(),new String[]{"data","is_diy"});
                Object title = JsonUtils.getValue(paramObject.toString(),new String[]{"data","share_title"});
                Map<String,String> shareContent = new HashMap<>();
                shareContent.put("is_diy",is_diy.toString());
                shareContent.put("share_title",title.toString());
                shareDialog = new ShareDialog2(this,R.style.Translucent_NoTitle,true,shareContent);
                shareDialog.setAnimationStyle(R.anim.abc_slide_in_bottom);
                shareDialog.setCallback(shareCallback);
                shareDialog.show();
        }
    }
    /**
     * Actions from the share dialog: 1 opens the title editor with the current title and waits on
     * request 100, 2 opens MGoodsShareActivity, and 3 sends the share confirmation as request 458.
     */
    private ActionCallback shareCallback = new ActionCallback() {
        @Override
        public void callBack(int actionType, Object obj) {
            switch(actionType){
                case 1:
                    Intent intentD = new Intent(MGoodsDetailActivity.this,MShareTitleSetActivity.class);
                    intentD.putExtra("title",obj.toString());
                    AppConfig.startForResult(intentD,MGoodsDetailActivity.this,100);
                    break;
                case 2:
                    AppConfig.start(new Intent(MGoodsDetailActivity.this,MGoodsShareActivity.class),MGoodsDetailActivity.this);
                    break;
                case 3:
                    requestShareConfirm();
            }
        }
    };
    /**
     * Only 405, 407 and 420 have handling; failures of the share requests fall to default and do
     * nothing here.
     */
    @Override
    public void networkFailure(int requestCode, Object paramObject) {
        switch (requestCode) {
            case 405:
                LoadingDialog.dismiss();
                break;
            case 407:
                LoadingDialog.dismiss();
                break;
            case 420:
                LoadingDialog.dismiss();
                ToastUtil.show(this, "关注失败");
                break;
            default:
        }

    }

    /**
     * On each touch down, hides the soft keyboard when an EditText has focus and the touch lands
     * outside it, then dispatches normally. Other actions go straight to the window and fall back
     * to onTouchEvent if nothing there consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the touch point lies outside its rectangle. Edges count
     * as outside: with left 100 and width 200, x = 100 or x = 300 returns true, while x = 150
     * returns false if y is inside.
     */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            //access location array
            int[] l = {0, 0};
            // Fills l with the view's top-left corner in window coordinates, which are compared
            // with the event's x and y.
            v.getLocationInWindow(l);
            int left = l[0],//pull left pixel
                    top = l[1],//pull top pixel
                    bottom = top + v.getHeight(),//pull bottom pixel
                    right = left + v.getWidth();//pull right pixel
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);

        }
        return false;
    }
}
