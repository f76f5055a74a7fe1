/*
 * Binds a list of goods to RecyclerView rows, with an optional back-to-top footer in the last
 * slot. Each row shows the name, a price per unit and one of two controls. Goods whose multi id is
 * not "0" get an add-to-cart button; the others get an inline quantity input with a unit toggle.
 * User actions leave through the goods click listener as an action code plus the row's layout
 * position: name taps, cart taps, and quantity or unit changes that carry the order map from
 * buildOrderParams. The unit toggle's tag holds the chosen unit, which pricing, quantity checks
 * and input limits all read. inputNumbers keeps the last quantity per position, so only real
 * changes are reported.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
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

public class GoodsListNoImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private Context context;
    private List<GoodsItem> goodsList;
    private GoodsListBigImgAdapter.OnGoodsClickListener goodsClickListener;
    private GoodsListSmImgAdapter.OnBackTopListener backTopListener;

    /**
     * Last known quantity string per layout position. It is seeded from the item's number on each
     * bind and updated by value changes and cacheNumber. Comparisons are numeric, so "2" and "2.0"
     * count as the same.
     */
    private Map<Integer, String> inputNumbers;
    /**
     * The footer most recently inflated by onCreateViewHolder. Holder's constructor compares its
     * item view against this to skip view binding for the footer.
     */
    View footerView;
    /**
     * Action codes passed as the first argument of onGoodsAction. The position comes from the
     * row's tag or captured layout position.
     */
    private static final int ACTION_ADD_CART = 100;
    private static final int ACTION_CHANGE_NUMBER = 200;
    private static final int ACTION_ITEM_CLICK = 300;

    /**
     * Results of checkQuantity; 0 means no tip is shown.
     */
    private static final int TIP_STOCK_SHORT = 2;
    private static final int TIP_MIN_ORDER = 1;
    /**
     * The footer slot exists only when this flag and footerVisible are both true.
     */
    private boolean footerEnabled;

    /**
     * The list is held by reference, so later changes to it show up on the next bind.
     */
    public GoodsListNoImgAdapter(List<GoodsItem> goodsList) {
        inputNumbers = new HashMap<>();
        this.footerVisible = false;
        this.goodsList = goodsList;
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    private boolean footerVisible;

    public void setGoodsClickListener(GoodsListBigImgAdapter.OnGoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    public void setBackTopListener(GoodsListSmImgAdapter.OnBackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    /**
     * Overwrites the cached quantity for a position. This decides whether the next value-change
     * callback at that position counts as a change.
     */
    public void cacheNumber(int position, String num) {
        inputNumbers.put(position, num);
    }

    /**
     * Needs context, which onCreateViewHolder sets just before calling this. The view is inflated
     * without a parent, so its layout params are set here explicitly.
     */
    View createFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        view.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back-to-top tap does nothing when no listener has been set.
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
            }
        });
        return view;
    }


    /**
     * Example: 10 goods with both footer flags true gives 11 slots. If either flag is false, it
     * gives 10.
     */
    @Override
    public int getItemCount() {
        //在原有item的基础上+1个footer
        return footerEnabled && footerVisible ? goodsList.size() + 1 : goodsList.size();
    }

    /**
     * The footer slot gets no binding. Every other position gets the full bind below, whatever
     * payloads were sent.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position, List<Object> payloads) {
        if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
            final GoodsItem item = goodsList.get(holderBase.getLayoutPosition());
            final Holder holder = (Holder) holderBase;
            onBindViewHolder(holderBase, position);
        }


    }

    /**
     * Updates a row after a quantity or unit change. With isNumberChange, only the cart badge
     * changes: it shows quantity when isUnitChange is true, otherwise num. A zero or empty value
     * gives a blank badge on the plain background, and anything over 999 shows "999+" (num "1500"
     * gives "999+", "3" gives the formatted 3). Without isNumberChange but with isUnitChange, the
     * input and the unit toggle are updated and the price is redrawn. Any unit change also caches
     * quantity for the position.
     */
    public void bindQuantity(boolean isNumberChange, boolean isUnitChange, Holder holder, int position, String num, double quantity, String units) {
        if (isNumberChange) {
            if (isUnitChange) {
                if (quantity == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    if (quantity > 999) {
                        holder.cartBtn.setText("999+");
                    } else {
                        holder.cartBtn.setText(PriceFormatter.formatPrice(String.valueOf(quantity)));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                if (StringUtils.isNotEmpty(num) && Double.valueOf(num) != 0) {
                    if (Double.valueOf(num) > 999) {
                        holder.cartBtn.setText("999+");
                    } else {
                        holder.cartBtn.setText(PriceFormatter.formatPrice(num));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                } else {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }
            }
        } else {
            if (isUnitChange) {
                // The input is rewritten when it holds a number different from quantity, or when
                // it is visible even if empty.
                if (StringUtils.isNotEmpty(holder.inputV.getNum()) && Double.valueOf(holder.inputV.getNum()) != quantity) {
                    holder.inputV.setNum(String.valueOf(quantity));
                } else if (holder.inputV.getVisibility() == View.VISIBLE) {
                    holder.inputV.setNum(String.valueOf(quantity));
                }
                // A null units argument leaves the toggle, the item's units and the price as they
                // were.
                if (units != null) {
                    GoodsItem item = goodsList.get(position);
                    if (units.equals("base_units")) {
                        holder.unitsChangeBtn.setText(item.getBase_units());
                        holder.unitsChangeBtn.setTag("base_units");
                    } else {
                        holder.unitsChangeBtn.setText(item.getContainer_units());
                        holder.unitsChangeBtn.setTag("container_units");
                    }
                    item.setUnits(units);
                    bindPrice(holder.wholePriceBV, holder.unitsV, item);
                }
            }
        }
        // Keeps inputNumbers in step with the new quantity, so the input's resulting callback is
        // not reported as a user change.
        if (isUnitChange) {
            cacheNumber(position, String.valueOf(quantity));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        // The item, tags and cache keys all use the holder's layout position, not the position
        // argument.
        final GoodsItem item = goodsList.get(holderBase.getLayoutPosition());
        final Holder holder = (Holder) holderBase;
        Logger.d(holderBase.getLayoutPosition() + "", new Object[0]);
        final int layoutPosition = holder.getLayoutPosition();
        holder.titleV.setTag(layoutPosition);
        holder.titleV.setText(PriceFormatter.buildTitle(new StringBuilder(item.getGoods_name()), item.getGoods_type(), item.getGoods_new_type()));
        // The promotion line, showing the saving per container unit, appears only when an offer
        // single price is set.
        if (StringUtils.isNotEmpty(item.getOffer_single_price())) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText("每" + item.getContainer_units() + "省¥" + item.getOffer_single_price());
        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }
        bindPrice(holder.wholePriceBV, holder.unitsV, item);
        // A multi id other than "0" takes the cart-button route. "0" takes the inline quantity
        // route.
        if (!"0".equals(item.getMulti_id())) {
            //显示多规格 按钮
            bindQuantity(true, false, holder, position, item.getNumber(), 0, null);
            // Out-of-stock goods hide both controls and show the inventory control name in their
            // place.
            if (item.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            } else {
                //不禁止购买 显示加购
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }
            // The tag carries the position, and the click reads it back at click time.
            holder.cartBtn.setTag(layoutPosition);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsClickListener != null) {
                        goodsClickListener.onGoodsAction(ACTION_ADD_CART, (Integer) v.getTag(), item.getGoods_id(), null);
                    }
                }
            });
        } else {
            // The stock label is hidden when the available number is empty.
            if (StringUtils.isEmpty(item.getAvailable_number())) {
                holder.stockV.setVisibility(View.GONE);
            } else {
                holder.stockV.setVisibility(View.VISIBLE);
                holder.stockV.setText("库存 " + item.getAvailable_number());
            }

            // 创建单规格控件
            if (item.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            // A null item unit is treated as base units, both for this tag and for the label text
            // below.
            holder.unitsChangeBtn.setTag(item.getUnits() == null ? "base_units" : item.getUnits());
            String units;
            if (item.getUnits() == null || "base_units".equals(item.getUnits())) {
                units = item.getBase_units();

            } else {
                units = item.getContainer_units();
            }
            holder.unitsChangeBtn.setText(units);

            // The toggle is tappable only when a distinct, non-empty container unit exists and
            // ordering is in base units. Otherwise it is a static label. It is hidden only when
            // ordering is in base units, which here means the container unit matches the base unit
            // or is empty.
            if (item.getBase_units().equals(item.getContainer_units()) || StringUtils.isEmpty(item.getContainer_units())
                    || !item.getOrder_units().equals("base_units")) {
                holder.unitsChangeBtn.setBackgroundDrawable(null);
                holder.unitsChangeBtn.setOnClickListener(null);
                if (item.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            } else {
                holder.unitsChangeBtn.setBackgroundResource(R.drawable.n_qie);
                // Flips tag, text and item units together. The tag is what buildOrderParams and
                // checkQuantity read as the chosen unit.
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
                        // An empty input sends nothing. Otherwise the same number is re-sent under
                        // the new unit, and buildOrderParams refreshes the tip as a side effect.
                        if (goodsClickListener != null && StringUtils.isNotEmpty(num)) {
                            Map<String, String> map = buildOrderParams(holder, item, num);
                            if (map != null) {
                                goodsClickListener.onGoodsAction(ACTION_CHANGE_NUMBER, layoutPosition, map, holder.inputV);
                            }
                        }
                        // This runs after item.setUnits, so the price reflects the newly chosen
                        // unit.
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
            // Re-seeds the cache on every bind. A later callback is compared against the item's
            // stored number, not against a value left from a recycled row.
            inputNumbers.put(layoutPosition, item.getNumber());
            holder.inputV.setTag(layoutPosition);

            holder.inputV.setNum(item.getNumber());
            // Input limits are built only when the input view asks for them. They use the toggle
            // state at that moment.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void load() {
                    SimpleEditItem editItem = buildEditItem(item, holder);
                    holder.inputV.setParams(editItem, new int[0]);
                }
            });
            holder.inputV.setValueChanged(new InputView.OnValueChangedListener() {
                @Override
                public void onValueChanged(String num) {
                    // An empty cache or input counts as "0". For example, cached "2" and typed
                    // "2.0" send nothing, while typed "3" stores "3" and sends
                    // ACTION_CHANGE_NUMBER.
                    if (StringUtils.isEmpty(inputNumbers.get(layoutPosition))) {
                        inputNumbers.put(layoutPosition, "0");
                    }
                    if (StringUtils.isEmpty(num)) {
                        num = "0";
                    }
                    if (Double.valueOf(inputNumbers.get(layoutPosition)).doubleValue() != Double.valueOf(num).doubleValue()) {
                        inputNumbers.put(layoutPosition, num);
                        //通知修改
                        if (goodsClickListener != null) {
                            Map<String, String> map = buildOrderParams(holder, item, num);
                            if (map != null) {
                                goodsClickListener.onGoodsAction(ACTION_CHANGE_NUMBER, layoutPosition, map, holder.inputV);
                            }
                        }
                    }
                }
            });
            // Runs after the cache was seeded, so it checks the item's stored number; an empty
            // number counts as 0.
            String cachedNum = inputNumbers.get(layoutPosition);
            int tp = checkQuantity(item, StringUtils.isEmpty(cachedNum) ? "0" : cachedNum, holder.unitsChangeBtn.getTag().toString());
            // The same tip rules as buildOrderParams, applied to the freshly bound number.
            if (tp == TIP_MIN_ORDER) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("起订量不足");
            } else if (tp == TIP_STOCK_SHORT) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("库存不足");
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prices in base units unless the item's units are container units and the small-unit price
     * setting is off. In that case the price is the offer whole price if set, otherwise the whole
     * price times the conversion number. Example: whole price 2.5 with conversion 12 shows 30 per
     * container unit.
     */
    private void bindPrice(TextView ePriceBv, TextView ePriceV, GoodsItem item) {
        String eUnits;
        String ePrice;
        eUnits = item.getBase_units();
        ePrice = item.getWhole_price();

        if ("container_units".equals(item.getUnits()) && !ConfigHelper.showSmallUnitPrice()) {
            double price;
            if (StringUtils.isNotEmpty(item.getOffer_whole_price())) {
                price = Double.valueOf(item.getOffer_whole_price()) * 1;
            } else {
                price = Double.valueOf(item.getWhole_price()) * Double.valueOf(item.getConversion_number());
            }
            eUnits = item.getContainer_units();
            ePrice = PriceFormatter.formatPrice(price);
        }
        // Adds the "from" suffix when a multi whole price is present, at the 22dip text size.
        ePriceBv.setText(PriceFormatter.applySize(item.getMulti_whole_price() == null || item.getMulti_whole_price().isEmpty() ? ePrice : ePrice + "起", R.dimen.dimen_22_dip));
        ePriceV.setText(" /" + eUnits);
    }

    /**
     * Checks the number in the toggle's current unit and shows or hides the tip before building
     * the map, so every caller also refreshes the row's tip.
     */
    private Map<String, String> buildOrderParams(Holder holder, GoodsItem item, String number) {

        String units = holder.unitsChangeBtn.getTag().toString();

        int tp = checkQuantity(item, number, units);
        if (tp == TIP_MIN_ORDER) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("起订量不足");
        } else if (tp == TIP_STOCK_SHORT) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("库存不足");
        } else {
            holder.tipsV.setVisibility(View.GONE);
        }

        Map<String, String> map = new HashMap<>();
        map.put("goodsId", item.getGoods_id());
        map.put("priceId", item.getPrice_id());
        map.put("optionsId", "0");
        map.put("units", units);
        map.put("number", number);
        map.put("offer_whole_price", item.getOffer_whole_price());
        map.put("price", item.getWhole_price());
        map.put("cvsNumber", item.getConversion_number());
        // "T" when the item has a non-empty list of number prices, "F" otherwise.
        map.put("hasStgPrice", item.getNumber_price() == null || item.getNumber_price().size() == 0 ? "F" : "T");
        try {
            map.put("stgPrice", StringUtils.encodeList(item.getNumber_price()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Collects the limits and text the input view uses for editing.
     */
    private SimpleEditItem buildEditItem(GoodsItem item, Holder holder) {
        double maxStock;
        // Inventory control "N" caps input at the item's stock. Any other value uses a large fixed
        // cap.
        if ("N".equals(item.getInventory_control())) {
            maxStock = Double.valueOf(item.getStock());
        } else if ("Y".equals(item.getInventory_control())) {
            maxStock = Double.valueOf("99999999");
        } else {
            maxStock = Double.valueOf("99999999");
        }
        double minOrder = 1;
        if (StringUtils.isNotEmpty(item.getMin_order())) {
            minOrder = Double.valueOf(item.getMin_order()) * 1;
        }
        // The limit is always the same as the stock cap.
        double limitNumber = maxStock;


        String baseUnit = item.getBase_units();

        String chosenUnit;
        String unit;
        // isShown is false when the toggle or any ancestor is not visible. Hidden toggles fall
        // back to base units.
        if (holder.unitsChangeBtn.isShown()) {
            chosenUnit = holder.unitsChangeBtn.getTag().toString();
            unit = holder.unitsChangeBtn.getText().toString();
        } else {
            chosenUnit = "base_units";
            unit = item.getBase_units();
        }
        // Minimum order with its order unit, then a conversion line when the conversion number is
        // set and not 1, then stock when known.
        String info = item.getMin_order() + (item.getOrder_units().equals("base_units") ? item.getBase_units() : item.getContainer_units()) + "起订";
        if (item.getConversion_number() != null && Double.valueOf(item.getConversion_number()) != 1) {
            info += "        1" + item.getContainer_units() + "=" + item.getConversion_number() + item.getBase_units();
        }

        if (!StringUtils.isEmpty(item.getAvailable_number())) {
            info += "        库存" + item.getAvailable_number();
        }

        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = maxStock;
        editItem.minOrder = minOrder;
        editItem.limitNumber = limitNumber;
        // A null conversion number is treated as 1, as the info text above does.
        editItem.cvsNumber = item.getConversion_number() != null ? Double.valueOf(item.getConversion_number()) : 1;
        editItem.orderUnit = item.getOrder_units();
        editItem.chosenUnit = chosenUnit;
        editItem.baseUnit = item.getBase_units();
        editItem.info = info;
        editItem.inputNumber = holder.inputV.getNum();
        editItem.unit = unit;
        return editItem;
    }

    /**
     * Converts num into base units and compares it with min order and stock. min defaults to 1
     * when min order is empty. cvs is the conversion number only when the chosen unit is not base.
     * Example: min order 2, order and chosen units both container, conversion 12: min becomes 24,
     * so num 1 gives 12 < 24 and returns TIP_MIN_ORDER.
     */
    private int checkQuantity(GoodsItem item, String num, String units) {
        double min = StringUtils.isNotEmpty(item.getMin_order()) ? Double.valueOf(item.getMin_order()) : 1;
        double stock = Double.valueOf(item.getStock());
        double cvs = 1;
        if (!units.equals("base_units")) {
            cvs = Double.valueOf(item.getConversion_number());
        }
        if (!item.getOrder_units().equals("base_units")) {
            min *= cvs;
        }
        Logger.d("tips", "num:" + num + ",min:" + min + ",stock:" + stock);
        //判断是否低于起订量
        if (Double.parseDouble(num) != 0 && Double.parseDouble(num) * cvs < min) {
            return TIP_MIN_ORDER;
        }
        //判断是否超过库存
        else if (Double.parseDouble(num) * cvs > stock) {
            // Exceeding stock gives TIP_STOCK_SHORT only under inventory control "N". Other values
            // fall through to 0.
            if (item.getInventory_control().equals("N")) {
                return TIP_STOCK_SHORT;
            }
        }
        return 0;
    }

    /**
     * Each known tag code prepends a six-character slot to the title. A span is then placed over
     * the first five characters of slot i, at i*6 to i*6+5.
     */
    private SpannableStringBuilder buildTagText(StringBuilder textBuilder, String tags) {
        if (!StringUtils.isEmpty(tags)) {
            String[] types = tags.split(",");
            for (int i = 0; i < types.length; i++) {
                insertTag(textBuilder, types[i]);
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(textBuilder.toString());
        int resId = 0;
        if (!StringUtils.isEmpty(tags)) {
            String[] types = tags.split(",");
            for (int i = 0; i < types.length; i++) {
                switch (types[i]) {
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
                builder.setSpan(new TagSpan(context, resId), i * 6, i * 6 + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }
        return builder;
    }

    /**
     * Each slot is two spaces, the tag character and three spaces. Inserting at 0 puts later tags
     * in front of earlier ones, and unknown codes add nothing.
     */
    private void insertTag(StringBuilder textBuilder, String type) {

        switch (type) {
            case "1":
                textBuilder.insert(0, "  新   ");
                break;
            case "2":
                textBuilder.insert(0, "  热   ");

                break;
            case "3":
                textBuilder.insert(0, "  推   ");
                break;
            case "100":
                textBuilder.insert(0, "  促   ");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sets context before anything below uses it. A new footer view is inflated on every call,
        // including for ordinary rows.
        context = parent.getContext();
        footerView = createFooterView();
        // Row layouts are inflated without a parent.
        return (footerView != null && viewType == VIEW_TYPE_FOOTER) ? new Holder(footerView) : new Holder(LayoutInflater.from(context).inflate(R.layout.item_new_gds_list3, null));
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last slot, under the same flags as getItemCount.
        return footerEnabled && position == getItemCount() - 1 && footerVisible ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    /**
     * Row holder whose fields are filled by the generated binding. Footer holders skip binding, so
     * their fields stay null; the bind code never touches them because footer positions are
     * skipped.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView titleV;//商品名
        @BindView(R.id.cvs)
        TextView cvsTextV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.stock)
        TextView stockV;
        @BindView(R.id.new_price)
        TextView wholePriceBV;
        @BindView(R.id.units)
        TextView unitsV;
        @BindView(R.id.add_btn)
        TextView cartBtn;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.q_unit)
        TextView unitsChangeBtn;
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.input)
        InputView inputV;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;

        public Holder(View itemView) {
            super(itemView);
            // The footer holder gets no view binding and no title listener.
            if (itemView != footerView) {
                ButterKnife.bind(this, itemView);
                titleV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsClickListener != null) {
                            // Reads the position tag set during the last bind, so the reported
                            // position follows view recycling.
                            goodsClickListener.onGoodsAction(ACTION_ITEM_CLICK, (Integer) titleV.getTag(), null, null);
                        }
                    }
                });
            }
        }
    }
}
