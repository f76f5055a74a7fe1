/*
 * Feeds a RecyclerView of goods rows for quick ordering, with an optional trailing footer that
 * holds a back-to-top button. bindItem fills each row. Items with several specifications show a
 * cart button with the bought count. Single-specification items show a quantity input, a unit
 * switch and order tips. Quantity edits and unit switches are checked against minimum order and
 * stock by checkOrderState, packed into a parameter map by buildOrderParams, and passed to the
 * click listener with an action code. The numbers map, keyed by layout position, remembers the
 * last quantity of each row so that only real changes are reported.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.TagSpan;
import com.rsung.dhbplugin.text.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickBuyGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives every row action. Each call passes one of the *_TYPE codes below, the row position,
     * a payload and a view. While this is null, actions are dropped.
     */
    private GoodsListBigImgAdapter.OnGoodsClickListener itemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder, so createFooterView and buildTagSpans can only
     * run after a holder has been created.
     */
    private Context context;
    /**
     * Footer row view. It is replaced on every onCreateViewHolder call, and Holder compares
     * against it by identity to skip view binding for the footer.
     */
    private View footerView;
    private List<GoodsItem> goodsList;
    private boolean showFooter = false;
    private boolean isLastPage = false;//是否为最后一页
    private OnBackTopListener onBackTopListener;

    /**
     * Only the exact string "T" means last page. Null or any other value means more pages follow,
     * and no footer row is counted.
     */
    public QuickBuyGoodsListAdapter(List<GoodsItem> goodsItems, String isLastPage) {
        this.goodsList = goodsItems;
        this.isLastPage = "T".equals(isLastPage);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    //是否为最后一页
    public void setLastPage(String lastPage) {
        isLastPage = "T".equals(lastPage);
    }

    public void setItemClickListener(GoodsListBigImgAdapter.OnGoodsClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Action codes passed as the first argument of onGoodsAction: a cart tap on a multi-spec row,
     * a quantity or unit change on a single-spec row, and a tap on the picture or title.
     */
    public static final int CART_CLICK_TYPE = 100;
    public static final int NUMBER_CHANGE_TYPE = 200;
    public static final int DETAIL_CLICK_TYPE = 300;
    /**
     * Values returned by getItemViewType.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int NO_SELECTION = 0;
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;

    /**
     * Last known quantity string for each layout position. onValueChanged compares against it so
     * that repeated values never reach the listener, and bindItem reads it for the order tips.
     */
    private Map<Integer, String> numbers = new HashMap<>();

    private void putNumber(int layoutPosition, String number) {
        numbers.put(layoutPosition, number);
    }

    /**
     * The view is inflated without a parent, so its layout params are set here: full width,
     * wrapped height, centered. The back-to-top button starts hidden, and nothing in this adapter
     * makes it visible.
     */
    private View createFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rl.gravity = Gravity.CENTER;
        view.setLayoutParams(rl);
        View backTop = view.findViewById(R.id.back_top);
        backTop.setVisibility(View.GONE);
        backTop.setOnClickListener(new View.OnClickListener() {//跳顶
            @Override
            public void onClick(View v) {
                if (onBackTopListener != null) {
                    onBackTopListener.onBackTop();
                }
            }
        });
        return view;
    }

    @Override
    public int getItemCount() {
        // The footer adds a row only when isLastPage and showFooter are both true. For example, 10
        // goods on the last page with the footer on give 11 rows, and the last row is the footer.
        return isLastPage && showFooter ? goodsList.size() + 1 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // Footer rows get no binding. Item rows read their goods by layout position, the same key
        // used for the title tag and the numbers map.
        if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
            final GoodsItem item = goodsList.get(holder.getLayoutPosition());
            final Holder quickBuyHolder = (Holder) holder;
            bindItem(item, (Holder) holder);
            // Picture and title taps both report DETAIL_CLICK_TYPE with the position that bindItem
            // stored in the title's tag, the goods name and the picture view.
            quickBuyHolder.imgV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGoodsAction(DETAIL_CLICK_TYPE, (Integer) quickBuyHolder.titleV.getTag(), item.getGoods_name(), quickBuyHolder.imgV);
                    }
                }
            });
            quickBuyHolder.titleV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGoodsAction(DETAIL_CLICK_TYPE, (Integer) quickBuyHolder.titleV.getTag(), item.getGoods_name(), quickBuyHolder.imgV);
                    }
                }
            });
        }
    }

    /**
     * Refreshes a row's quantity display from outside values. multiQuantity picks the multi-spec
     * cart button over the single-spec input, and sgInfoQuantity picks sgQuantity over the
     * multiNum string. Counts above 999 show as "999+". Zero or non-numeric counts show an empty
     * button with the plain background. bindItem calls this with (true, false, …, item number, 0,
     * null), so only the multiNum path runs there.
     */
    public void bindQuantity(boolean multiQuantity, boolean sgInfoQuantity, Holder quickBuyHolder, int layoutPosition, String multiNum, double sgQuantity, String units) {
        if (multiQuantity) {//多种规格
            if (sgInfoQuantity) {
                if (sgQuantity == 0) {
                    quickBuyHolder.cartBtn.setText("");
                    quickBuyHolder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    if (sgQuantity > 999) {
                        quickBuyHolder.cartBtn.setText("999+");
                    } else {
                        quickBuyHolder.cartBtn.setText(PriceFormatter.formatNumber(String.valueOf(sgQuantity)));

                    }
                    quickBuyHolder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                if (StringUtils.isNumber(multiNum) && Double.valueOf(multiNum) != 0) {//有多规格购物数量
                    if (Double.valueOf(multiNum) > 999) {
                        quickBuyHolder.cartBtn.setText("999+");
                    } else {
                        quickBuyHolder.cartBtn.setText(PriceFormatter.formatNumber(multiNum));
                    }
                    quickBuyHolder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                } else {
                    quickBuyHolder.cartBtn.setText("");
                    quickBuyHolder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }

            }
        } else {//单一规格
            if (sgInfoQuantity) {
                // The input is rewritten when its number differs from sgQuantity, or when it is
                // visible. A hidden input that already holds the same number is left alone.
                if (StringUtils.isNumber(quickBuyHolder.inputV.getNum()) && Double.valueOf(quickBuyHolder.inputV.getNum()) != sgQuantity) {
                    quickBuyHolder.inputV.setNum(String.valueOf(sgQuantity));
                } else if (quickBuyHolder.inputV.getVisibility() == View.VISIBLE) {
                    quickBuyHolder.inputV.setNum(String.valueOf(sgQuantity));
                }
                // A non-null units key also switches the unit button, stores the key on the item
                // and reprices the row. Any key other than "base_units" selects container units.
                if (units != null) {
                    GoodsItem item = goodsList.get(layoutPosition);
                    if (units.equals("base_units")) {
                        quickBuyHolder.unitsChangeBtn.setText(item.getBase_units());
                        quickBuyHolder.unitsChangeBtn.setTag("base_units");
                    } else {
                        quickBuyHolder.unitsChangeBtn.setText(item.getContainer_units());
                        quickBuyHolder.unitsChangeBtn.setTag("container_units");
                    }
                    item.setUnits(units);
                    bindPrice(quickBuyHolder.wholePriceBV, quickBuyHolder.unitsV, item);
                }
            }
        }
        // Recording sgQuantity means a later onValueChanged that carries the same value is not
        // reported again as a change.
        if (sgInfoQuantity) {//设置单一规格数量
            putNumber(layoutPosition, String.valueOf(sgQuantity));
        }
    }

    /**
     * Shows the base-unit price unless the item is in container units and small-unit pricing is
     * off. In that case the container price is offer_whole_price when it is numeric, else
     * whole_price × conversion_number. For example, 2.5 per base unit with 12 per container gives
     * 30. A non-empty multi_whole_price appends "起" to the price.
     */
    private void bindPrice(TextView wholePriceBV, TextView units, GoodsItem item) {
        String unit = item.getBase_units();
        String price = item.getWhole_price();
        if ("container_units".equals(item.getUnits()) && !ConfigHelper.showSmallUnitPrice()) {
            double containerPrice = StringUtils.isNumber(item.getOffer_whole_price()) ? Double.valueOf(item.getOffer_whole_price()) : Double.valueOf(item.getWhole_price()) * Double.valueOf(item.getConversion_number());
            unit = item.getContainer_units();
            price = PriceFormatter.formatPrice(containerPrice);
        }
        CharSequence wholePrice = PriceFormatter.buildPriceSpan(item.getMulti_whole_price() == null || item.getMulti_whole_price().isEmpty() ? price : price + "起", R.dimen.dimen_22_dip);
        wholePriceBV.setText(wholePrice);
        units.setText(" /" + unit);
    }

    /**
     * Builds HTML for Html.fromHtml: an optional date line, then the bought count in red, then the
     * units. A null date leaves out the first line and its break.
     */
    private String buildBoughtText(String buy_number, String buy_units, String buy_date) {
        StringBuffer stringBuffer = new StringBuffer();
        if (buy_date != null) {
            stringBuffer.append(buy_date + "<br>");
        }
        stringBuffer.append("已购<font color='#ff0000'>" + buy_number + "</font>");
        stringBuffer.append(buy_units);
        return stringBuffer.toString();
    }

    /**
     * Fills one item row and wires its listeners, which capture layoutPosition at bind time. A
     * multi_id other than "0" means several specifications, and only the cart button with the
     * bought count is offered. Otherwise the row gets stock text, a quantity input, a unit switch
     * and order tips.
     */
    private void bindItem(final GoodsItem item, final Holder holder) {
        if (item.getGoods_picture() != null) {
            holder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        final int layoutPosition = holder.getLayoutPosition();
        // This tag carries the position that the picture and title click listeners read back.
        holder.titleV.setTag(layoutPosition);
        holder.titleV.setText(PriceFormatter.buildGoodsTitle(new StringBuilder(item.getGoods_name()), item.getGoods_type(), item.getGoods_new_type()));

        // A numeric offer_single_price shows a saving line per container unit. Otherwise the line
        // is hidden, so a recycled row does not keep an old value.
        if (StringUtils.isNumber(item.getOffer_single_price())) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText("每" + item.getContainer_units() + "省¥" + item.getOffer_single_price());
        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }

        bindPrice(holder.wholePriceBV, holder.unitsV, item);

        if (StringUtils.isEmpty(item.getBuy_group())) {
            holder.mLlGroupHead.setVisibility(View.GONE);
        } else {
            holder.mLlGroupHead.setVisibility(View.VISIBLE);
            holder.mTvGroupName.setText(item.getBuy_group());
        }
        holder.mTvInfo.setText(Html.fromHtml(buildBoughtText(item.getBuy_number(), item.getBuy_units(), item.getBuy_date())));


        //有多种规格
        if (!"0".equals(item.getMulti_id())) {
            bindQuantity(true, false, holder, layoutPosition, item.getNumber(), 0, null);

            // Out-of-stock rows hide all ordering controls and show the inventory control name
            // instead.
            if (item.getIs_out_of_stock().equals("true")) {//有多种规格且缺货
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }

            // The tag holds the position, which the listener reports as the row position; the
            // payload is the goods id.
            holder.cartBtn.setTag(layoutPosition);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGoodsAction(CART_CLICK_TYPE, (Integer) v.getTag(), item.getGoods_id(), null);
                    }
                }
            });
        } else {
            if (StringUtils.isEmpty(item.getAvailable_number())) {
                holder.stockV.setVisibility(View.GONE);
            } else {
                holder.stockV.setVisibility(View.VISIBLE);
                holder.stockV.setText("库存 " + item.getAvailable_number());
            }
            if (item.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.sgInfoLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.sgInfoLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }
            // The unit button's tag holds the selected unit key, which buildOrderParams,
            // checkOrderState and buildEditItem read. A null item unit counts as base units.
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            holder.unitsChangeBtn.setTag(item.getUnits() == null ? "base_units" : item.getUnits());
            holder.unitsChangeBtn.setText(item.getUnits() == null || "base_units".equals(item.getUnits()) ? item.getBase_units() : item.getContainer_units());
            // Switching is offered only when the base and container units differ, the container
            // unit is set, and the order unit is base units. Otherwise the button has no
            // background or listener. It is hidden when the order unit is base units.
            if (item.getBase_units().equals(item.getContainer_units()) || StringUtils.isEmpty(item.getContainer_units()) || !item.getOrder_units().equals("base_units")) {
                holder.unitsChangeBtn.setBackgroundDrawable(null);
                holder.unitsChangeBtn.setOnClickListener(null);
                if (item.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            } else {
                holder.unitsChangeBtn.setBackgroundResource(R.drawable.n_qie);
                // A tap flips the tag, the label and the item's unit together. If the input number
                // is numeric, it is reported again with the new unit, and then the row is
                // repriced.
                holder.unitsChangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        if (v.getTag().equals("base_units")) {
                            tv.setText(item.getContainer_units());
                            tv.setTag("container_units");
                            item.setUnits("container_units");
                        } else {
                            tv.setText(item.getBase_units());
                            tv.setTag("base_units");
                            item.setUnits("base_units");
                        }
                        String num = holder.inputV.getNum();
                        if (itemClickListener != null && StringUtils.isNumber(num)) {
                            Map<String, String> orderParams = buildOrderParams(holder, item, num);
                            if (orderParams != null) {
                                itemClickListener.onGoodsAction(NUMBER_CHANGE_TYPE, layoutPosition, orderParams, holder.inputV);
                            }
                        }
                        bindPrice(holder.wholePriceBV, holder.unitsV, item);
                    }
                });
            }

            if (StringUtils.isEmpty(item.getBase_multi_name())) {
                holder.cvsTextV.setVisibility(View.GONE);
            } else {
                holder.cvsTextV.setVisibility(View.VISIBLE);
                holder.cvsTextV.setText(item.getBase_multi_name());
            }
            // Seeding the map with the item's number means a first onValueChanged carrying that
            // same number reports nothing.
            numbers.put(layoutPosition, item.getNumber());
            holder.inputV.setTag(layoutPosition);
            holder.inputV.setNum(item.getNumber());
            // The edit item is built when the input asks for it, so it reflects the unit chosen at
            // that moment.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    SimpleEditItem simpleEditItem = buildEditItem(item, holder);
                    holder.inputV.setEditItem(simpleEditItem);
                }
            });
            holder.inputV.setValueChanged(new InputView.OnValueChangedListener() {
                @Override
                public void onValueChanged(String s) {
                    // An empty stored value and an empty new value both count as zero. Values are
                    // compared as numbers, so "1" and "1.0" are equal and trigger nothing. On a
                    // real change the map is updated before the listener is called.
                    if (StringUtils.isEmpty(numbers.get(layoutPosition))) {
                        numbers.put(layoutPosition, "0");
                    }
                    if (StringUtils.isEmpty(s)) {
                        s = "0";
                    }
                    if (Double.valueOf(numbers.get(layoutPosition)).doubleValue() != Double.valueOf(s).doubleValue()) {
                        numbers.put(layoutPosition, s);
                        if (itemClickListener != null) {
                            Map<String, String> orderParams = buildOrderParams(holder, item, s);
                            if (orderParams != null) {
                                itemClickListener.onGoodsAction(NUMBER_CHANGE_TYPE, layoutPosition, orderParams, holder.inputV);
                            }
                        }
                    }
                }
            });
            // Tips for the stored quantity: 1 means below the minimum order, 2 means above stock,
            // and any other result hides the tip.
            int validate = checkOrderState(item, StringUtils.isEmpty(numbers.get(layoutPosition)) ? "0" : numbers.get(layoutPosition), holder.unitsChangeBtn.getTag().toString());
            if (validate == 1) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("起订量不足");
            } else if (validate == 2) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("库存不足");
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the row's tip for quantity s and returns the order parameters. units is the unit
     * button's tag. hasStgPrice is "T" only when tiered number prices exist, and stgPrice holds
     * them serialized. If serializing throws, the stgPrice entry is left out and the stack trace
     * is printed.
     */
    private Map<String, String> buildOrderParams(Holder holder, GoodsItem item, String s) {
        String unitTag = holder.unitsChangeBtn.getTag().toString();
        int validate = checkOrderState(item, s, unitTag);
        if (validate == 1) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("起订量不足");
        } else if (validate == 2) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("库存不足");
        } else {
            holder.tipsV.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", item.getGoods_id());
        params.put("priceId", item.getPrice_id());
        params.put("optionsId", "0");
        params.put("units", unitTag);
        params.put("offer_whole_price", item.getOffer_whole_price());
        params.put("number", s);
        params.put("price", item.getWhole_price());
        params.put("cvsNumber", item.getConversion_number());
        params.put("hasStgPrice", item.getNumber_price() == null || item.getNumber_price().size() == 0 ? "F" : "T");
        try {
            params.put("stgPrice", StringUtils.serialize(item.getNumber_price()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    //包装InputView数据
    private SimpleEditItem buildEditItem(GoodsItem item, Holder holder) {
        // Default ceiling when stock is not enforced. Only inventory_control "N" replaces it with
        // the stock value, which also becomes limitNumber.
        double maxStock = 99999999;
        if ("N".equals(item.getInventory_control())) {
            maxStock = Double.valueOf(item.getStock());
        } else if ("Y".equals(item.getInventory_control())) {

        }
        double minOrder = 1;
        if (StringUtils.isNumber(item.getMin_order())) {
            minOrder = Double.valueOf(item.getMin_order());
        }
        String unit = item.getBase_units();
        String chosenUnit = "base_units";
        // The unit button's choice is used only while it is actually on screen. A hidden button
        // leaves base units and the base unit name.
        if (holder.unitsChangeBtn.isShown()) {
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            unit = holder.unitsChangeBtn.getText().toString();
        }
        // The info line gives the minimum order with the order unit and "起订". A conversion of 12
        // then adds "1", the container unit, "=12" and the base unit. The available number follows
        // when present.
        String info = item.getMin_order() + (item.getOrder_units().equals("base_units") ? item.getBase_units() : item.getContainer_units()) + "起订";
        if (item.getConversion_number() != null && Double.valueOf(item.getConversion_number()) != 1.0) {
            info = info + "        1" + item.getContainer_units() + "=" + item.getConversion_number() + item.getBase_units();
        }
        if (!StringUtils.isEmpty(item.getAvailable_number())) {
            info = info + "        库存" + item.getAvailable_number();
        }
        SimpleEditItem simpleEditItem = new SimpleEditItem();
        simpleEditItem.maxStock = maxStock;
        simpleEditItem.minOrder = minOrder;
        simpleEditItem.limitNumber = maxStock;
        // A null conversion number is treated as 1, as the info text above does.
        simpleEditItem.cvsNumber = item.getConversion_number() != null ? Double.valueOf(item.getConversion_number()) : 1;
        simpleEditItem.orderUnit = item.getOrder_units();
        simpleEditItem.chosenUnit = chosenUnit;
        simpleEditItem.baseUnit = item.getBase_units();
        simpleEditItem.info = info;
        simpleEditItem.inputNumber = holder.inputV.getNum();
        simpleEditItem.unit = unit;
        return simpleEditItem;
    }

    //验证订货量 库存
    private int checkOrderState(GoodsItem item, String s, String unit) {
        // stock and s must parse as numbers, or this throws NumberFormatException. A non-numeric
        // min_order counts as 1, as in buildEditItem.
        double min = StringUtils.isNumber(item.getMin_order()) ? Double.valueOf(item.getMin_order()) : 1;
        double stock = Double.valueOf(item.getStock());
        // s is in the given unit, and conversionNumber turns it into base units. min_order is
        // scaled by the same factor when the order unit is not base units.
        double conversionNumber = 1;
        if (!unit.equals("base_units")) {
            conversionNumber = Double.valueOf(item.getConversion_number());
        }

        if (!item.getOrder_units().equals("base_units")) {
            min = min * conversionNumber;
        }

        d.b("tips", "num:" + s + ",min:" + min + ",stock:" + stock);
        // A zero quantity never counts as below the minimum. Example: unit container, conversion
        // 12, order unit container and min_order 2 give min 24, so s = 1 gives 12 < 24 and the
        // result is 1. With stock 30, s = 3 gives 36 > 30, which returns 2 only when
        // inventory_control is "N" and 0 otherwise.
        if (Double.parseDouble(s) != 0 && (Double.parseDouble(s) * conversionNumber < min)) {
            return 1;
        } else if (conversionNumber * Double.parseDouble(s) > stock) {
            return item.getInventory_control().equals("N") ? 2 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Puts a six-character placeholder at the front for each of the four listed promotion codes,
     * for buildTagSpans to cover with a tag image. Any other code inserts nothing.
     */
    private void addPromotionPrefix(StringBuilder spannableStringBuilder, String promotionType) {
        switch (promotionType) {
            case "1":
                spannableStringBuilder.insert(0, "  新   ");
                break;
            case "2":
                spannableStringBuilder.insert(0, "  热   ");
                break;
            case "3":
                spannableStringBuilder.insert(0, "  推   ");
                break;
            case "100":
                spannableStringBuilder.insert(0, "  促   ");
                break;
        }

    }

    /**
     * Works in two passes over the comma-separated codes. The first pass inserts the placeholders.
     * The second gives slot i, starting at character i*6, a TagSpan over its first five
     * characters, using the drawable of the i-th code. The spans need context, so this works only
     * after onCreateViewHolder.
     */
    private SpannableStringBuilder buildTagSpans(StringBuilder s, String promotionTypes) {
        //插入标签的预置字符
        if (!StringUtils.isEmpty(promotionTypes)) {
            String[] typeArr = promotionTypes.split(",");
            for (int i = 0; i < typeArr.length; i++) {
                addPromotionPrefix(s, typeArr[i]);
            }
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s.toString());
        //添加TagSpan
        if (!StringUtils.isEmpty(promotionTypes)) {
            String[] typeArr = promotionTypes.split(",");
            for (int i = 0, drawableId = 0; i < typeArr.length; i++) {
                switch (typeArr[i]) {
                    case "1":
                        drawableId = R.drawable.tag04;
                        break;
                    case "2":
                        drawableId = R.drawable.tag03;
                        break;
                    case "3":
                        drawableId = R.drawable.tag01;
                        break;
                    case "100":
                        drawableId = R.drawable.tag02;
                        break;
                }
                int start = i * 6;
                int end = start + 5;
                stringBuilder.setSpan(new TagSpan(context, drawableId), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return stringBuilder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The footer view is rebuilt on each call so that Holder can recognise it by identity.
        // Footer rows therefore skip ButterKnife binding and keep null view fields.
        context = viewGroup.getContext();
        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new Holder(footerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_quickbuy_layout, null);
            return new Holder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position of a count that includes the footer row is the footer.
        boolean isLastPositon = (isLastPage && position == getItemCount() - 1 && showFooter);
        return isLastPositon ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    /**
     * Binding happens in the payload overload above, which RecyclerView calls instead of this
     * method. This form is required by the abstract adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Row holder whose fields are filled by its view binding class. They stay null for the footer.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_group_head)
        LinearLayout mLlGroupHead;
        @BindView(R.id.tv_group_name)
        TextView mTvGroupName;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.sdv_img)
        SimpleDraweeView imgV;
        @BindView(R.id.tv_name)
        TextView titleV;
        @BindView(R.id.tv_cvs)
        TextView cvsTextV;
        @BindView(R.id.tv_tips)
        TextView tipsV;
        @BindView(R.id.tv_stock)
        TextView stockV;
        @BindView(R.id.tv_price)
        TextView wholePriceBV;
        @BindView(R.id.tv_unit)
        TextView unitsV;
        @BindView(R.id.tv_add)
        TextView cartBtn;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.rl_info)
        RelativeLayout sgInfoLayout;
        @BindView(R.id.q_unit)
        TextView unitsChangeBtn;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;

        public Holder(View itemView) {
            super(itemView);
            if (itemView != footerView)
                ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called when the footer's back-to-top button is tapped.
     */
    public interface OnBackTopListener {
        void onBackTop();
    }

    public void setBackTopListener(OnBackTopListener onBackTopListener) {
        this.onBackTopListener = onBackTopListener;
    }
}
