/*
 * Shows search-result goods as RecyclerView rows. While both footerEnabled and hasMore are true, a
 * trailing footer row with a back-to-top button is added. Binding reads each GoodsItem by layout
 * position. Goods whose multi_id is not "0" get a cart button; the others get an inline quantity
 * input and a base/container unit toggle. User actions reach OnItemActionListener as code 100
 * (cart), 200 (quantity or unit change, with a parameter map) or 300 (open item), always with the
 * row position. selectedNumbers remembers the last quantity per position, so only real changes
 * send a 200. checkStock drives the minimum-order and stock tips. Callers push cart results back
 * through updateCart.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.text.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as given and indexed by layout position, so later changes to it
     * show up on the next bind.
     */
    private List<GoodsItem> goods;
    private OnItemActionListener itemListener;
    private OnBackTopListener backTopListener;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;
    private Context context;
    /**
     * Maps row position to the last quantity string seen for that row. It is filled at bind time
     * and by updateCart, and is keyed by position, not by goods.
     */
    private Map<Integer, String> selectedNumbers = new HashMap<>();
    /**
     * Together with footerEnabled, this decides whether getItemCount adds the footer row. Both
     * must be true.
     */
    private boolean hasMore = false;
    private boolean footerEnabled;
    /**
     * Replaced on every onCreateViewHolder call. The Holder constructor compares its item view
     * against this field to recognise the footer.
     */
    private View footerView;
    private boolean showRelation;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_EMPTY = 2;

    /**
     * The list is stored by reference. showRelation turns on the relation header on the row at
     * layout position 1.
     */
    public SearchResultAdapter(List<GoodsItem> goods, boolean showRelation) {
        this.goods = goods;
        this.showRelation = showRelation;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setBackTopListener(OnBackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    private void putNumber(int position, String number) {
        selectedNumbers.put(position, number);
    }

    public void setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;

    }

    // 刷新购物车按钮或数量输入框的显示
    public void updateCart(boolean isDetail, boolean add, Holder hodler, int position, String itemNum, double numb, String units) {
        if (isDetail) {
            if (add) {
                if (numb == 0d) {
                    hodler.cartBtn.setText("");
                    hodler.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    hodler.cartBtn.setText(PriceFormatter.formatNumber(String.valueOf(numb)));
                    hodler.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                // Short-circuit order keeps Double.valueOf from running on a non-numeric string.
                if (!StringUtils.isNumber(itemNum) || Double.valueOf(itemNum) == 0) {
                    hodler.cartBtn.setText("");
                    hodler.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    hodler.cartBtn.setText(PriceFormatter.formatNumber(itemNum));
                    hodler.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);

                }
            }
        } else {
            if (add) {
                // Rewrites the input when its numeric value differs from numb. Otherwise it
                // rewrites it only while the input is visible.
                if (hodler.inputV != null
                        && StringUtils.isNumber(hodler.inputV.getNum())
                        && Double.valueOf(hodler.inputV.getNum()) != numb) {
                    hodler.inputV.setNum(String.valueOf(numb));
                } else if (hodler.inputV != null && hodler.inputV.getVisibility() == View.VISIBLE) {
                    hodler.inputV.setNum(String.valueOf(numb));
                }
                // A null units updates only the quantity and leaves the unit toggle and price
                // alone.
                if (units != null) {
                    GoodsItem goodsItem = goods.get(position);
                    if (units.equals("base_units")) {
                        hodler.unitsChangeBtn.setText(goodsItem.getBase_units());
                        hodler.unitsChangeBtn.setTag("base_units");
                    } else {
                        hodler.unitsChangeBtn.setText(goodsItem.getContainer_units());
                        hodler.unitsChangeBtn.setTag("container_units");
                    }

                    // The goods' unit is changed before repricing, because updatePrice reads it to
                    // choose base or container pricing.
                    goodsItem.setUnits(units);
                    updatePrice(hodler.wholePriceBV, hodler.unitsV, goodsItem);
                }
            }
        }
        // Only additions are recorded, so a refresh with add false leaves selectedNumbers
        // untouched.
        if (add) {
            putNumber(position, String.valueOf(numb));
        }

    }

    /**
     * The view is inflated with no parent, so the layout's own root params are dropped; hence the
     * explicit full-width params. The back_top click does nothing while no OnBackTopListener is
     * set.
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        footerView.setLayoutParams(lp);
        footerView.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
            }
        });
        return footerView;
    }

    /**
     * With 10 goods and both flags true, this returns 11, and position 10 becomes the footer in
     * getItemViewType.
     */
    @Override
    public int getItemCount() {
        if (footerEnabled && hasMore)
            return goods.size() + 1;
        else
            return goods.size();
    }

    /**
     * Left empty because the payload overload below does all the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken here and then used by bindGoods and buildEditItem, so no row can be
        // bound before a holder has been created.
        context = parent.getContext();
        // The footer view is rebuilt on every call, before viewType is checked, so the Holder
        // identity check always compares against the newest footer.
        footerView = createFooterView();
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new Holder(footerView);
        }
        // Item rows are also inflated without a parent. The Holder casts the root to LinearLayout.
        return new Holder(LayoutInflater.from(this.context).inflate(R.layout.item_new_gds_list2, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> payloads) {
        int type = getItemViewType(i);
        // Footer rows have no GoodsItem behind them, so they skip all binding.
        if (type != TYPE_FOOTER) {
            // The goods are read by the holder's layout position rather than by the index
            // argument.
            final GoodsItem goodsItem = (GoodsItem) goods.get(viewHolder.getLayoutPosition());
            final Holder holder = (Holder) viewHolder;

            bindGoods(goodsItem, holder);
            if (showRelation) {
                // Only the row at layout position 1 shows the relation label and its two lines;
                // every other row hides them.
                if (viewHolder.getLayoutPosition() == 1) {
                    holder.lineRelation1.setVisibility(View.VISIBLE);
                    holder.lineRelation.setVisibility(View.VISIBLE);
                    holder.tvRelation.setVisibility(View.VISIBLE);
                } else {
                    holder.lineRelation1.setVisibility(View.GONE);
                    holder.lineRelation.setVisibility(View.GONE);
                    holder.tvRelation.setVisibility(View.GONE);
                }
            } else {
                holder.lineRelation1.setVisibility(View.GONE);
                holder.lineRelation.setVisibility(View.GONE);
                holder.tvRelation.setVisibility(View.GONE);
            }


            holder.imgV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Sends action 300 with the position that bindGoods stored in the title's
                        // tag, passing the image view along.
                        itemListener.onItemAction(300, (Integer) holder.titleV.getTag(), goodsItem.getGoods_name(), holder.imgV);
                    }
                }
            });
            holder.titleV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(300, (Integer) holder.titleV.getTag(), goodsItem.getGoods_name(), holder.imgV);
                    }
                }
            });
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.bg_allfa));

        }
    }

    /**
     * Fills one goods row. It sets the image, title, promotion and price, then takes either the
     * cart-button branch or the inline-input branch. The inline branch also wires the unit toggle
     * and quantity listeners and shows the minimum-order or stock tip.
     */
    private void bindGoods(final GoodsItem goodsItem, final Holder holder) {
        if (goodsItem.getGoods_picture() != null) {
            holder.imgV.setImageURI(Uri.parse(goodsItem.getGoods_picture()));
        }
        // The position is captured once per bind. The click and value listeners below close over
        // it, and it is also stored in view tags.
        final int position = holder.getLayoutPosition();
        holder.titleV.setTag(position);

        holder.titleV.setText(PriceFormatter.buildGoodsTitle(new StringBuilder(goodsItem.getGoods_name()), goodsItem.getGoods_type(), goodsItem.getGoods_new_type()));
        // The per-container promotion line is shown only when offer_single_price parses as a
        // number.
        if ( StringUtils.isNumber(goodsItem.getOffer_single_price())) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText("每" + goodsItem.getContainer_units() + "省¥" + goodsItem.getOffer_single_price());
        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }
        updatePrice(holder.wholePriceBV, holder.unitsV, goodsItem);
        // Goods with a non-"0" multi_id are ordered through the cart button only. The inline
        // quantity layout stays hidden in both sub-cases.
        if (!"0".equals(goodsItem.getMulti_id())) {
            // With isDetail true and add false, the 0 and null arguments are unused, and the
            // button shows the goods' current number.
            updateCart(true, false, holder, position, goodsItem.getNumber(), 0, null);
            // When the out-of-stock flag is "true", the cart button and input are hidden and the
            // inventory-control name is shown instead.
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(goodsItem.getInventory_control_name());


            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }
            // The click reads the position back from the tag and sends action 100 with the goods
            // id.
            holder.cartBtn.setTag(position);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemAction(100, (Integer) v.getTag(), goodsItem.getGoods_id(), null);
                    }
                }
            });
            //支持单品加减号 begin
        } else {
            // Inline-input branch: the stock line appears only when available_number is non-empty.
            if (StringUtils.isEmpty(goodsItem.getAvailable_number())) {
                holder.stockV.setVisibility(View.GONE);
            } else {
                holder.stockV.setVisibility(View.VISIBLE);
                holder.stockV.setText("库存 " + goodsItem.getAvailable_number());
            }
            if (goodsItem.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(goodsItem.getInventory_control_name());


            } else {
                // The cart button is hidden in both sub-cases here; in stock, the quantity layout
                // replaces it.
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);

            // A null unit defaults both the tag and the label to base units, because only
            // "container_units" selects the container label.
            holder.unitsChangeBtn.setTag(goodsItem.getUnits() == null ? "base_units" : goodsItem.getUnits());
            holder.unitsChangeBtn.setText("container_units".equals(goodsItem.getUnits()) ? goodsItem.getContainer_units() : goodsItem.getBase_units());
            // The toggle is disabled when both units match, there is no container unit, or
            // ordering is not in base units; it is hidden only in the base-units case. Background
            // null plus a cleared listener means a recycled view keeps no earlier click listener.
            if (goodsItem.getBase_units().equals(goodsItem.getContainer_units()) || StringUtils.isEmpty(goodsItem.getContainer_units()) || !goodsItem.getOrder_units().equals("base_units")) {
                holder.unitsChangeBtn.setBackgroundDrawable(null);
                holder.unitsChangeBtn.setOnClickListener(null);
                if (goodsItem.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            } else {
                // Clickable toggle. Each click flips the tag, label and goods unit between base
                // and container.
                holder.unitsChangeBtn.setBackgroundResource(R.drawable.n_qie);
                holder.unitsChangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        if (v.getTag().equals("base_units")) {
                            tv.setText(goodsItem.getContainer_units());
                            tv.setTag("container_units");
                            goodsItem.setUnits("container_units");
                        } else {
                            tv.setText(goodsItem.getBase_units());
                            tv.setTag("base_units");
                            goodsItem.setUnits("base_units");
                        }
                        // A numeric quantity is re-sent as action 200 under the new unit.
                        // buildParams also refreshes the tip for that unit.
                        String value = holder.inputV.getNum();
                        if (itemListener != null && StringUtils.isNumber(value)) {
                            Map<String, String> params = buildParams(holder, goodsItem, value);

                            if (params != null) {
                                itemListener.onItemAction(200, position, params, holder.inputV);

                            }
                        }
                        // Repricing comes after the unit flip so the price matches the new label.
                        updatePrice(holder.wholePriceBV, holder.unitsV, goodsItem);
                    }
                });
            }
            if (StringUtils.isEmpty(goodsItem.getBase_multi_name())) {
                holder.cvsTextV.setVisibility(View.GONE);
            } else {
                holder.cvsTextV.setVisibility(View.VISIBLE);
                holder.cvsTextV.setText(goodsItem.getBase_multi_name());
            }
            // Seeds the stored number from the goods. Without it, the value listener would compare
            // against whatever an earlier item bound at this position left behind.
            selectedNumbers.put(position, goodsItem.getNumber());

            holder.inputV.setTag(position);
            holder.inputV.setNum(goodsItem.getNumber());
            holder.inputV.setEditBackground(context.getResources().getColor(R.color.bg_allfa));
            // The edit item is built only when the input asks for it, so it reflects the toggle
            // state and input number at that moment.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    holder.inputV.bindEditItem(buildEditItem(goodsItem, holder));
                }
            });
            holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String value) {

                    // Empty stored and new values both count as "0". With stored "2", a value of
                    // "2.0" compares equal and sends nothing, while "3" updates the map and sends
                    // action 200.
                    if (StringUtils.isEmpty(selectedNumbers.get(position))) {
                        selectedNumbers.put(position, "0");
                    }
                    if (StringUtils.isEmpty(value)) {
                        value = "0";
                    }
                    if (Double.valueOf(selectedNumbers.get(position)).doubleValue() != Double.valueOf(value).doubleValue()) {
                        selectedNumbers.put(position, value);
                        if (itemListener != null) {
                            Map<String, String> params = buildParams(holder, goodsItem, value);
                            if (params != null) {
                                itemListener.onItemAction(200, position, params, holder.inputV);
                            }
                        }
                    }
                }
            });
            // An empty recorded number counts as "0"; the stock must be numeric.
            int errCode = checkStock(goodsItem, StringUtils.isEmpty(selectedNumbers.get(position)) ? "0" : selectedNumbers.get(position), holder.unitsChangeBtn.getTag().toString());
            // Codes from checkStock: 1 shows the minimum-order tip, 2 shows the stock tip, and
            // anything else hides the tip.
            if (errCode == 1) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("起订量不足");
            } else if (errCode == 2) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("库存不足");
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 刷新商品价格的显示。
     *
     * @param priceView
     * @param unitsView
     */
    private void updatePrice(TextView priceView, TextView unitsView, GoodsItem item) {
        // Defaults to the base unit and whole_price. In container units without small-unit
        // pricing, a numeric offer_whole_price is used as the container price. Otherwise
        // whole_price is multiplied by conversion_number, so "5" times "12" gives 60, labelled
        // with the container unit.
        String units = item.getBase_units();
        String pirceStr = item.getWhole_price();
        if ("container_units".equals(item.getUnits())
                && !ConfigHelper.showSmallUnitPrice()) {
            double price = StringUtils.isNumber(item.getOffer_whole_price()) ? Double.valueOf(item
                    .getOffer_whole_price()) : Double.valueOf(item.getWhole_price())
                    * Double.valueOf(item.getConversion_number());
            units = item.getContainer_units();
            pirceStr = PriceFormatter.formatPrice(price);
        }
        // Goods with a non-empty multi-price list get the "起" suffix on their price.
        if (item.getMulti_whole_price() != null && !item.getMulti_whole_price().isEmpty()) {
            pirceStr += "起";
        }
        priceView.setText(PriceFormatter.buildPriceText(pirceStr, R.dimen.dimen_22_dip));
        unitsView.setText(" /" + units);
    }

    /**
     * 构造post新购物车的参数。
     *
     * @param holder
     * @param goodsItem
     * @param value
     * @return
     */
    private Map<String, String> buildParams(Holder holder, GoodsItem goodsItem, String value) {
        // The unit comes from the toggle's tag, not from the goods. As a side effect, the row's
        // tip is updated for this value before the map is built.
        String units = holder.unitsChangeBtn.getTag().toString();
        int errorCode = checkStock(goodsItem, value, units);
        if (errorCode == 1) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("起订量不足");
        } else if (errorCode == 2) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("库存不足");
        } else {
            holder.tipsV.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsItem.getGoods_id());
        params.put("priceId", goodsItem.getPrice_id());//價格id
        params.put("optionsId", "0");//屬性id
        params.put("units", units);
        //优惠价
        params.put("offer_whole_price", goodsItem.getOffer_whole_price());
        params.put("number", value);
        params.put("price", goodsItem.getWhole_price());
        params.put("cvsNumber", goodsItem.getConversion_number());
        // "T" only when number_price has at least one entry. Null or empty gives "F".
        String priceRule = goodsItem.getNumber_price() == null || goodsItem.getNumber_price().size() == 0 ? "F" : "T";
        params.put("hasStgPrice", priceRule);
        // If JSON serialization fails, the trace is printed and stgPrice is left out of the map.
        try {
            String stgPrice = StringUtils.toJson(goodsItem.getNumber_price());
            params.put("stgPrice", stgPrice);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Collects the limits and info text the quantity input needs. The max is 99999999 unless
     * inventory_control is "N", in which case it is the goods' stock. The minimum is min_order, or
     * 1 when that is not numeric.
     */
    private SimpleEditItem buildEditItem(GoodsItem goodsItem, Holder holder) {
        // 当前商品允许订购的最大数量
        double goodsMax = 99999999;
        if ("N".equals(goodsItem.getInventory_control())) {
            goodsMax = Double.valueOf(goodsItem.getStock());
        } else if ("Y".equals(goodsItem.getInventory_control())) {
        }

        // 当前商品起订量
        double goodsMinLimit = StringUtils.isNumber(goodsItem.getMin_order()) ? Double
                .valueOf(goodsItem.getMin_order()) : 1;
        String tempUnit = goodsItem.getBase_units();
        String chosenUnit = "base_units";
        // The chosen unit is read from the toggle only while it is shown. A hidden toggle means
        // base units.
        if (holder.unitsChangeBtn.isShown()) {
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            tempUnit = holder.unitsChangeBtn.getText().toString();
        }

        // Starts the info text with min_order followed by the order unit's name and the "起订"
        // suffix.
        String tempMsg = goodsItem.getMin_order()
                + (goodsItem.getOrder_units().equals("base_units") ? goodsItem
                .getBase_units() : goodsItem.getContainer_units()) + "起订";
        // The conversion line is added only when the factor is not 1, e.g. "1箱=12个"; a null
        // conversion_number counts as 1 below.
        if (goodsItem.getConversion_number() != null
                && Double.valueOf(goodsItem.getConversion_number()) != 1) {
            String numStr = "        1" + goodsItem.getContainer_units() + "="
                    + goodsItem.getConversion_number() + goodsItem.getBase_units();
            tempMsg += numStr;
        }

        // 库存不为空
        if (!StringUtils.isEmpty(goodsItem.getAvailable_number())) {
            tempMsg += "        库存" + goodsItem.getAvailable_number();
        }

        // limitNumber gets the same value as maxStock.
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = goodsMax;
        item.minOrder = goodsMinLimit;
        item.limitNumber = goodsMax;
        item.cvsNumber = goodsItem.getConversion_number() != null ? Double.valueOf(goodsItem.getConversion_number()) : 1;
        item.orderUnit = goodsItem.getOrder_units();
        item.chosenUnit = chosenUnit;
        item.baseUnit = goodsItem.getBase_units();
        item.info = tempMsg;
        item.inputNumber = holder.inputV.getNum();
        item.unit = tempUnit;
        return item;
    }

    /**
     * Returns 1 when a non-zero quantity is below the minimum, 2 when it exceeds stock and
     * inventory_control is "N", and 0 otherwise. Both checks work in base units. Example:
     * min_order 2, order unit container, conversion 12, value 1 in base units gives actualMin 24
     * and 1 < 24, so 1. Value 3 in container units with stock 30 gives 36 > 30, so 2.
     */
    private int checkStock(GoodsItem goodsItem, String value, String units) {
        double minOrder = StringUtils.isNumber(goodsItem.getMin_order()) ? Double.valueOf(goodsItem.getMin_order()) : 1;
        double stock = Double.valueOf(goodsItem.getStock());
        double con = 1;
        if (!units.equals("base_units")) {
            con = Double.valueOf(goodsItem.getConversion_number());
        }
        double actualMin = minOrder;
        if (!goodsItem.getOrder_units().equals("base_units")) {
            actualMin *= con;
        }
        // A zero quantity skips the minimum check, so clearing the input never shows the
        // minimum-order tip.
        if (Double.parseDouble(value) != 0 && Double.parseDouble(value) * con < actualMin) {
            return 1;
        }
        if (con * Double.parseDouble(value) > stock) {
            return goodsItem.getInventory_control().equals("N") ? 2 : 0;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, and only while both footer flags are true.
        if (footerEnabled && hasMore && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holds one row's views. For the footer, the constructor returns early, so every bound field
     * and rootView stay null and must not be touched.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_btn)
        TextView cartBtn;
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.q_unit)
        TextView unitsChangeBtn;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.new_price)
        TextView wholePriceBV;
        @BindView(R.id.units)
        TextView unitsV;
        @BindView(R.id.cvs)
        TextView cvsTextV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.stock)
        TextView stockV;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.single_layout)
        LinearLayout singleLayout;
        @BindView(R.id.tv_relation)
        TextView tvRelation;
        @BindView(R.id.line_relative_rv)
        TextView lineRelation;
        @BindView(R.id.line_relative_rv1)
        TextView lineRelation1;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;
        LinearLayout rootView;

        public Holder(View itemView) {
            super(itemView);
            // The identity check relies on footerView still being the view just passed in by
            // onCreateViewHolder.
            if (itemView == footerView) {
                return;
            }
            // The row layout's root must be a LinearLayout, or this cast fails.
            rootView = (LinearLayout) itemView;
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Codes: 100 adds to cart with the goods id, 200 changes quantity with a parameter map and the
     * input view, and 300 opens details with the goods name and image view.
     */
    public interface OnItemActionListener {
        /**
         * 商品项事件。
         *
         * @param actionType 事件类型：100,加入购物车，200:修改购物车的数量,300,打开详情;
         * @param value      事件的参数（不一定有）：例如商品id，新的商品数量等。
         */
        void onItemAction(int actionType, int position, Object value, View view);
    }

    public interface OnBackTopListener {
        void onBackTop();
    }
}
