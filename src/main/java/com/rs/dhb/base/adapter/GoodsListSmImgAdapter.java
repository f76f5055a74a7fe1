/*
 * Feeds a RecyclerView with goods rows and can add one trailing footer that carries a back-to-top
 * button. Rows whose multi id is not "0" show a cart button; the other rows show a quantity input
 * and a unit switch. All binding happens in the three-argument onBindViewHolder, which calls
 * bindItem, and bindItem in turn uses bindPrice and either bindQuantity or the input listeners.
 * Edits and unit switches run checkQuantity, which sets the tip text, and buildOrderParams, whose
 * map goes to the listener with ACTION_CHANGE_NUMBER. inputNumbers keeps the last quantity per
 * position, so a change is reported only when it differs numerically. onCreateViewHolder captures
 * the context that inflation and createFooterView use.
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

/**
 * 商品列表普通
 */
public class GoodsListSmImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes passed first to onGoodsAction: cart tap on multi-spec rows, quantity or unit
     * change on single rows, and picture or title tap.
     */
    public static final int ACTION_ADD_CART = 100;
    public static final int ACTION_CHANGE_NUMBER = 200;
    public static final int ACTION_ITEM_CLICK = 300;

    /**
     * VIEW_TYPE_FOOTER is returned only for the last position, and only while footerEnabled and
     * hasMore are both true.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DISABLED = 2;

    /**
     * Rows index this list by layout position, so when the footer shows, its position is one past
     * the end of the list.
     */
    private List<GoodsItem> goodsList;
    private GoodsListBigImgAdapter.OnGoodsClickListener itemClickListener;
    private OnBackTopListener backTopListener;

    private Context context;

    /**
     * Last quantity string per layout position. It is keyed by position, not by goods, so an entry
     * describes whatever item is bound at that position.
     */
    private Map<Integer, String> inputNumbers = new HashMap<>();

    /**
     * The footer needs both this flag and hasMore. getItemCount and getItemViewType read the two
     * flags the same way, so they always agree.
     */
    private boolean footerEnabled = false;
    private boolean hasMore = false;

    public GoodsListSmImgAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Only stores the flag; it sends no notification, so the item count changes only after the
     * caller refreshes the adapter.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setItemClickListener(GoodsListBigImgAdapter.OnGoodsClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBackTopListener(OnBackTopListener listener) {
        this.backTopListener = listener;
    }

    /**
     * Overwrites any earlier entry for the position.
     */
    private void cacheNumber(int pos, String num) {
        inputNumbers.put(pos, num);
    }

    /**
     * Set each time a footer holder is created. Holder's constructor compares against it to skip
     * view binding for the footer.
     */
    private View footerView;

    /**
     * The view is inflated without a parent, so layout params are set by hand: full width, wrap
     * height, centred. A tap calls the back-top listener only if one is set when the tap happens.
     */
    private View createFooterView() {
        View backView = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        backView.setLayoutParams(params);
        backView.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
            }
        });
        return backView;
    }

    @Override
    public int getItemCount() {
        // For example, 10 goods with both flags true gives 11 items, and position 10 is the
        // footer.
        if (footerEnabled && hasMore) {
            return goodsList.size() + 1;
        } else {
            return goodsList.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Footer positions are left unbound. Rows read their item by the holder's layout position
        // rather than by the position argument.
        if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
            final GoodsItem item = goodsList.get(holder.getLayoutPosition());
            final Holder _holder = (Holder) holder;
            bindItem(item, _holder);
            // Picture and title taps both report ACTION_ITEM_CLICK with the position tag that
            // bindItem stored on the title, the goods name and the picture view. Each bind
            // replaces the listeners from the previous item.
            _holder.imgV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGoodsAction(ACTION_ITEM_CLICK, (Integer) _holder.titleV.getTag(), item.getGoods_name(), _holder.imgV);
                    }
                }
            });
            _holder.titleV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGoodsAction(ACTION_ITEM_CLICK, (Integer) _holder.titleV.getTag(), item.getGoods_name(), _holder.imgV);
                    }
                }
            });
        }
    }

    /**
     * @param params      srt参数：多件number
     * @param singleParam number（多采个数，有可能小数）
     */
    public void bindQuantity(boolean isMuti, boolean isNumber, Holder holder, int position, String params, double singleParam, String units) {
        // For multi-spec rows (isMuti), the cart button shows the count: empty text and the plain
        // background at zero, "999+" above 999, otherwise the PriceFormatter output on the number
        // background. isNumber picks singleParam over the params string. For single rows with
        // isNumber, the input is synced to singleParam, and when units is given the unit switch,
        // the item's units and the price are updated. With isNumber, singleParam is then cached at
        // the layout position. For example, singleParam 1200 shows "999+".
        int pos = holder.getLayoutPosition();
        if (isMuti) {
            if (isNumber) {
                if (singleParam == 0) {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                } else {
                    if (singleParam > 999) {
                        holder.cartBtn.setText("999+");
                    } else {
                        holder.cartBtn.setText(PriceFormatter.format(String.valueOf(singleParam)));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);
                }
            } else {
                // Empty params or a value of zero clears the badge. A non-numeric, non-empty
                // string makes Double.valueOf throw NumberFormatException.
                if (StringUtils.isNotEmpty(params) && Double.valueOf(params) != 0) {
                    if (Double.valueOf(params) > 999) {
                        holder.cartBtn.setText("999+");
                    } else {
                        holder.cartBtn.setText(PriceFormatter.format(params));
                    }
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new_num);

                } else {
                    holder.cartBtn.setText("");
                    holder.cartBtn.setBackgroundResource(R.drawable.bg_cart_new);
                }
            }
        } else {
            if (isNumber) {
                // A non-empty input holding a different number is overwritten. An empty or equal
                // input is rewritten only while the input view is visible.
                if (StringUtils.isNotEmpty(holder.inputV.getNum())
                        && Double.valueOf(holder.inputV.getNum()) != singleParam) {
                    holder.inputV.setNum(String.valueOf(singleParam));
                } else {

                    if (holder.inputV.getVisibility() == View.VISIBLE) {
                        holder.inputV.setNum(String.valueOf(singleParam));
                    }
                }
                // "base_units" selects the base unit name and tag, and any other value selects the
                // container unit. The item's units change too, so bindPrice recomputes the price
                // for the new unit.
                if (units != null) {
                    GoodsItem item = goodsList.get(pos);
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

        if (isNumber) {
            cacheNumber(pos, String.valueOf(singleParam));
        }
    }

    /**
     * Defaults to the base unit and the whole price. When the item's units are "container_units"
     * and the config hides the small-unit price, it shows a per-container price instead:
     * offer_whole_price if that is non-empty, else whole price times conversion number. For
     * example, 2.5 times 12 gives 30.0, shown against the container unit. "起" is appended when
     * multi_whole_price is non-empty, and the unit text is prefixed with " /".
     */
    private void bindPrice(TextView wholePriceBV, TextView unitsV, GoodsItem item) {
        String unit = item.getBase_units();
        String price = item.getWhole_price();
        if ("container_units".equals(item.getUnits())
                && !ConfigHelper.showSmallUnitPrice()) {
            // The initial 1 is always replaced by one of the two branches below.
            double unit_price = 1;
            if (StringUtils.isNotEmpty(item.getOffer_whole_price())) {
                unit_price = Double.valueOf(item.getOffer_whole_price());
            } else {
                unit_price = Double
                        .valueOf(item.getWhole_price())
                        * Double.valueOf(item
                        .getConversion_number());
            }
            unit = item.getContainer_units();
            price = PriceFormatter.format( unit_price);
        }
        //如果含有多规格商品,就需要在价格后面增加"起"字标志
        if (item.getMulti_whole_price() != null && !item.getMulti_whole_price().isEmpty()) {
            price = price + "起";
        }
        wholePriceBV.setText(PriceFormatter.formatTitle(price, R.dimen.dimen_22_dip));
        unitsV.setText(" /" + unit);
    }

    private void bindItem(final GoodsItem item, final Holder holder) {
        // With a null picture the image is left as it was.
        if (item.getGoods_picture() != null) {
            holder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        final int pos = holder.getLayoutPosition();
        // The position tag is read back by the picture and title click listeners.
        holder.titleV.setTag(pos);
        holder.titleV.setText(PriceFormatter.formatTitle(new StringBuilder(item.getGoods_name()), item.getGoods_type(), item.getGoods_new_type()));

        // The promotion text is shown only when the offer single price is non-empty, and it reads
        // per container unit.
        if (StringUtils.isNotEmpty(item.getOffer_single_price())) {
            holder.TvFullPromotion.setVisibility(View.VISIBLE);
            holder.TvFullPromotion.setText("每" + item.getContainer_units() + "省" + "¥" + item.getOffer_single_price());
        } else {
            holder.TvFullPromotion.setVisibility(View.GONE);
        }

        bindPrice(holder.wholePriceBV, holder.unitsV, item);
        //多规格商品
        if (!"0".equals(item.getMulti_id())) {
            // The cart badge comes from the item's number string. singleParam is 0 and units is
            // null, so only the multi branch runs.
            bindQuantity(true, false, holder, pos, item.getNumber(), 0, null);

            // is_out_of_stock must be non-null here. Out-of-stock rows hide the cart and the input
            // and show the inventory control name.
            if (item.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            } else {
                holder.cartBtn.setVisibility(View.VISIBLE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.GONE);
            }
            // A tap reports ACTION_ADD_CART with the position tag and the goods id.
            holder.cartBtn.setTag(pos);
            holder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGoodsAction(ACTION_ADD_CART, (Integer) v.getTag(), item.getGoods_id(), null);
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

            if (item.getIs_out_of_stock().equals("true")) {
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.GONE);
                holder.stopV.setVisibility(View.VISIBLE);
                holder.stopV.setText(item.getInventory_control_name());
            } else {
                // Single rows never show the cart button; the input layout shows unless the row is
                // out of stock.
                holder.cartBtn.setVisibility(View.GONE);
                holder.singleLayout.setVisibility(View.VISIBLE);
                holder.stopV.setVisibility(View.GONE);
            }
            // Made visible again on each bind, because the else branch below may have hidden it
            // for an earlier item in this holder.
            holder.unitsChangeBtn.setVisibility(View.VISIBLE);
            // A null unit is tagged "base_units" and shown with the base unit name.
            holder.unitsChangeBtn.setTag(item.getUnits() == null ? "base_units" : item.getUnits());
            holder.unitsChangeBtn.setText(item.getUnits() == null || "base_units".equals(item.getUnits()) ? item.getBase_units() : item.getContainer_units());
            // The switch is active only when the base and container units differ, the container
            // unit is non-empty and the order unit is base_units. getBase_units and getOrder_units
            // must be non-null.
            if (!item.getBase_units().equals(item.getContainer_units()) && !StringUtils.isEmpty(item.getContainer_units()) && item.getOrder_units().equals("base_units")) {
                holder.unitsChangeBtn.setBackgroundResource(R.drawable.n_qie);
                holder.unitsChangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        // Text, tag and the item's units are flipped together so that the price
                        // and the checks agree on the unit.
                        if (v.getTag().equals("base_units")) {
                            textView.setText(item.getContainer_units());
                            textView.setTag("container_units");
                            item.setUnits("container_units");
                        } else {
                            textView.setText(item.getBase_units());
                            textView.setTag("base_units");
                            item.setUnits("base_units");
                        }
                        // A non-empty quantity is resent under the new unit before the price is
                        // rebound.
                        String number = holder.inputV.getNum();
                        if (itemClickListener != null && StringUtils.isNotEmpty(number)) {
                            Map<String, String> order_params = buildOrderParams(holder, item, number);
                            if (order_params != null)
                                itemClickListener.onGoodsAction(ACTION_CHANGE_NUMBER, pos, order_params, holder.inputV);
                        }
                        bindPrice(holder.wholePriceBV, holder.unitsV, item);
                    }
                });
            } else {
                // Otherwise the switch is inert. It is hidden when ordering is in base units, so
                // it stays as a plain label only for container ordering.
                holder.unitsChangeBtn.setBackgroundDrawable(null);
                holder.unitsChangeBtn.setOnClickListener(null);
                if (item.getOrder_units().equals("base_units")) {
                    holder.unitsChangeBtn.setVisibility(View.GONE);
                }
            }
            if (StringUtils.isEmpty(item.getBase_multi_name())) {
                holder.cvsTextV.setVisibility(View.GONE);
            } else {
                holder.cvsTextV.setVisibility(View.VISIBLE);
                holder.cvsTextV.setText(item.getBase_multi_name());
            }
            // Seeds the cache with the item's number, so later edits are compared against it.
            inputNumbers.put(pos, item.getNumber());
            holder.inputV.setTag(pos);
            holder.inputV.setNum(item.getNumber());
            // The edit item is built only when the input loads, so it reflects the unit state at
            // that moment.
            holder.inputV.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    holder.inputV.setEditItem(buildEditItem(item, holder));
                }
            });
            holder.inputV.setValueChanged(new InputView.OnValueChangedListener() {
                @Override
                public void onValueChanged(String value) {
                    // An empty cache entry and an empty value both count as "0". For example,
                    // cache "2" with value "2.0" sends nothing, while value "3" updates the cache
                    // and sends ACTION_CHANGE_NUMBER.
                    if (StringUtils.isEmpty(inputNumbers.get(pos))) {
                        inputNumbers.put(pos, "0");
                    }
                    if (StringUtils.isEmpty(value)) {
                        value = "0";
                    }
                    if (Double.valueOf(inputNumbers.get(pos)).doubleValue() != Double.valueOf(value).doubleValue()) {
                        inputNumbers.put(pos, value);
                        if (itemClickListener != null) {
                            Map<String, String> order_params = buildOrderParams(holder, item, value);
                            if (order_params != null)
                                itemClickListener.onGoodsAction(ACTION_CHANGE_NUMBER, pos, order_params, holder.inputV);
                        }
                    }
                }
            });

            // The initial tip uses the cached number under the switch's current tag.
            int check_result = checkQuantity(item, StringUtils.isEmpty(inputNumbers.get(pos)) ? "0" : inputNumbers.get(pos), holder.unitsChangeBtn.getTag().toString());

            //小于最小起订量
            if (check_result == 1) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("起订量不足");
                //库存不足
            } else if (check_result == 2) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText("库存不足");
                //起订数正常，库存充足
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Refreshes the tip view through checkQuantity, then builds the order map. The map holds ids,
     * the current unit tag, the number, prices and the conversion number; optionsId is always "0".
     * hasStgPrice is "T" only when the number-price list is non-null and non-empty. stgPrice holds
     * that list as JSON; if serialising throws IOException, the key is left out and the map is
     * still returned.
     */
    private Map<String, String> buildOrderParams(Holder holder, GoodsItem item, String value) {
        //当前单位
        String cUnits = holder.unitsChangeBtn.getTag().toString();
        int check_result = checkQuantity(item, value, cUnits);

        //小于最小起订量
        if (check_result == 1) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("起订量不足");
            //库存不足
        } else if (check_result == 2) {
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.tipsV.setText("库存不足");
            //起订数正常，库存充足
        } else {
            holder.tipsV.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", item.getGoods_id());
        params.put("priceId", item.getPrice_id());
        params.put("optionsId", "" + 0);
        params.put("units", cUnits);
        params.put("number", value);
        params.put("offer_whole_price", item.getOffer_whole_price());
        params.put("price", item.getWhole_price());
        params.put("cvsNumber", item.getConversion_number());
        //构建批发数(JSON)
        boolean hasStgPrice = false;
        if (item.getNumber_price() != null && item.getNumber_price().size() != 0) {
            hasStgPrice = true;
        }
        params.put("hasStgPrice", hasStgPrice ? "T" : "F");
        try {
            params.put("stgPrice", StringUtils.toJson(item.getNumber_price()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    private SimpleEditItem buildEditItem(GoodsItem item, Holder holder) {
        // The default cap when inventory control is "Y" or any value other than "N". "N" caps at
        // the item's stock, which must then parse as a number.
        double maxStock = 9.9999999E7;
        if ("N".equals(item.getInventory_control())) {
            //以商品库存为上限
            maxStock = Double.valueOf(item.getStock());
        } else if ("Y".equals(item.getInventory_control())) {
            //保持不变
        }

        //编辑框默认最小起订量
        double minOrder = StringUtils.isNotEmpty(item.getMin_order()) ? Double.valueOf(item.getMin_order()) : 1;
        //显示基本单位
        String baseUnit = item.getBase_units();
        //当前单位类型
        String cUnits = "base_units";
        //当前单位所显示的字符串
        String units = baseUnit;
        // isShown is true only if the switch and its ancestors are visible; otherwise the base
        // unit is assumed.
        if (holder.unitsChangeBtn.isShown()) {
            cUnits = holder.unitsChangeBtn.getTag().toString();
            units = holder.unitsChangeBtn.getText().toString();
        }
        //起订信息描述
        String unit = item.getOrder_units().equals("base_units") ? item.getBase_units() : item.getContainer_units();
        // For example, min 2, order unit base "pc", container "box" and conversion 12 give "2pc起订
        // 1box=12pc", followed by the stock when it is non-empty.
        String info = item.getMin_order() + unit + "起订";
        //换算描述
        if (item.getConversion_number() != null && Double.valueOf(item.getConversion_number()) != 1) {
            //存在换算描述
            info = info + "        " + 1 + item.getContainer_units() + "=" + item.getConversion_number() + item.getBase_units();
        }
        //库存显示
        if (!StringUtils.isEmpty(item.getAvailable_number())) {
            info = info + "        库存" + item.getAvailable_number();
        }
        SimpleEditItem data = new SimpleEditItem();
        data.maxStock = maxStock;
        data.minOrder = minOrder;
        // limitNumber is the same cap as maxStock.
        data.limitNumber = maxStock;
        // A null conversion number is treated as 1, as the info text above does.
        data.cvsNumber = item.getConversion_number() != null ? Double.valueOf(item.getConversion_number()) : 1;
        data.orderUnit = item.getOrder_units();
        data.chosenUnit = cUnits;
        data.baseUnit = item.getBase_units();
        data.info = info;
        data.inputNumber = holder.inputV.getNum();
        data.unit = units;
        return data;
    }

    /**
     * Converts the quantity to base units. The factor is the conversion number when the current
     * unit is not base_units, and 1 otherwise. min is scaled by the same factor when the order
     * unit is not base_units. Returns 1 when a nonzero quantity is below min, and 2 when it is
     * above stock and inventory control is "N"; otherwise 0. Example: min 2, container ordering,
     * conversion 12 and value 1 give 12 < 24, so 1. Value 3 gives 36, and with stock 30 under "N"
     * the result is 2. Non-numeric input throws.
     */
    private int checkQuantity(GoodsItem item, String value, String cUnits) {

        double min = StringUtils.isNotEmpty(item.getMin_order()) ? Double.valueOf(item.getMin_order()) : 1;
        double stock = Double.valueOf(item.getStock());

        double conversionNumber = 1;
        //如果当前单位不等于基础单位
        if (!cUnits.equals("base_units")) {
            conversionNumber = Double.valueOf(item.getConversion_number());
        }
        //订货单位不是基础单位时，起订量按换算数折算
        if (!item.getOrder_units().equals("base_units")) {
            min = min * conversionNumber;
        }
        com.orhanobut.logger.d.b("tips", "num:" + value + ",min:" + min + ",stock:" + stock);

        //小于最小起订量
        if (Double.parseDouble(value) != 0 && Double.parseDouble(value) * conversionNumber < min) {
            // A zero quantity never counts as below the minimum.
            return 1;
            //库存不足
        } else if (Double.parseDouble(value) * conversionNumber > stock) {
            if (item.getInventory_control().equals("N")) {
                return 2;
            }
        }
        return 0;
    }


    /**
     * Called when the footer's back_top view is tapped.
     */
    public interface OnBackTopListener {
        void onBackTop();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because createFooterView and row inflation both need it.
        context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_FOOTER) {
            // Assigned before the Holder is built, since Holder's constructor compares against it.
            footerView = createFooterView();
            holder = new Holder(footerView);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_new_gds_list2, null);
            holder = new Holder(convertView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_ITEM;
        if (footerEnabled && position == getItemCount() - 1 && hasMore) {
            type = VIEW_TYPE_FOOTER;
        }
        return type;
    }

    /**
     * Left empty; RecyclerView reaches the three-argument overload, which does all the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Row fields are bound by ButterKnife from the row layout. A footer holder skips binding and
     * keeps them null, so it must never reach bindItem; the view-type check in onBindViewHolder
     * keeps it out.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.name)
        TextView titleV;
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
        @BindView(R.id.stop)
        TextView stopV;
        @BindView(R.id.single_layout)
        LinearLayout singleLayout;
        @BindView(R.id.q_unit)
        TextView unitsChangeBtn;
        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;
        @BindView(R.id.input)
        InputView inputV;

        public Holder(View itemView) {
            super(itemView);
            if (itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }
}
