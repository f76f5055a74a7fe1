/*
 * Binds each goods row of an order-placing list: the name with an optional grey badge, the
 * picture, the code, the unit conversion, the minimum order, the price and the stock. Rows whose
 * multi_id is "0" get an inline InputView quantity editor and, where allowed, a tappable unit
 * toggle; other rows show an add button that hands the row to the listener. The goods object is
 * the shared state: quantity edits and unit toggles write cart_num, zs_num, cart_units and
 * cart_price back into it, redraw the price and warning, and report the row position through
 * valueChange. setPriceText, showOrderWarning and buildEditItem all read those same fields, so
 * what they produce depends on the cart_units value in force at the time.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public class MMultipleAdapter extends BaseQuickAdapter {
    /**
     * Receives row clicks and value changes; while it is null, edits still update the goods object
     * but nothing is reported.
     */
    private AdapterClickListener listener;

    public MMultipleAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, Object object) {
        // The data list must hold only MPLGoodsList items; any other element type fails this cast
        // with a ClassCastException.
        MPLGoodsListResult.MPLGoodsList item = (MPLGoodsListResult.MPLGoodsList) object;
        convertGoods(holder, item);
    }

    public void setListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    protected void convertGoods(final BaseViewHolder holder, final MPLGoodsListResult.MPLGoodsList goods) {
        TextView name = holder.getView(R.id.tv_name);

        String goodsName = goods.getGoods_name();
        // When isPutAway is true the name gets a badge prefix; " 下架 " is four characters (space,
        // two characters, space), which is exactly the 0–4 range that styleBadge colours.
        if (goods.isPutAway()) {
            name.setText(styleBadge(" 下架 " + goodsName));
        } else {
            name.setText(goodsName);
        }
        final SimpleDraweeView imgView = holder.getView(R.id.sdv_img);
        // Visibility is set on every bind because row views are reused, so a state left over from
        // an earlier row must be overwritten.
        if (goods.isHasPicture()) {
            if (goods.getGoods_picture() != null) {
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageURI(Uri.parse(goods.getGoods_picture()));
            }
        } else {
            imgView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(goods.getGoods_num())) {
            holder.setText(R.id.tv_code, "编号：" + goods.getGoods_num());
            holder.setVisible(R.id.tv_code, true);
        } else {
            holder.setVisible(R.id.tv_code, false);
        }
        holder.setVisible(R.id.full_promotion, false);
        if (!StringUtils.isEmpty(goods.getContainer_units())) {
            holder.setVisible(R.id.tv_cvs, true);
            // Shows the container-to-base conversion, e.g. container "box", conversion "12" and
            // base "pc" give "1box=12pc".
            holder.setText(R.id.tv_cvs, "1" + goods.getContainer_units() + "=" + goods.getConversion_number() + goods.getBase_units());
        } else {
            holder.setVisible(R.id.tv_cvs, false);
        }
        // The minimum-order label is in the order unit: the base unit name when order_units is
        // "base_units", otherwise the container unit name.
        String unitsStr = "base_units".equals(goods.getOrder_units()) ? goods.getBase_units() : goods.getContainer_units();
        holder.setText(R.id.tv_odmin, goods.getMin_order() + unitsStr + "起订");

        final TextView price = (TextView) holder.getView(R.id.tv_price);
        holder.setText(R.id.tv_unit, "/" + goods.getBase_units());
        final TextView unit = (TextView) holder.getView(R.id.tv_unit);
        // The price is drawn with cart_units as it stands before the unit block below fills in a
        // default for rows that have none yet.
        setPriceText(price, unit, goods);
        //无多规格
        if ("0".equals(goods.getMulti_id())) {
            // Single-spec branch: the inline editor and unit label are shown and the add button is
            // hidden.
            holder.setVisible(R.id.tv_add, false);
            holder.setVisible(R.id.single_layout, true);
            holder.setVisible(R.id.q_unit, true);
            final InputView inputView = (InputView) holder.getView(R.id.input_view);
            inputView.setTag(holder.getLayoutPosition());
            inputView.setFlag(3);
            //初始化数据
            if (StringUtils.isEmpty(goods.getCart_num())) {
                inputView.setNum("");
            } else {
                inputView.setNum(goods.getCart_num());
            }
            // The warning here reflects the cart quantity stored on the goods object when the row
            // is bound.
            showOrderWarning(goods.getCart_num(), goods, (TextView) holder.getView(R.id.tips));
            // The input limits are built only when the InputView signals that it has loaded, using
            // the number it holds at that moment.
            inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    //初始化输入限制：起订量、库存量
                    inputView.initEditItem(buildEditItem(goods, inputView.getNum()));
                }
            });
            inputView.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String value, String zsNum, String mPrice) {
                    // Non-numeric stored fields count as 0 and an empty new value is treated as
                    // "0"; only a change in quantity, price or gift number leads to the write-back
                    // below, so repeated callbacks with the same values do nothing.
                    double _num = 0, _price = 0, _zsNum = 0;
                    if (StringUtils.isEmpty(value)) value = "0";
                    if (StringUtils.isNumber(goods.getCart_num())) {
                        _num = Double.valueOf(goods.getCart_num());
                    }
                    if (StringUtils.isNumber(goods.getCart_price())) {
                        _price = Double.valueOf(goods.getCart_price());
                    }
                    if (StringUtils.isNumber(goods.getZs_num())) {
                        _zsNum = Double.valueOf(goods.getZs_num());
                    }
                    //数据有变化时才更新
                    if (_num != Double.valueOf(value) || _price != Double.valueOf(mPrice) || _zsNum != Double.valueOf(zsNum)) {
                        goods.setCart_num(value);
                        goods.setZs_num(zsNum);
                        inputView.setNum(value);
                        // tmp is the displayed price. With mPrice 10, conversion 12 and offer 5 it
                        // becomes 10*12-5 = 115, but the check below resets it to mPrice unless
                        // cart_units is "container_units", so the conversion and offer only apply
                        // in container units.
                        String tmp = null;
                        if (StringUtils.isNumber(goods.getOffer_price())) {
                            tmp = String.valueOf(Double.valueOf(mPrice) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price()));
                        } else if ("container_units".equals(goods.getCart_units())) {
                            tmp = String.valueOf(Double.valueOf(mPrice) * Double.valueOf(goods.getConversion_number()));
                        }
                        if (StringUtils.isEmpty(tmp) || !"container_units".equals(goods.getCart_units())) {
                            tmp = mPrice;
                        }

                        // cart_price is overwritten only when mPrice is numeric and differs from
                        // the whole price; an mPrice equal to the whole price leaves any earlier
                        // cart_price in place.
                        if (StringUtils.isNumber(mPrice)) {
                            if (Double.valueOf(goods.getWhole_price()).doubleValue() != Double.valueOf(mPrice).doubleValue()) {
                                //特价价格与原单价不同，则为特价
                                goods.setCart_price(mPrice);
                            }
                        }
                        // Unlike setPriceText, this path does not pass tmp through formatPrice
                        // before building the span.
                        price.setText(PriceFormatter.priceSpan(tmp, R.dimen.dimen_22_dip));
                        // Re-evaluated with the number the InputView now holds, after setNum
                        // above.
                        showOrderWarning(inputView.getNum(), goods, (TextView) holder.getView(R.id.tips));
                        if (listener != null) {
                            listener.valueChange(holder.getLayoutPosition(), goods);
                        }
                    }
                }
            });
            // A jump on the editor hands the InputView itself to the listener along with the row
            // position and goods.
            inputView.setJumpCallBack(new InputView.JumpCallback() {
                @Override
                public void onJump() {
                    if (listener != null) {
                        listener.adapterViewClicked(holder.getLayoutPosition(), inputView, goods);
                    }
                }
            });
            final TextView qUnit = (TextView) holder.getView(R.id.q_unit);
            // A row that already has cart_units shows the matching unit name; otherwise the first
            // bind defaults cart_units from order_units, so the later price and warning logic
            // always finds a value.
            if (!StringUtils.isEmpty(goods.getCart_units())) {
                qUnit.setText(goods.getCart_units().equals("base_units") ? goods.getBase_units() : goods.getContainer_units());
                goods.setCart_units(goods.getCart_units());
            } else {
                //数据初始化使用
                if (goods.getOrder_units().equals("base_units")) {
                    qUnit.setText(goods.getBase_units());
                    goods.setCart_units("base_units");
                } else {
                    qUnit.setText(goods.getContainer_units());
                    goods.setCart_units("container_units");
                }
            }
            // The toggle is enabled only when a container unit exists, differs from the base unit,
            // and ordering is in base units; in every other case the background and click handler
            // are cleared so a reused view loses them.
            if (StringUtils.isEmpty(goods.getContainer_units()) || goods.getBase_units().equals(goods.getContainer_units()) || !goods.getOrder_units().equals("base_units")) {
                qUnit.setBackgroundDrawable(null);
                qUnit.setOnClickListener(null);
            } else {
                qUnit.setBackgroundResource(R.drawable.n_qie);
                qUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the label between the two unit names, then derives cart_units from
                        // the label: a label equal to the base name gives "base_units", anything
                        // else gives "container_units".
                        TextView v = (TextView) view;
                        if (v.getText().toString().equals(goods.getBase_units())) {
                            v.setText(goods.getContainer_units());
                        } else if (v.getText().toString().equals(goods.getContainer_units())) {
                            v.setText(goods.getBase_units());
                        }
                        if (v.getText().toString().equals(goods.getBase_units())) {
                            goods.setCart_units("base_units");
                        } else {
                            goods.setCart_units("container_units");
                        }
                        // After a unit change, the warning and price are redrawn because both
                        // scale by the conversion number when cart_units is "container_units".
                        showOrderWarning(inputView.getNum(), goods, (TextView) holder.getView(R.id.tips));
                        setPriceText(price, unit, goods);
                        //修改包装单位时，数量已选择的情况下，才同步数据
                        if (listener != null && StringUtils.isNumber(goods.getCart_num())) {
                            listener.valueChange(holder.getLayoutPosition(), goods);
                        }
                    }
                });
            }
        } else {
            // Multi-spec branch: the inline editor and unit label are hidden and the add button
            // passes its own view to the listener.
            holder.setVisible(R.id.tv_add, true);
            holder.setVisible(R.id.single_layout, false);
            holder.setVisible(R.id.q_unit, false);
            holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.adapterViewClicked(holder.getLayoutPosition(), holder.getView(R.id.tv_add), goods);
                    }
                }
            });
        }
        // The stock label is cleared when stock is not numeric so a reused view does not keep an
        // earlier row's text.
        if (StringUtils.isNumber(goods.getStock())) {
            holder.setText(R.id.stock_v, "库存：" + goods.getStock());
        } else {
            holder.setText(R.id.stock_v, "");
        }
    }

    /**
     * Greys the background and whitens the text of characters 0–4 of content, so content must be
     * at least four characters long or setSpan throws; it is called only with the badge-prefixed
     * name.
     */
    private Spannable styleBadge(String content) {

        Spannable sp = Spannable.Factory.getInstance().newSpannable(content);
        BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#CCCCCC"));
        ForegroundColorSpan foreground = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        sp.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(foreground, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * Uses cart_price when it is numeric, otherwise the whole price; in container units it
     * multiplies by conversion and subtracts any numeric offer. Example: 2.5 * 12 - 3 = 27,
     * formatted by formatPrice and labelled with the container unit; in base units the price
     * string is shown as is.
     */
    private void setPriceText(TextView price, TextView unit, MPLGoodsListResult.MPLGoodsList goods) {
        String str = goods.getBase_units(), _w;
        _w = goods.getWhole_price();
        if (StringUtils.isNumber(goods.getCart_price())) {
            //如果是特价
            _w = goods.getCart_price();
        }
        if ("container_units".equals(goods.getCart_units())) {
            double p = StringUtils.isNumber(goods.getOffer_price()) ? (Double.valueOf(_w) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price()))
                    : (Double.valueOf(_w) * Double.valueOf(goods.getConversion_number()));
            str = goods.getContainer_units();
            _w = PriceFormatter.formatPrice(p);
        }
        price.setText(PriceFormatter.priceSpan(_w, R.dimen.dimen_22_dip));
        unit.setText(" /" + str);
    }

    //购买警告
    private void showOrderWarning(String num, MPLGoodsListResult.MPLGoodsList goods, TextView textView) {
        // Compares the quantity and the minimum in base units: a quantity in container units and a
        // minimum in a non-base order unit are both multiplied by conversion. Example: a minimum
        // of 2 boxes at 12 per box becomes 24, so entering 20 pieces shows the shortfall. A zero
        // quantity never warns, the minimum defaults to 1, and a null conversion counts as 1.
        if (StringUtils.isNumber(num)) {
            double orderNum = Double.valueOf(num);
            double min_order = StringUtils.isNumber(goods.getMin_order()) ? Double.valueOf(goods.getMin_order()) : 1;
            // Used as the stock when stock is not numeric, which keeps the stock warning from
            // showing in practice.
            double stock = 99999999;
            if (StringUtils.isNumber(goods.getStock())) {
                stock = Double.valueOf(goods.getStock());
            }
            double conversion_number = goods.getConversion_number() != null ? Double.valueOf(goods.getConversion_number()) : 1;
            if (!StringUtils.isEmpty(goods.getContainer_units()) && "container_units".equals(goods.getCart_units())) {
                orderNum = orderNum * conversion_number;
            }
            if (!goods.getOrder_units().equals("base_units")) {
                min_order = min_order * conversion_number;
            }
            Logger.d("输入的数量：" + orderNum + "  起订量:" + min_order, new Object[0]);
            if (orderNum < min_order && orderNum != 0) {
                textView.setText("起订量不足");
                textView.setVisibility(View.VISIBLE);
            } else if (orderNum > stock && orderNum != 0 && NumberParser.parse(goods.getTranslation()).doubleValue() != 2) {
                textView.setText("库存不足");
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    //构建输入限制
    private SimpleEditItem buildEditItem(MPLGoodsListResult.MPLGoodsList goods, String inputNumber) {
        // Both maxStock and limitNumber are set to this fixed value whatever the stock; stock
        // appears only as text in info. A cart_units value other than "base_units", including
        // null, selects the container unit. The conversion note is added only when conversion is
        // not 1, and dfPrice takes the special cart price when it is numeric, otherwise the whole
        // price.
        double litmited = 99999999;
        double minOrder = 1;
        if (StringUtils.isNumber(goods.getMin_order())) {
            minOrder = Double.valueOf(goods.getMin_order());
        }
        String chosenUnit = "base_units";
        String info = goods.getMin_order() + (goods.getOrder_units().equals("base_units") ? goods.getBase_units() : goods.getContainer_units()) + "起订"; //标注信息
        String unit = goods.getBase_units();
        if (!"base_units".equals(goods.getCart_units())) {
            chosenUnit = "container_units";
            unit = goods.getContainer_units();
        }
        if (goods.getConversion_number() != null && Double.valueOf(goods.getConversion_number()) != 1) {
            info = info + "        1" + goods.getContainer_units() + "=" + goods.getConversion_number() + goods.getBase_units();
        }
        if (!StringUtils.isEmpty(goods.getAvailable_number())) {
            info = info + "        库存" + goods.getAvailable_number();
        }
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = litmited;
        item.minOrder = minOrder;
        item.limitNumber = litmited;
        item.cvsNumber = goods.getConversion_number() != null ? Double.valueOf(goods.getConversion_number()) : 1;
        item.orderUnit = goods.getOrder_units();
        item.chosenUnit = chosenUnit;
        item.baseUnit = goods.getBase_units();
        item.info = info;
        item.inputNumber = inputNumber;
        item.unit = unit;
        item.numberPrice = goods.getNumber_price();
        String _w;
        _w = goods.getWhole_price();
        if (StringUtils.isNumber(goods.getCart_price())) {
            //如果是特价
            _w = goods.getCart_price();
            item.specialPrice = Double.valueOf(goods.getCart_price());
        }
        item.dfPrice = Double.valueOf(_w);
        item.oldPrice = Double.valueOf(goods.getWhole_price());
        item.offerPrice = goods.getOffer_price();
        item.zsUnit = goods.getBase_units();
        item.zsNumber = goods.getZs_num();
        item.translation = NumberParser.parse(goods.getTranslation()).intValue();
        return item;
    }
}
