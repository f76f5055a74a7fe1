/*
 * Binds one goods row for placing an order: name, picture, code, unit conversion, minimum order,
 * an editable price, an editable quantity with minus and add buttons, a unit switch and a
 * subtotal. Price and quantity edits write straight back into the goods object. updateSubtotal
 * then redraws the subtotal, and updateStockTip sets the goods' numberOk flag and the warning
 * text. Each EditText keeps its current watcher under an id-keyed tag, so a recycled row can drop
 * the previous goods' watcher before new text is set. The OnActionListener is told about quantity
 * changes and about the keyboard's done action.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.collection.ListUtils;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * Function: 无规格条形商品adapter
 */

public class MSingleNoOptionsAdapter extends BaseQuickAdapter {
    /**
     * Receives onAction(2, position, goods, null) when a quantity changes and onAction(200, 0,
     * null, null) on the keyboard's done action. On the first bind it is called without a null
     * check, so setListener must come before binding.
     */
    private MPlaceODAdapter.OnActionListener mListener;
    /**
     * True until the first row binds. Only that first bind runs the stock check and notifies the
     * listener without a user edit.
     */
    private boolean firstBind = true;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every data element is an MPLGoodsList.
        bindGoodsItem(helper, (MPLGoodsListResult.MPLGoodsList) item);
    }

    public MSingleNoOptionsAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setListener(MPlaceODAdapter.OnActionListener listener) {
        this.mListener = listener;
    }

    protected void bindGoodsItem(final BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList goods) {
        TextView goodsname = (TextView) helper.getView(R.id.tv_name);
        String name = goods.getGoods_name();
        //商品下架状态特殊处理
        if (goods.isPutAway()) {
            // The added prefix is four characters long, which is exactly the range
            // buildPutAwayLabel colours.
            name = " 下架 " + name;
            Spannable spannable = buildPutAwayLabel(name);
            goodsname.setText(spannable);
        } else {
            goodsname.setText(goods.getGoods_name());
        }

        SimpleDraweeView goodspic = (SimpleDraweeView) helper.getView(R.id.sdv_img);
        if (goods.isHasPicture()) {
            // If a picture is expected but its address is null, visibility stays as the recycled
            // view last had it.
            if (goods.getGoods_picture() != null) {
                goodspic.setVisibility(View.VISIBLE);
                goodspic.setImageURI(Uri.parse(goods.getGoods_picture()));
            }
        } else {
            goodspic.setVisibility(View.GONE);
        }

        //商品编号
        if (!StringUtils.isEmpty(goods.getGoods_num())) {
            helper.setText(R.id.tv_code, "编号：" + goods.getGoods_num());
            helper.setVisible(R.id.tv_code, true);
        } else
            helper.setVisible(R.id.tv_code, false);
        //换算规则
        if (!StringUtils.isEmpty(goods.getContainer_units())) {
            helper.setVisible(R.id.tv_cvs, true);
            helper.setText(R.id.tv_cvs, "1" + goods.getContainer_units() + "=" + goods.getConversion_number() + goods.getBase_units());
        } else {
            helper.setVisible(R.id.tv_cvs, false);
        }
        helper.setVisible(R.id.tv_tips, false);
        // The minimum-order unit name follows order_units: "base_units" picks the base unit name,
        // and any other value picks the container unit name.
        String moq_unit = "base_units".equals(goods.getOrder_units()) ? goods.getBase_units() : goods.getContainer_units();
        //最小起订量
        helper.setText(R.id.tv_odmin, goods.getMin_order() + moq_unit + "起订");
        final EditText et_price = (EditText) helper.getView(R.id.et_price);
        final EditText et_nunber = (EditText) helper.getView(R.id.mpet_e);
        final TextView q_unit = (TextView) helper.getView(R.id.q_unit);
        final TextView tv_subtotal = (TextView) helper.getView(R.id.tv_totle_price);
        String goods_price = goods.getWhole_price();
        String cart_price = goods.getCart_price();
        // A non-numeric cart price falls back to the whole price, which must then parse as a
        // number for Double.valueOf below.
        if (!StringUtils.isNumber(cart_price))
            cart_price = goods_price;
        // Removing the old watcher before setText stops this goods' text from being written into
        // the goods the row showed before.
        Object oldPriceWatcher = et_price.getTag(R.id.et_price);
        if (oldPriceWatcher instanceof TextWatcher)
            et_price.removeTextChangedListener((TextWatcher) oldPriceWatcher);
        et_price.setText(PriceFormatter.format(Double.valueOf(cart_price)));

        // Done or enter on the price field reports code 200 and consumes the event; other actions
        // pass through.
        et_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (mListener != null)
                        mListener.onAction(200, 0, null, null);
                    flag = true;
                }
                return flag;
            }
        });
        //如果不具备价格修改权限
        if ("F".equals(MHomeActivity.systemInfo.getOrder_set().getUpdate_price_rights())) {
            et_price.setEnabled(false);
        }

        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable price) {
                formatInput(price, false);

                // After an edit, cart_price holds the typed text. While that text is numeric,
                // updateSubtotal skips tiered prices and uses this price.
                goods.setCart_price(price.toString());
                updateSubtotal(et_nunber.getText().toString(), price.toString(), goods.getCart_price(), q_unit.getTag().toString(),
                        goods.getConversion_number(), goods.getOffer_price(), goods.getNumber_price(), tv_subtotal);
                // priceOk is true only for a numeric, nonzero price, so "0" and "" both mark it
                // false.
                if (StringUtils.isNumber(price.toString())) {
                    if (Double.valueOf(price.toString()) == 0)
                        goods.setPriceOk(false);
                    else
                        goods.setPriceOk(true);
                }else
                    goods.setPriceOk(false);

            }
        };
        et_price.addTextChangedListener(priceWatcher);
        et_price.setTag(R.id.et_price, priceWatcher);
        helper.setText(R.id.tv_unit, "/" + goods.getBase_units());// number单位

        // A goods without a numeric cart number gets a default. A min order of "0" gives "1", and
        // any other value copies min_order. The cart unit then starts as the order unit.
        if (!StringUtils.isNumber(goods.getCart_num())) {
            if (Double.valueOf(goods.getMin_order()) == 0)//未设置起订量
                goods.setCart_num("1");
            else
                goods.setCart_num(goods.getMin_order());
            goods.setCart_units(goods.getOrder_units());
        }
        Object oldNumberWatcher = et_nunber.getTag(R.id.mpet_e);
        if (oldNumberWatcher instanceof TextWatcher)
            et_nunber.removeTextChangedListener((TextWatcher) oldNumberWatcher);
        if (StringUtils.isEmpty(goods.getCart_num())) {
            //number
            et_nunber.setText("");

        } else {
            //number
            et_nunber.setText(goods.getCart_num());// 购物车数量
            // Focus and full selection let the user overwrite the quantity simply by typing.
            et_nunber.requestFocus();
            et_nunber.setSelection(0,et_nunber.getText().length());//全选
        }
        // The watcher from the previous bind is removed first, so a recycled EditText only keeps
        // the watcher for the current goods.
        et_nunber.setTag(helper.getLayoutPosition());
        TextWatcher numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // formatInput may edit s, which runs this watcher again with the corrected text.
                formatInput(s, true);
                String q = s.toString();
                if (StringUtils.isEmpty(q))
                    q = "0";
                double tempNumber = 0;
                if (StringUtils.isNumber( goods.getCart_num()))
                    tempNumber = Double.valueOf(goods.getCart_num());
                // Only a real change of value goes further. With cart_num "2", typing "2.0" does
                // nothing, and an empty field counts as 0.
                if (tempNumber != Double.valueOf(q)) {
                    goods.setCart_num(q);
                    updateSubtotal(s.toString(), et_price.getText().toString(), goods.getCart_price(), q_unit.getTag().toString(), goods.getConversion_number(), goods.getOffer_price(), goods.getNumber_price(), tv_subtotal);
                    updateStockTip(goods, (TextView) helper.getView(R.id.tv_tips));
                    if (mListener != null) {
                        mListener.onAction(2, helper.getLayoutPosition(), goods, null);
                    }
                }
            }
        };
        et_nunber.addTextChangedListener(numberWatcher);
        et_nunber.setTag(R.id.mpet_e, numberWatcher);

        et_nunber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Unlike the price field, the next action also counts here.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL|| actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mListener != null) {
                        mListener.onAction(200, 0, null, null);
                    }
                    flag = true;
                }
                return flag;
            }
        });
        // Cart unit name: null or "base_units" gives the base unit name, and any other value gives
        // the container unit name.
        final String base_units = goods.getBase_units();
        String cart_units = base_units;
        if (goods.getCart_units() != null) {
            if ("base_units".equals(goods.getCart_units())) {
                cart_units = goods.getBase_units();
            } else {
                cart_units = goods.getContainer_units();
            }
        }
        if (!StringUtils.isEmpty(goods.getContainer_units())) {
            q_unit.setVisibility(View.VISIBLE);
            // When ordering is by container the unit is fixed: it shows the container name on a
            // plain background, and the click handler below does nothing.
            if (goods.getOrder_units().equals("container_units")) {
                q_unit.setText(goods.getContainer_units());
                q_unit.setTag("container_units");
                q_unit.setBackgroundResource(R.color.transparent);
            } else {
                q_unit.setText(cart_units);
                // The tag is derived by comparing names, so it reads "base_units" whenever the
                // shown name equals the base unit name.
                q_unit.setTag(cart_units.equals(goods.getBase_units()) ? "base_units" : "container_units");
                q_unit.setBackgroundResource(R.drawable.n_qie);
            }
            q_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//起订单位为箱时 禁止切换
                    if(goods.getOrder_units().equals("container_units")){
                    }else {
                        TextView temp = (TextView) v;
                        if (v.getTag().equals("base_units")) {
                            temp.setText(goods.getContainer_units());
                            temp.setTag("container_units");
                            goods.setCart_units("container_units");
                        } else {
                            temp.setText(goods.getBase_units());
                            temp.setTag("base_units");
                            goods.setCart_units("base_units");
                        }
                        // Switching units keeps the typed number and only changes its meaning, so
                        // the subtotal and the stock check are redone.
                        updateSubtotal(et_nunber.getText().toString(), et_price.getText().toString(), goods.getCart_price(), q_unit.getTag().toString(), goods.getConversion_number(), goods.getOffer_price(), goods.getNumber_price(), tv_subtotal);
                        updateStockTip(goods, (TextView) helper.getView(R.id.tv_tips));
                    }
                }
            });

        } else {
            q_unit.setVisibility(View.GONE);
            // Without a container unit the tag still reads "base_units", so updateSubtotal never
            // multiplies by a conversion.
            q_unit.setTag("base_units");
        }

        helper.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNumber(et_nunber.getText().toString())) {
                    double n = Double.valueOf(et_nunber.getText().toString());
                    // Example with min_order 5: 6 becomes 5, and 5 becomes empty in base units but
                    // 4 in container units. A value of 0.5 is emptied by the branch below, and 0
                    // is left alone.
                    if (n >= 1) {
                        //当前数量小于最小数量+1时，点击减号直接清空，清空后最小数量校验不通过
                        if (n >= Double.valueOf(goods.getMin_order()) + 1) {
                            n -= 1;
                        } else if ("container_units".equals(goods.getCart_units()))
                            n -= 1;
                        else
                            n = 0;
                        // Zero is shown as an empty field rather than "0.0".
                        if(n==0){
                            et_nunber.setText("");
                        }else{
                            et_nunber.setText(String.valueOf(n));
                        }
                    } else if (n > 0) {
                        et_nunber.setText("");
                    }
                }
            }
        });

        helper.getView(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNumber(et_nunber.getText().toString())) {
                    // String.valueOf on a double writes "3.0"; formatInput then cuts the fraction
                    // when the quantity accuracy is 0 or unset.
                    double n = Double.valueOf(et_nunber.getText().toString());
                    n++;
                    et_nunber.setText(String.valueOf(n));
                } else {
                    // An empty or non-numeric field starts at min_order, or at 1 when min_order is
                    // 0 or the cart unit is the container.
                    double n = Double.valueOf(goods.getMin_order());
                    if (n == 0 || "container_units".equals(goods.getCart_units())) {
                        n = 1;
                    }
                    et_nunber.setText(String.valueOf(n));
                }
            }
        });


        // Runs on every bind so that a recycled row shows this goods' subtotal.
        updateSubtotal(et_nunber.getText().toString(), et_price.getText().toString(), goods.getCart_price(), q_unit.getTag().toString(), goods.getConversion_number(), goods.getOffer_price(), goods.getNumber_price(), tv_subtotal);
        // Later binds keep the tip hidden by the earlier setVisible(false) until the user edits
        // the quantity or switches the unit.
        if (firstBind) {
            updateStockTip(goods, (TextView) helper.getView(R.id.tv_tips));
            mListener.onAction(2, helper.getLayoutPosition(), goods, null);
            firstBind = false;
        }
        if (StringUtils.isNumber(goods.getStock()))
            helper.setText(R.id.stock_v, "库存：" + goods.getStock());
        else
            helper.setText(R.id.stock_v, "");
    }

    /**
     * Colours characters 0 to 4 grey with white text, matching the four-character prefix; the name
     * must therefore be at least four characters long.
     */
    public Spannable buildPutAwayLabel(String name) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(name);
        BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#CCCCCC"));
        spannable.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan f = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        spannable.setSpan(f, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Computes quantity times price in base units and writes the result to tv_subtotal; nothing is
     * written when q or p is not a number. Example: 2 in container units with conversion 12 and
     * price 3 gives quantity 24 and a subtotal of 72.
     */
    private void updateSubtotal(String q, String p, String cartPrice, String u, String conversion_number, String offerPrice,
                                List<MCartOfflineOptionsModel.NumberPrice> number_price, TextView tv_subtotal) {
        if (StringUtils.isEmpty(q))
            q = "0";
        if (StringUtils.isNumber(q) && StringUtils.isNumber(p)) {
            double quantity = Double.valueOf(q);
            double price = Double.valueOf(p);
            // A non-numeric conversion in base units becomes NaN, so the full-container discount
            // below counts (int) NaN = 0 containers.
            double conversion = "base_units".equals(u) && !StringUtils.isNumber(conversion_number) ? Double.NaN : Double.valueOf(conversion_number);
            if (!"base_units".equals(u))
                quantity *= conversion;

            String res = String.valueOf(quantity * price);

            //阶梯价格处理
            if (!ListUtils.isEmpty(number_price) && !StringUtils.isNumber(cartPrice))
                for (MCartOfflineOptionsModel.NumberPrice item : number_price) {
                    // Tiers apply only when no numeric cart price is set. Each matching tier
                    // overwrites res, so the last match wins. Using end + 1.0 makes the end
                    // inclusive, so a tier from 10 to 19 also matches 19.5.
                    double start = Double.valueOf(item.getStart());
                    double end = Double.MAX_VALUE;
                    if (StringUtils.isNumber(item.getEnd()))
                        end = Double.valueOf(item.getEnd());
                    if ((quantity >= start) && (quantity < (end + 1.0)))
                        res = String.valueOf(quantity * Double.valueOf(item.getPrice()));
                }
            else {//整箱优惠减免计算
                if (StringUtils.isNumber(offerPrice) ) {
                    // Example: 30 base units with conversion 12, price 3 and offer 2 gives count
                    // 2, so the subtotal is 90 - 4 = 86.
                    int count = (int) (quantity / conversion);//满箱量
                    res = String.valueOf(quantity * price - count * Double.valueOf(offerPrice));
                } else
                    res = String.valueOf(quantity * price);
            }
            tv_subtotal.setText(PriceFormatter.withTextSize(PriceFormatter.formatAmount(res), R.dimen.dimen_22_dip));

        }
    }

    /**
     * Trims typed numbers to the configured decimal count: quantity accuracy for quantities, price
     * accuracy for prices, and 0 when unset. A count of -1 lifts the limit. For example, ".5"
     * becomes "0.5", "00" becomes "0" and "05" becomes "5".
     */
    private void formatInput(Editable input, boolean isNumber) {
        int count = 0;
        if (isNumber) {
            if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy()))
                count = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        } else
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set() != null && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy()))
            count = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        String res = input.toString();
        int index = res.indexOf(".");
        if (index == 0) {
            input.insert(0, "0");
        } else if (res.equals("00")) {
            input.delete(1, 2);
        } else if (res.startsWith("0") && res.length() > 1 && (index == -1 || index > 1)) {
            input.delete(0, 1);
        } else if (index >= 0) {
            // With accuracy 0 the point and the fraction are dropped, so "3.0" becomes "3".
            if (index > 0 && count == 0) {
                input.delete(index, res.length());
            } else if ((res.length() - index - 1) > count && count != -1) {
                // Each call removes one digit past the limit, and the edit re-runs the watcher.
                // With accuracy 2, "1.2345" goes to "1.235" and then to "1.23".
                input.delete(index + count + 1, count + index + 2);
            }
        }
    }

    /**
     * Converts both the cart quantity and the minimum order to base units, then checks the minimum
     * first and the stock second. Example: 2 containers of 12 make 24, which is below a min order
     * of 30, so numberOk turns false. A missing stock counts as 99999999, and the stock check is
     * skipped when translation parses to 2.
     */
    private void updateStockTip(MPLGoodsListResult.MPLGoodsList goods, TextView tip) {
        double subQ = 0;//进货数量 cart
        double MOQ = Double.valueOf(goods.getMin_order());//moq原始
        if (StringUtils.isNumber(goods.getCart_num()))  subQ = Double.valueOf(goods.getCart_num());
        if ("container_units".equals(goods.getCart_units())) subQ *= Double.valueOf(goods.getConversion_number());
        double stock = 99999999;//库存
        if (StringUtils.isNumber(goods.getStock())) stock = Double.valueOf(goods.getStock());
        if ("container_units".equals(goods.getOrder_units()))  MOQ *= Double.valueOf(goods.getConversion_number());
        if (subQ < MOQ) {
            tip.setVisibility(View.VISIBLE);
            tip.setText("起订量不足");
            goods.setNumberOk(false);
        } else if ((subQ > stock) && NumberParser.toDouble(goods.getTranslation()) != 2) {
            tip.setVisibility(View.VISIBLE);
            tip.setText("库存不足");
            goods.setNumberOk(false);
        } else {
            tip.setVisibility(View.GONE);
            goods.setNumberOk(true);
        }
    }
}
