/*
 * Shows one product's detail page and keeps its cart quantity in the local CartDatabase. onCreate
 * reads the goods id and asks GoodsDetailPresenter for data, which comes back through the
 * GoodsDetailView methods; showGoodsDetail stores goodsData and bindGoodsData fills every view
 * from it. For single-spec goods, each change of the quantity input runs checkStock, which saves
 * through addToCart(200) unless bindingInput is set. Multi-spec goods open an options dialog that
 * reports back through cartCallback. After cart writes the badge is recounted and EventIMData plus
 * EventInfo are posted on the event bus, while related goods load once their title scrolls into
 * view and act through itemClickListener.
 */
package com.rs.dhb.goods.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.StatusCode;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ExtraFieldAdapter;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.PromotionAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.im.IMLoginListener;
import com.rs.dhb.goods.presenter.GoodsDetailPresenter;
import com.rs.dhb.goods.view.GoodsDetailView;
import com.rs.dhb.goods.model.EventIMData;
import com.rs.dhb.goods.model.EventInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rs.dhb.shoppingcar.model.ShoppingCarItem;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.IMHelper;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.RecyclerScrollView;
import com.rs.dhb.view.TextBgHintView;
import com.rs.dhb.view.PickerPopup;
import com.rs.dhb.view.other.FullyGridLayoutManager;
import com.rs.dhb.view.other.GridItemDecoration;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.rsung.dhbplugin.view.RootLayoutHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import data.dhb.CartDatabase;
import data.dhb.db.SimpleCartItem;

import rs.dhb.manager.view.ShareDialog2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新商品详情页
 */
public class NewGoodsDetailActivity extends DHBActivity implements GoodsDetailView {
    /**
     * Page name passed to MobclickAgent in onResume and onPause, and used as the log tag when the
     * cart count cannot be read in refreshCartBadge.
     */
    public static final String TAG = "NewGoodsDetailActivity";
    @BindView(R.id.change_unit)
    TextView unitChangeBtn;         // 切换单位的按钮
    @BindView(R.id.gds_detail_name)
    TextView goodsNameV;            // 商品名称
    @BindView(R.id.gds_detail_num)
    TextView goodsNumberV;          // 商品编号
    @BindView(R.id.min_num)
    TextView orderNumV;             // 起订量
    @BindView(R.id.cvt)
    TextView conversionNumV;        // 换算关系
    @BindView(R.id.gds_detail_price)
    TextView markPriceV;            // 销售价
    @BindView(R.id.gds_dtl_a_price)   // 整件
            TextView wholePriceV;
    @BindView(R.id.gds_dtl_a_price2)  // 多规格商品的整件
            TextView multiPriceV;
    @BindView(R.id.oldPrice)
    TextView sgOldPriceV;           // 划去的价格
    @BindView(R.id.full_promotion1)
    TextView TvFullPromotion1;           // 单规格-商品优惠层
    @BindView(R.id.full_promotion2)
    TextView TvFullPromotion2;           // 多规格-商品优惠层
    @BindView(R.id.storeNumV)
    TextView stockV;                // 库存数
    @BindView(R.id.lys_name)
    TextView lysNameV;              // 商家 名称
    @BindView(R.id.fgm_goods_act)
    RollPagerView goodsPictrue;     // 商品图片展示
    @BindView(R.id.tips_v)
    TextView tipsV;                 // 显示库存不足、起订量的tip

    @BindView(R.id.gds_dtl_rl_lv)
    RecyclerView rltvGoodsRV;         // 猜你喜欢
    @BindView(R.id.cart)
    RelativeLayout jp2cartBtn;        // 飞入购物车的按钮
    @BindView(R.id.n_goods_l_num_unit_l_et)
    InputView inputV;               // 商品数量输入框
    @BindView(R.id.prom_list)
    RealHeightListView promotionLV;  // 促销信息项
    @BindView(R.id.tc_sub_layout)
    RelativeLayout mTcTitleLayout;   // 套餐布局
    @BindView(R.id.tc_promotion)
    LinearLayout mTcPromotionLayout;

    @BindView(R.id.tc_count_tv)
    TextView mTcCountV;   // 共xx个套餐

    @BindView(R.id.tc_money_tv)
    TextView mTcMoneyV;   // 最高省xx元

    @BindView(R.id.tc_sv)
    LinearLayout mScrollView;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.gds_dtl_content_wv)
    WebView contentV;               // 商品详情页面
    @BindView(R.id.selecte_btn)
    Button cartBtn1;                // 单规格的“选择数量”
    @BindView(R.id.addBtn)
    Button cartBtn2;                // 多规格的"加入购物车"

    @BindView(R.id.chat)
    TextView chatBtn;
    @BindView(R.id.btn_l5)
    RelativeLayout chatLayout;

    @BindView(R.id.ib_back)
    ImageButton mIbBack;            // 返回按钮

    @BindView(R.id.love)
    TextView loveBtn;
    @BindView(R.id.share)
    TextView shareBtn;
    @BindView(R.id.scrollView)
    RecyclerScrollView scrollView;

    @BindView(R.id.number)
    TextView cartNumV;              // 显示几件商品在购物车里面
    @BindView(R.id.back_top)
    ImageView back2UpBtn;
    @BindView(R.id.cx_lv_layout_l)
    RelativeLayout mCxLvLayoutL;    // 满赠布局
    @BindView(R.id.cx_lv_layout_tv)
    TextView mCxLvLayoutTv;
    @BindView(R.id.cx_lv_layout_img)
    TextView mCxLvLayoutImg;
    private SimpleDraweeView headerImageView;

    @BindView(R.id.lys_layout)
    RelativeLayout lysLayout;       // 商家 布局
    @BindView(R.id.btn_l2)
    RelativeLayout shareLayout;     // 分享布局
    @BindView(R.id.multi_opts_layout)
    RelativeLayout multiLayout;     // 显示多规格的布局
    @BindView(R.id.single_layout)
    LinearLayout singleLayout;      // 显示单规格的布局
    @BindView(R.id.single_price_layout)
    LinearLayout singlePriceLayout; // 单规格的价格布局
    @BindView(R.id.m_price_layout)
    LinearLayout stagePriceLayout;  // 单规格的多级会员布局
    @BindView(R.id.goodsdetail_back)
    RelativeLayout backBtn;

    @BindView(R.id.opts_num)
    TextView opsNumV;               // 多规格商品选择的规格数量
    @BindView(R.id.choise_num)
    TextView choiseNumV;            // 多规格商品已选的数量
    @BindView(R.id.gds_dtl_extra_lv)
    RealHeightListView extraLV;     // 商品扩展信息项

    /**
     * Quantity last known to be in the cart for this single-spec goods. addToCart compares the new
     * input against it to decide whether to play the fly-to-cart animation, and bindGoodsData
     * reloads it from the matching cart row, or sets 0 when there is none.
     */
    private double selectedNumber;  // 已选择的商品数量
    private boolean bindingInput;   // 绑定页面数据期间为true，此时不写入购物车
    private String imageUrl;        // 商品缩略图url

    /**
     * Filled by setupBanner from the detail's resource list; an empty list gives a zero-length
     * array, which the banner click handler checks before opening the preview.
     */
    private String[] imageUrls;     // 图片预览的所有url
    /**
     * Created on the first preview and reused afterwards; onDestroy drops the reference.
     */
    private PickerPopup pickerPopup;

    @BindView(R.id.text_rl)
    TextView rltV;
    @BindView(R.id.m1_priceV)
    TextView stage1PriceV;          // 第一级会员的价格
    @BindView(R.id.m1_oldPrice)
    TextView stage1OldV;            // 第一级会员划去的价格
    @BindView(R.id.m1_num)
    TextView stage1NumV;            // 第一级会员的起订量（达到该量后享受该价格）
    @BindView(R.id.m1_unitV)
    TextView stage1UnitV;           // 第一级会员价格的单位

    @BindView(R.id.m1_price_layout)
    LinearLayout stage1PriceLayout; // 第一级会员的layout
    @BindView(R.id.m2_price_layout)
    LinearLayout stage2PriceLayout; // 第二级会员的layout
    @BindView(R.id.m3_price_layout)
    LinearLayout stage3PriceLayout; // 第三级会员的layout

    @BindView(R.id.m2_priceV)
    TextView stage2PriceV;          // 第二级会员的价格
    @BindView(R.id.m2_oldPrice)
    TextView stage2OldV;            // 第二级会员划去的价格
    @BindView(R.id.m2_num)
    TextView stage2NumV;            // 第二级会员的起订量（达到该量后享受该价格）
    @BindView(R.id.m2_unitV)
    TextView stage2UnitV;           // 第二级会员价格的单位

    @BindView(R.id.m3_priceV)
    TextView stage3PriceV;          // 第三级会员的价格
    @BindView(R.id.m3_oldPrice)
    TextView stage3OldV;            // 第三级会员划去的价格
    @BindView(R.id.m3_num)
    TextView stage3NumV;            // 第三级会员的起订量（达到该量后享受该价格）
    @BindView(R.id.m3_unitV)
    TextView stage3UnitV;           // 第三级会员价格的单位

    private NGoodsDetailResult.NGoodsDetailData goodsData; // 商品详情页的主要数据
    private GoodsDetailPresenter goodsPresenter;    // 商品详情的表现层

    private String goodsId;                         // 商品id
    /**
     * Id of the related goods last acted on, or the marker "cart" set when the cart button opens
     * CartActivity. refreshCartBadge uses it to choose between recounting one related item and
     * recounting all of them.
     */
    private String lastGoodsId;

    /**
     * Share dialog created in showShareSettings; onActivityResult pushes an edited title or price
     * into it, and cartCallback action 3 reads both back when building the share link.
     */
    private ShareDialog2 sDialog;

    private boolean isPriceRequest = false;         // 未滚动到相关商品标题之前，不要发起请求

    /**
     * Related goods from showRelatedGoods, with cart quantities attached by attachCartNumbers; its
     * positions match relatedAdapter, so positions passed to itemClickListener index straight into
     * it.
     */
    private List<GoodsItem> goodsItems;

    /**
     * Null until related goods arrive. While it is null, refreshCartBadge skips the per-item
     * refresh, which also keeps it from walking goodsItems before that list is set.
     */
    private GoodsListBigImgAdapter relatedAdapter;

    /**
     * Receives actions 1 to 3 from ShareDialog2 and action 9999 from NewAdd2SPCDialog2; request
     * codes 100 and 200 used here match the branches in onActivityResult.
     */
    private ActionCallback cartCallback = new ActionCallback() { // 分享对话框及多规格加入购物车的回调

        @Override
        public void callBack(int action, Object value) {
            switch (action) {
                case 1://标题设置
                    Intent intent = new Intent(NewGoodsDetailActivity.this, ShareTitleSetActivity.class);
                    intent.putExtra("title", value.toString());
                    AppConfig.startActivityForResult(intent, NewGoodsDetailActivity.this, 100);
                    break;
                case 2://价格设置
                    Intent intent1 = new Intent(NewGoodsDetailActivity.this, GoodsShareActivity.class);
                    intent1.putExtra("goodsId", goodsId);
                    AppConfig.startActivityForResult(intent1, NewGoodsDetailActivity.this, 200);
                    break;
                case 3://生成链接
                    // Title and price are read from the dialog when it exists, so values returned
                    // from the title and price screens end up in the created link; without a
                    // dialog both are passed as null.
                    goodsPresenter.createShareLink(NewGoodsDetailActivity.this, goodsId, sDialog != null ? sDialog.getShareTitle() : null, sDialog != null ? sDialog.getSharePrice() : null);

                    break;
                // Sent by the multi-spec options dialog after it changed the cart; value is the
                // list of option maps it wrote, keyed like the maps built in itemClickListener
                // (goods_id, price_id and so on).
                case 9999:
                    refreshCartBadge();         // 刷新购物车上的徽标
                    // Re-reads the chosen-spec count so the line written by showSelectedInfo
                    // matches the cart after the dialog's changes.
                    goodsPresenter.loadSelectedInfo();     // 重新请求商品的数量

                    List<Map<String, String>> optList = (List<Map<String, String>>) value;
                    EventIMData pst = new EventIMData(optList);
                    pst.setTypeControl(2);
                    pst.setTypeFrom(2);
                    // The goods id on the event comes from the first map only; a null or empty
                    // list posts the event without one.
                    if (optList != null && !optList.isEmpty()) {
                        pst.setGoodsId(optList.get(0).get("goods_id"));
                    }
                    EventBusHelper.post(pst);
                    EventBusHelper.post(new EventInfo(null));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the related-goods grid: 100 opens the options of a multi-spec item, 200 adds a
     * single-spec item with the fly animation, 400 lowers a single-spec item without animation,
     * 300 opens that item in a new instance of this page. Each branch first records lastGoodsId so
     * the next badge refresh updates that item's count.
     */
    private GoodsListBigImgAdapter.OnGoodsClickListener itemClickListener = new GoodsListBigImgAdapter.OnGoodsClickListener() {
        @Override
        public void onGoodsAction(int action, int position, Object value, View img) {
            if (action == 100) {
                d.c("onBack", "点击了多规格加入按钮：" + (position));
                // 多规格商品点击加入购物车按钮，需要先请求该商品的相关属性
                lastGoodsId = goodsItems.get(position).getGoods_id();
                // The options arrive later in showOptions, whose dialog reports through
                // cartCallback action 9999 rather than through this listener.
                goodsPresenter.loadOptions(NewGoodsDetailActivity.this, value.toString());
            } else if (action == 200) {
                d.c("onBack", "点击了单规格加入按钮：" + (position));

                lastGoodsId = goodsItems.get(position).getGoods_id();
                // 单规格商品可以直接保存到SQLite
                Map<String, String> joinMap = (Map<String, String>) value;
                SimpleCartItem item = new SimpleCartItem();
                item.setGoodsId(joinMap.get("goodsId"));
                item.setOptionsId(joinMap.get("optionsId"));
                item.setPriceId(joinMap.get("priceId"));
                item.setNumber(joinMap.get("number"));
                d.c("cvsNumber" + ".priceId--->", joinMap.get("priceId") + ", " + joinMap.get("cvsNumber"));
                item.setUnits(joinMap.get("units"));
                item.setWholePrice(joinMap.get("price"));
                // New rows are stored as not yet submitted ("F"), the same value addToCart uses.
                item.setIsSubmit("F");
                item.setConversionNumber(joinMap.get("cvsNumber"));
                item.setHasStagePrice(joinMap.get("hasStgPrice"));
                item.setStgPrice(joinMap.get("stgPrice"));
                item.setAccountId(AppConfig.accountId);

                // The second argument of saveItem selects the save mode; the add branch passes 1
                // here and the reduce branch passes 3, while the inline page always passes 2.
                if (relatedAdapter instanceof GoodsListBigImgAdapter) {
                    CartDatabase.saveItem(item, 1);
                } else {
                    CartDatabase.saveItem(item, 2);
                }

                // 飞入购物车
                CartDatabase.flyToCart(img,
                        jp2cartBtn,
                        rootLayout,
                        getApplicationContext(), new CartDatabase.AnimEndCallback() {//购物车回调
                            @Override
                            public void onAnimationEnd() {
                                // The cart count is recomputed only when the animation ends, so
                                // the badge changes as the image reaches the cart icon rather than
                                // at the tap.
                                int ccount = (int) CartDatabase.getOptionsCount(AppConfig.accountId);  //获取具体规格所有数目
                                if (DhbApplication.config != null) {
                                    DhbApplication.config.setCart_count(String.valueOf(ccount));
                                }
                                refreshCartBadge();
                            }
                        });

                // Rebuilds the same data with the snake_case keys used by every event map in this
                // class; typeControl is 1 for this add, 3 for the reduce branch and 2 for inline
                // and dialog changes.
                List<Map<String, String>> optList = new ArrayList<>();
                Map<String, String> m1 = new HashMap<>();
                m1.put("price_id", joinMap.get("priceId"));
                m1.put("goods_id", joinMap.get("goodsId"));
                m1.put("number", joinMap.get("number"));
                m1.put("units", joinMap.get("units"));
                m1.put("options_id", joinMap.get("optionsId"));
                m1.put("price", joinMap.get("price"));
                m1.put("cvsNumber", joinMap.get("cvsNumber"));
                m1.put("hasStgPrice", joinMap.get("hasStgPrice"));
                m1.put("stgPrice", joinMap.get("stgPrice"));
                optList.add(m1);
                EventIMData pst = new EventIMData(optList);
                pst.setTypeControl(1);
                pst.setTypeFrom(2);
                pst.setGoodsId(joinMap.get("goodsId"));
                // 发布通知IM
                EventBusHelper.post(pst);
                EventBusHelper.post(new EventInfo(null));
            } else if (action == 400) {
                d.c("onBack", "点击了单规格加入按钮：" + (position));
                lastGoodsId = goodsItems.get(position).getGoods_id();

                // 单规格商品可以直接保存到SQLite
                Map<String, String> reduceMap = (Map<String, String>) value;
                SimpleCartItem item = new SimpleCartItem();
                item.setGoodsId(reduceMap.get("goodsId"));
                item.setOptionsId(reduceMap.get("optionsId"));
                item.setPriceId(reduceMap.get("priceId"));
                item.setNumber(reduceMap.get("number"));
                d.c("cvsNumber" + ".priceId--->", reduceMap.get("priceId") + ", " + reduceMap.get("cvsNumber"));
                item.setUnits(reduceMap.get("units"));
                item.setWholePrice(reduceMap.get("price"));
                item.setIsSubmit("F");
                item.setConversionNumber(reduceMap.get("cvsNumber"));
                item.setHasStagePrice(reduceMap.get("hasStgPrice"));
                item.setStgPrice(reduceMap.get("stgPrice"));
                item.setAccountId(AppConfig.accountId);

                if (relatedAdapter instanceof GoodsListBigImgAdapter) {
                    CartDatabase.saveItem(item, 3);
                } else {
                    CartDatabase.saveItem(item, 2);
                }


                int ccount = (int) CartDatabase.getOptionsCount(AppConfig.accountId);  //获取具体规格所有数目
                if (DhbApplication.config != null) {
                    DhbApplication.config.setCart_count(String.valueOf(ccount));
                }
                refreshCartBadge();
                List<Map<String, String>> optList = new ArrayList<>();
                Map<String, String> m1 = new HashMap<>();
                m1.put("price_id", reduceMap.get("priceId"));
                m1.put("goods_id", reduceMap.get("goodsId"));
                m1.put("number", reduceMap.get("number"));
                m1.put("units", reduceMap.get("units"));
                m1.put("options_id", reduceMap.get("optionsId"));
                m1.put("price", reduceMap.get("price"));
                m1.put("cvsNumber", reduceMap.get("cvsNumber"));
                m1.put("hasStgPrice", reduceMap.get("hasStgPrice"));
                m1.put("stgPrice", reduceMap.get("stgPrice"));
                optList.add(m1);
                EventIMData pst = new EventIMData(optList);
                pst.setTypeControl(3);
                pst.setTypeFrom(2);
                pst.setGoodsId(reduceMap.get("goodsId"));
                // 发布通知IM
                EventBusHelper.post(pst);
                EventBusHelper.post(new EventInfo(null));
            } else if (action == 300) {
                lastGoodsId=goodsItems.get(position).getGoods_id();
                GoodsItem gi = goodsItems.get(position);
                // Opens another detail page for the tapped item with request code 300; when it
                // closes with RESULT_OK, onActivityResult refreshes the badge and lastGoodsId
                // makes that refresh recount this item.
                Intent intent1 = new Intent(NewGoodsDetailActivity.this, NewGoodsDetailActivity.class);
                intent1.putExtra("goodsItemId", gi.getGoods_id());
                intent1.putExtra("isNoGoods", gi.getIs_out_of_stock());
                AppConfig.startActivityForResult(intent1, NewGoodsDetailActivity.this, 300);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the page before any data exists: binds views, reads the goods id, shows a
        // one-shot preview bitmap, then registers listeners and starts the detail request; the
        // views are filled later when showGoodsDetail is called.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goodsdetail);
        ButterKnife.bind(this);
        new RootLayoutHelper(this, rootLayout).apply();
        goodsId = getIntent().getStringExtra("goodsItemId");
        // The "image" extra is kept only when it is a String; any other type leaves imageUrl null.
        Object obj = this.getIntent().getParcelableExtra("image");
        if (obj instanceof String) {
            imageUrl = (String) obj;
        }
        String gnm = getIntent().getStringExtra("name");

        // A preview bitmap left in AppConfig is shown in the banner until setupBanner removes
        // headerImageView; it is cleared right away so a later page does not show it again.
        if (AppConfig.previewBitmap != null) {
            headerImageView = new SimpleDraweeView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            headerImageView.setLayoutParams(lp);
            headerImageView.setImageBitmap(AppConfig.previewBitmap);
            goodsPictrue.addView(headerImageView);
            AppConfig.previewBitmap = null;
        }

        // The name passed in the intent shows at once; bindGoodsData later replaces it with the
        // name, model and type badges.
        if (gnm != null) {
            goodsNameV.setText(gnm);
        }

        // 来自购物车
        if (StringUtils.isEmpty(goodsId)) {
            ShoppingCarItem sciItem = (ShoppingCarItem) getIntent().getSerializableExtra("goodsItem");

            goodsId = sciItem.getGoods_id();
        }

        // 给元件注册事件处理方法
        bindListeners();

        // The presenter is created after bindListeners, but the scroll listener only calls it once
        // goodsData is set, which needs the presenter's reply first.
        goodsPresenter = new GoodsDetailPresenter(this);

        // 通过商品id找对应的数据
        goodsPresenter.loadGoodsDetail(this, goodsId, getIntent().getStringExtra("full_gift_id"));
    }

    @Override
    protected void onRestart() {
        // The cart may have changed on another screen, so the badge is recounted when the activity
        // comes back.
        refreshCartBadge();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Rebinding on each resume reloads the cart quantity and unit from CartDatabase and
        // refreshes the badge; on the first resume the detail has usually not arrived, so
        // goodsData is still null and nothing is bound.
        if (goodsData != null) {
            bindGoodsData();
        }
    }

    //友盟事件统计
    @Override
    protected void onPause() {
        // Pauses the detail WebView together with the activity before the analytics page end is
        // recorded.
        contentV.onPause();
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    //调用界面摧毁方法
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the popup reference is dropped.
        contentV.destroy();
        pickerPopup = null;
        super.onDestroy();
    }

    /**
     * 根据商品是否为多规格，请求规格数据弹出选择框，或者直接将单规格商品加入购物车
     */
    private void addToCart(int defultAction) //数量商品加入购物车
    {
        // 100 only loads the options, and the options dialog does the saving; 200 checks the typed
        // quantity and writes one cart row for this single-spec goods. Any other value does
        // nothing.
        if (defultAction == 100) {
            // 多规格商品点击了加入购物车
            goodsPresenter.loadOptions(this, goodsId);
        } else if (defultAction == 200) {  //数量商品加入购物车

            if (goodsData != null) {
                String numStr;
                // Empty input counts as "0"; a zero passes the min-order checks below, since each
                // requires a non-zero amount, and is still saved.
                if (StringUtils.isEmpty(inputV.getNum())) {
                    numStr = "0";
                } else {
                    numStr = inputV.getNum();
                }
                double num = Double.valueOf(numStr);
                String orderunitstr = null;

                // orderunitstr is only the unit name shown in the min-order toast.
                if (((String) goodsData.getOrder_units()).equals("base_units")) {
                    orderunitstr = goodsData.getBase_units();
                } else {
                    orderunitstr = goodsData.getContainer_units();
                }

                int bbl = 1;
                // bbl is 1 when the unit on the switch button equals the order unit, so the input
                // can be compared with min_order without conversion.
                bbl = unitChangeBtn.getTag().equals(goodsData.getOrder_units()) ? 1 : 0;

                double dc = 1;

                // dc is 1 when the button shows the base unit and conversion_number when it shows
                // the container unit.
                if (unitChangeBtn.getTag().equals("base_units")) {
                    dc = 1;
                } else {
                    dc = Double.parseDouble(goodsData.getConversion_number());
                }

                // A non-numeric min_order falls back to 1.
                double min_order = StringUtils.isNumeric(goodsData.getMin_order()) ? Double.valueOf(goodsData.getMin_order()) : 1;
                if (bbl == 1) {
                    if (num < min_order && num != 0) {
                        ToastUtil.show(getApplicationContext(), "起订量:" + min_order + orderunitstr);
                        return;
                    }
                } else {
                    // Ordering is by base unit while the container unit is chosen, so the input is
                    // turned into base units first: with min_order 12, conversion 10 and input 1,
                    // 1 × 10 = 10 is below 12, the toast shows and nothing is saved.
                    if (goodsData.getOrder_units().equals("base_units")) {
                        if ((num * dc) < min_order && (num * dc != 0)) {
                            ToastUtil.show(getApplicationContext(),
                                    "起订量:" + min_order + orderunitstr);
                            return;
                        }
                    } else {
                        if ((num / dc) < min_order && (num / dc != 0)) {
                            ToastUtil.show(getApplicationContext(),
                                    "起订量:" + min_order + orderunitstr);
                            return;
                        }
                    }
                }
                //是否可以查看商品价格
                if (DhbApplication.config != null) {
                    // Saving stops when clients may not see order prices, that is when
                    // client_view_goods_price is empty or "F"; without a config or open_set this
                    // check is skipped.
                    if (DhbApplication.config.getOpen_set() != null) {
                        if (StringUtils.isEmpty(DhbApplication.config.getOpen_set().getClient_view_goods_price()) || "F".equals(DhbApplication.config.getOpen_set().getClient_view_goods_price())) {
                            ToastUtil.show(getApplicationContext(), "无法查看商品订货价，禁止加入购物车");
                            return;
                        }
                    }
                }

                // The row is keyed by this goods' price id for the current account; number and
                // units are stored as typed, in the unit on the switch button, without conversion.
                SimpleCartItem scItem = new SimpleCartItem();
                scItem.setGoodsId(goodsData.getGoods_id());
                scItem.setPriceId(goodsData.getPrice_id());
                scItem.setOptionsId(goodsData.getOptions_id());
                scItem.setNumber(numStr);
                scItem.setUnits(unitChangeBtn.getTag().toString());
                scItem.setWholePrice(goodsData.getWhole_price());
                scItem.setIsSubmit("F");
                scItem.setConversionNumber(goodsData.getConversion_number());
                // hasStagePrice is "T" when tiered prices exist, and stgPrice holds them as JSON;
                // a failed serialization is only printed, and the row is saved without stgPrice.
                String hasStgPrice = (goodsData.getNumber_price() != null && goodsData.getNumber_price().size() != 0) ?
                        "T" : "F";
                scItem.setHasStagePrice(hasStgPrice);
                scItem.setAccountId(AppConfig.accountId);
                try {
                    scItem.setStgPrice(StringUtils.toJson(goodsData.getNumber_price()));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The row is written before the animation starts, so the badge refresh in its
                // callback already reads the new count.
                CartDatabase.saveItem(scItem, 2);
                // 数量增加时播放飞入购物车动画
                final double numberInput = Double.valueOf(numStr);
                // The animation plays only when the quantity grew, and selectedNumber is updated
                // when it ends; otherwise both happen at once. For example, going from 2 to 5
                // animates, while going from 5 to 3 just updates the badge.
                if (selectedNumber < numberInput) {
                    // 飞入购物车
                    CartDatabase.flyToCart(inputV,
                            jp2cartBtn,
                            rootLayout,
                            getApplicationContext(),
                            new CartDatabase.AnimEndCallback() {//购物车回调
                                @Override
                                public void onAnimationEnd() {
                                    refreshCartBadge();
                                    selectedNumber = numberInput;
                                }
                            });
                } else {
                    // 购物车数量降低
                    refreshCartBadge();
                    selectedNumber = numberInput;
                }
                // Posts the saved row as the only entry of an EventIMData with typeControl 2 and
                // typeFrom 2, followed by an EventInfo with null, the same pair cartCallback posts
                // after the options dialog.
                List<Map<String, String>> optList = new ArrayList<>();
                Map<String, String> m1 = new HashMap<>();
                m1.put("price_id", scItem.getPriceId());
                m1.put("goods_id", scItem.getGoodsId());
                m1.put("number", scItem.getNumber());
                m1.put("units", scItem.getUnits());
                m1.put("options_id", scItem.getOptionsId());
                m1.put("price", scItem.getWholePrice());
                m1.put("cvsNumber", scItem.getConversionNumber());
                m1.put("hasStgPrice", scItem.getHasStagePrice());
                m1.put("stgPrice", scItem.getStgPrice());
                optList.add(m1);

                EventIMData pst = new EventIMData(optList);
                pst.setTypeControl(2);
                pst.setTypeFrom(2);
                pst.setGoodsId(scItem.getGoodsId());
                // 发布通知IM
                EventBusHelper.post(pst);
                EventBusHelper.post(new EventInfo(null));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 and 200 come from the share title and price screens, and each updates only the field
        // it changed; 300 is a related-goods page that closed with RESULT_OK. Results with no
        // data, or arriving when no share dialog exists, are ignored.
        if (requestCode == 100 && data != null && sDialog != null) {
            String des = data.getStringExtra("title");
            sDialog.updateShareInfo(des, null);
        } else if (requestCode == 200 && data != null && sDialog != null) {
            String price = data.getStringExtra("price");
            sDialog.updateShareInfo(null, price);
        } else if (300 == requestCode && RESULT_OK == resultCode) {
            refreshCartBadge();
        }

    }

    // 为控件添加事件驱动
    private void bindListeners() // 给元件注册事件处理方法
    {

        // The input is initialised before the listeners here; its load and value-change callbacks
        // are attached later in bindGoodsData, once goodsData exists.
        inputV.init();

        // One shared listener serves every button and dispatches on the view id in ClickListener.
        ClickListener clickListener = new ClickListener();
        unitChangeBtn.setOnClickListener(clickListener);
        cartBtn1.setOnClickListener(clickListener);
        cartBtn2.setOnClickListener(clickListener);
        back2UpBtn.setOnClickListener(clickListener);
        loveBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        chatBtn.setOnClickListener(clickListener);
        mIbBack.setOnClickListener(clickListener);
        jp2cartBtn.setOnClickListener(clickListener);
        lysLayout.setOnClickListener(clickListener);
        mCxLvLayoutL.setOnClickListener(clickListener);

        mTcTitleLayout.setOnClickListener(clickListener);

        // Related goods are loaded lazily only when the page was not opened for a full gift.
        if (StringUtils.isEmpty(getIntent().getStringExtra("full_gift_id"))) {
            scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Runs once: the first time the related-goods title's top on screen is above
                    // AppConfig.screenHeight, the flag is set and, if the detail has arrived, the
                    // related goods are requested.
                    int ry[] = new int[2];
                    NewGoodsDetailActivity.this.rltV.getLocationOnScreen(ry);
                    if (!NewGoodsDetailActivity.this.isPriceRequest && (ry[1] < AppConfig.screenHeight)) {
                        NewGoodsDetailActivity.this.isPriceRequest = true;
                        if (goodsData != null) {
                            goodsPresenter.loadRelatedGoods(NewGoodsDetailActivity.this, goodsData.getGoods_id());
                        }
                    }
                }
            });
        }
        //im 开关
        if (DhbApplication.config != null) {
            // The chat entry is made visible only when the IM setting im_open is "T"; otherwise it
            // keeps the visibility from the layout.
            if (DhbApplication.config.getIm_set() != null) {
                String openim = DhbApplication.config.getIm_set().getIm_open();
                if ("T".equals(openim)) {
                    chatLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 打开查看套餐的activity
    private void openComboDetail(int index) {
        // Opens the combo detail screen for this goods at the given combo index; the combo title
        // row opens index 0 and each card opens its own index.
        Intent intent = new Intent(this, ComboDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("index", index);
        AppConfig.startActivity(intent, this);
    }

    // 显示套餐列表
    private void showPackages(List<NGoodsDetailResult.GoodsDetailPackage.DetailPackage> list) {
        // The cards are built only when the row is empty, so repeated bindGoodsData calls from
        // onResume do not add them twice.
        if (mScrollView.getChildCount() <= 0) {
            for (int i = 0; i < list.size(); i++) {
                NGoodsDetailResult.GoodsDetailPackage.DetailPackage item = list.get(i);
                LinearLayout subView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tc_layout, mScrollView, false);

                if (i != 0) {  // 第一个不需要左边距
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subView.getLayoutParams();
                    lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_45_dip);
                }

                // Each item_tc_layout card holds the "套餐N" label at child 0 and the picture row at
                // child 1.
                TextView countTv = (TextView) subView.getChildAt(0);
                LinearLayout imgLayout = (LinearLayout) subView.getChildAt(1);

                countTv.setText("套餐" + (i + 1));

                fillImages(imgLayout, item.getGoods_picture());


                // A final copy of i lets each card's click handler open its own combo index.
                final int index = i;
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openComboDetail(index);
                    }
                });
                mScrollView.addView(subView);
            }
        }
    }

    private void fillImages(LinearLayout layout, List<String> list) {
        // Adds one cell per picture URL to the combo card; empty URLs keep the rounded placeholder
        // image. Each cell has the image at child 0 and a plus sign at child 1, and the last cell
        // hides its plus so the pictures read as A + B + C.
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            LinearLayout sub = (LinearLayout) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_tc_sub_layout, layout, false);

            SimpleDraweeView img = (SimpleDraweeView) sub.getChildAt(0);

            //为外层容器设置圆角
            RoundingParams ripa = RoundingParams.fromCornersRadius(2.0f);// 设置圆角半径
            img.getHierarchy().setRoundingParams(ripa);
            img.getHierarchy().setPlaceholderImage(R.drawable.invalid);

            if (!StringUtils.isEmpty(item)) {
                img.setImageURI(Uri.parse(item));
            }

            if (i == list.size() - 1) {
                // 去掉最后一个加号
                ImageView plus = (ImageView) sub.getChildAt(1);
                plus.setVisibility(View.GONE);
            }
            layout.addView(sub);
        }
    }

    @OnClick(R.id.tips_v)
    public void onViewClicked() {
    }

    @Override
    public void back(View view) {// 返回键事件
        finish();
    }

    @Override
    public void onBackPressed() {
        back(backBtn);
    }

    @Override
    public void showShareSettings(String isDiy, String shareTitle, String price) { // 显示请求到的分享数据到对话框中
        // Called with the share settings the presenter loaded; is_diy, share_title and price go to
        // ShareDialog2, whose title, price and link actions come back through cartCallback.
        Map<String, String> sMap = new HashMap<>();

        sMap.put("is_diy", isDiy);
        sMap.put("share_title", shareTitle);
        sMap.put("price", price);

        // 创建分享对话框
        sDialog = new ShareDialog2(this, R.style.Translucent_NoTitle, false, sMap);
        sDialog.setAnimation(R.anim.abc_slide_in_bottom);
        sDialog.setCallback(cartCallback);
        sDialog.show();

    }

    // 单规格商品根据商品数量显示具体多级会员的价格
    private void showStagePrices(List<NOptionsResult.NumberPrice> list) {
        // 根据多级价格的数量显示对应布局
        int c = list.size();
        // Shows one, two or three tier rows by list size; a longer list shows only its first three
        // entries. Each row shows "≥start", the tier price, " /base unit" and the struck-through
        // unit price. Unused rows are INVISIBLE rather than GONE, so they keep their space.
        // bindGoodsData only calls this with a non-empty list.
        if (c == 1) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.INVISIBLE);
            stage3PriceLayout.setVisibility(View.INVISIBLE);

            NOptionsResult.NumberPrice stgPrice = list.get(0);
            stage1NumV.setText("≥" + stgPrice.getStart());
            stage1PriceV.setText(stgPrice.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(stgPrice.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (c == 2) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.INVISIBLE);

            NOptionsResult.NumberPrice stgPrice = list.get(0);
            stage1NumV.setText("≥" + stgPrice.getStart());
            stage1PriceV.setText(stgPrice.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(stgPrice.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            stgPrice = list.get(1);
            stage2NumV.setText("≥" + stgPrice.getStart());
            stage2PriceV.setText(stgPrice.getPrice());
            stage2UnitV.setText(" /" + goodsData.getBase_units());
            stage2OldV.setText(stgPrice.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);

            NOptionsResult.NumberPrice stgPrice = list.get(0);
            stage1NumV.setText("≥" + stgPrice.getStart());
            stage1PriceV.setText(stgPrice.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(stgPrice.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            stgPrice = list.get(1);
            stage2NumV.setText("≥" + stgPrice.getStart());
            stage2PriceV.setText(stgPrice.getPrice());
            stage2UnitV.setText(" /" + goodsData.getBase_units());
            stage2OldV.setText(stgPrice.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            stgPrice = list.get(2);
            stage3NumV.setText("≥" + stgPrice.getStart());
            stage3PriceV.setText(stgPrice.getPrice());
            stage3UnitV.setText(" /" + goodsData.getBase_units());
            stage3OldV.setText(stgPrice.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    // 显示大图预览
    private void showImagePreview(int idx) {
        // The popup is built with the imageUrls array current at the first preview and then reused
        // for later previews.
        if (pickerPopup == null) {
            pickerPopup = new PickerPopup(this, imageUrls);
            pickerPopup.setAnimationStyle(R.style.DialogAnim);
        }

        pickerPopup.showAt(rootLayout, idx);
    }

    // 头部滑动图片
    private void setupBanner() {
        // 设置hint
        TextBgHintView hintView = new TextBgHintView(this, PriceFormatter.getDimension(R.dimen.dimen_29_dip));
        // Removes the preview image added in onCreate before the real adapter fills the banner.
        goodsPictrue.removeView(headerImageView);
        goodsPictrue.setHintView(hintView);

        // 所有预览图片的url
        imageUrls = goodsData.getResource().toArray(new String[0]);

        // 设置Adapter
        GoodsBigImgAdapter adapter = new GoodsBigImgAdapter(imageUrls, true);
        goodsPictrue.setAdapter(adapter);
        goodsPictrue.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int idx) {
                // An empty resource list leaves a zero-length array, so a tap shows a toast
                // instead of opening the preview.
                if (imageUrls == null || imageUrls.length == 0) {
                    ToastUtil.show(NewGoodsDetailActivity.this, "没有图片可用");
                } else {
                    showImagePreview(idx);
                }
            }
        });
    }

    // 打开促销信息详情页
    private void openSaleDetail(String promotionId) {
        Intent intent = new Intent(this, SaleDetailActivity.class);
        intent.putExtra("promotion_id", promotionId);
        AppConfig.startActivity(intent, this);
    }

    private Object[] findCartIndex(String gid) {

        // Linear search of goodsItems by goods id; returns {index, item}, the last match when an
        // id appears twice, or {-1, null} when it is absent.
        int idx = -1;
        GoodsItem goodsItem = null;
        for (int i = 0; i < goodsItems.size(); i++) {// 在相关商品中查找对应的item
            GoodsItem gi = goodsItems.get(i);
            if (gi.getGoods_id().equals(gid)) {
                idx = i;
                goodsItem = gi;
            }
        }

        Object[] results = new Object[]{idx, goodsItem};
        return results;
    }

    private void refreshCartBadge() {

        // The badge total is the goods count in CartDatabase plus AppConfig.packageCartCount. For
        // example, 98 + 3 = 101 shows "99+" on the num_yellow1 background (used for any total of
        // 10 or more), and a total of 0 hides the badge. A failed count read is logged and treated
        // as 0.
        int n = 0;
        try {
            // 读取购物车的数量
            n = (int) CartDatabase.getGoodsCount(AppConfig.accountId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "A.accountId=null");
        }
        int all = AppConfig.packageCartCount + n;
        if (all >= 10) {
            cartNumV.setBackgroundResource(R.drawable.num_yellow1);
        } else {
            cartNumV.setBackgroundResource(R.drawable.num_yellow);
        }
        String mcount = "";
        if (all > 99) {
            mcount = "99+";
            cartNumV.setVisibility(View.VISIBLE);
        } else if (all > 0) {
            mcount = String.valueOf(all);
            cartNumV.setVisibility(View.VISIBLE);
        } else {

            cartNumV.setVisibility(View.GONE);
        }
        cartNumV.setText(mcount);
        if (relatedAdapter != null) { // 刷新猜你喜欢中的商品购物车数量
            // After a visit to the cart, marked by "cart", every related item is recounted;
            // otherwise only the one last acted on is.
            if (!StringUtils.isEmpty(lastGoodsId) && "cart".equals(lastGoodsId)) {
                for (GoodsItem gi : goodsItems) {
                    refreshGoodsCartCount(gi.getGoods_id());
                }
            } else {
                refreshGoodsCartCount(lastGoodsId);
            }
        }
    }

    private void refreshGoodsCartCount(String gid) {
        // Sums the quantities of all cart rows for the goods, each looked up by its price id,
        // stores the sum on the item, and updates its count view directly when the row is on
        // screen; rows of 2 and 3.5 give "5.5". Ids not in the list return early.
        int idx = (int) findCartIndex(gid)[0];
        GoodsItem goodsItem = (GoodsItem) findCartIndex(gid)[1];

        if (idx == -1)
            return;

        List<SimpleCartItem> scis = CartDatabase.getItemsByGoods(gid, AppConfig.accountId);
        double numberTemp = 0;
        for (SimpleCartItem item : scis) {
            String pnp = CartDatabase.getNumberByPrice(item.getPriceId(), AppConfig.accountId);
            numberTemp += StringUtils.isNumeric(pnp) ? Double.valueOf(pnp) : 0;
        }

        if (scis.size() == 1) {
            // 只有一个规格时同步单位
            goodsItem.setUnits(scis.get(0).getUnits());
        }

        goodsItem.setNumber(String.valueOf(numberTemp));
        // Off-screen positions give a null holder, so only the GoodsItem is updated for them.
        RecyclerView.ViewHolder viewHolder = rltvGoodsRV.findViewHolderForAdapterPosition(idx);

        if (viewHolder != null && relatedAdapter instanceof GoodsListBigImgAdapter) {
            relatedAdapter
                    .bindInCartCount((GoodsListBigImgAdapter.Holder) viewHolder, String.valueOf(numberTemp));
        }
    }

    private void setPriceViews(TextView withoutUnit, TextView line) // 整件
    {// 设置价格 显示参数 类型
        // Writes "price /unit" into the first view, with the "/unit" part in dark gray, and the
        // struck-through old price into the second. Container pricing applies only when the chosen
        // unit is the container unit and showSmallUnitPrice is false; otherwise the base-unit
        // whole and unit prices are shown.
        String unit = goodsData.getBase_units();
        String wp = goodsData.getWhole_price();
        String oldp = goodsData.getUnit_price();

        // （显示 选择的是 按箱 ） 并且 （设置-商品订货价显示为 基本单位） 为 F
        if ("container_units".equals(goodsData.getUnits()) && !ConfigHelper.showSmallUnitPrice()) {
            // The container price prefers offer_whole_price; otherwise it is whole_price ×
            // conversion_number, so 2.5 × 12 = 30. A numeric unit_price is scaled the same way, so
            // 3 becomes 36.
            double containerPrice = StringUtils.isNumeric(goodsData.getOffer_whole_price()) ? Double
                    .valueOf(goodsData.getOffer_whole_price()) : Double.valueOf(goodsData
                    .getWhole_price()) * Double.valueOf(goodsData.getConversion_number());
            wp = PriceFormatter.formatPrice(containerPrice);// 按箱的单价
            unit = goodsData.getContainer_units();
            if (StringUtils.isNumeric(oldp))
                oldp = PriceFormatter.formatPrice(Double.valueOf(oldp)
                        * Double.valueOf(goodsData.getConversion_number()));

        }
        // " /" is always part of the text, so indexOf("/") finds where the gray span starts.
        SpannableString spannableStringBuilder = PriceFormatter.toPriceSpan(wp + " /" + unit,
                R.dimen.dimen_22_dip);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#222222")),
                spannableStringBuilder.toString().indexOf("/"),
                spannableStringBuilder.toString().length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        withoutUnit.setText(spannableStringBuilder);

        line.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        line.setText(oldp);
    }

    private void bindGoodsData() {
        // Runs on each showGoodsDetail and on each onResume afterwards, so every step must cope
        // with being repeated; showPackages, for one, skips building when its cards already exist.
        if (goodsData == null) {
            ToastUtil.show(this, "无该数据");
            return;
        }

        // 刷新购物车的数量
        refreshCartBadge();

        setupBanner();

        StringBuilder nameAndModel = new StringBuilder();
        // The model, when present, follows the name in full-width parentheses.
        if (StringUtils.isEmpty(goodsData.getGoods_model())) {
            nameAndModel.append(goodsData.getGoods_name());
        } else {
            nameAndModel
                    .append(goodsData.getGoods_name())
                    .append("（")
                    .append(goodsData.getGoods_model())
                    .append("）");
        }

        goodsNameV.setText(PriceFormatter.buildGoodsName(nameAndModel, goodsData.getGoods_type(),
                goodsData.getGoods_new_type(), R.dimen.dimen_30_dip));
        goodsNumberV.setText("商品编号：" + goodsData.getGoods_num());

        // orderUnit is the name of the unit min_order is counted in, chosen by order_units.
        String orderUnit = goodsData.getOrder_units().equals("base_units") ? goodsData.getBase_units()
                : goodsData.getContainer_units();

        String conversion = "";
        if (!StringUtils.isEmpty(goodsData.getContainer_units())) {/// 如果存在箱单位
            conversion = "1" + goodsData.getContainer_units() + "=" + goodsData.getConversion_number()
                    + goodsData.getBase_units();// 1箱=10盒
        }

        // 起订量：箱
        orderNumV.setText(goodsData.getMin_order() + orderUnit + "起订");
        conversionNumV.setText(conversion);


        if (DhbApplication.config != null) {
            // The selling price label comes from the config's goods settings and is always shown
            // per base unit.
            markPriceV.setText(DhbApplication.config.getGoods_set().getSell_price() + "：" +
                    goodsData.getSelling_price() + "/" + goodsData.getBase_units());
        }

        // 根据Multi_id的值，判断该商品是否是多规格商品，如果不为"0"，则是多规格
        if (!"0".equals(goodsData.getMulti_id()))   // 显示多规格商品的布
        {
            // Multi-spec goods: the quantity is chosen in the options dialog, so the inline input
            // layout is hidden whether or not stock exists, and the unit switch is collapsed to
            // zero width with no margin.
            multiLayout.setVisibility(View.VISIBLE);

            // The per-container saving line shows only when offer_single_price is numeric.
            if (StringUtils.isNumeric(goodsData.getOffer_single_price())) {
                TvFullPromotion2.setVisibility(View.VISIBLE);
                TvFullPromotion2.setText("每" + goodsData.getContainer_units() + "省" + "¥" + goodsData.getOffer_single_price());
            } else {
                TvFullPromotion2.setVisibility(View.GONE);
            }
            // 隐藏"切换单位"按钮
            unitChangeBtn.getLayoutParams().width = 0;
            unitChangeBtn.requestLayout();
            setLeftMargin(unitChangeBtn, 0);

            // Out of stock disables both cart buttons and shows the inventory control name on the
            // gray add button.
            if (goodsData.getIs_out_of_stock().equals("true")) {
                singleLayout.setVisibility(View.GONE);
                // 缺货商品
                cartBtn1.setBackgroundResource(R.drawable.addtocart_big_none);
                cartBtn1.setEnabled(false);
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsData.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            } else {// 有库存
                singleLayout.setVisibility(View.GONE);
            }

            // The multi-spec price is the raw whole_price per base unit, without PriceFormatter or
            // unit conversion.
            SpannableString spannableStringBuilder = new SpannableString(
                    goodsData.getWhole_price() + " /" + goodsData.getBase_units());
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#222222")),
                    spannableStringBuilder.toString().indexOf("/"),
                    spannableStringBuilder.toString().length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            multiPriceV.setText(spannableStringBuilder);

            // 取已选信息
            goodsPresenter.loadSelectedInfo();
        }
        // 如果是单规格商品
        else {
            // Single-spec goods: the inline input, price block and stock tips are used.
            multiLayout.setVisibility(View.GONE);

            if (goodsData.getIs_out_of_stock().equals("true")) {// 显示单规格商品缺货的布
                singleLayout.setVisibility(View.VISIBLE);
                inputV.setDisabledBackground(R.drawable.addtocart_single_none);
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsData.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            } else // 单规格商品
            {
                unitChangeBtn.setVisibility(View.VISIBLE);
                singleLayout.setVisibility(View.VISIBLE);
            }

            // bindingInput stays true until the finally below, so setNum and the first checkStock
            // never write to the cart; the finally clears it even if checkStock throws.
            bindingInput = true;
            inputV.setTag(0);

            // The stock line is set only when show_number is non-empty.
            if (!StringUtils.isEmpty(goodsData.getShow_number())) {
                stockV.setText("库存 " + goodsData.getShow_number());
            }

            // 获取该规格商品在购物车中的数量
            SimpleCartItem sci = CartDatabase
                    .findByPriceId(goodsData.getPrice_id(), AppConfig.accountId);// 按价格id查找
            // A cart row for this price id wins over the detail: its unit sets the switch button
            // and its number fills the input and selectedNumber. Without a row the input starts at
            // 0 in the detail's own unit.
            if (sci != null) {
                goodsData.setUnits(sci.getUnits());
                if ("base_units".equals(goodsData.getUnits())) {
                    unitChangeBtn.setText(goodsData.getBase_units());
                    unitChangeBtn.setTag("base_units");
                } else {
                    unitChangeBtn.setText(goodsData.getContainer_units());
                    unitChangeBtn.setTag("container_units");
                }
                goodsData.setNumber(sci.getNumber());
                inputV.setNum(sci.getNumber());
                selectedNumber = StringUtils.isNumeric(sci.getNumber()) ? Double.valueOf(sci.getNumber()) : 0;
            } else {
                goodsData.setNumber("0");
                inputV.setNum("0");
                selectedNumber = 0;
                if (goodsData.getUnits().equals("base_units")) {
                    unitChangeBtn.setText(goodsData.getBase_units());
                    unitChangeBtn.setTag("base_units");
                } else {
                    unitChangeBtn.setText(goodsData.getContainer_units());
                    unitChangeBtn.setTag("container_units");
                }
            }


            // 判断单规格商品是否有多级会员价格
            if (goodsData.getNumber_price() == null || goodsData.getNumber_price().size() <= 0) {// 没有多级价格
                if (StringUtils.isNumeric(goodsData.getOffer_single_price())) {
                    TvFullPromotion1.setVisibility(View.VISIBLE);
                    TvFullPromotion1.setText("每" + goodsData.getContainer_units() + "省" + "¥" + goodsData.getOffer_single_price());

                } else {
                    TvFullPromotion1.setVisibility(View.GONE);
                }
                singlePriceLayout.setVisibility(View.VISIBLE);
                stagePriceLayout.setVisibility(View.GONE);


                setPriceViews(wholePriceV, sgOldPriceV); // 设置价格
            } else {// 有多级会员价格
                singlePriceLayout.setVisibility(View.GONE);
                stagePriceLayout.setVisibility(View.VISIBLE);

                showStagePrices(goodsData.getNumber_price());
            }

            // The input asks for its settings when it loads; buildEditItem then reads the switch
            // button and goodsData as they are at that moment.
            inputV.setLoadCallback(new InputView.LoadCallback() {

                @Override
                public void onLoad() {
                    NewGoodsDetailActivity.this.inputV.bindEditItem(buildEditItem(goodsData));
                }
            });

            // Every value change runs the stock and min-order check, which also saves valid values
            // to the cart once binding is over.
            inputV.setValueChanged(new InputView.OnValueChangedListener() {

                @Override
                public void onValueChanged(String value) {
                    checkStock();
                }
            });

            // This first call only updates the tip; it does not save the shown quantity.
            try {
                checkStock();
            } finally {
                bindingInput = false;
            }
        }

        // 有不同的包装单位且按基本单位订货时才可切换单位
        if (!StringUtils.isEmpty(goodsData.getContainer_units()) && !goodsData.getBase_units().equals(goodsData.getContainer_units()) && goodsData.getOrder_units().equals("base_units")) {
            unitChangeBtn.setBackgroundResource(R.drawable.n_qie);
        } else {
            unitChangeBtn.getLayoutParams().width = 0;
            unitChangeBtn.requestLayout();
            unitChangeBtn.setEnabled(false);
        }

        // 看一下是否是促销（特价商品）
        if (goodsData.getPromotion_list() != null && goodsData.getPromotion_list().size() > 0) {
            // Tapping a promotion opens its detail page; the adapter's obj is passed on as the
            // promotion id.
            PromotionAdapter adapter = new PromotionAdapter(goodsData.getPromotion_list());

            adapter.setAdapterClickListener(new AdapterClickListener() {
                @Override
                public void valueChange(int which, Object newVal) {

                }

                @Override
                public void adapterViewClicked(int index, View view, Object obj) {
                    openSaleDetail(obj.toString());
                }
            });

            promotionLV.setAdapter(adapter);
        } else {
            promotionLV.setVisibility(View.GONE);
        }

        // The full gift row shows whenever a full_gift_id exists; its click opens the goods list
        // for that gift.
        if (goodsData.getFull_gift_id() != null) {
            mCxLvLayoutL.setVisibility(View.VISIBLE);
            mCxLvLayoutTv.setText(goodsData.getFull_gift_name());
        } else {
            mCxLvLayoutL.setVisibility(View.GONE);
        }

        // The merchant row appears when a brand name exists and shows the collaborator name; its
        // click lists that collaborator's goods.
        if (goodsData.getBrand_name() != null) {
            lysLayout.setVisibility(View.VISIBLE);
            lysNameV.setText(goodsData.getCollaborator_name());
        }

        if (!CollectionUtils.isEmpty(goodsData.getField_data())) {
            extraLV.setAdapter(new ExtraFieldAdapter(goodsData.getField_data()));
        }


        // The WebView is set up on every bind and loads the content only when it is non-empty.
        setupWebView();

        if (!goodsData.getIs_share().equals("F")) {
        }
        shareLayout.setVisibility(View.INVISIBLE);

        // A followed goods starts with the filled heart and selected state; toggleFavorite flips
        // both later.
        if (!StringUtils.isEmpty(goodsData.getIs_follow()) && "T".equals(goodsData.getIs_follow())) {
            Drawable imgChecked = getResources().getDrawable(R.drawable.topbar_fav_active);
            imgChecked.setBounds(0, 0, imgChecked.getMinimumWidth(), imgChecked.getMinimumHeight());
            loveBtn.setCompoundDrawables(imgChecked, null, null, null);

            loveBtn.setSelected(true);
        }

        // 有没有套餐
        if (goodsData.getPackage_list() != null) {
            // The combo section shows the best saving and the combo count, then one card per
            // combo.
            mTcPromotionLayout.setVisibility(View.VISIBLE);
            mTcMoneyV.setText("最高省" + goodsData.getPackage_list().getSave_money() + "元");
            mTcCountV.setText("共" + goodsData.getPackage_list().getCount() + "个套餐");

            // 显示全部套餐
            showPackages(goodsData.getPackage_list().getList());
        }

        // Scrolls back to the top after each bind.
        scrollView.smoothScrollTo(0, 0);
    }

    private double[] getMinAndMaxStock() {// 得到起订量和最大库存
        // Returns {min order, max stock}. The maximum is available_number only when
        // inventory_control is "N"; otherwise the large default acts as no limit. A non-numeric
        // min_order falls back to 1.
        double[] results = new double[2];
        double maxStock = 99999999;// 最大
        double minStock = 1;

        if ("N".equals(goodsData.getInventory_control()))
        {
            maxStock = Double.valueOf(goodsData.getAvailable_number());
        } else if ("Y".equals(goodsData.getInventory_control()))
        {
        }

        minStock = StringUtils.isNumeric(goodsData.getMin_order()) ? Double.valueOf(goodsData.getMin_order()) : minStock;
        results[0] = minStock;
        results[1] = maxStock;

        return results;
    }

    // 创建输入框传参数
    private SimpleEditItem buildEditItem(NGoodsDetailResult.NGoodsDetailData data) {
        // Builds the InputView settings: limits from getMinAndMaxStock, and the chosen unit from
        // the switch button's tag and text, or the base unit when no tag is set yet.
        double minStock = getMinAndMaxStock()[0];
        double maxStock = getMinAndMaxStock()[1];

        String baseUnit = data.getBase_units();// 基本单位
        String tagChosenUnit;
        String chosenUnit;

        if (unitChangeBtn.getTag() != null) {
            tagChosenUnit = unitChangeBtn.getTag().toString();
            chosenUnit = unitChangeBtn.getText().toString();
        } else {
            tagChosenUnit = "base_units";
            chosenUnit = baseUnit;
        }

        String orderUnit = data.getOrder_units().equals("base_units") ? baseUnit
                : data.getContainer_units();
        // The info line joins the min-order text, the conversion (only when it is not 1) and the
        // shown stock, separated by runs of spaces.
        String info = data.getMin_order() + orderUnit + "起订"; // 起订信息
        if (data.getConversion_number() != null && Double.valueOf(data.getConversion_number()) != 1)
            info += "        1" + data.getContainer_units() + "=" + data.getConversion_number()
                    + data.getBase_units(); // 1箱=10盒 //添加换算关系
        if (!StringUtils.isEmpty(data.getShow_number()))
            info += "        库存" + data.getShow_number(); // 库存

        SimpleEditItem sei = new SimpleEditItem();
        sei.maxStock = maxStock;
        sei.minOrder = minStock;
        sei.limitNumber = maxStock;
        // A missing conversion number counts as 1.
        sei.cvsNumber = data.getConversion_number() != null ? Double.valueOf(data.getConversion_number()) : 1;
        sei.orderUnit = data.getOrder_units();
        sei.chosenUnit = tagChosenUnit;
        sei.baseUnit = baseUnit;
        sei.info = info;
        sei.inputNumber = inputV.getNum();
        sei.unit = chosenUnit;

        return sei;
    }

    private void checkStock() {
        // Converts the input to base units before comparing. For example, container chosen with
        // conversion 10 and input 3 gives 30; with container ordering and min_order 2 the minimum
        // is 2 × 10 = 20, so there is no min tip, but with inventory control "N" and 25 available,
        // 30 > 25 shows "库存不足". A zero or non-numeric input skips both tips.
        double minStock = getMinAndMaxStock()[0];
        double maxStock = getMinAndMaxStock()[1];

        // Called on every value change and after binding a single-spec item; when no tip is shown
        // outside binding it saves the current input to the cart through addToCart(200), so any
        // quantity that passes both checks is written immediately.
        double cav = unitChangeBtn.getTag().equals("base_units") ? 1 : Double.valueOf(goodsData
                .getConversion_number()); // 装箱换算

        // A non-numeric input counts as 0.
        double inputN = StringUtils.isNumeric(inputV.getNum()) ? 0 + cav * Double.valueOf(inputV
                .getNum()) : 0;
        double co = 1;
        // co turns min_order into base units when ordering is by container unit.
        if (!goodsData.getOrder_units().equals("base_units")) {
            co = Double.valueOf(goodsData.getConversion_number());
        }

        if (maxStock < inputN && inputN != 0) {
            tipsV.setText("库存不足");
            tipsV.setVisibility(View.VISIBLE);
        } else if (minStock * co > inputN && inputN != 0) {
            tipsV.setText("起订量不足");
            tipsV.setVisibility(View.VISIBLE);
        } else {
            tipsV.setVisibility(View.GONE);
            if (!bindingInput) {
                addToCart(200);
            }
        }
    }

    // 显示商品详情页面
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Configures the detail WebView, then loads the goods' HTML only when content is present.
        WebSettings settings = contentV.getSettings();
        // 如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);

        settings.setGeolocationEnabled(false);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // 启用DOM存储
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (goodsData.getContent() != null && !goodsData.getContent().equals("")) {

            // The prepended script, once the page loads, stretches every img to full width and
            // every iframe to full width with auto height.
            String css = "<script>window.onload = function(){" +
                    "Array.prototype.slice.call(document.querySelectorAll('img'),0).forEach(function(item){" +
                    "item.style.width='100%';" +
                    "});" +
                    "Array.prototype.slice.call(document.querySelectorAll('iframe'),0)" +
                    ".forEach(function(item){" +
                    "item.style.width='100%';" +
                    "item.style.height='auto';" +
                    "});" +
                    "};</script>";
            String content = css + goodsData.getContent();
            // Loaded with a null base URL as UTF-8 HTML.
            contentV.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            contentV.setWebChromeClient(new FullscreenChromeClient());
            contentV.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only http and https links load, in this same WebView; other schemes and null
                    // URLs are dropped, since true is always returned.
                    String scheme = url == null ? null : Uri.parse(url).getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    // 商品详情数据返回
    @Override
    public void showGoodsDetail(NGoodsDetailResult.NGoodsDetailData data) {
        // goodsData must be stored before binding, because every binding helper reads it.
        goodsData = data;
        bindGoodsData();
    }

    @Override
    public void showShareDialog(Map<String, String> params) {

        // Shows the share sheet built from the presenter's params, with dialog_out as its bottom
        // animation.
        ShareDialog shareDialog =
                new ShareDialog(this, R.style.Translucent_NoTitle, this, params);
        shareDialog.applyBottomAnimation(R.anim.dialog_out);
        shareDialog.show();

    }

    @Override
    public void showOptions(NOptionsResult.NOptionsData data) {
        // 计算配置的已选数据
        for (String key : data.getSecond_option().keySet()) {
            // Each option list is cast through a raw List. For every option, a cart row with its
            // price id supplies car_num and units, so the dialog opens with the current cart
            // quantities.
            for (NOptionsResult.NOptions item : (List<NOptionsResult.NOptions>) (List) data.getSecond_option().get(key)) {
                SimpleCartItem cit = CartDatabase.findByPriceId(item.getPrice_id(), AppConfig.accountId);
                if (cit != null) {
                    item.setCar_num(cit.getNumber());
                    item.setUnits(cit.getUnits());
                }
            }
        }

        // The dialog reports its changes through cartCallback action 9999.
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(data, cartCallback,
                this, R.style.Dialog_Fullscreen);
        dialog.show();
    }

    @Override
    public void toggleFavorite() {
        // Flips the heart icon and selected state from loveBtn's current state and shows the
        // matching toast.
        Drawable imgChecked = null;
        if (loveBtn.isSelected()) {
            imgChecked = getResources().getDrawable(R.drawable.topbar_fav);
            loveBtn.setSelected(false);

            ToastUtil.show(this, "取消收藏");
        } else {
            imgChecked = getResources().getDrawable(R.drawable.topbar_fav_active);
            loveBtn.setSelected(true);

            ToastUtil.show(this, "收藏成功");
        }
        imgChecked.setBounds(0, 0, imgChecked.getMinimumWidth(), imgChecked.getMinimumHeight());
        loveBtn.setCompoundDrawables(imgChecked, null, null, null);

    }

    @Override
    public void showSelectedInfo() {
        // Shows how many of this goods' specs are in the cart next to price_count, the total
        // number of specs, with both numbers colored.
        String selectCount = CartDatabase.getSelectedCount(goodsData.getGoods_id(), AppConfig.accountId);
        choiseNumV.setText(Html.fromHtml("已选<font color='#ff6645'>" + selectCount + "</font>种"));
        opsNumV.setText(Html.fromHtml("共<font color='#ff6645'>" + goodsData.getPrice_count()
                + "</font>种规格"));
    }

    @Override
    public void openChat(final String userAccount, final String userToken, final String session_id) {
        // 如果当前已经登录了，就直接打开聊天窗口。
        // 如果未登录，先登录IM服务器，登录成功后再打开聊天窗口
        if (IMHelper.getStatus() != StatusCode.LOGINED) {
            // After login, the session opens only when loginStatus is 1; other statuses do
            // nothing.
            IMHelper.login(this, userAccount, userToken, new IMLoginListener() {
                @Override
                public void onStatusChanged(int i, long l, boolean b, float v, double v1, String s) throws RemoteException {
                }

                @Override
                public void onLoginInfo(IMLoginInfo imLoginInfo) throws RemoteException {
                    if (imLoginInfo.loginStatus == 1) {

                        // 该用户已经登录到了IM服务器，开启聊天服务。
                        IMHelper.openSession(NewGoodsDetailActivity.this, session_id, 0);

                    }
                }
            });
        } else {
            // Already logged in: the session for session_id opens directly.
            IMHelper.openSession(this, session_id, 0);
        }
    }

    @Override
    public void showRelatedGoods(List<GoodsItem> items) {
        // An empty or null list hides the related-goods title and builds nothing; otherwise cart
        // quantities are attached first and then a two-column grid is set up.
        if (items == null || items.size() == 0) {
            rltV.setVisibility(View.GONE);
            return;
        }
        rltV.setVisibility(View.VISIBLE);
        goodsItems = items;
        goodsItems = attachCartNumbers(goodsItems);// 获取一下购物车中的商品数量

        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2);
        rltvGoodsRV.setLayoutManager(layoutManager);
        rltvGoodsRV.addItemDecoration(new GridItemDecoration());
        relatedAdapter = new GoodsListBigImgAdapter(goodsItems);
        relatedAdapter.setFooterEnabled(false);
        relatedAdapter.setOnGoodsClickListener(itemClickListener);

        rltvGoodsRV.setAdapter(relatedAdapter);
    }

    // 返回带上数量的商品item
    private List<GoodsItem> attachCartNumbers(List<GoodsItem> cis) {

        // For each goods, sums quantities across its cart rows and takes the unit of the last row;
        // with no rows the number becomes "0.0" and the unit is left as it was. The config cart
        // count is refreshed afterwards.
        for (GoodsItem gi : cis) {
            List<SimpleCartItem> scis = CartDatabase.getItemsByGoods(gi.getGoods_id(),
                    AppConfig.accountId);
            String stockNumber;
            String newUnit = gi.getUnits();
            double numberTemp = 0;
            for (SimpleCartItem item : scis) {
                stockNumber = CartDatabase.getNumberByPrice(item.getPriceId(), AppConfig.accountId);
                double number = StringUtils.isNumeric(stockNumber) ? Double.valueOf(stockNumber) : 0;
                numberTemp += number;
                newUnit = item.getUnits();
            }
            gi.setNumber(String.valueOf(numberTemp));
            gi.setUnits(newUnit);
        }

        if (DhbApplication.config != null) {
            DhbApplication.config.setCart_count(String.valueOf((int) CartDatabase.getGoodsCount(AppConfig.accountId)));
        }

        return cis;
    }

    private void setLeftMargin(View targetView, int leftMargin) {
        // The target must use RelativeLayout params, otherwise the cast throws.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) targetView.getLayoutParams();

        params.leftMargin = leftMargin;
        targetView.setLayoutParams(params);
    }

    /**
     * Rotates the screen to landscape when web content asks for a fullscreen custom view and back
     * to portrait when it leaves.
     */
    public class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) // 全屏//
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() { // 退出全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Dispatches every click registered in bindListeners on the view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addBtn:
                case R.id.selecte_btn:


                    int action = 200;
                    // Multi-spec goods use action 100 to open the options dialog. Single-spec
                    // goods trigger the input's action view, scroll to the top and then save the
                    // current input with action 200.
                    if (goodsData != null && !"0".equals(goodsData.getMulti_id())) // 加入购物车时，判断是否为多规格商品
                    {
                        action = 100;
                    } else {
                        NewGoodsDetailActivity.this.inputV.actionView.performClick();
                        scrollView.scrollTo(0, 0);
                    }
                    addToCart(action);
                    break;
                case R.id.cart:
                    // Marks the visit so refreshCartBadge recounts every related item when this
                    // page comes back.
                    lastGoodsId = "cart";
                    Intent intent = new Intent(NewGoodsDetailActivity.this, CartActivity.class);
                    AppConfig.startActivity(intent, NewGoodsDetailActivity.this);
                    break;
                case R.id.ib_back: // 返回按钮

                    finish();
                    break;

                case R.id.back_top: {
                    // Posted through a Handler so the scroll runs after the current click handling
                    // has finished.
                    new Handler().post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
                break;

                case R.id.share: {// 点击分享
                    goodsPresenter.loadShareInfo(NewGoodsDetailActivity.this, goodsId);
                    break;
                }
                case R.id.love: {// 加入收藏夹的底部
                    goodsPresenter.toggleFollow(NewGoodsDetailActivity.this, goodsId);
                    break;
                }
                case R.id.chat: {// 设置聊天
                    goodsPresenter.loadChatInfo(NewGoodsDetailActivity.this, goodsId);
                    break;
                }
                // Toggles the button tag and goodsData.units between base and container units,
                // then redraws the price; the typed number is not converted, so a later checkStock
                // or addToCart reads it in the new unit.
                case R.id.change_unit: {
                    if (goodsData != null) {
                        TextView button = (TextView) v;
                        if ("base_units".equals(v.getTag())) {// 如果是base_unit则把box设为显示
                            button.setText(goodsData.getContainer_units());// 箱
                            button.setTag("container_units");

                            goodsData.setUnits("container_units");
                        } else {
                            button.setText(goodsData.getBase_units());// 盒
                            button.setTag("base_units");

                            goodsData.setUnits("base_units");
                        }
                        setPriceViews(wholePriceV, sgOldPriceV); // 设置价格
                    }
                    break;
                }

                case R.id.cx_lv_layout_l: {// 打开满赠详情
                    // Opens the goods list of the full gift, only when the detail has one.
                    if (goodsData != null && goodsData.getFull_gift_id() != null) {
                        Intent intenf = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
                        intenf.putExtra("full_gift_id", goodsData.getFull_gift_id());
                        AppConfig.startActivityForResult(intenf, NewGoodsDetailActivity.this, 0);
                    }

                    break;
                }
                case R.id.tc_sub_layout: {
                    openComboDetail(0);
                    break;
                }
                case R.id.lys_layout: {// 打开合伙人
                    // Opens the goods list for the collaborator, titled with its name.
                    Intent intentLys = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
                    intentLys.putExtra("collaborator_id", goodsData.getCollaborator_id());
                    intentLys.putExtra("title", goodsData.getCollaborator_name());
                    AppConfig.startActivityForResult(intentLys, NewGoodsDetailActivity.this, 0);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
