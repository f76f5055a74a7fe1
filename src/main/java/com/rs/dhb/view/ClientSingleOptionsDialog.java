/*
 * Shows a product's specification options in a dialog where quantities are entered per option,
 * then sends them to a callback as cart rows. The constructor splits the options data into the
 * product record, the first-level options and a map of option lists. onCreate binds the views, and
 * setupViews either fills one flat list or builds a tab strip whose selection swaps the list's
 * contents. The quantity adapter reports changes through optionListener, which adds them to the
 * selected tab's badge. On confirm, flagged options are checked against minimum order and stock,
 * each option with a non-zero quantity becomes a map in cartItems, and the callback receives
 * action code 2. setContentHeight only takes effect when called before onCreate runs, because
 * setupViews reads it once from there.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.text.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品规格选择器  Client
 */
public class ClientSingleOptionsDialog extends Dialog {

    /**
     * Backing list for whichever adapter is on the list view; it is refilled in place rather than
     * replaced, so tab switches reuse the same list object.
     */
    private List<NOptionsResult.NOptions> currentOptions = new ArrayList<>();
    private ClientNewAdd2SPCAdapter adapter;

    @BindView(R.id.list_sub_v)
    ListView listView;
    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    @BindView(R.id.goods_img)
    SimpleDraweeView goodsImgV;
    @BindView(R.id.goods_name)
    TextView goodsNameV;
    @BindView(R.id.order_num_unit)
    TextView goodsStartNumUnitV;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.barcode)
    TextView mTvBarcode;
    @BindView(R.id.btn)
    TextView mTvBtn;
    @BindView(R.id.full_promotion)
    TextView TvFullPromotion;

    /**
     * Tab views in the order they were added; selectOptionTab walks this list so exactly one tab
     * ends up selected.
     */
    private List<RelativeLayout> optionLayouts = new ArrayList<>();
    // 所有规格
    private NOptionsResult.GoodsOrder goodsOrder;
    private List<NOptionsResult.FirstOption> firstOptions;
    /**
     * Keyed by a first-level option's id (the tab tag), or by "-2" or "-1" when the product has no
     * tabs; each value is the option list shown for that key, and submitting walks every list in
     * the map.
     */
    private Map<String, List<NOptionsResult.NOptions>> secondOptions;
    // 添加购物车数据
    private List<Map<String, String>> cartItems = new ArrayList<>();
    private ActionCallback cartCallback;

    /**
     * Id of the tab currently shown; it stays null when no tabs were built, which turns
     * updateCountView into a no-op.
     */
    private String selectedTag;

    /**
     * Zero leaves the content area at its layout height; any other value overrides it in
     * setupViews.
     */
    private int contentHeight;

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public ClientSingleOptionsDialog(Context context) {
        super(context);
    }

    public void setCartCallback(ActionCallback actionCallback) {
        this.cartCallback = actionCallback;
    }

    /**
     * options must be non-null; its three parts are kept as fields, and the dialog can be closed
     * by back or by an outside tap.
     */
    public ClientSingleOptionsDialog(NOptionsResult.NOptionsData options, Context context, int themeId) {
        super(context, themeId);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.goodsOrder = options.getGoods_order();
        this.firstOptions = options.getFirst_option();
        this.secondOptions = options.getSecond_option();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options_layout);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);
        setupViews();
    }

    /**
     * init view
     */
    private void setupViews() {
        // The outer layout closes the dialog; the inner content gets the same listener, which has
        // no case for its id, so taps inside it are consumed instead of reaching the outer layout.
        layout.setOnClickListener(new ButtonClickListener());
        content_layout.setOnClickListener(new ButtonClickListener());
        // Shows the product picture when a URL is set, else a placeholder drawable.
        if (goodsOrder != null && !StringUtils.isEmpty(goodsOrder.getGoods_picture())) {
            goodsImgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
        } else {
            goodsImgV.setImageResource(R.drawable.invalid2);
        }

        StringBuilder builder = new StringBuilder();
        if (StringUtils.isEmpty(goodsOrder.getGoods_model())) {
            builder.append(goodsOrder.getGoods_name());
        } else {
            builder.append(goodsOrder.getGoods_name()).append("（").append(goodsOrder.getGoods_model()).append("）");
        }
        // The shown name is the plain goods name, passed with the product's type flags to
        // PriceFormatter.
        goodsNameV.setText(PriceFormatter.buildGoodsName(new StringBuilder(goodsOrder.getGoods_name()), goodsOrder.getGoods_type(), goodsOrder.getGoods_new_type()));
        // Example: order_units "base_units" puts the base unit after the minimum quantity; any
        // other value puts the container unit there.
        String units = goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
        // When a container unit exists a conversion note is appended, e.g. container "box",
        // conversion "12", base "pc" gives "    (1box=12pc)".
        String temp = StringUtils.isEmpty(goodsOrder.getContainer_units()) ? "" : "    (1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units() + ")";
        goodsStartNumUnitV.setText(goodsOrder.getMin_order() + units + "起订" + temp);

        // A "-2" list takes precedence and hides the tab strip; otherwise, with no first-level
        // options, the "-1" list is shown flat, and tabs are built only when first-level options
        // exist.
        if (secondOptions.get("-2") != null) {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            currentOptions.addAll(secondOptions.get("-2"));
            adapter = new ClientNewAdd2SPCAdapter(currentOptions, goodsOrder, optionListener);
            listView.setAdapter(adapter);
        } else if (firstOptions == null || firstOptions.size() == 0) {
            scrollview.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            currentOptions.addAll(secondOptions.get("-1"));
            adapter = new ClientNewAdd2SPCAdapter(currentOptions, goodsOrder, optionListener);
            listView.setAdapter(adapter);
        } else {
            addFirstOptionTabs();
        }

        mTvBtn.setBackgroundResource(R.color.new_logo_text_color);
        mTvBtn.setOnClickListener(new ButtonClickListener());

        // 处理条形码
        if (StringUtils.isEmpty(goodsOrder.getGoods_num())) {
            mTvBarcode.setVisibility(View.GONE);
        } else {
            mTvBarcode.setVisibility(View.VISIBLE);
            mTvBarcode.setText("编号：" + goodsOrder.getGoods_num());
        }

        if (contentHeight != 0) {
            // The cast requires content_layout's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content_layout.getLayoutParams();
            layoutParams.height = contentHeight;
            content_layout.setLayoutParams(layoutParams);
        }
    }

    // 外部调用点击确认按钮
    public void performConfirm() {
        // Follows the same path as tapping the button: submits, and closes the dialog when a
        // callback is set.
        mTvBtn.performClick();
    }

    /**
     * @param isToast true：提交后关闭弹窗，false 不关闭
     */
    private void submitOptions(boolean isToast) {
        // Options flagged not-OK are first corrected by checkOptionStock, so the rows built
        // afterwards carry the adjusted quantities; with no callback set, nothing is built or sent
        // and the dialog stays open.
        for (String key : secondOptions.keySet()){
            for(NOptionsResult.NOptions option : secondOptions.get(key)){
                if(option.isNotOK())
                checkOptionStock(option);
            }
        }
        if (cartCallback != null) {
            buildCartItems();
            cartCallback.callBack(2, cartItems);
            if (isToast) dismiss();
        }
    }

    /**
     * Appends one map per option, across every key of secondOptions, whose quantity is a non-zero
     * number; cartItems is not cleared here, only in show().
     */
    private void buildCartItems() {
        for (String key : secondOptions.keySet()){
            for(NOptionsResult.NOptions option : secondOptions.get(key)){
                if (StringUtils.isNonZeroNumber(option.getCar_num())) {
                    Map<String, String> cartMap = new HashMap<>();
                    cartMap.put("price_id", option.getPrice_id()); // 价格id
                    cartMap.put("goods_id", goodsOrder.getGoods_id());
                    cartMap.put("number", option.getCar_num());
                    cartMap.put("units", option.getUnits());
                    cartMap.put("options_id", option.getOptions_id());
                    cartMap.put("offer_whole_price", option.getOffer_whole_price());
                    cartMap.put("goods_name", goodsOrder.getGoods_name());
                    cartMap.put("min_order", goodsOrder.getMin_order());
                    cartMap.put("order_units", goodsOrder.getOrder_units());
                    cartMap.put("base_units", goodsOrder.getBase_units());
                    cartMap.put("container_units", goodsOrder.getContainer_units());
                    cartMap.put("goods_picture", goodsOrder.getGoods_picture());
                    cartMap.put("price", option.getWhole_price());
                    cartMap.put("cvsNumber", goodsOrder.getConversion_number());
                    cartMap.put("cart_price", option.getCart_price());
                    //特价促销 购物车添加
                    if (StringUtils.isNonZeroNumber(option.getOffer_whole_price())){
                        // Worked example: conversion 12, whole price 2.5, no cart price and offer
                        // 27 give 12 * 2.5 - 27 = 3.0, stored as "3.0"; a non-zero cart price
                        // replaces the whole price in the product.
                        String price = option.getWhole_price();//单价
                        if (StringUtils.isNonZeroNumber(option.getCart_price()))
                            price = option.getCart_price();//促销价
                        double offer_price = Double.valueOf(goodsOrder.getConversion_number())
                                * Double.valueOf(price)
                                - Double.valueOf(option.getOffer_whole_price());
                        cartMap.put("offer_price",String.valueOf(offer_price));
                    }
                    // The name is a leading space plus the option name; for a combined id such as
                    // "5,9", the first character of the first-level option whose id is "5" is
                    // appended, followed by a space.
                    StringBuilder builder = new StringBuilder();
                    builder.append(" ");
                    builder.append(option.getOptions_name());
                    if(option.getOptions_id().contains(",")){
                        for(NOptionsResult.FirstOption first : firstOptions){
                            if (first.getOptions_id().equals(option.getOptions_id().split(",")[0])){
                                builder.append(first.getOptions_name(),0,1);
                                builder.append(" ",0,1);
                                break;
                            }
                        }
                    }
                    cartMap.put("options_id", option.getOptions_id());
                    cartMap.put("options_name", builder.toString());
                    // "T" when the option has a non-empty number_price list, else "F".
                    cartMap.put("hasStgPrice", option.getNumber_price() == null || option.getNumber_price().size() == 0 ? "F" : "T");
                    cartMap.put("barcode", option.getOptions_barcode());
                    // If serialising fails, the row is still added, but without a "stgPrice" key.
                    try {
                        cartMap.put("stgPrice", StringUtils.toJson(option.getNumber_price()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cartItems.add(cartMap);
                }
            }
        }

    }

    /**
     * Clearing on each show keeps rows from an earlier submit from being sent again.
     */
    @Override
    public void show() {
        super.show();
        cartItems.clear();
    }

    /**
     * 校验库存
     *
     * @param option
     */
    private void checkOptionStock(NOptionsResult.NOptions option) {
        // All four values are numeric strings parsed with Double.valueOf, so a non-numeric one
        // throws NumberFormatException; the cart quantity is converted to base units when the
        // option uses container units.
        double cartValue = Double.valueOf(option.getCalculate_cart_num());
        double minOrder = Double.valueOf(goodsOrder.getMin_order());
        double cvsNo = Double.valueOf(goodsOrder.getConversion_number());
        double availableValue = Double.valueOf(option.getAvailable_number());

        if ("container_units".equals(option.getUnits())) {
            cartValue = cartValue * cvsNo;
        }

        // The minimum is converted to base units when the product orders in containers. Example:
        // minimum 2, conversion 12 gives a threshold of 24; one container (12) is below it, so the
        // quantity becomes "0" and the flag clears.
        if (cartValue < (goodsOrder.getOrder_units().equals("base_units") ? minOrder : minOrder * cvsNo)) { // 0 购买 清0
            option.setNotOK(false);
            option.setCar_num("0");
        }

        // The stock cap applies only when availability is not ignored and inventory_control is
        // "N"; availability is compared in base units and, for container options, floored to whole
        // containers, e.g. 30 available / 12 gives 2.
        if (!goodsOrder.isIgnore_available() && goodsOrder.getInventory_control().equals("N") && cartValue > availableValue) {
            if ("container_units".equals(option.getUnits())) {
                int container = (int) (Double.valueOf(option.getAvailable_number()) / cvsNo);
                option.setCar_num(container + "");
            } else {
                option.setCar_num(option.getAvailable_number());
            }
            option.setNotOK(false);
        }
    }

    private void updateConfirmButton() {
        boolean isEnable = true;
        for (String key : secondOptions.keySet()){
            for(NOptionsResult.NOptions option : secondOptions.get(key)){
                if (option.isNotOK()) {
                    isEnable = false;
                    break;
                }
            }
        }
        if (isEnable) {
            mTvBtn.setEnabled(true);
            mTvBtn.setBackgroundResource(R.color.new_logo_text_color);
            mTvBtn.setTextColor(0xffffffff);
        } else {
            mTvBtn.setEnabled(true);
            mTvBtn.setBackgroundResource(R.color.bg_Gray_light);
            mTvBtn.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
    }

    private void updateCountView(double count) {
        // count is the change reported by the adapter, added to the number on the selected tab's
        // badge. Example: badge "3" and change -1 shows "2"; change -3 reaches 0, which hides and
        // clears the badge; a zero change returns at once.
        if (selectedTag == null || count == 0) return;

        // The tab strip is the scroll view's last child, added by addFirstOptionTabs.
        LinearLayout parentView = (LinearLayout)scrollview.getChildAt(scrollview.getChildCount() - 1);

        RelativeLayout selectedView = null;
        for (int i = 0;i<parentView.getChildCount();i++){
            View childAt = parentView.getChildAt(i);
            if (childAt instanceof RelativeLayout && childAt.getTag() != null && childAt.getTag().toString().equals(selectedTag)){
                selectedView = (RelativeLayout) childAt;
                break;
            }
        }

        if (selectedView == null) return;

        // Child 1 of the inflated tab is taken as the count badge, so this depends on the order of
        // views in the tab item layout.
        TextView countTxt = (TextView) selectedView.getChildAt(1);
        if (StringUtils.isNonZeroNumber(countTxt.getText().toString())) {
            count += Double.valueOf(countTxt.getText().toString());
        }

        if (count != 0.0) {
            countTxt.setVisibility(View.VISIBLE);
            countTxt.setText(PriceFormatter.formatNumber(String.valueOf(count)));
        } else {
            countTxt.setVisibility(View.INVISIBLE);
            countTxt.setText(null);
        }
    }

    /**
     * 添加一级tab
     */
    private void addFirstOptionTabs() {
        // Reached only when firstOptions is non-empty, which the get(0) at the end needs;
        // selecting the first tab also fills the list.
        LinearLayout parentView = new LinearLayout(getContext());
        int layoutHeight = (int) getContext().getResources().getDimension(R.dimen.dimen_108_dip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight);
        parentView.setBackgroundColor(Color.parseColor("#FBFBFB"));
        parentView.setLayoutParams(params);
        parentView.setOrientation(LinearLayout.HORIZONTAL);
        float margin = getContext().getResources().getDimension(R.dimen.dimen_63_dip);
        for (NOptionsResult.FirstOption option : firstOptions) {
            addOptionTab(parentView, option.getOptions_name(), option.getOptions_num(), option.getOptions_id(), margin);
        }
        scrollview.addView(parentView);

        selectOptionTab(optionLayouts.get(0));
    }

    /**
     * position is the first-level option id; stored as the tag, it links the tab to its
     * secondOptions key and to selectedTag. count is that option's own number, and an empty value
     * or "0" hides the badge.
     */
    private void addOptionTab(LinearLayout parentView, String title, final String count, String position, float margin) {
        final RelativeLayout optionView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_add_title_layout, parentView, false);
        TextView txtTitle = (TextView) optionView.findViewById(R.id.title);
        TextView txtCount = (TextView) optionView.findViewById(R.id.count);
        if (StringUtils.isEmpty(count) || count.equals("0")) {
            txtCount.setVisibility(View.INVISIBLE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(count);
        }
        txtTitle.setText(title);
        optionView.setTag(position);
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOptionTab((RelativeLayout) view);
            }
        });
        parentView.addView(optionView);
        optionLayouts.add(optionView);

        // Inflating against parentView without attaching yields LinearLayout params, so this cast
        // holds; the left margin spaces the tabs apart.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionView.getLayoutParams();
        layoutParams.leftMargin = (int)margin;
        optionView.setLayoutParams(layoutParams);
    }

    /**
     * 增加接口回调，刷新标题栏数字。
     */
    private AdapterClickListener optionListener = new AdapterClickListener() {
        @Override
        public void adapterViewClicked(int i, View v, Object o) {

        }

        // The tag is ignored; the value must be a boxed Double, or the cast throws.
        @Override
        public void valueChange(int tag, Object o) {
            updateCountView((double) o);
        }
    };

    /**
     * Children 0 and 2 of each tab are taken as title and indicator. Before the first layout pass
     * the title's width is 0, so the indicator falls back to the title text measured at 16sp.
     * After scrolling, the list is refilled for the tab's id and selectedTag records it.
     */
    private void selectOptionTab(RelativeLayout view) {
        for (RelativeLayout layout : optionLayouts) {
            TextView indicator = (TextView) layout.getChildAt(2);
            TextView txtTitle = (TextView) layout.getChildAt(0);
            int minTextWidth = (int) measureTextWidth(getContext(), txtTitle.getText().toString(), 16);
            if (view == layout) {
                layout.setSelected(true);
                indicator.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                lp.width = txtTitle.getWidth() == 0 ? minTextWidth : txtTitle.getWidth();
                indicator.setLayoutParams(lp);
            } else {
                layout.setSelected(false);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
        scrollToTab(view);
        showOptionsFor(view.getTag().toString());
        selectedTag = view.getTag().toString();
    }

    /**
     * location holds the tab's x in the window, while endX and exactlyX are in the strip's
     * coordinates. Example: left 400 and width 150 give endX 550 and exactlyX 250; if the tab's
     * right edge passes the screen width it scrolls to 550, otherwise, when location minus width
     * is under the screen width, it scrolls to 250.
     */
    private void scrollToTab(RelativeLayout view) {
        int screenWidth = AppConfig.screenWidth;
        int endX = view.getLeft() + view.getWidth();
        int exactlyX = view.getLeft() - view.getWidth();
        int[] location = new int[2];
        int viewWidth = view.getWidth();
        view.getLocationInWindow(location);

        if (location[0] + viewWidth > screenWidth) {
            scrollview.smoothScrollTo(endX, 0);
        } else if (location[0] - viewWidth < screenWidth) {
            scrollview.smoothScrollTo(exactlyX, 0);
        }
    }

    /**
     * 显示二级Tab中的规格列表
     */
    private void showOptionsFor(String position) {
        // The list is cleared and refilled with the tab's options before the new adapter is
        // attached, so the list view reads the new contents; position must be a key of
        // secondOptions.
        adapter = new ClientNewAdd2SPCAdapter(currentOptions, goodsOrder, optionListener);
        currentOptions.clear();
        currentOptions.addAll(secondOptions.get(position));
        listView.setAdapter(adapter);
    }

    /**
     * textSize is in sp, and scaledDensity turns it into pixels, e.g. 16 at 3.0 gives 48.
     */
    private float measureTextWidth(Context context, String msg, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize * getContext().getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(msg);
    }

    /**
     * 按按钮监听类
     *
     */
    private class ButtonClickListener implements View.OnClickListener {
        /**
         * The outer layout closes the dialog, the confirm button submits and closes, and any other
         * id, such as the content layout, does nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_filter_layout:
                    dismiss();
                    break;
                case R.id.btn:
                    submitOptions(true);
                    break;
            }
        }
    }
}
