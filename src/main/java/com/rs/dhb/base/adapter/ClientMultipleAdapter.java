/*
 * Binds each product row of an order-placing list, showing name, picture, per-container saving,
 * code, unit conversion, minimum order, price and stock. Rows whose multi_id is "0" get an inline
 * quantity input with an optional base/container unit toggle. Other rows get an add button that is
 * forwarded to the listener. Edits are written back into the goods object (cart_num, cart_units,
 * cart_price), and the price text and tips are recomputed from it. The listener's valueChange
 * fires only for numeric quantities that pass the minimum-order and stock checks.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * List adapter whose items are MPLGoodsList; the raw BaseQuickAdapter type leaves the cast to
 * convert.
 */
public class ClientMultipleAdapter extends BaseQuickAdapter {

    /**
     * Optional receiver for add-button clicks, jump requests and accepted quantity changes; every
     * use is null-checked, so rows still bind when none is set.
     */
    private AdapterClickListener listener;


    /**
     * Called by the adapter for each visible row; assumes every item is an MPLGoodsList, otherwise
     * the cast throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MPLGoodsListResult.MPLGoodsList goodsList = (MPLGoodsListResult.MPLGoodsList) item;
        bindItem(helper, goodsList);
    }

    public void setListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    public ClientMultipleAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }


    /**
     * Fills one recycled row, so each optional view is set either visible or hidden on every bind;
     * that stops a reused holder from showing another product's values.
     */
    protected void bindItem(BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList goods) {

        helper.setText(R.id.tv_name, goods.getGoods_name());
        SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.sdv_img);
        if (goods.isHasPicture()) {
            if (goods.getGoods_picture() != null) {
                sdv.setVisibility(View.VISIBLE);
                sdv.setImageURI(Uri.parse(goods.getGoods_picture()));
            }
        } else {
            sdv.setVisibility(View.GONE);
        }

        // Shows the saving line only when offer_price parses as a number, e.g. container "box" and
        // offer "3" give "每box省¥3".
        if (StringUtils.isNumber(goods.getOffer_price())) {
            helper.setVisible(R.id.full_promotion, true);
            helper.setText(R.id.full_promotion, "每" + goods.getContainer_units() + "省¥" + goods.getOffer_price());
        } else {
            helper.setVisible(R.id.full_promotion, false);
        }

        if (!StringUtils.isEmpty(goods.getGoods_num())) {
            helper.setText(R.id.tv_code, "编号：" + goods.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else {
            helper.setVisible(R.id.tv_code, false);
        }

        if (!StringUtils.isEmpty(goods.getContainer_units())) {
            helper.setVisible(R.id.tv_cvs, true);
            // Conversion line, e.g. container "box", conversion 12, base "pc" gives "1box=12pc".
            helper.setText(R.id.tv_cvs, "1" + goods.getContainer_units() + "=" + goods.getConversion_number() + goods.getBase_units());
        } else {
            helper.setVisible(R.id.tv_cvs, false);
        }

        String minOrderUnit;
        // Any order_units value other than "base_units" is treated as container units for the
        // minimum-order label.
        if ("base_units".equals(goods.getOrder_units())) {
            minOrderUnit = goods.getBase_units();
        } else {
            minOrderUnit = goods.getContainer_units();
        }

        helper.setText(R.id.tv_odmin, goods.getMin_order() + minOrderUnit + "起订");
        TextView priceView = (TextView) helper.getView(R.id.tv_price);
        helper.setText(R.id.tv_unit, "/" + goods.getBase_units());
        // Overwrites the "/base" unit text set just above when the cart unit is the container and
        // small-unit prices are off.
        updatePriceViews(priceView, (TextView) helper.getView(R.id.tv_unit), goods);

        //商品只有一个销售单位时
        if ("0".equals(goods.getMulti_id())) {
            helper.setVisible(R.id.tv_add, false);
            helper.setVisible(R.id.single_layout, true);
            InputView inputView = helper.getView(R.id.input_view);
            inputView.setPlusBtnBackground(R.drawable.bg_add_new);
            // The tag carries the row position at bind time, and the callbacks below reread
            // getLayoutPosition when they fire.
            inputView.setTag(helper.getLayoutPosition());
            inputView.setFlag(3);
            if (StringUtils.isEmpty(goods.getCart_num())) {
                inputView.setNum("");
            } else {
                inputView.setNum(goods.getCart_num());
            }
            updateTips(goods.getCart_num(), goods, helper, helper.getLayoutPosition());
            // When the input loads, it receives an edit item built from the current goods fields
            // and whatever number it holds.
            inputView.setLoadCallback(new InputView.LoadCallback() {

                @Override
                public void onLoad() {
                    inputView.setEditItem(buildEditItem(goods, inputView.getNum()), new int[0]);
                }
            });
            // Runs when the input reports a new quantity and price, and writes both back into
            // goods before refreshing the price text and tips.
            inputView.setValueChanged(new InputView.ValueChangedListener() {

                @Override
                public void onValueChanged(String num, String offerPrice, String price) {
                    // An empty input counts as zero, so clearing the field is stored as "0" rather
                    // than skipped.
                    if (StringUtils.isEmpty(num)) {
                        num = "0";
                    }

                    double cartNum = 0;
                    double cartPrice = 0;
                    if (StringUtils.isNumber(goods.getCart_num())) {
                        cartNum = Double.valueOf(goods.getCart_num());
                    }

                    if (StringUtils.isNumber(goods.getCart_price())) {
                        cartPrice = Double.valueOf(goods.getCart_price());
                    }

                    // Nothing changes when both the quantity and the price equal the stored cart
                    // values, so updateTips and valueChange are not run again.
                    if (cartNum == Double.valueOf(num) && cartPrice == Double.valueOf(price)) {
                        return;
                    }
                    goods.setCart_num(num);
                    inputView.setNum(num);

                    // Price per container: price × conversion − offer, e.g. 2.5 × 12 − 3 gives
                    // "27.0". Without an offer, it is price × conversion only when the cart unit
                    // is the container and small-unit prices are hidden.
                    String promotionPrice = null;
                    if (StringUtils.isNumber(goods.getOffer_price())) {
                        promotionPrice = String.valueOf(Double.valueOf(price) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price()));
                    } else if ("container_units".equals(goods.getCart_units()) && !ConfigHelper.showSmallUnitPrice()) {
                        promotionPrice = String.valueOf(Double.valueOf(price) * Double.valueOf(goods.getConversion_number()));
                    }

                    // The per-container figure is kept only while the cart unit is the container;
                    // otherwise the raw unit price is shown, e.g. "2.5".
                    if (StringUtils.isEmpty(promotionPrice) || !"container_units".equals(goods.getCart_units())) {
                        promotionPrice = price;
                    }

                    if (StringUtils.isNumber(price) && (Double.parseDouble(goods.getWhole_price()) != Double.parseDouble(price))) {
                        //用户改过价了 覆盖默认价格
                        goods.setCart_price(price);
                    }
                    // Tips are checked against the input's own number, which was just set to num.
                    priceView.setText(PriceFormatter.buildPriceText(promotionPrice, R.dimen.dimen_22_dip));
                    updateTips(inputView.getNum(), goods, helper, helper.getLayoutPosition());
                }
            });

            // The jump request hands the row position, the input view and the goods object to the
            // listener.
            inputView.setJumpCallBack(new InputView.JumpCallback() {
                @Override
                public void onJump() {
                    if (listener != null) {
                        listener.adapterViewClicked(helper.getLayoutPosition(), inputView, goods);
                    }
                }
            });

            // Picks the unit label from cart_units when set, otherwise from order_units; the
            // latter also seeds cart_units, so later price and tip code sees a chosen unit.
            TextView unitView = helper.getView(R.id.q_unit);
            unitView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(goods.getCart_units())) {
                if (goods.getCart_units().equals("base_units")) {
                    unitView.setText(goods.getBase_units());
                } else {
                    unitView.setText(goods.getContainer_units());
                }
                goods.setCart_units(goods.getCart_units());
            } else {
                if (goods.getOrder_units().equals("base_units")) {
                    unitView.setText(goods.getBase_units());
                    goods.setCart_units("base_units");
                } else {
                    unitView.setText(goods.getContainer_units());
                    goods.setCart_units("container_units");
                }
            }

            // The toggle is offered only when a distinct container unit exists and ordering is in
            // base units. Otherwise the background and click handler are cleared so that a reused
            // view carries no stale toggle.
            if (StringUtils.isEmpty(goods.getContainer_units()) || goods.getBase_units().equals(goods.getContainer_units()) || !goods.getOrder_units().equals("base_units")) {
                unitView.setBackgroundDrawable(null);
                unitView.setOnClickListener(null);
            } else {
                unitView.setBackgroundResource(R.drawable.n_qie);
                // Flips the label between the base and container names, then derives cart_units
                // from the label and recomputes the tips and price for the new unit.
                unitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        if (tv.getText().toString().equals(goods.getBase_units())) {
                            tv.setText(goods.getContainer_units());
                        } else if (tv.getText().toString().equals(goods.getContainer_units())) {
                            tv.setText(goods.getBase_units());
                        }

                        if (tv.getText().toString().equals(goods.getBase_units())) {
                            goods.setCart_units("base_units");
                        } else {
                            goods.setCart_units("container_units");
                        }

                        updateTips(inputView.getNum(), goods, helper, helper.getLayoutPosition());
                        updatePriceViews(priceView, (TextView) helper.getView(R.id.tv_unit), goods);
                    }
                });
            }
        } else {
            // Multi-spec rows hide the inline input and the unit label and show only the add
            // button.
            helper.setVisible(R.id.tv_add, true);
            helper.setBackgroundRes(R.id.tv_add, R.drawable.addtocart);
            helper.setVisible(R.id.single_layout, false);
            helper.setVisible(R.id.q_unit, false);
            // Passes the add button itself as the clicked view, so the listener can tell this
            // apart from a jump request.
            helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.adapterViewClicked(helper.getLayoutPosition(), helper.getView(R.id.tv_add), goods);
                    }
                }
            });
        }

        // The text is cleared when there is no figure, so a reused row never shows another
        // product's stock.
        if (!StringUtils.isEmpty(goods.getAvailable_number())) {
            helper.setText(R.id.stock_v, "库存：" + goods.getAvailable_number());
        } else {
            helper.setText(R.id.stock_v, "");
        }
    }

    /**
     * Shows the unit price, preferring a numeric cart_price over whole_price. With the container
     * cart unit and small-unit prices off, it is whole × conversion − offer, e.g. 2.5 × 12 − 3 =
     * 27 "/box"; otherwise the price is shown per base unit.
     */
    private void updatePriceViews(TextView textView, TextView unitView, MPLGoodsListResult.MPLGoodsList goods) {
        String unitPrice = "";
        String priceUnit = goods.getBase_units();
        String wholePrice = goods.getWhole_price();
        if (StringUtils.isNumber(goods.getCart_price())) {
            wholePrice = goods.getCart_price();
        }

        if ("container_units".equals(goods.getCart_units()) && !ConfigHelper.showSmallUnitPrice()) {
            double containerCount = 0;
            if (StringUtils.isNumber(goods.getOffer_price())) {
                containerCount = Double.valueOf(wholePrice) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price());
            } else {
                containerCount = Double.valueOf(wholePrice) * Double.valueOf(goods.getConversion_number());
            }
            unitPrice = PriceFormatter.formatPrice(containerCount);
            priceUnit = goods.getContainer_units();
        } else {
            unitPrice = wholePrice;
        }

        textView.setText(PriceFormatter.buildPriceText(unitPrice, R.dimen.dimen_22_dip));
        unitView.setText(" /" + priceUnit);
    }

    /**
     * Validates a quantity and shows the matching tip, then notifies the listener only when the
     * quantity passes. Non-numeric input just hides the tip.
     */
    private void updateTips(String cartNum, MPLGoodsListResult.MPLGoodsList goods, BaseViewHolder helper, int Position) {
        TextView textView = helper.getView(R.id.tips);
        if (StringUtils.isNumber(cartNum)) {
            double inputNum = Double.valueOf(cartNum);
            double orderNum = StringUtils.isNumber(goods.getMin_order()) ? Double.valueOf(goods.getMin_order()) : 1;
            // Fixed large ceiling used as the stock limit unless the branch below supplies a stock
            // figure.
            double stock = 9.9999999E07;

            if (StringUtils.isNumber(goods.getStock()) && !"Y".equals(goods.getInventory_control())) {
                stock = Double.valueOf(goods.getStock());
            }

            // Both sides are converted to base units before comparing, e.g. 2 boxes at conversion
            // 12 become 24 pieces. A minimum of 30 pieces then gives "起订量不足".
            double numPerUnit = goods.getConversion_number() != null ? Double.valueOf(goods.getConversion_number()) : 1;
            if (!StringUtils.isEmpty(goods.getContainer_units())) {
                if ("container_units".equals(goods.getCart_units())) {
                    inputNum *= numPerUnit;
                }
            }

            if (!goods.getOrder_units().equals("base_units")) {
                orderNum *= numPerUnit;
            }
            Logger.d("输入的数量：" + inputNum + "  起订量:" + orderNum ,new Object[0]);

            // Out-of-stock rows lose both the input and the add button, and the listener is still
            // notified after the tip is shown.
            if ("T".equals(goods.getIs_out_of_stock())) {
                helper.setVisible(R.id.tv_add, false);
                helper.setVisible(R.id.single_layout, false);

                textView.setVisibility(View.VISIBLE);
                textView.setText("缺货");
            } else {
                if ("0".equals(goods.getMulti_id())) {
                    helper.setVisible(R.id.tv_add, false);
                    helper.setVisible(R.id.single_layout, true);
                } else {
                    helper.setVisible(R.id.tv_add, true);
                    helper.setVisible(R.id.single_layout, false);
                }

                // A zero quantity skips both checks; the early returns keep valueChange from
                // firing for a quantity that fails a check.
                if ((inputNum < orderNum) && (inputNum != 0)) {
                    textView.setText("起订量不足");
                    textView.setVisibility(View.VISIBLE);
                    return;
                } else if ((inputNum > stock) && (inputNum != 0)) {
                    textView.setText("库存不足");
                    textView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            if (listener != null) {
                listener.valueChange(Position, goods);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the limits and labels for the quantity editor. The chosen unit is "container_units"
     * whenever cart_units is anything other than "base_units", including null.
     */
    private SimpleEditItem buildEditItem
            (MPLGoodsListResult.MPLGoodsList goodsList, String inputNumber) {
        double orderNum = 1;
        if (StringUtils.isNumber(goodsList.getMin_order())) {
            orderNum = Double.valueOf(goodsList.getMin_order());
        }

        String cartUnits = "base_units";
        String unit = goodsList.getBase_units();
        if (!"base_units".equals(goodsList.getCart_units())) {
            cartUnits = "container_units";
            unit = goodsList.getContainer_units();
        }

        // Info text, e.g. "10box起订", with the conversion appended only when the factor is not 1
        // and the stock appended when present.
        String info = goodsList.getMin_order() +
                (goodsList.getOrder_units().equals("base_units") ? goodsList.getBase_units() : goodsList.getContainer_units())
                + "起订";
        if ((goodsList.getConversion_number() != null) && (Double.valueOf(goodsList.getConversion_number()) != 1)) {
            info += ("        1" + goodsList.getContainer_units() + "=" + goodsList.getConversion_number() + goodsList.getBase_units());
        }

        if (!StringUtils.isEmpty(goodsList.getAvailable_number())) {
            info += ("        库存" + goodsList.getAvailable_number());
        }

        // Stock and purchase limits both take the same fixed ceiling, so the editor itself
        // enforces only the minimum order and the units.
        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = 9.9999999E07;
        editItem.minOrder = orderNum;
        editItem.limitNumber = 9.9999999E07;
        editItem.cvsNumber = goodsList.getConversion_number() != null ? Double.valueOf(goodsList.getConversion_number()) : 1;
        editItem.orderUnit = goodsList.getOrder_units();
        editItem.chosenUnit = cartUnits;
        editItem.baseUnit = goodsList.getBase_units();
        editItem.info = info;
        editItem.inputNumber = inputNumber;
        editItem.unit = unit;
        editItem.numberPrice = goodsList.getNumber_price();

        // A numeric cart_price becomes both specialPrice and the default price, while oldPrice
        // always keeps whole_price, which must parse as a number.
        String price = goodsList.getWhole_price();
        if (StringUtils.isNumber(goodsList.getCart_price())) {
            price = goodsList.getCart_price();
            editItem.specialPrice = Double.valueOf(goodsList.getCart_price());
        }

        editItem.dfPrice = Double.valueOf(price);
        editItem.oldPrice = Double.valueOf(goodsList.getWhole_price());
        editItem.offerPrice = goodsList.getOffer_price();
        return editItem;
    }
}
