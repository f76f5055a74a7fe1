/*
 * Binds one goods row of an ordering list, where the price is shown read-only, the quantity can be
 * typed or stepped with minus and plus buttons, and a unit label can switch between base and
 * container units. Every path writes to the shared item (cart price, number, units and the priceOk
 * and numberOk flags), then calls updateSubtotal for the row total and updateStockHint for the
 * minimum-order and stock message. The unit label's tag ("base_units" or "container_units") is
 * what updateSubtotal reads to convert quantities. Text watchers are stored as keyed view tags so
 * a recycled row can remove the previous item's watcher before new text is set.
 */
package com.rs.dhb.base.adapter;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public class ClientSingleNoOptionsAdapter extends BaseQuickAdapter {

    /**
     * Receives action 2 with the row position and item after each real quantity change, and action
     * 200 with no item when an edit field's IME action finishes input.
     */
    private MPlaceODAdapter.OnActionListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The data list must hold MPLGoodsList objects, or this cast throws ClassCastException.
        bindGoods(helper, (MPLGoodsListResult.MPLGoodsList) item);
    }

    public ClientSingleNoOptionsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setListener(MPlaceODAdapter.OnActionListener listener) {
        this.listener = listener;
    }


    protected void bindGoods(BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList item) {
        helper.setImageResource(R.id.add, R.drawable.bg_add_new);

        helper.setText(R.id.tv_name, PriceFormatter.decorateGoodsName(new StringBuilder(item.getGoods_name()), item.getGoods_type(), item.getGoods_new_type()));
        final SimpleDraweeView sdvImg = helper.getView(R.id.sdv_img);

        if (item.isHasPicture()) {
            if (item.getGoods_picture() != null) {
                sdvImg.setVisibility(View.VISIBLE);
                sdvImg.setImageURI(Uri.parse(item.getGoods_picture()));
            }
        } else {
            sdvImg.setVisibility(View.GONE);
        }


        // Example: goods number "A01" shows "编号：A01"; an empty number hides the label.
        if (!StringUtils.isEmpty(item.getGoods_num())) {
            helper.setText(R.id.tv_code, "编号：" + item.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else {
            helper.setVisible(R.id.tv_code, false);
        }
        // Shown only when offer_price is numeric; e.g. container unit "箱" and offer "5" read
        // "每箱省¥5".
        if (StringUtils.isNumeric(item.getOffer_price())) {
            helper.setVisible(R.id.full_promotion, true);
            helper.setText(R.id.full_promotion, "每" + item.getContainer_units() + "省¥" + item.getOffer_price());
        } else {
            helper.setVisible(R.id.full_promotion, false);
        }

        if (!StringUtils.isEmpty(item.getContainer_units())) {
            helper.setVisible(R.id.tv_cvs, true);
            // Example: container "箱", conversion "12", base "瓶" give "1箱=12瓶".
            helper.setText(R.id.tv_cvs, "1" + item.getContainer_units() + "=" + item.getConversion_number() + item.getBase_units());
        } else {
            helper.setVisible(R.id.tv_cvs, false);
        }
        //去掉 库存提示
        helper.setVisible(R.id.tv_tips, false);
        //是起订量
        String unit = "";
        // Any order_units value other than "base_units" labels the minimum with the container
        // unit.
        unit = "base_units".equals(item.getOrder_units()) ? item.getBase_units() : item.getContainer_units();
        helper.setText(R.id.tv_odmin, item.getMin_order() + unit + "起订");
        final EditText priceEt = helper.getView(R.id.et_price);
        final EditText numEt = helper.getView(R.id.mpet_e);
        final TextView unitTv = helper.getView(R.id.q_unit);
        final TextView totleTv = helper.getView(R.id.tv_totle_price);

        String number_price = item.getWhole_price();
        double tempDefaultPrice = 0;//默认的价格
        // A numeric cart price wins; otherwise whole_price is used and must be numeric, or
        // Double.valueOf throws NumberFormatException.
        tempDefaultPrice = StringUtils.isNumeric(item.getCart_price()) ? Double.valueOf(item.getCart_price()) : Double.valueOf(number_price);

        // Removing the previous bind's watcher first stops the setText below from writing this
        // price into the old item.
        Object oldPriceWatcher = priceEt.getTag(R.id.et_price);
        if (oldPriceWatcher instanceof TextWatcher) {
            priceEt.removeTextChangedListener((TextWatcher) oldPriceWatcher);
        }
        // The text is set before the new watcher is attached, so binding itself does not run
        // afterTextChanged.
        priceEt.setText(PriceFormatter.formatPriceText(PriceFormatter.formatPrice(tempDefaultPrice), R.dimen.dimen_22_dip));

        priceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL) {

                    if (listener != null) {
                        listener.onAction(200, 0, null, null);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // The user cannot type into the price field, but the watcher still runs on any later
        // programmatic text change.
        disableEditing(priceEt);
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // formatInput may edit s, which re-enters afterTextChanged; the outer call then
                // reads the corrected text.
                formatInput(s, false);
                //输入的价格要重新赋值
                item.setCart_price(s.toString());
                updateSubtotal(numEt.getText().toString(), s.toString(), item.getCart_price(), unitTv.getTag().toString(), item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), totleTv);

                // Price counts as valid only when numeric and non-zero, so "0" or an empty field
                // sets priceOk false.
                if (StringUtils.isNumeric(s.toString())) {
                    if (Double.valueOf(s.toString()) != 0) {
                        item.setPriceOk(true);
                    } else {
                        item.setPriceOk(false);
                    }
                } else {
                    item.setPriceOk(false);
                }
            }
        };
        priceEt.addTextChangedListener(priceWatcher);
        priceEt.setTag(R.id.et_price, priceWatcher);

        helper.setText(R.id.tv_unit, "/" + item.getBase_units());
        // With no numeric cart quantity the row starts at the minimum order, or at 1 when the
        // minimum is 0, in the goods' order unit; min_order must be numeric here.
        if (!StringUtils.isNumeric(item.getCart_num())) {
            double defaultNum = Double.valueOf(item.getMin_order());
            if (defaultNum == 0) {
                item.setCart_num("1");
            } else {
                item.setCart_num(item.getMin_order());
            }
            item.setCart_units(item.getOrder_units());
        }

        Object oldNumWatcher = numEt.getTag(R.id.mpet_e);
        if (oldNumWatcher instanceof TextWatcher) {
            numEt.removeTextChangedListener((TextWatcher) oldNumWatcher);
        }
        if (StringUtils.isEmpty(item.getCart_num())) {//如果购物车没有数据 edit显示为空
            numEt.setText("");
        } else {
            String num = PriceFormatter.formatQuantity(item.getCart_num());
            numEt.setText(num);
            // Selecting the whole quantity lets the next keystroke replace it instead of
            // appending.
            numEt.requestFocus();
            numEt.setSelection(0, numEt.getText().length());
            updateStockHint(item, (TextView) helper.getView(R.id.tv_tips));
        }
        // The view holder is recycled, so the watcher from the previous bind is removed before the
        // text is set and a new one is added here.
        numEt.setTag(Integer.valueOf(helper.getLayoutPosition()));
        TextWatcher numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Quantity decimals follow the configured quantitative accuracy, not the price
                // accuracy.
                formatInput(s, true);
                String number = s.toString();
                // An emptied field counts as zero, so clearing the quantity stores "0" in the
                // cart.
                if (StringUtils.isEmpty(number)) {
                    number = "0";
                }
                double tempNum = 0;
                if (StringUtils.isNumeric(item.getCart_num())) {
                    tempNum = Double.valueOf(item.getCart_num());
                }
                // Compared as numbers, so "5.0" after "5" changes nothing and the listener is not
                // called again; this also stops re-entry from formatInput from repeating the
                // update.
                if (tempNum != Double.valueOf(number)) {
                    item.setCart_num(number);
                    updateSubtotal(s.toString(), priceEt.getText().toString(), item.getCart_price(), unitTv.getTag().toString(), item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), totleTv);

                    updateStockHint(item, (TextView) helper.getView(R.id.tv_tips));

                    if (listener
                            != null) {
                        // The position is read at change time, so it matches the row's current
                        // place in the list.
                        listener.onAction(2, helper.getLayoutPosition(), item, null);
                    }
                }

            }
        };
        numEt.addTextChangedListener(numWatcher);
        numEt.setTag(R.id.mpet_e, numWatcher);

        numEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (listener
                            != null) {
                        listener.onAction(200, 0, null, null);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // A null cart unit falls back to the base unit; any value other than "base_units" selects
        // the container unit.
        String unitStr = item.getBase_units();

        if (item.getCart_units() != null) {
            if ("base_units".equals(item.getCart_units())) {
                unitStr = item.getBase_units();
            } else {
                unitStr = item.getContainer_units();
            }
        }

        // The unit label only appears when a container unit exists; its tag records the active
        // unit for updateSubtotal.
        if (!StringUtils.isEmpty(item.getContainer_units())) {
            unitTv.setVisibility(View.VISIBLE);
            // When the goods must be ordered by container the label is fixed: plain background,
            // and the click handler returns at once.
            if (item.getOrder_units().equals("container_units")) {
                unitTv.setText(item.getContainer_units());
                unitTv.setTag("container_units");
                unitTv.setBackgroundResource(R.color.transparent);

            } else {
                unitTv.setText(unitStr);
                // The tag is derived by comparing the shown name with the base unit name, so
                // identical base and container names always tag as base units.
                String tempUnit = unitStr.equals(item.getBase_units()) ? "base_units" : "container_units";

                unitTv.setTag(tempUnit);
                unitTv.setBackgroundResource(R.drawable.n_qie);

            }
            unitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Container-only goods cannot switch unit.
                    if (item.getOrder_units().equals("container_units")) {
                        return;
                    }
                    TextView textView = (TextView) v;
                    // Each click flips the label, its tag and the item's cart unit together, then
                    // recomputes the total and stock hint for the same typed quantity.
                    if (v.getTag().equals("base_units")) {
                        textView.setText(item.getContainer_units());
                        textView.setTag("container_units");
                        item.setCart_units("container_units");
                    } else {
                        textView.setText(item.getBase_units());
                        textView.setTag("base_units");
                        item.setCart_units("base_units");
                    }

                    updateSubtotal(numEt.getText().toString(), priceEt.getText().toString(), item.getCart_price(), unitTv.getTag().toString(), item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), totleTv);
                    updateStockHint(item, (TextView) helper.getView(R.id.tv_tips));

                }
            });
        } else {
            // Without a container unit the tag is still set, so updateSubtotal treats the quantity
            // as base units.
            unitTv.setVisibility(View.GONE);
            unitTv.setTag("base_units");
        }

        //-
        helper.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Traced with minimum 10 in base units: 11 becomes 10, 10 leaves d at 0 and clears
                // the field; in container units 1 becomes 0 and clears it; 0.5 is cleared by the
                // num > 0 branch.
                if (StringUtils.isNumeric(numEt.getText().toString())) {
                    double num = Double.valueOf(numEt.getText().toString());
                    //如果当前数量》 1
                    if (num >= 1) {
                        double d = 0;
                        //开始减1的条件是:当量大于起订量
                        if (num >= (Double.valueOf(item.getMin_order()) + 1)) {
                            d = num - 1;
                        } else if ("container_units".equals(item.getCart_units())) {
                            d = num - 1;
                        }
                        if (d == 0) {
                            //如果数量为0 则，edittext 内设置为空
                            numEt.setText("");
                        } else {
                            numEt.setText(String.valueOf(d));
                        }
                        //如果当前数量不为空，则设置为空
                    } else if (num > 0) {
                        numEt.setText("");
                    }
                }
            }
        });

        //+
        helper.getView(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText here runs the quantity watcher, which stores the new number and notifies
                // the listener.
                if (StringUtils.isNumeric(numEt.getText().toString())) {
                    double num = Double.valueOf(numEt.getText().toString());
                    num++;
                    numEt.setText(String.valueOf(num));
                } else {
                    // An empty or non-numeric field starts at the minimum order in base units
                    // (e.g. 6), or at 1 for container units or a zero minimum.
                    double i = Double.valueOf(item.getMin_order());
                    double num = 0;
                    if (i == 0) {
                        if ("container_units".equals(item.getCart_units())) {
                            num = 1;
                        } else num = 1;
                    } else {
                        if ("container_units".equals(item.getCart_units())) {
                            num = 1;
                        } else {
                            num = i;
                        }

                    }
                    numEt.setText(String.valueOf(num));
                }
            }

        });
        // Fills the total once at bind time, because setting the quantity text happened before the
        // watcher was attached.
        updateSubtotal(numEt.getText().toString(), priceEt.getText().toString(), item.getCart_price(), unitTv.getTag().toString(), item.getConversion_number(), item.getOffer_price(), item.getNumber_price(), totleTv);

    }

    /**
     * Also shrinks the field to its text width; the field must already have layout params.
     */
    private void disableEditing(EditText editText) {
        editText.setEnabled(false);
        editText.setTextColor(PriceFormatter.getColor(R.color.text_money2));
        editText.setBackgroundDrawable(null);

        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editText.setLayoutParams(layoutParams);
    }


    /**
     * Quantities are converted to base units before pricing: 2 boxes at rate 12 become 24 units,
     * times price 3 gives 72.
     */
    private void updateSubtotal(String num, String price, String cartPrice, String unitTag, String rate, String offerPrice, List<MCartOfflineOptionsModel.NumberPrice> numberPrice, TextView subtotalTV) {
        // An empty quantity prices as zero; non-numeric quantity or price leaves the old total
        // shown.
        if (StringUtils.isEmpty(num)) {
            num = "0";
        }
        if (!StringUtils.isNumeric(num) || !StringUtils.isNumeric(price)) {
            return;
        }

        double subtotal = 0;
        double mNum = Double.valueOf(num);
        double mPrice = Double.valueOf(price);
        // The rate must be numeric in container units, or Double.valueOf throws.
        double mRate = "base_units".equals(unitTag) && !StringUtils.isNumeric(rate) ? Double.NaN : Double.valueOf(rate);
        if (!"base_units".equals(unitTag)) {//是容器单位
            mNum = mNum * mRate;
        }

        subtotal = mNum * mPrice;

        // Tier prices apply only while no numeric cart price is set. Example: tiers 1–9 at 5 and
        // 10 with no end at 4, for 12 units, match only the second tier and give 48.
        if (!CollectionUtils.isEmpty(numberPrice) && !StringUtils.isNumeric(cartPrice)) {

            // the last matching tier wins
            for (MCartOfflineOptionsModel.NumberPrice price2 : numberPrice) {
                double start = Double.valueOf(price2.getStart());
                double end = Double.MAX_VALUE;
                if (StringUtils.isNumeric(price2.getEnd())) {
                    end = Double.valueOf(price2.getEnd());
                }
                // end + 1 makes the end inclusive for whole units: a tier ending at 9 still
                // matches 9.5.
                if (mNum >= start && mNum < end + 1) {
                    subtotal = mNum * Double.valueOf(price2.getPrice());
                }
            }

        } else if (StringUtils.isNumeric(offerPrice)) {
            // The saving is per full container, truncated by the int cast: 25 units, rate 12,
            // price 3 and offer 5 give 75 - 2 × 5 = 65.
            mNum = mNum * mPrice - (int) (mNum / mRate) * Double.valueOf(offerPrice);
            subtotal = mNum;
        } else {
            subtotal = mNum * mPrice;
        }
        String tempSubTotal = PriceFormatter.formatAmount(String.valueOf(subtotal));
        tempSubTotal = PriceFormatter.formatPriceText(tempSubTotal, R.dimen.dimen_22_dip);

        subtotalTV.setText(tempSubTotal);
    }

    private void formatInput(Editable s, boolean isQuantity) {
        // With no configured accuracy mPoint stays 0, so any decimal part is cut off; -1 disables
        // the length limit.
        int mPoint = 0;
        if (isQuantity) {
            if (DhbApplication.config != null && DhbApplication.config.getGoods_set() != null && !StringUtils.isEmpty(DhbApplication.config.getGoods_set().getQuantitative_accuracy())) {
                mPoint = Integer.parseInt(DhbApplication.config.getGoods_set().getQuantitative_accuracy());
            }
        } else {
            if (DhbApplication.config != null && DhbApplication.config.getGoods_set() != null && !StringUtils.isEmpty(DhbApplication.config.getGoods_set().getPrice_accuracy())) {
                mPoint = Integer.parseInt(DhbApplication.config.getGoods_set().getPrice_accuracy());
            }
        }
        String str = s.toString();
        int index = str.indexOf(".");
        // Cases in order: ".5" becomes "0.5", "00" becomes "0", "05" becomes "5", while "0.5" is
        // left alone because its point is at index 1.
        if (index == 0) {
            s.insert(0, "0");
        } else if (str.equals("00")) {
            s.delete(1, 2);// 当输入的内容为00 时，剔除后面的0
        } else if (str.startsWith("0") && str.length() > 1 && (index == -1 || index > 1)) {
            s.delete(0, 1);// 把前一位删除 ，删除0
        } else {
            if (index >= 0) {
                // With zero decimals "5.7" loses everything from the point and becomes "5".
                if (index > 0 && mPoint == 0) {
                    s.delete(index, str.length());

                } else if (str.length() - index - 1 > mPoint && mPoint != -1) {
                    // Only the first surplus digit is removed per call; with 2 decimals "1.234"
                    // becomes "1.23", and re-entry of the watcher trims any remaining extra digits
                    // one at a time.
                    int p1 = index + mPoint;
                    int p2 = p1 + 1;
                    s.delete(p1 + 1, p2 + 1);

                }
            }
        }

    }

    /**
     * Sets the row's message and numberOk from the cart quantity, checked in order: minimum order,
     * then inventory mode "N" (out-of-stock flag, then stock), mode "P" (sold out), otherwise
     * acceptable.
     */
    private void updateStockHint(MPLGoodsListResult.MPLGoodsList item, TextView tvTips) {
        double cart_num = 0;
        if (StringUtils.isNumeric(item.getCart_num())) {
            cart_num = Double.valueOf(item.getCart_num());
        }
        // Container quantities are converted first, so 2 boxes at 12 compare as 24 against the
        // minimum and the stock.
        if ("container_units".equals(item.getCart_units())) {

            cart_num = cart_num * Double.valueOf(item.getConversion_number());
        }

        //判断当前购物车里的商品数量是否小于起订量，如果小于显示起订量不足
        if (cart_num < Double.valueOf(item.getMin_order())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("起订量不足");
            item.setNumberOk(false);

        } else {
            // An available number, when present, is shown as "库存：" followed by that value;
            // otherwise the message is hidden.
            if (StringUtils.isEmpty(item.getAvailable_number())) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("库存：" + item.getAvailable_number());
            }
            item.setNumberOk(true);
            // Mode "N" rejects an out-of-stock flag or a quantity above stock; stock must be
            // numeric here.
            if ("N".equals(item.getInventory_control())) {
                //不允许超卖
                //判断是否缺货
                if ("true".equals(item.getIs_out_of_stock())) {
                    tvTips.setText("缺货");
                    tvTips.setVisibility(View.VISIBLE);
                    item.setNumberOk(false);
                } else {
                    //不缺货的情况，判断库存和数量比较
                    if (cart_num > Double.valueOf(item.getStock())) {
                        tvTips.setText("库存不足");
                        tvTips.setVisibility(View.VISIBLE);
                        item.setNumberOk(false);

                    } else {


                        if (StringUtils.isEmpty(item.getAvailable_number())) {
                            tvTips.setVisibility(View.GONE);
                        } else {
                            tvTips.setVisibility(View.VISIBLE);
                            tvTips.setText("库存：" + item.getAvailable_number());

                        }
                        item.setNumberOk(true);

                    }
                }
            } else if ("P".equals(item.getInventory_control())) {
                tvTips.setText("售罄");
                tvTips.setVisibility(View.VISIBLE);
                item.setNumberOk(false);
            } else {

                if (StringUtils.isEmpty(item.getAvailable_number())) {
                    tvTips.setVisibility(View.GONE);
                } else {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("库存：" + item.getAvailable_number());

                }
                item.setNumberOk(true);
            }
        }
    }


}
