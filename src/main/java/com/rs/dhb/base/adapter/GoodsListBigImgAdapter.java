/*
 * Shows goods in a RecyclerView as large-image rows, optionally followed by a footer row with a
 * back-to-top button. Each row shows either one cart button (multi_id not "0") or an inline
 * plus/minus block with a unit toggle. Every tap becomes an OnGoodsClickListener call carrying a
 * TYPE_ action code, a position and a value. Plus and minus pass through updateCartCount, which
 * adjusts the count for the minimum order and checks stock before building the map it sends. The
 * context used for inflating and toasts is captured in onCreateViewHolder, so it is set only after
 * a holder has been created.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.image.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListBigImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Action codes passed as the type argument of onGoodsAction. The value argument differs per
     * code: the goods id for TYPE_CART, the goods name for TYPE_ITEM_CLICK, and a goods map for
     * the add and minus codes.
     */
    public static final int TYPE_CART = 100;
    public static final int TYPE_SINGLE_ADD = 200;
    public static final int TYPE_ITEM_CLICK = 300;
    public static final int TYPE_SINGLE_MINUS = 400;
    /**
     * View types from getItemViewType. onCreateViewHolder hands out the footer view only for
     * VIEW_TYPE_FOOTER.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;

    private Context context;
    /**
     * Rebuilt on every onCreateViewHolder call. The Holder constructor compares its view to this
     * field to tell the footer apart and skip view binding.
     */
    private View footerView;
    /**
     * footerVisible and footerEnabled must both be true for the footer slot to be counted and
     * typed. Neither setter refreshes the list.
     */
    private boolean footerVisible = false;
    private boolean footerEnabled;
    /**
     * Held by reference as passed in. Positions used throughout the adapter index straight into
     * this list.
     */
    private List<GoodsItem> goodsList;
    private OnGoodsClickListener onItemClickListener;
    private GoodsListSmImgAdapter.OnBackTopListener backTopListener;

    public GoodsListBigImgAdapter(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setBackTopListener(GoodsListSmImgAdapter.OnBackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    /**
     * Depends only on footerEnabled, not footerVisible. With the footer enabled and 20 goods,
     * position 20 and every later position count as footer.
     */
    public boolean isFooterPosition(int position) {
        if (footerEnabled) {
            return position >= goodsList.size();
        }
        return false;
    }

    private View createFooterView() {
        // Inflated without a parent, so the layout params are set by hand: full width, content
        // height, centered.
        final View footView = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footView.setLayoutParams(params);
        footView.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
            }
        });
        return footView;
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot only when both flags are set; for example, 20 goods give a
        // count of 21.
        if (footerEnabled && footerVisible) {
            return goodsList.size() + 1;
        }
        return goodsList.size();
    }

    /**
     * Shows goods_num as a badge: hidden when empty or zero, "999+" above 999, otherwise formatted
     * by PriceFormatter. For example, "1500" gives "999+", "0" hides the badge, and "12" is shown
     * formatted.
     */
    public void bindInCartCount(Holder holder, String goods_num) {
        if (StringUtils.isNotEmpty(goods_num)&&(Double.valueOf(goods_num)!=0)){
            holder.inCartV.setVisibility(View.VISIBLE);
            if (Double.valueOf(goods_num) > 999) {
                holder.inCartV.setText("999+");
            } else {
                holder.inCartV.setText(PriceFormatter.formatNumber(goods_num));
            }
        }else{
            holder.inCartV.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        final GoodsItem item = goodsList.get(holder.getLayoutPosition());
        final Holder bigImgHolder = (Holder) holder;
        // Partial bind: a non-empty payload list refreshes only the in-cart badge, from goods_num,
        // and leaves listeners and other views as the last full bind set them. An empty list falls
        // back to the full bind.
        if (!payloads.isEmpty()) {
            bindInCartCount(bigImgHolder, item.getGoods_num());
        } else {
            onBindViewHolder(holder, position);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        final GoodsItem item = goodsList.get(holder.getLayoutPosition());
        final Holder bigImgHolder = (Holder) holder;
        // An item without a price id keeps its row but hides it with INVISIBLE, so the row still
        // takes up space.
        if (StringUtils.isEmpty(item.getPrice_id())) {
            bigImgHolder.rootLayout.setVisibility(View.INVISIBLE);
        } else {
            bigImgHolder.rootLayout.setVisibility(View.VISIBLE);
        }
        // The picture is handed to both ImageLoader and the view's own setImageURI. With a null
        // picture URL, neither image call runs.
        if (item.getGoods_picture() != null) {
            ImageLoader.load(bigImgHolder.imgV, Uri.parse(item.getGoods_picture()));
            bigImgHolder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }
        bigImgHolder.tagV.setText(PriceFormatter.buildTag(new StringBuilder(""), item.getGoods_type(), item.getGoods_new_type()));

        // The full bind takes the badge count from getNumber, while the payload bind uses
        // getGoods_num.
        bindInCartCount(bigImgHolder, item.getNumber());
        // The title's tag holds the layout position at bind time. The image and title click
        // listeners read the position from here.
        bigImgHolder.titleV.setTag(bigImgHolder.getLayoutPosition());
        bigImgHolder.titleV.setText(item.getGoods_name());
        bindPrice(bigImgHolder.wholePriceV, bigImgHolder.unitsV, item);
        // When out of stock, both branches hide every ordering control and show stopV with the
        // inventory control name. Otherwise this branch shows only the cart button.
        if (!("0".equals(item.getMulti_id()))) {////规格为多
            if ("true".equals(item.getIs_out_of_stock())) {
                bigImgHolder.cartBtn.setVisibility(View.GONE);
                bigImgHolder.singleLayout.setVisibility(View.GONE);
                bigImgHolder.stopV.setVisibility(View.VISIBLE);
                bigImgHolder.stopV.setText(item.getInventory_control_name());
            } else {
                bigImgHolder.cartBtn.setVisibility(View.VISIBLE);
                bigImgHolder.singleLayout.setVisibility(View.GONE);
                bigImgHolder.stopV.setVisibility(View.GONE);
            }
            // Cart taps report TYPE_CART with the position stored in the button's tag, the goods
            // id as the value, and no view.
            bigImgHolder.cartBtn.setTag(bigImgHolder.getLayoutPosition());
            bigImgHolder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onGoodsAction(TYPE_CART, (int) v.getTag(), item.getGoods_id(), null);
                    }
                }
            });
        } else {
            if (item.getIs_out_of_stock().equals("true")) {
                bigImgHolder.cartBtn.setVisibility(View.GONE);
                bigImgHolder.singleLayout.setVisibility(View.GONE);
                bigImgHolder.stopV.setVisibility(View.VISIBLE);
                bigImgHolder.stopV.setText(item.getInventory_control_name());
            } else {
                bigImgHolder.cartBtn.setVisibility(View.GONE);
                bigImgHolder.singleLayout.setVisibility(View.VISIBLE);
                bigImgHolder.stopV.setVisibility(View.GONE);
            }
            // The toggle's tag holds the current unit key: "base_units", or any other value, which
            // is treated as container. updateCartCount reads the unit from this tag, not from the
            // item.
            bigImgHolder.unitsChangeBtn.setTag(item.getUnits());
            bigImgHolder.unitsChangeBtn.setText("base_units".equals(item.getUnits()) ? item.getBase_units() : item.getContainer_units());
            // Switching units is only offered when the container unit differs from the base unit
            // and is non-empty, and ordering is in base units. Otherwise the background is cleared
            // and any earlier click listener is removed.
            if (!item.getBase_units().equals(item.getContainer_units()) && !StringUtils.isEmpty(item.getContainer_units()) && item.getOrder_units().equals("base_units")) {
                bigImgHolder.unitsChangeBtn.setBackgroundResource(R.drawable.n_qie);
                bigImgHolder.unitsChangeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks swap text and tag together between the two units. item.getUnits
                        // is untouched, so bindPrice keeps using the item's own unit.
                        TextView tv = (TextView) v;
                        if (v.getTag().equals("base_units")) {
                            tv.setText(item.getContainer_units());
                            tv.setTag("container_units");
                        } else {
                            tv.setText(item.getBase_units());
                            tv.setTag("base_units");
                        }
                    }
                });
            } else {
                bigImgHolder.unitsChangeBtn.setBackgroundDrawable(null);
                bigImgHolder.unitsChangeBtn.setOnClickListener(null);
            }
            // Plus and minus both route to updateCartCount. The minus button's tag supplies the
            // position for either action, so both tags carry the same layout position.
            bigImgHolder.singleAddBtn.setTag(bigImgHolder.getLayoutPosition());
            bigImgHolder.singleAddBtn
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateCartCount(item, true, bigImgHolder.singleMinusBtn, bigImgHolder);
                        }
                    });
            bigImgHolder.singleMinusBtn.setTag(bigImgHolder.getLayoutPosition());
            bigImgHolder.singleMinusBtn
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateCartCount(item, false, bigImgHolder.singleMinusBtn, bigImgHolder);
                        }
                    });
        }
        // Image and title taps send the same TYPE_ITEM_CLICK call, with the goods name and the
        // image view.
        bigImgHolder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onGoodsAction(TYPE_ITEM_CLICK, (int) bigImgHolder.titleV.getTag(), item.getGoods_name(), bigImgHolder.imgV);
                }


            }
        });
        bigImgHolder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onGoodsAction(TYPE_ITEM_CLICK, (int) bigImgHolder.titleV.getTag(), item.getGoods_name(), bigImgHolder.imgV);
                }
            }
        });
    }

    private void bindPrice(TextView wholePriceV, TextView unitsV, GoodsItem item) {
        // Defaults to the base unit and the raw whole price. Only container-unit items, with
        // small-unit prices turned off in ConfigHelper, switch to a container price and unit.
        String units = item.getBase_units();
        String content = item.getWhole_price();
        if (item.getUnits() != null && item.getUnits().equals("container_units")
                && !ConfigHelper.showSmallUnitPrice()) {
            // The multiplication binds inside the false branch. A non-empty offer price is used as
            // is; otherwise the price is whole price times conversion number, e.g. 2.5 and 12 give
            // 30.0 before formatting.
            double price = StringUtils.isNotEmpty(item.getOffer_whole_price()) ? Double.valueOf(item.getOffer_whole_price()) : Double.valueOf(item.getWhole_price())
                    * Double.valueOf(item.getConversion_number());
            units = item.getContainer_units();
            content = PriceFormatter.formatPrice(price);
        }
        // A non-empty multi-price list marks the price with the 起 suffix.
        if (item.getMulti_whole_price() != null && !item.getMulti_whole_price().isEmpty()) {
            content += "起";
        }
        wholePriceV.setText(PriceFormatter.buildPriceText(content, R.dimen.dimen_22_dip));
        unitsV.setText(" /" + units);
    }

    //商品数量更改
    private void updateCartCount(GoodsItem item, boolean isPlus, ImageButton minusButton, Holder holder) {
        if (onItemClickListener != null) {
            // Stock stays in base units for base-unit ordering and is converted to containers
            // otherwise, including for a null unit tag. For example, stock 120 with conversion 12
            // allows 10 containers.
            double stock = Double.valueOf(item.getStock());
            String units = null;
            if (holder.unitsChangeBtn.getTag() != null) {
                units = holder.unitsChangeBtn.getTag().toString();
            }
            if ("base_units".equals(units)) {
                stock = stock * 1;
            } else {
                stock = stock / Double.valueOf(item.getConversion_number());
            }
            // number is the current cart count. It is adjusted here for min_order but never
            // stepped up or down, so the map carries this adjusted count together with the action
            // code.
            String number = item.getNumber();
            if (isPlus) {
                // A base-unit add from empty or below the minimum starts from min_order minus one.
                // For example, min_order 5 and number 2 become "4.0", which passes the stock check
                // when stock is at least 5.
                if ("base_units".equals(units) && (StringUtils.isEmpty(number) || Double.valueOf(number) < Double.valueOf(item.getMin_order()))) {
                    number = String.valueOf(Double.valueOf(item.getMin_order()) - 1);
                }
                if (StringUtils.isEmpty(number)) {
                    number = "0";
                }
            } else {
                // A base-unit minus from a nonzero count at or below min_order sends "1"; for
                // example, min_order 5 with number 5 or 3.
                if ("base_units".equals(units) && StringUtils.isNotEmpty(number) && (Double.valueOf(number) <= Double.valueOf(item.getMin_order())) && Double.valueOf(number)!=0) {
                    number = "1";
                }
            }
            // The stock check applies only to adds, and only when inventory_control is "N". A null
            // number on minus still throws here, because parseDouble rejects null.
            if (Double.parseDouble(number) + 1 > stock && item.getInventory_control().equals("N") && isPlus) {
                // The toast states the stock figure in the same unit it was converted to.
                if ("base_units".equals(units)) {
                    ToastUtil.show(context, "库存只有" + stock + item.getBase_units() + "哦");
                } else {
                    ToastUtil.show(context, "库存只有" + stock + item.getContainer_units() + "哦");
                }
            } else {
                // optionsId is always "0" here, and price is the item's whole price whatever unit
                // is chosen.
                Map<String, String> goodsMap = new HashMap<String, String>();
                goodsMap.put("goodsId", item.getGoods_id());
                goodsMap.put("priceId", item.getPrice_id());
                goodsMap.put("optionsId", "0");

                goodsMap.put("units", units);
                goodsMap.put("number", number);
                goodsMap.put("price", item.getWhole_price());
                goodsMap.put("cvsNumber", item.getConversion_number());

                // hasStgPrice is "T" only for a non-null, non-empty number_price list. If
                // serializing fails, the stack trace is printed, stgPrice is left out, and the
                // action is still sent.
                goodsMap.put("hasStgPrice", item.getNumber_price() == null || item.getNumber_price().size() == 0 ? "F" : "T");
                try {
                    goodsMap.put("stgPrice", StringUtils.serialize(item.getNumber_price()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // minusButton supplies the position and is also the view passed on, for adds as
                // well as minuses.
                onItemClickListener.onGoodsAction(isPlus ? TYPE_SINGLE_ADD : TYPE_SINGLE_MINUS, (int) minusButton.getTag(), goodsMap, minusButton);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for footer inflation and for updateCartCount's toasts.
        context = parent.getContext();
        // A footer view is inflated on every call, even for item rows. Only a VIEW_TYPE_FOOTER
        // request returns a Holder wrapping it.
        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new Holder(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_gds_list, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is reported only for the last slot, and only when it is enabled and visible,
        // matching getItemCount.
        if (footerEnabled && position == getItemCount() - 1 && footerVisible) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Row holder whose fields ButterKnife fills from the item layout. A footer holder leaves them
     * all null.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.tv_tag)
        TextView tagV;
        @BindView(R.id.in_cart)
        TextView inCartV;
        @BindView(R.id.name)
        TextView titleV;
        @BindView(R.id.new_price)
        TextView wholePriceV;
        @BindView(R.id.units)
        TextView unitsV;
        @BindView(R.id.add_btn)
        ImageButton cartBtn;

        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.q_unit)
        TextView unitsChangeBtn;
        @BindView(R.id.add)
        ImageButton singleAddBtn;
        @BindView(R.id.minus)
        ImageButton singleMinusBtn;
        @BindView(R.id.noseal)
        TextView stopV;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        public Holder(View view) {
            super(view);
            // Identity check against the most recent footer view. Binding would otherwise require
            // every id below to exist in the footer layout.
            if (view == footerView) {
                return;
            }
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Single callback for every row action. view is null for TYPE_CART, the image view for item
     * clicks, and the minus button for add and minus.
     */
    public interface OnGoodsClickListener {
        void onGoodsAction(int type, int position, Object value, View view);
    }
}
