/*
 * Renders one list row per option of a goods item, where the user enters an order quantity in base
 * or container units and sees warnings about minimum order and stock. getView binds an option to a
 * recycled Holder, picks the single-price or tiered-price layout, seeds the option's unit from the
 * shared GoodsOrder and attaches the InputView callbacks. The option objects carry the mutable
 * state. The value callback and the unit toggle write the cart quantity, zsNum, cart price, offer
 * price, chosen unit and notOK flag back into them, so the caller's list reflects edits. Each
 * quantity change goes through updateTipsAndStock, which sets the warning text and notOK flag and,
 * on its passing and clearing paths, calls valueChange(-1, null).
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * Keeps no copies: it reads and writes the caller's option list and GoodsOrder directly, and
 * getCount needs options to be non-null.
 */
public class MNewAdd2SPCAdapter extends BaseAdapter {

    private List<NOptionsResult.NOptions> options;
    /**
     * Per-goods settings shared by every row: unit names, conversion rate, minimum order, order
     * unit, offer price and inventory rules. Its order units, base units and inventory control
     * strings have equals called on them, so they must be non-null.
     */
    private NOptionsResult.GoodsOrder goodsOrder;
    /**
     * May be null; it is called only at the end of updateTipsAndStock.
     */
    private AdapterClickListener valueListener;

    public MNewAdd2SPCAdapter(List<NOptionsResult.NOptions> options, NOptionsResult.GoodsOrder goodsOrder, AdapterClickListener valueListener) {
        this.options = options;
        this.goodsOrder = goodsOrder;
        this.valueListener = valueListener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NOptionsResult.NOptions option = options.get(position);
        Holder holder;
        // New rows are inflated and get a Holder stored in their tag, while recycled rows reuse
        // theirs. Any view state not set below on every call therefore carries over from the
        // option the row showed before.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_multi_options_layout, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        //填充数据
        holder.optionsNameV.setText(option.getOptions_name());

        // An empty show_number blanks the label; otherwise it reads the stock prefix followed by
        // the number.
        if (StringUtils.isEmpty(option.getShow_number())) {
            holder.storeNumV.setText("");
        } else {
            holder.storeNumV.setText("库存：" + option.getShow_number());
        }
        // Tiered prices take over whenever number_price has entries. A null or empty list falls
        // back to the single price row, where the tag shows only if the option has a unit_price.
        if (option.getNumber_price() == null || option.getNumber_price().isEmpty()) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.stagePriceLayout.setVisibility(View.GONE);
            updatePriceViews(holder.priceV, holder.oldPriceV, holder.unitV, option, goodsOrder);
            if (StringUtils.isEmpty(option.getUnit_price())) {
                holder.tagV.setVisibility(View.GONE);
            } else {
                holder.tagV.setVisibility(View.VISIBLE);
            }
        } else {

            holder.priceLayout.setVisibility(View.GONE);
            holder.stagePriceLayout.setVisibility(View.VISIBLE);
            // Tier labels always use the base unit name, whatever unit the option is currently
            // ordered in.
            updateStageViews(option.getNumber_price() == null ? 0 : option.getNumber_price().size(), option.getNumber_price(), goodsOrder.getBase_units(), holder);
        }

        //设置规格单位
        if (StringUtils.isEmpty(option.getUnits())) {//初始化
            // An option with no unit yet is seeded from goodsOrder's order units. Later renders
            // keep the value the toggle stored, so the chosen unit survives row recycling.
            if (goodsOrder.getOrder_units().equals("base_units")) {
                holder.orderUnitV.setText(goodsOrder.getBase_units());
                option.setUnits("base_units");
            } else {
                holder.orderUnitV.setText(goodsOrder.getContainer_units());
                option.setUnits("container_units");
            }
        } else {
            // Any stored value other than base_units displays the container unit name.
            holder.orderUnitV.setText(option.getUnits().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units());
            option.setUnits(option.getUnits());
        }

        //判断是否可以切换
        if (StringUtils.isEmpty(goodsOrder.getContainer_units()) || goodsOrder.getBase_units().equals(goodsOrder.getContainer_units())||!goodsOrder.getOrder_units().equals("base_units")) {
            // No switch icon appears when there is no distinct, non-empty container unit, or when
            // goods are ordered in container units.
            holder.orderUnitV.setBackgroundDrawable(null);
        } else {
            // Only goods ordered in base units that have a different container unit get the switch
            // icon and the toggle listener.
            holder.orderUnitV.setBackgroundResource(R.drawable.n_qie);
            holder.orderUnitV.setOnClickListener(new UnitToggleListener(option, holder));
        }

        // Only the exact value "T" hides the quantity input, tips and stock label and shows the
        // no-goods label; any other value restores them. The getter must not return null.
        if (option.getIs_out_of_stock().equals("T")) {
            holder.inputLayout.setVisibility(View.GONE);
            holder.tipsV.setVisibility(View.GONE);
            holder.storeNumV.setVisibility(View.GONE);
            holder.noGoodsV.setVisibility(View.VISIBLE);
        } else {
            holder.inputLayout.setVisibility(View.VISIBLE);
            holder.storeNumV.setVisibility(View.VISIBLE);
            holder.noGoodsV.setVisibility(View.GONE);
            holder.tipsV.setVisibility(View.VISIBLE);
        }
        // The row position travels with the input. The dialog stock falls back to 9.9999999E07
        // whenever available_number is not numeric.
        holder.inputV.setTag(position);
        holder.inputV.setFlag(2);
        holder.inputV.setDialogStock(StringUtils.isNumeric(option.getAvailable_number()) ?
                Double.valueOf(option.getAvailable_number()) : 9.9999999E07);

        // An option without a cart quantity shows 0 and clears its warning. Passing null here, not
        // "0", also makes updateTipsAndStock notify the listener, which the "0" path would skip.
        if (StringUtils.isEmpty(option.getCar_num())) {
            Log.e(position + "", "Null");
            holder.inputV.setNum("0");
            updateTipsAndStock(null, option, holder);
        } else {
            Log.e(position + "", "UnNull");
            holder.inputV.setNum(option.getCar_num());
            updateTipsAndStock(option.getCar_num(), option, holder);
        }
        // These callbacks capture this holder and the current option and are set anew on each
        // getView, so they refer to the option the row now shows.
        final Holder holderCopy = holder;
        holder.inputV.setLoadCallback(new InputView.LoadCallback() {
            @Override
            public void onLoad() {
                // The edit item is built from the input's number at load time, so it includes
                // edits made after getView.
                holderCopy.inputV.setEditItem(createEditItem(option, holderCopy.inputV.getNum()));
            }
        });
        holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String number, String zsNumber, String priceNum) {
                // An empty number counts as 0. The callback stops when quantity, price and zsNum
                // all equal the stored values, so repeating the same values changes nothing.
                // number, priceNum and zsNumber must parse as doubles.
                if (StringUtils.isEmpty(number)) number = "0";
                double old = StringUtils.isNumeric(option.getCar_num()) ? Double.valueOf(option.getCar_num()) : 0;
                double oldPrice = StringUtils.isNumeric(option.getCart_price()) ? Double.valueOf(option.getCart_price()) : 0;
                double oldZsNumber = StringUtils.isNumeric(option.getZsNum()) ? Double.valueOf(option.getZsNum()) : 0;
                if (old == Double.valueOf(number) && oldPrice == Double.valueOf(priceNum) && oldZsNumber == Double.valueOf(zsNumber)) {
                    return;
                }
                option.setCar_num(number);
                option.setZsNum(zsNumber);
                // priceStr keeps the stored offer_whole_price unless goodsOrder has a numeric
                // offer price. In that case it becomes priceNum times conversion minus that offer,
                // e.g. 10 * 12 - 5 = 115.
                String priceStr = option.getOffer_whole_price();
                if (StringUtils.isNumeric(goodsOrder.getOffer_price())) {
                    priceStr = String.valueOf(Double.valueOf(priceNum) * Double.valueOf(goodsOrder.getConversion_number()) - Double.valueOf(goodsOrder.getOffer_price()));
                }
                // The container figure is shown only when the option already had an
                // offer_whole_price and is in container units; otherwise the raw priceNum is
                // displayed.
                String currentPrice = (StringUtils.isEmpty(option.getOffer_whole_price()) || !"container_units".equals(option.getUnits())) ? priceNum : priceStr;
                // A cart price is stored only when the entered price differs from whole_price.
                // Re-entering the list price therefore leaves an earlier cart price in place.
                if (StringUtils.isNumeric(priceNum)) {//是否为新价格
                    if (Double.valueOf(option.getWhole_price()).doubleValue() != Double.valueOf(priceNum).doubleValue()) {
                        option.setCart_price(priceNum);
                    }
                }
                // Written on every change; createEditItem later reads it back to derive
                // offerPrice.
                option.setOffer_whole_price(priceStr);
                holderCopy.priceV.setText(PriceFormatter.formatStyledPrice(String.valueOf(currentPrice), R.dimen.dimen_22_dip));
                if (valueListener != null) {
                }
                // The warning is re-evaluated only after the option holds the new quantity and
                // zsNum, because the check reads zsNum from the option.
                updateTipsAndStock(number, option, holderCopy);
            }
        });

        // The unit label carries its option as its tag.
        holder.orderUnitV.setTag(option);
        // A tips line that ends up with empty text is hidden. This covers rows where
        // updateTipsAndStock returned before writing any text.
        if (holder.tipsV.getText() != null && StringUtils.isEmpty(holder.tipsV.getText().toString())) {
            holder.tipsV.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the SimpleEditItem passed to the input through setEditItem. Stock is the numeric
     * available_number unless translation parses to 2. It is 9.9999999E07 in that case, and also
     * when stock is not numeric. The same value fills both maxStock and limitNumber.
     */
    private SimpleEditItem createEditItem(NOptionsResult.NOptions option, String num) {
        double stock;
        if (StringUtils.isNumeric(option.getAvailable_number()) && NumberParser.toDouble(goodsOrder.getTranslation()) != 2.0) {
            stock = Double.valueOf(option.getAvailable_number());
        } else {
            stock = 9.9999999E07;
        }
        // Falls back to 1 when goodsOrder's minimum order is missing or not numeric.
        double minOrder = 1;
        if (StringUtils.isNumeric(goodsOrder.getMin_order())) {
            minOrder = Double.valueOf(goodsOrder.getMin_order());
        }
        // Any unit other than base_units is treated as container units here.
        String chosen = "base_units";
        String unit = goodsOrder.getBase_units();
        if (!"base_units".equals(option.getUnits())) {
            chosen = "container_units";
            unit = goodsOrder.getContainer_units();
        }
        // The info line is minimum order, order unit name and the minimum-order suffix. It then
        // adds the conversion when it is not 1 and the stock when present. For container box, base
        // pcs and conversion 12, the middle part reads "    1box=12pcs". A non-null
        // conversion_number must parse.
        String requistInfo = goodsOrder.getMin_order() + (goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units()) + "起订";
        if (goodsOrder.getConversion_number() != null && Double.valueOf(goodsOrder.getConversion_number()) != 1) {
            requistInfo += "    1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units();
        }
        if (!StringUtils.isEmpty(option.getAvailable_number())) {
            requistInfo += "    库存" + option.getAvailable_number();
        }
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = stock;
        item.minOrder = minOrder;
        item.limitNumber = stock;
        item.cvsNumber = goodsOrder.getConversion_number() != null ? Double.valueOf(goodsOrder.getConversion_number()) : 1;
        item.orderUnit = goodsOrder.getOrder_units();
        item.chosenUnit = chosen;
        item.baseUnit = goodsOrder.getBase_units();
        item.info = requistInfo;
        item.inputNumber = num;
        item.unit = unit;
        // Tiers are copied into the offline cart model's type. With no tiers the field stays null
        // rather than becoming an empty list.
        List<MCartOfflineOptionsModel.NumberPrice> numberPriceList = null;
        if (!CollectionUtils.isEmpty(option.getNumber_price())) {
            for (NOptionsResult.NumberPrice numberPrice : option.getNumber_price()) {
                MCartOfflineOptionsModel.NumberPrice numberPrice1 = new MCartOfflineOptionsModel.NumberPrice();
                numberPrice1.setStart(numberPrice.getStart());
                numberPrice1.setPrice(numberPrice.getPrice());
                numberPrice1.setEnd(numberPrice.getEnd());
                if (numberPriceList == null) {
                    numberPriceList = new ArrayList<>();
                }
                numberPriceList.add(numberPrice1);
            }
        }
        item.numberPrice = numberPriceList;
        // A numeric cart_price supplies both dfPrice and specialPrice. Otherwise dfPrice is
        // whole_price and specialPrice is left unset. whole_price must always parse, because
        // oldPrice is built from it.
        String dfPrice = option.getWhole_price();
        if (StringUtils.isNumeric(option.getCart_price())) {
            dfPrice = option.getCart_price();
            item.specialPrice = Double.valueOf(option.getCart_price());
        }
        item.dfPrice = Double.valueOf(dfPrice);
        item.oldPrice = Double.valueOf(option.getWhole_price());
        // Reverses the value-change formula: price times conversion minus offer_whole_price, e.g.
        // 10 * 12 - 115 = 5, recovering the offer used there.
        if (StringUtils.isNumeric(option.getOffer_whole_price())) {
            String tmp = option.getWhole_price();
            if (StringUtils.isNumeric(option.getCart_price())) {
                tmp = option.getCart_price();
            }
            double unit_rate = Double.valueOf(goodsOrder.getConversion_number());
            item.offerPrice = String.valueOf(Double.valueOf(tmp) * unit_rate - Double.valueOf(option.getOffer_whole_price()));
        }
        item.zsUnit = goodsOrder.getBase_units();
        item.zsNumber = option.getZsNum();
        // translation is truncated to an int, so a value of 2.5 becomes 2.
        item.translation = NumberParser.toDouble(goodsOrder.getTranslation()).intValue();
        return item;
    }

    /**
     * Starts from cart_price when numeric, else whole_price, per base unit. In container units it
     * multiplies by conversion and subtracts goodsOrder's offer price when that is numeric, e.g.
     * 2.5 * 12 - 3 = 27 per box. A numeric old price is scaled by the same rate, without the
     * offer.
     */
    private void updatePriceViews(TextView priceV, TextView oldPriceV, TextView unitV, NOptionsResult.NOptions options, NOptionsResult.GoodsOrder goodsOrder) {

        String unit_name = goodsOrder.getBase_units();
        String rmb = options.getWhole_price();
        if (StringUtils.isNumeric(options.getCart_price())) {
            rmb = options.getCart_price();
        }
        String old = options.getUnit_price();

        if ("container_units".equals(options.getUnits())) {
            double container_price;
            if (StringUtils.isNumeric(goodsOrder.getOffer_price()))
                container_price = Double.valueOf(rmb) * Double.valueOf(goodsOrder.getConversion_number()) - Double.valueOf(goodsOrder.getOffer_price());
            else
                container_price = Double.valueOf(rmb) * Double.valueOf(goodsOrder.getConversion_number());
            unit_name = goodsOrder.getContainer_units();
            rmb = PriceFormatter.formatPrice(container_price);
            if (StringUtils.isNumeric(old))
                old = PriceFormatter.formatPrice(Double.valueOf(old) * Double.valueOf(goodsOrder.getConversion_number()));
        }
        // The old price is drawn struck through and, when not numeric, is shown exactly as stored.
        priceV.setText(PriceFormatter.formatStyledPrice(rmb, R.dimen.dimen_22_dip));
        oldPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceV.setText(old);
        unitV.setText(" /" + unit_name);
    }

    /**
     * stageNum must not exceed numberPrice's size, and only the first three tiers are shown. For
     * one or two tiers the unused slots are INVISIBLE rather than GONE, so they keep their space;
     * zero tiers collapse all three.
     */
    private void updateStageViews(int stageNum, List<NOptionsResult.NumberPrice> numberPrice, String unit_name, Holder holder) {
        // The tag follows the first tier's unit_price.
        if (stageNum > 0) {
            if (StringUtils.isEmpty(numberPrice.get(0).getUnit_price())) {
                holder.tagV.setVisibility(View.GONE);
            } else {
                holder.tagV.setVisibility(View.VISIBLE);
            }
        }
        if (stageNum == 0) {
            holder.stageLayout1.setVisibility(View.GONE);
            holder.stageLayout2.setVisibility(View.GONE);
            holder.stageLayout3.setVisibility(View.GONE);
        } else if (stageNum == 1) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.INVISIBLE);
            holder.stageLayout3.setVisibility(View.INVISIBLE);
            NOptionsResult.NumberPrice _m = numberPrice.get(0);
            // Each tier reads "≥" plus its start, then its price, the unit and its struck-through
            // unit price.
            holder.stage1V.setText("≥" + _m.getStart());
            holder.stage1PriceV.setText(_m.getPrice());
            holder.stage1UnitsV.setText(" /" + unit_name);
            holder.stage1OldPriceV.setText(_m.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (stageNum == 2) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.INVISIBLE);
            NOptionsResult.NumberPrice _m0 = numberPrice.get(0);
            holder.stage1V.setText("≥" + _m0.getStart());
            holder.stage1PriceV.setText(_m0.getPrice());
            holder.stage1UnitsV.setText(" /" + unit_name);
            holder.stage1OldPriceV.setText(_m0.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice _m1 = numberPrice.get(1);
            holder.stage2V.setText("≥" + _m1.getStart());
            holder.stage2PriceV.setText(_m1.getPrice());
            holder.stage2UnitsV.setText(" /" + unit_name);
            holder.stage2OldPriceV.setText(_m1.getUnit_price());
            holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.VISIBLE);
            NOptionsResult.NumberPrice _m0 = numberPrice.get(0);
            holder.stage1V.setText("≥" + _m0.getStart());
            holder.stage1PriceV.setText(_m0.getPrice());
            holder.stage1UnitsV.setText(" /" + unit_name);
            holder.stage1OldPriceV.setText(_m0.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice _m1 = numberPrice.get(1);
            holder.stage2V.setText("≥" + _m1.getStart());
            holder.stage2PriceV.setText(_m1.getPrice());
            holder.stage2UnitsV.setText(" /" + unit_name);
            holder.stage2OldPriceV.setText(_m1.getUnit_price());
            holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NOptionsResult.NumberPrice _m2 = numberPrice.get(2);
            holder.stage3V.setText("≥" + _m2.getStart());
            holder.stage3PriceV.setText(_m2.getPrice());
            holder.stage3UnitsV.setText(" /" + unit_name);
            holder.stage3OldPriceV.setText(_m2.getUnit_price());
            holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Checks a quantity against minimum order and stock, writing the result into tipsV and the
     * option's notOK flag. Null, empty or non-numeric input clears the warning and notifies the
     * listener. An available_number that is empty returns before any check, leaving tips as they
     * were and sending no notice.
     */
    private void updateTipsAndStock(String number, NOptionsResult.NOptions options, Holder holder) {
        if (StringUtils.isNumeric(number) && !StringUtils.isEmpty(number)) {
            // The string "0" clears the warning and returns without notifying the listener.
            if (number.equals("0")) {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
                return;
            }
            double num = Double.valueOf(number);
            double order = StringUtils.isNumeric(goodsOrder.getMin_order()) ? Double.valueOf(goodsOrder.getMin_order()) : 1;
            double rate = goodsOrder.getConversion_number() != null ? Double.valueOf(goodsOrder.getConversion_number()) : 1;
            if (StringUtils.isEmpty(options.getAvailable_number()))
                return;
            double stock = Double.valueOf(options.getAvailable_number());

            double zsStock = NumberParser.toDouble(options.getZsNum());
            // Both sides are compared in base units. If the label shows the container name, num is
            // scaled by rate, and the minimum is scaled when set in container units. Example: 2
            // boxes at rate 12 give 24, a 3-box minimum gives 36, and 24 < 36 reports that the
            // minimum order is not reached.
            if (!StringUtils.isEmpty(goodsOrder.getContainer_units()) && holder.orderUnitV.getText().toString().equals(goodsOrder.getContainer_units())) {
                num = num * rate;
            }
            if (!goodsOrder.getOrder_units().equals("base_units")) {
                order = order * rate;
            }
            Logger.d("输入的数量：" + num+"  起订量:"+order, new Object[0]);
            if (num < order) {
                holder.tipsV.setText("起订量不足");
                holder.tipsV.setVisibility(View.VISIBLE);
                options.setNotOK(true);
                return;
            } else {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            }

            // ignore_available skips every stock rule.
            if (goodsOrder.isIgnore_available()) {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            } else {
                // With control "N", stock must cover num plus zsNum. num 24, zsNum 2 and stock 25
                // give 26 > 25, so the row reports insufficient stock.
                if (goodsOrder.getInventory_control().equals("N")) {
                    if ((num + zsStock) > stock) {
                        holder.tipsV.setText("库存不足");
                        holder.tipsV.setVisibility(View.VISIBLE);
                        options.setNotOK(true);
                        return;
                    } else {
                        holder.tipsV.setVisibility(View.GONE);
                        options.setNotOK(false);
                    }
                } else {
                    // Control "P" marks any positive quantity as sold out; any other value passes.
                    if (goodsOrder.getInventory_control().equals("P")) {
                        holder.tipsV.setText("售罄");
                        holder.tipsV.setVisibility(View.VISIBLE);
                        options.setNotOK(true);
                        return;
                    } else {
                        holder.tipsV.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.tipsV.setVisibility(View.GONE);
            options.setNotOK(false);
        }
        // Reached only by cleared input and by quantities passing every check, so the listener is
        // never called for a failing row.
        if (valueListener != null) {
            valueListener.valueChange(-1, null);
        }
    }

    /**
     * Tied to one option and its holder. A click swaps the unit label between base and container
     * names and records the choice in the option.
     */
    private class UnitToggleListener implements View.OnClickListener {

        private NOptionsResult.NOptions options;
        private Holder holder;

        public UnitToggleListener(NOptionsResult.NOptions options, Holder holder) {
            this.options = options;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goods_num_unit:
                    TextView nowV = (TextView) v;
                    if (nowV.getText().toString().equals(goodsOrder.getBase_units())) {
                        nowV.setText(goodsOrder.getContainer_units());
                    } else if (nowV.getText().toString().equals(goodsOrder.getContainer_units())) {
                        nowV.setText(goodsOrder.getBase_units());
                    }
                    // The stored unit follows the label text, so a label equal to neither name is
                    // stored as container_units.
                    if (holder.orderUnitV.getText().toString().equals(goodsOrder.getBase_units())) {
                        options.setUnits("base_units");
                    } else {
                        options.setUnits("container_units");
                    }
                    // updateTipsAndStock reads the new unit from the label, and updatePriceViews
                    // reads it from the option's units, which were just set.
                    updateTipsAndStock(options.getCar_num(), options, holder);
                    updatePriceViews(holder.priceV, holder.oldPriceV, holder.unitV, options, goodsOrder);
                    break;
            }
        }
    }

    /**
     * Row view cache stored in the row's tag. Its constructor binds every annotated field at once
     * and throws if the row lacks any of the ids.
     */
    public class Holder {
        @BindView(R.id.tag)
        TextView tagV;

        @BindView(R.id.name_v)
        TextView optionsNameV;

        @BindView(R.id.tips_v)
        TextView tipsV;

        @BindView(R.id.storeNumV)
        TextView storeNumV;

        //多级阶梯价格
        @BindView(R.id.m_price_layout)
        LinearLayout stagePriceLayout;

        @BindView(R.id.m1_price_layout)
        LinearLayout stageLayout1;
        @BindView(R.id.m1_num)
        TextView stage1V;
        @BindView(R.id.m1_priceV)
        TextView stage1PriceV;
        @BindView(R.id.m1_unitV)
        TextView stage1UnitsV;
        @BindView(R.id.m1_oldPrice)
        TextView stage1OldPriceV;

        @BindView(R.id.m2_price_layout)
        LinearLayout stageLayout2;
        @BindView(R.id.m2_num)
        TextView stage2V;
        @BindView(R.id.m2_priceV)
        TextView stage2PriceV;
        @BindView(R.id.m2_unitV)
        TextView stage2UnitsV;
        @BindView(R.id.m2_oldPrice)
        TextView stage2OldPriceV;

        @BindView(R.id.m3_price_layout)
        LinearLayout stageLayout3;
        @BindView(R.id.m3_num)
        TextView stage3V;
        @BindView(R.id.m3_priceV)
        TextView stage3PriceV;
        @BindView(R.id.m3_unitV)
        TextView stage3UnitsV;
        @BindView(R.id.m3_oldPrice)
        TextView stage3OldPriceV;

        @BindView(R.id.s_price_layout)
        LinearLayout priceLayout;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.oldPrice)
        TextView oldPriceV;

        @BindView(R.id.goods_num_unit)
        TextView orderUnitV;
        @BindView(R.id.n_goods_l_num_unit_l_et)
        InputView inputV;
        @BindView(R.id.goods_no)
        TextView noGoodsV;
        @BindView(R.id.input_layout)
        LinearLayout inputLayout;


        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
