/*
 * Builds one list row for each option of a single goods order and keeps that option's cart
 * quantity, unit and price fields in step with the row's quantity input. getView fills in the
 * name, the stock label and the promotion hint. It shows either one price block through
 * bindPriceViews or up to three tiered prices through bindStagePrices, then sets the unit label
 * and the InputView. checkStock then shows a minimum-order or stock tip and sets the option's
 * notOK flag. Editing the quantity writes the new values into the NOptions object and reports the
 * change to valueListener, while tapping the unit label switches units and re-runs checkStock and
 * bindPriceViews.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.NOptionsResult.GoodsOrder;
import com.rs.dhb.goods.model.NOptionsResult.NOptions;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

public class ClientNewAdd2SPCAdapter extends BaseAdapter{
	
	/**
	 * Rows read from these NOptions objects and write back into them (car_num, cart_price, units,
	 * offer_whole_price, notOK), so edits land in this list's own objects.
	 */
	private List<NOptions> options;
	/**
	 * Order settings shared by every row: the base and container unit names, the unit orders are
	 * placed in, conversion_number, min_order and the stock rules.
	 */
	private GoodsOrder goodsOrder;
	/**
	 * May be null; it is checked before each use.
	 */
	private AdapterClickListener valueListener;

	public ClientNewAdd2SPCAdapter(List<NOptions> options, GoodsOrder goodsOrder, AdapterClickListener valueListener) {
		super();
		this.options = options;
		this.goodsOrder = goodsOrder;
		this.valueListener = valueListener;
	}

	@Override
	public int getCount() {
		// One row per option; the list must not be null.
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local options hides the field list; from here on it means the single option at
		// position.
		final NOptions options = this.options.get(position);
		Holder holder;
		// Views are recycled and a reused row keeps its Holder in the tag. Every visibility, text
		// and listener below must therefore be set on each call, or a recycled row shows the
		// previous option's state.
		if(convertView == null) {
			convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_multi_options_layout, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		
		holder.optionsNameV.setText(options.getOptions_name());
		if(StringUtils.isEmpty(options.getShow_number()))
			holder.storeNumV.setText("");
		else
			holder.storeNumV.setText("库存："+options.getShow_number());
		//满减活动提示
		if (StringUtils.isNotEmpty(options.getOffer_single_price())) {
			// Shown only when offer_single_price is set. The text joins the container unit name
			// and that saving, for example a saving of ¥2.5 per container.
			holder.TvFullPromotion.setVisibility(View.VISIBLE);
			holder.TvFullPromotion.setText("每"+goodsOrder.getContainer_units()+"省¥"+options.getOffer_single_price());
		} else {
			holder.TvFullPromotion.setVisibility(View.GONE);
		}

		//阶梯价显示
		if(options.getNumber_price() == null || options.getNumber_price().isEmpty()) {
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.stagePriceLayout.setVisibility(View.GONE);
			bindPriceViews(holder.priceV, holder.oldPriceV, holder.unitV, options, goodsOrder);
			if(StringUtils.isEmpty(options.getUnit_price()))
				holder.tagV.setVisibility(View.GONE);
			else
				holder.tagV.setVisibility(View.VISIBLE);
		}else {
			holder.priceLayout.setVisibility(View.GONE);
			holder.stagePriceLayout.setVisibility(View.VISIBLE);
			// Tier rows always show the base unit name, whatever unit the option uses.
			this.bindStagePrices(options.getNumber_price() == null ? 0 : options.getNumber_price().size(), options.getNumber_price(), goodsOrder.getBase_units(), holder);
		}
		
		
		// The first bind of an option with no chosen unit defaults it to the order's unit and
		// stores that choice in the option. buildEditItem, bindPriceViews and the toggle all read
		// it later.
		if (StringUtils.isEmpty(options.getUnits())) {
			if(goodsOrder.getOrder_units().equals("base_units")) {
				holder.orderUnitV.setText(goodsOrder.getBase_units());
				options.setUnits("base_units");
			}
			else {
				holder.orderUnitV.setText(goodsOrder.getContainer_units());
				options.setUnits("container_units");
			}
		}
		else {
			holder.orderUnitV.setText(options.getUnits().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units());
			options.setUnits(options.getUnits());
		}
			
		
		// The unit label becomes a toggle only when a container unit exists, differs from the base
		// unit, and orders are placed in base units. In every other case its background is
		// removed.
		if(!StringUtils.isEmpty(goodsOrder.getContainer_units())) {
			if(!goodsOrder.getBase_units().equals(goodsOrder.getContainer_units())) {
				if(goodsOrder.getOrder_units().equals("base_units")) {
					holder.orderUnitV.setBackgroundResource(R.drawable.n_qie);
					holder.orderUnitV.setOnClickListener(new UnitToggleListener(options, holder));
				}
				else
					holder.orderUnitV.setBackgroundDrawable(null);
			}
			else 
				holder.orderUnitV.setBackgroundDrawable(null);
		}
		else 
			holder.orderUnitV.setBackgroundDrawable(null);
		
		// getIs_out_of_stock must not be null. The value "T" replaces the input, tip and stock
		// views with the no-goods label.
		if(options.getIs_out_of_stock().equals("T")) {
			holder.inputLayout.setVisibility(View.GONE);
			holder.tipsV.setVisibility(View.GONE);
			holder.storeNumV.setVisibility(View.GONE);
			holder.noGoodsV.setVisibility(View.VISIBLE);
		}
		else {
			holder.inputLayout.setVisibility(View.VISIBLE);
			holder.tipsV.setVisibility(View.VISIBLE);
			holder.storeNumV.setVisibility(View.VISIBLE);
			holder.noGoodsV.setVisibility(View.GONE);
		}
		
		holder.inputV.setPlusBtnBackground(R.drawable.bg_add_new);
		holder.inputV.setTag(position);
		holder.inputV.setFlag(4);
		
		// An empty cart number shows 0. checkStock then receives null, which hides the tip and
		// clears notOK.
		if(StringUtils.isEmpty(options.getCar_num())) {
			holder.inputV.setNum("0");
			checkStock(null, options, holder);
		}
		else {
			holder.inputV.setNum(options.getCar_num());
			checkStock(options.getCar_num(), options, holder);
		}
		final Holder finalHolder = holder;
		// When the InputView loads, it receives a SimpleEditItem built from the option's current
		// state and the number the input currently shows.
		holder.inputV.setLoadCallback(new InputView.LoadCallback() {
			
			@Override
			public void onLoad() {
				finalHolder.inputV.bindEditItem(buildEditItem(options, finalHolder.inputV.getNum()));
			}
		});
		holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
			
			@Override
			public void onValueChanged(String number, String single_price, String cart_number) {
				// Empty input counts as 0. The previous number and cart price come from the option
				// and default to 0 when empty.
				if(StringUtils.isEmpty(number))
					number = "0";
				double oldNumber;
				if(StringUtils.isNotEmpty(options.getCar_num()))
					oldNumber = Double.valueOf(options.getCar_num());
				else
					oldNumber = 0;
				double oldPrice;
				if(StringUtils.isNotEmpty(options.getCart_price())) 
					oldPrice = Double.valueOf(options.getCart_price());
				else
					oldPrice = 0; //以前保存的有特价就取特价，没有的话默认为0

				// The option is updated only when the quantity or the price passed in cart_number
				// changes. Otherwise nothing is written and nothing is reported.
				if(oldNumber != Double.valueOf(number) || oldPrice != Double.valueOf(cart_number)) {
					options.setCar_num(number);
					String total_price = options.getOffer_whole_price();
					// With an order-level offer_price, the whole offer becomes cart_number ×
					// conversion_number − offer_price, for example 3 × 12 − 6 = 30.0. Without one,
					// the option's existing offer_whole_price is kept.
					if(StringUtils.isNotEmpty(goodsOrder.getOffer_price()))
						total_price = String.valueOf(Double.valueOf(cart_number)*Double.valueOf(goodsOrder.getConversion_number()) - Double.valueOf(goodsOrder.getOffer_price()));

					if(!StringUtils.isEmpty(options.getOffer_whole_price()) && "container_units".equals(options.getUnits())) {
					}
					// cart_price is stored only when the new price differs from whole_price. A
					// price equal to whole_price leaves the saved cart_price unchanged.
					if(StringUtils.isNotEmpty(cart_number) && Double.parseDouble(options.getWhole_price()) != Double.parseDouble(cart_number))
						options.setCart_price(cart_number);
					options.setOffer_whole_price(total_price);

					if(valueListener != null) {
						// Reports the change in quantity, not the new total. Going from 2 to 5
						// gives an offset of 3, and from 5 to 0 gives −5. The first argument here
						// is always 0.
						double stock = 0;
						if(StringUtils.isNotEmpty(options.getCar_num())) {
							stock = Double.valueOf(options.getCar_num());
						}
						double offset = stock - oldNumber;
						valueListener.valueChange(0, offset);
					}

					// Re-validates after the option is updated, so the tip matches the new number.
					checkStock(number, options, finalHolder);
				}
			}
		});
		holder.orderUnitV.setTag(options);
		// Hides the tip view when checkStock left its text empty.
		if(holder.tipsV.getText() != null && StringUtils.isEmpty(holder.tipsV.getText().toString()))
			holder.tipsV.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Builds the InputView's settings from goodsOrder and this option. minOrder falls back to 1.
	 * Stock and limit are fixed at 99999999, so this item sets no real cap. The chosen unit is the
	 * container unit unless the option's units is exactly "base_units".
	 */
	private SimpleEditItem buildEditItem(NOptions options, String number) {
		double minOrder;
		if (StringUtils.isNotEmpty(goodsOrder.getMin_order()))
			minOrder = Double.valueOf(goodsOrder.getMin_order());
		else
			minOrder = 1;
		String chosen_units = "base_units";
		String chosen = goodsOrder.getBase_units();
		if (!"base_units".equals(options.getUnits())) {
			chosen_units = "container_units";
			chosen = goodsOrder.getContainer_units();
		}
		// The info line is the min order plus the order unit. The conversion is added when it is
		// not 1 (container box, conversion 12 and base piece give "1box=12piece"), and available
		// stock is added when known.
		String info = goodsOrder.getMin_order()
				+ (goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units()) + "起订";
		if (goodsOrder.getConversion_number() != null && Double.valueOf(goodsOrder.getConversion_number()) != 1)
			info = info + "        1"+goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units();
		if(!StringUtils.isEmpty(options.getAvailable_number())) {
			info = info + "        库存" + options.getAvailable_number();
		}
		
		SimpleEditItem simpleEditItem = new SimpleEditItem();
		simpleEditItem.maxStock = 99999999;
		simpleEditItem.minOrder = minOrder;
		simpleEditItem.limitNumber = 99999999;
		if (goodsOrder.getConversion_number() != null)
			simpleEditItem.cvsNumber = Double.valueOf(goodsOrder.getConversion_number());
		simpleEditItem.orderUnit = goodsOrder.getOrder_units();
		simpleEditItem.chosenUnit = chosen_units;
		simpleEditItem.baseUnit = goodsOrder.getBase_units();
		simpleEditItem.info = info;
		simpleEditItem.inputNumber = number;
		List<MCartOfflineOptionsModel.NumberPrice> temp = null;
		// Copies the tiers into MCartOfflineOptionsModel.NumberPrice objects. numberPrice stays
		// null when the option has no tiers.
		if (!CollectionUtils.isEmpty(options.getNumber_price())) {
			temp = new ArrayList<>();
			for (NumberPrice price : options.getNumber_price()) {
				MCartOfflineOptionsModel.NumberPrice numberPrice = new MCartOfflineOptionsModel.NumberPrice();
				numberPrice.setStart(price.getStart());
				numberPrice.setPrice(price.getPrice());
				numberPrice.setEnd(price.getEnd());
				temp.add(numberPrice);
			}
		}
		simpleEditItem.numberPrice = temp;
		simpleEditItem.unit = chosen;
		// The default price is whole_price. A saved cart_price overrides it and also becomes
		// specialPrice, while oldPrice always stays whole_price.
		String dfPrice = options.getWhole_price();
		//如果有优惠价就显示优惠价
		if(StringUtils.isNotEmpty(options.getCart_price())) {//若购物车保存的单价为空，则默认为原价
			dfPrice = options.getCart_price();
			simpleEditItem.specialPrice = Double.valueOf(options.getCart_price());
		}

		simpleEditItem.dfPrice = Double.valueOf(dfPrice);
		simpleEditItem.oldPrice = Double.valueOf(options.getWhole_price());
		//满减活动提示
		if (StringUtils.isNotEmpty(options.getOffer_whole_price())) {
			String price = options.getWhole_price();
			if(StringUtils.isNotEmpty(options.getCart_price())) {
				price = options.getCart_price();
			}
			double stock = Double.valueOf(goodsOrder.getConversion_number());
			simpleEditItem.offerPrice = String.valueOf(Double.valueOf(price) * stock - Double.valueOf(options.getOffer_whole_price()));

		}

		return simpleEditItem;

	}
	
	/**
	 * By default the price is shown per base unit, and cart_price is preferred over whole_price.
	 * When the option is in container units and the config does not ask for small-unit prices, two
	 * things change. The shown price becomes offer_whole_price if set, otherwise price ×
	 * conversion_number (2.5 × 12 = 30). The struck-through unit_price is multiplied by the same
	 * conversion.
	 */
	private void bindPriceViews(TextView priceV, TextView oldPriceV, TextView unitV, NOptions options, GoodsOrder goodsOrder2) {
		String unit = goodsOrder2.getBase_units();
		String price = options.getWhole_price();
		if(StringUtils.isNotEmpty(options.getCart_price()))
			price = options.getCart_price();
		String priceM = options.getUnit_price();
		//按大单位显示价格
		if("container_units".equals(options.getUnits())  && !ConfigHelper.showSmallUnitPrice()) {
			double p = StringUtils.isNotEmpty(options.getOffer_whole_price())
					? Double.valueOf(options.getOffer_whole_price())
					: Double.valueOf(price) * Double.valueOf(goodsOrder2.getConversion_number());
			unit = goodsOrder2.getContainer_units();
			price = PriceFormatter.format(p);
			if(StringUtils.isNotEmpty(priceM)) {
				double p2 = Double.valueOf(priceM);
				priceM = PriceFormatter.format(p2 * Double.valueOf(goodsOrder2.getConversion_number()));
			}
		}

		priceV.setText(PriceFormatter.formatWithDimen(price, R.dimen.dimen_22_dip));
		// setPaintFlags replaces all of the view's paint flags with strike-through only.
		oldPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPriceV.setText(priceM);
		unitV.setText(" /" + unit);
	}
	
	/**
	 * Shows up to three tiers. A count of 0 hides all three. A count of 1 or 2 shows that many and
	 * keeps the rest INVISIBLE, so they still take up space. Any count of 3 or more shows only the
	 * first three. The tag view depends on the first tier's unit_price.
	 */
	private void bindStagePrices(int count, final List<NumberPrice> numberPrice, String unit, Holder holder) {
		if(count > 0) {
			if(StringUtils.isEmpty(numberPrice.get(0).getUnit_price()))
				holder.tagV.setVisibility(View.GONE);
			else
				holder.tagV.setVisibility(View.VISIBLE);
		}
		if (count == 0) {
			holder.stageLayout1.setVisibility(View.GONE);
			holder.stageLayout2.setVisibility(View.GONE);
			holder.stageLayout3.setVisibility(View.GONE);
		} else if (count == 1) {
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.INVISIBLE);
			holder.stageLayout3.setVisibility(View.INVISIBLE);
			NumberPrice np = numberPrice.get(0);
			// Each tier reads as "≥start", then its price and " /unit", with unit_price struck
			// through.
			holder.stage1V.setText("≥" + np.getStart());
			holder.stage1PriceV.setText(np.getPrice());
			holder.stage1UnitsV.setText(" /" + unit);
			holder.stage1OldPriceV.setText(np.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (count == 2) {
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.VISIBLE);
			holder.stageLayout3.setVisibility(View.INVISIBLE);
			NumberPrice np = numberPrice.get(0);
			holder.stage1V.setText("≥" + np.getStart());
			holder.stage1PriceV.setText(np.getPrice());
			holder.stage1UnitsV.setText(" /" + unit);
			holder.stage1OldPriceV.setText(np.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			NumberPrice np2 = numberPrice.get(1);
			holder.stage2V.setText("≥" + np2.getStart());
			holder.stage2PriceV.setText(np2.getPrice());
			holder.stage2UnitsV.setText(" /" + unit);
			holder.stage2OldPriceV.setText(np2.getUnit_price());
			holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.VISIBLE);
			holder.stageLayout3.setVisibility(View.VISIBLE);
			NumberPrice np = numberPrice.get(0);
			holder.stage1V.setText("≥" + np.getStart());
			holder.stage1PriceV.setText(np.getPrice());
			holder.stage1UnitsV.setText(" /" + unit);
			holder.stage1OldPriceV.setText(np.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			NumberPrice np2 = numberPrice.get(1);
			holder.stage2V.setText("≥" + np2.getStart());
			holder.stage2PriceV.setText(np2.getPrice());
			holder.stage2UnitsV.setText(" /" + unit);
			holder.stage2OldPriceV.setText(np2.getUnit_price());
			holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			NumberPrice np3 = numberPrice.get(2);
			holder.stage3V.setText("≥" + np3.getStart());
			holder.stage3PriceV.setText(np3.getPrice());
			holder.stage3UnitsV.setText(" /" + unit);
			holder.stage3OldPriceV.setText(np3.getUnit_price());
			holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	
	/**
	 * Checks the entered quantity and sets the tip text and the option's notOK flag. Null or empty
	 * input hides the tip and clears notOK. An empty available_number returns early and leaves
	 * both unchanged.
	 */
	private void checkStock(String input, NOptions options, Holder holder) {
		if(StringUtils.isNotEmpty(input)) {
			double number = Double.valueOf(input);
			double minOrder =  StringUtils.isNotEmpty(goodsOrder.getMin_order()) ? Double.valueOf(goodsOrder.getMin_order()) : 1;
			double cvsNumber =  goodsOrder.getConversion_number() != null ? Double.valueOf(goodsOrder.getConversion_number()) : 1;

			if(StringUtils.isEmpty(options.getAvailable_number()))
				return;

			double stock =  Double.valueOf(options.getAvailable_number());
			//选择了件为计量单位，且已设置了换算关系，则数量乘以换算基数.
			if(!StringUtils.isEmpty(goodsOrder.getContainer_units()) && holder.orderUnitV.getText().toString().equals(goodsOrder.getContainer_units()))
				number = number * cvsNumber;

			if(!goodsOrder.getOrder_units().equals("base_units"))
				minOrder = minOrder * cvsNumber;
			d.b("输入的数量：" + number + "  起订量:" + minOrder, new Object[0]);
			// 小于起订量：提示，起订量不足
			if(number < minOrder && number != 0) {
				holder.tipsV.setText("起订量不足");
				holder.tipsV.setVisibility(View.VISIBLE);
				options.setNotOK(true);
			}
			else {
				holder.tipsV.setVisibility(View.GONE);
				options.setNotOK(false);
				// ignore_available skips the stock check. Inventory control "N" compares the
				// number with stock, and "P" always marks the row sold out. Any other value hides
				// the tip and leaves notOK false, as set just above.
				if(goodsOrder.isIgnore_available()) {
					holder.tipsV.setVisibility(View.GONE);
					options.setNotOK(false);
				}else {
					if(goodsOrder.getInventory_control().equals("N")) {
						if(number > stock && number != 0) {
							holder.tipsV.setText("库存不足");
							holder.tipsV.setVisibility(View.VISIBLE);
							options.setNotOK(true);
						}
						else {
							holder.tipsV.setVisibility(View.GONE);
							options.setNotOK(false);
						}
					}else if(goodsOrder.getInventory_control().equals("P")) {
						holder.tipsV.setText("售罄");
						holder.tipsV.setVisibility(View.VISIBLE);
						options.setNotOK(true);
					}else{
						holder.tipsV.setVisibility(View.GONE);
					}
				}
			}
		}else {
			holder.tipsV.setVisibility(View.GONE);
			options.setNotOK(false);
		}
	}
	
	/**
	 * ButterKnife.bind fills these fields from the row view, and it throws if any of the ids is
	 * missing from the inflated row.
	 */
	public class Holder {
		
		@BindView(R.id.name_v)
		TextView optionsNameV;
		@BindView(R.id.tips_v)
		TextView tipsV;
		@BindView(R.id.storeNumV)
		TextView storeNumV;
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
		@BindView(R.id.tag)
		TextView tagV;
		@BindView(R.id.goods_num_unit)
		TextView orderUnitV;
		@BindView(R.id.n_goods_l_num_unit_l_et)
		InputView inputV;
		@BindView(R.id.goods_no)
		TextView noGoodsV;
		@BindView(R.id.input_layout)
		LinearLayout inputLayout;
		@BindView(R.id.full_promotion)
		TextView TvFullPromotion;
		public Holder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Attached only when the unit label is a toggle. It swaps the label between the base and
	 * container unit names and sets options.units from the new label. It then re-runs checkStock
	 * with the saved cart number and redraws only the single price block.
	 */
	private class UnitToggleListener implements View.OnClickListener {
		
		private NOptions options;
		private Holder holder;

		public UnitToggleListener(NOptions options, Holder holder) {
			super();
			this.options = options;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Only the unit label's id is handled; any other view does nothing.
			switch (v.getId()) {
			case R.id.goods_num_unit:
				TextView textView = (TextView)v;
				// The toggle is driven by the label text. If the label matches neither unit name,
				// it stays as it is and units becomes "container_units".
				if(textView.getText().toString().equals(goodsOrder.getBase_units())) {
					textView.setText(goodsOrder.getContainer_units());
				}
				else if(textView.getText().toString().equals(goodsOrder.getContainer_units())) {
					textView.setText(goodsOrder.getBase_units());
				}
				
				if(holder.orderUnitV.getText().toString().equals(goodsOrder.getBase_units())) {
					options.setUnits("base_units");
				}
				else 
					options.setUnits("container_units");
				checkStock(options.getCar_num(), options, holder);
				bindPriceViews(holder.priceV, holder.oldPriceV, holder.unitV, options, goodsOrder);
				
				break;

			default:
				break;
			}
		}
		
	}
		

}
