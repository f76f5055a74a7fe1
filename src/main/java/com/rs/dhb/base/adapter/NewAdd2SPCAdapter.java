/*
 * Shows one list row per option of a goods item, with stock, a single or tiered price, an
 * order-unit toggle and a quantity input. getView inflates or reuses a row and fills its prices
 * through bindPrice or bindStagePrices. It then tags the input with the row position and the unit
 * view with the option, so the single text watcher of each inflated row always acts on the item
 * shown now. Each edit goes through updateCarNum, which caches the quantity on the option, then
 * validateInput, which checks the minimum order and stock and sets a tip and the option's NotOK
 * flag, and finally clickCallback. One shared GoodsOrder supplies the units, conversion number,
 * minimum order and inventory mode for every row.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.NOptionsResult.GoodsOrder;
import com.rs.dhb.goods.model.NOptionsResult.NOptions;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

/**
 * Keeps the caller's list rather than a copy and changes its items in place (car num, units,
 * NotOK, show price), so the caller can read the entered quantities from the same list.
 */
public class NewAdd2SPCAdapter extends BaseAdapter {

	private List<NOptions> optionList;
	/**
	 * Goods-level settings shared by all rows: base and container units, conversion number,
	 * minimum order, order unit and inventory control.
	 */
	private GoodsOrder order;


	/**
	 * Called after every edit with -1 as the position and the input view as the view. It is called
	 * without a null check, so both constructors need a non-null listener.
	 */
	AdapterClickListener clickCallback;


	/**
	 * An orderMode of 2 selects the buy drawable for the plus button and a large fallback stock
	 * limit in the value loader.
	 */
	public NewAdd2SPCAdapter(List<NOptions> optionList, NOptionsResult.GoodsOrder order,int orderMode,AdapterClickListener clickCallback) {
		this.optionList = optionList;
		this.order = order;
		this.clickCallback = clickCallback;
		this.orderMode = orderMode;
	}
	/**
	 * Leaves orderMode at its default of 1.
	 */
	public NewAdd2SPCAdapter(List<NOptions> optionList, NOptionsResult.GoodsOrder order,AdapterClickListener clickCallback) {
		this.optionList = optionList;
		this.order = order;
		this.clickCallback = clickCallback;
	}
	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		final NOptions options = optionList.get(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_new_add_layout, parent, false);
			holder = new Holder(convertView);

			// The plus button is styled once per inflated row, because orderMode is fixed for the
			// adapter.
			if(orderMode==2){
				holder.inputV.setPlusWithBackground(R.drawable.buy);
			}else{
				holder.inputV.setPlusWithBackground(R.drawable.bg_add_new);
			}
			// The watcher is added only when a row is inflated, so a recycled row never gains a
			// second one. It reads the position from inputV's tag and the option from orderUnitV's
			// tag, and both tags are reset on every bind below.
			holder.inputV.getEditText().addTextChangedListener(new HolderTextWatcher(holder) {
				@Override
				public void onTextEdited(Editable s, Holder holder) {
					// A number of zero or less clears the field and caches null. For example, "0"
					// empties the input, while "2.5" is cached as "2.5". Text that is not a
					// number, including empty text, also caches null.
					if (StringUtils.isNumber(s.toString())) {
						double dd = Double.valueOf(s.toString());
						int pos = (int) holder.inputV.getTag();
						String num = null;
						if (dd <= 0) {
							holder.inputV.setNum(null);
						} else {
							num = s.toString();
						}
						updateCarNum(num, pos);
					} else {
						int pos = (int) holder.inputV.getTag();
						updateCarNum(null, pos);
					}

					// Validates the raw text, so the tip is hidden again when the input becomes
					// empty or not a number.
					validateInput(s.toString(), (NOptions) holder.orderUnitV.getTag(),holder);
					// This callback passes the ids of the option the row currently shows, read
					// from orderUnitV's tag.
					NOptions shown = (NOptions) holder.orderUnitV.getTag();
					clickCallback.adapterViewClicked(-1, holder.inputV, new String[]{shown.getOptions_id(), shown.getPrice_id()});
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.optionsNameV.setText(options.getOptions_name());
		// The stock label appears only when show_number has text.
		if (StringUtils.isEmpty(options.getShow_number()))
			holder.storeNumV.setText("");
		else
			holder.storeNumV.setText("库存：" + options.getShow_number());

		/**阶梯价格--Start**/
		if(options.getNumber_price()!=null && !options.getNumber_price().isEmpty()){	//有阶梯价格 显示阶梯价格

			// A non-empty tier list replaces the single-price layout with up to three tier rows,
			// all labelled with the base unit.
			holder.priceLayout.setVisibility(View.GONE);	//隐藏单个的价格布局
			holder.stagePriceLayout.setVisibility(View.VISIBLE);	//显示阶梯的布局
			int stageSize = 0;
			if (options.getNumber_price() != null) {
				stageSize = options.getNumber_price().size();
			}

			bindStagePrices(stageSize, options.getNumber_price(), order.getBase_units(), holder);

		}else{		//没有阶梯价格
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.stagePriceLayout.setVisibility(View.GONE);

			// The saving line per container unit appears only when offer_single_price is a number
			// other than zero. For example, "0.50" shows it, while "0" or non-numeric text hides
			// it.
			if (StringUtils.isNumber(options.getOffer_single_price())
					&& NumberParser.parse(options.getOffer_single_price()).doubleValue() != 0.0) {
				holder.TvFullPromotion.setVisibility(View.VISIBLE);
				holder.TvFullPromotion.setText("每"+order.getContainer_units()+"省¥"+options.getOffer_single_price()
				);
			} else {
				holder.TvFullPromotion.setVisibility(View.GONE);
			}
			bindPrice(holder.priceV, holder.oldPriceV, holder.unitV, options, order);
			// tagV follows whether a unit price exists, the same rule that bindStagePrices applies
			// to the first tier.
			if (!StringUtils.isEmpty(options.getUnit_price()))
				holder.tagV.setVisibility(View.VISIBLE);
			else
				holder.tagV.setVisibility(View.GONE);

		}

		/**阶梯价格--End**/
		/**单位切换--start**/
		if (!StringUtils.isEmpty(options.getUnits()))
		{
			// A unit already stored on the option, for example by an earlier toggle, is kept so it
			// survives scrolling. Otherwise the order's default unit is written to the option, so
			// bindPrice, the value loader and validateInput always find a unit.
			holder.orderUnitV.setText(options.getUnits().equals("base_units")?order.getBase_units():order.getContainer_units());
			options.setUnits(options.getUnits());
		}
		else if (order.getOrder_units().equals("base_units"))
		{
			holder.orderUnitV.setText(order.getBase_units());
			options.setUnits("base_units");
		}
		else
		{
			holder.orderUnitV.setText(order.getContainer_units());
			options.setUnits("container_units");
		}

		//需要切换
		if (!StringUtils.isEmpty(order.getContainer_units())
				&&!order.getBase_units().equals(order.getContainer_units())
				&& order.getOrder_units().equals("base_units"))
		{
			// Switching is offered only when a container unit exists, differs from the base unit,
			// and the default order unit is base_units. Otherwise the background is removed.
			holder.orderUnitV.setBackgroundResource(R.drawable.n_qie);
			holder.orderUnitV.setOnClickListener(new ItemUnitClickListener(options, holder));
		}
		else
		{
			holder.orderUnitV.setBackgroundDrawable(null);
		}

		/**单位切换----end**/

		if(options.getIs_out_of_stock().equals("T")){
			// Options marked "T" show noGoodsV in place of the input, tips and stock.
			holder.inputLayout.setVisibility(View.GONE);
			holder.tipsV.setVisibility(View.GONE);
			holder.storeNumV.setVisibility(View.GONE);
			holder.noGoodsV.setVisibility(View.VISIBLE);
		}else{
			holder.inputLayout.setVisibility(View.VISIBLE);
			holder.tipsV.setVisibility(View.VISIBLE);
			holder.storeNumV.setVisibility(View.VISIBLE);
			holder.noGoodsV.setVisibility(View.GONE);
		}
		final Holder boundHolder=holder;

		// The tags are set before setNum below, so if setting the number fires the watcher, it
		// reads this row's position and option.
		holder.inputV.setTag(position);
		// Supplies the input view with its limits when it asks: a stock cap, the minimum order,
		// the chosen unit and the conversion number.
		holder.inputV.setValueLoader(new NewMinusPlusEditView.ValueLoader() {
			@Override
			public void load() {
				// The cap stays at this large value unless inventory_control is "N".
				double maxStock=9.9999999E07;
				//没有可用库存数据时的上限
				double fallbackStock=0;
				if (orderMode==2){
					fallbackStock=9.9999999E07;
				}
				if ("N".equals(order.getInventory_control())) {
					// With "N", the cap is available_number when it is numeric. Otherwise it is
					// the fallback: 0 by default, or the large cap when orderMode is 2.
					maxStock=StringUtils.isNumber(options.getAvailable_number())?Double.valueOf(options.getAvailable_number()):fallbackStock;
				}else if ("Y".equals(order.getInventory_control())){
				}

				SimpleEditItem item = new SimpleEditItem();
				item.maxStock = maxStock;//库存
				// The minimum order defaults to 1 and, unlike in validateInput, is not multiplied
				// by the conversion number here.
				item.minOrder=StringUtils.isNotEmpty(order.getMin_order()) ? Double.valueOf(order.getMin_order()) : 1; //最小起订量

				item.chosenUnit=options.getUnits();
				item.cvsNumber =order.getConversion_number() != null ? Double.valueOf(order.getConversion_number()) : 1;
				boundHolder.inputV.setEditItem(item);
			}
		});
		// The watcher reads this tag to validate the row and to take the ids it passes to
		// clickCallback.
		holder.orderUnitV.setTag(options);
		// Restores the cached quantity. An empty one is validated as null, which hides the tip and
		// clears NotOK.
		if (StringUtils.isEmpty(options.getCar_num())) {
			holder.inputV.setNum("");
			validateInput(null, options, holder);
		} else {
			holder.inputV.setNum(options.getCar_num());
			validateInput(options.getCar_num(), options, holder);
		}

		holder.inputV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d("inputV","onClick");
			}
		});

		if(holder.tipsV.getText()!=null&&StringUtils.isEmpty(holder.tipsV.getText().toString())){
			holder.tipsV.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * A new listener is attached on each bind with that bind's option and holder. A click flips
	 * the label between the base and container unit, stores the matching unit key, revalidates the
	 * cached quantity and reprices the row.
	 */
	private class ItemUnitClickListener implements View.OnClickListener
	{
		private Holder holder;
		private NOptions option;

		public ItemUnitClickListener(NOptions option,Holder holder)
		{
			this.option = option;
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.goods_num_unit:
					TextView unitV = (TextView)v;
					if (unitV.getText().toString().equals(order.getBase_units()))
					{
						unitV.setText(order.getContainer_units());
					}
					else if (unitV.getText().toString().equals(order.getContainer_units()))
					{
						unitV.setText(order.getBase_units());
					}
					// The stored key comes from the new label. For example, a label now equal to
					// the base unit stores "base_units", and any other label stores
					// "container_units".
					if (holder.orderUnitV.getText().toString().equals(order.getBase_units()))
					{
						this.option.setUnits("base_units");
					}
					else
					{
						this.option.setUnits("container_units");
					}

					validateInput(option.getCar_num(), this.option,holder);
					// Only the single-price views are redrawn here. Tier views keep their
					// base-unit text.
					bindPrice(holder.priceV, holder.oldPriceV, holder.unitV, option, order);
					break;
			}
		}
	}


	/**
	 * The layout fields are filled by ButterKnife when the row is inflated.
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
		/*阶梯价格-----start*/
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
		/*阶梯价格-------end*/
		@BindView(R.id.s_price_layout)
		LinearLayout priceLayout;
		@BindView(R.id.priceV)
		TextView priceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.oldPrice)
		TextView oldPriceV;
		
		//订货单位
		@BindView(R.id.goods_num_unit)
		TextView orderUnitV;

		@BindView(R.id.n_goods_l_num_unit_l_et)
		NewMinusPlusEditView inputV;

		@BindView(R.id.goods_no)
		TextView noGoodsV;

		@BindView(R.id.input_layout)
		LinearLayout inputLayout;

		//满减
		@BindView(R.id.full_promotion)
		TextView TvFullPromotion;

		public Holder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Only the value 2 changes behaviour.
	 */
	private int orderMode = 1;

	/**
	 * Starts from the base unit and whole_price. For example, with container units,
	 * showSmallUnitPrice false, a non-numeric offer_whole_price, whole_price "2.5" and conversion
	 * "12", the price is 2.5 × 12 = 30 per container unit. A unit_price of "3" becomes 36, which
	 * is shown struck through. The computed price is stored back on the option.
	 */
	private void bindPrice(TextView priceV, TextView oldPriceV, TextView unitV, NOptions options, GoodsOrder order) {
		String show_units = order.getBase_units();
		String show_price = options.getWhole_price();
		String show_unit_price = options.getUnit_price();
		if ("container_units".equals(options.getUnits()) && !ConfigHelper.showSmallUnitPrice()) {
			double p = StringUtils.isNumber(options.getOffer_whole_price())
					? Double.valueOf(options.getOffer_whole_price())
					:Double.valueOf(options.getWhole_price())* Double.valueOf(order.getConversion_number());
			show_units = order.getContainer_units();
			show_price = PriceFormatter.format(p);
			if (StringUtils.isNumber(show_unit_price))
				show_unit_price = PriceFormatter.format(Double.valueOf(show_unit_price)*Double.valueOf(order.getConversion_number()));
		}
		options.setShow_price(show_price);
		//价格  资料
		priceV.setText(PriceFormatter.sizedText(PriceFormatter.formatPrice(show_price), R.dimen.dimen_22_dip));
		oldPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPriceV.setText(show_unit_price);
        unitV.setText(" /" + show_units);
	}


	/**
	 *设置阶梯格 显示
	 */
	private void bindStagePrices(int size,List<NumberPrice> mList,String units,Holder holder){
		// tagV follows the first tier's unit price.
		if(size>0) {
			if (StringUtils.isEmpty(mList.get(0).getUnit_price()))
				holder.tagV.setVisibility(View.GONE);
			else
				holder.tagV.setVisibility(View.VISIBLE);
		}
		// Only the first three tiers are shown. Unused slots are INVISIBLE rather than GONE, so
		// they keep their space, while a size of 0 hides all three.
		if(size==0){
			holder.stageLayout1.setVisibility(View.GONE);
			holder.stageLayout2.setVisibility(View.GONE);
			holder.stageLayout3.setVisibility(View.GONE);
		}else if(size==1){
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.INVISIBLE);
			holder.stageLayout3.setVisibility(View.INVISIBLE);

			NumberPrice bean = mList.get(0);
			holder.stage1V.setText("≥" + bean.getStart());
			holder.stage1PriceV.setText(bean.getPrice());
			holder.stage1UnitsV.setText( " /" + units);
			holder.stage1OldPriceV.setText(bean.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		}else if(size==2){
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.VISIBLE);
			holder.stageLayout3.setVisibility(View.INVISIBLE);
			NumberPrice bean = mList.get(0);
			holder.stage1V.setText("≥" + bean.getStart());
			holder.stage1PriceV.setText(bean.getPrice());
			holder.stage1UnitsV.setText( " /" + units);
			holder.stage1OldPriceV.setText(bean.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			bean = mList.get(1);
			holder.stage2V.setText("≥" + bean.getStart());
			holder.stage2PriceV.setText(bean.getPrice());
			holder.stage2UnitsV.setText( " /" + units);
			holder.stage2OldPriceV.setText(bean.getUnit_price());
			holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.VISIBLE);
			holder.stageLayout3.setVisibility(View.VISIBLE);
			NumberPrice bean = mList.get(0);
			holder.stage1V.setText("≥" + bean.getStart());
			holder.stage1PriceV.setText(bean.getPrice());
			holder.stage1UnitsV.setText( " /" + units);
			holder.stage1OldPriceV.setText(bean.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			bean = mList.get(1);
			holder.stage2V.setText("≥" + bean.getStart());
			holder.stage2PriceV.setText(bean.getPrice());
			holder.stage2UnitsV.setText( " /" + units);
			holder.stage2OldPriceV.setText(bean.getUnit_price());
			holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			bean = mList.get(2);
			holder.stage3V.setText("≥" + bean.getStart());
			holder.stage3PriceV.setText(bean.getPrice());
			holder.stage3UnitsV.setText( " /" + units);
			holder.stage3OldPriceV.setText(bean.getUnit_price());
			holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}

	}



	/**
	 * @param input   输入的值/购买值 V
	 * @param options 当前明细数据
	 */
	final void validateInput(String input, NOptions options, Holder holder) {
		// For example, input "3" in container units with conversion 12 becomes 36 base units. A
		// minimum of 5 with base order units stays 5, so the minimum passes. Under "N" with 30
		// available, 36 > 30 shows the shortage tip and sets NotOK.
		if (StringUtils.isNumber(input) && !StringUtils.isEmpty(input)) {

			// Exactly "0" returns at once and leaves the tip and NotOK unchanged.
			if (input.equals("0")) {
				return;
			}

			double c_value = Double.valueOf(input);
			double c_min_order = StringUtils.isNotEmpty(order.getMin_order()) ? Double.valueOf(order.getMin_order()) : 1;

			double c_conversion = order.getConversion_number() != null ? Double.valueOf(order.getConversion_number()) : 1;//换算关系
			double c_available_number = 9.9999999E07;//库存档案默认库存
			if (StringUtils.isNumber(options.getAvailable_number())) {
				c_available_number = Double.valueOf(options.getAvailable_number());//单品规格库存
			}
			//按包装单位订货时换算成基本单位
			if (!StringUtils.isEmpty(order.getContainer_units()) && holder.orderUnitV.getText().toString().equals(order.getContainer_units())) {
				c_value = c_value * c_conversion;
			}
			// The minimum is counted in the order's default unit. For example, a minimum of 2 when
			// the order unit is not base_units becomes 2 × 12 = 24 base units.
			if (!order.getOrder_units().equals("base_units")) {
				c_min_order = c_min_order * c_conversion;
			}
			Logger.d("输入的数量：" + c_value + "  起订量:" + c_min_order);

			if (c_value < c_min_order) {
				holder.tipsV.setText("起订量不足");
				holder.tipsV.setVisibility(View.VISIBLE);
				options.setNotOK(true);
			} else {
				holder.tipsV.setVisibility(View.GONE);
				options.setNotOK(false);
				//库存判断
				if(order.isIgnore_available()){
					//库存判断
					holder.tipsV.setVisibility(View.GONE);
					options.setNotOK(false);
				}
				else if (order.getInventory_control().equals("N")) {
					// The limit is available_number when it is numeric, otherwise the large
					// default.
					if (c_value > c_available_number) {
						holder.tipsV.setText("库存不足");
						holder.tipsV.setVisibility(View.VISIBLE);
						options.setNotOK(true);
					} else {
						holder.tipsV.setVisibility(View.GONE);
						options.setNotOK(false);
					}
				} else if (order.getInventory_control().equals("P")) {
					// Mode "P" always shows the sold-out tip and flags the option, whatever the
					// quantity.
					holder.tipsV.setText("售罄");
					holder.tipsV.setVisibility(View.VISIBLE);
					options.setNotOK(true);
				} else {
					// Other modes keep the NotOK false that was set above.
					holder.tipsV.setVisibility(View.GONE);

				}
			}

		} else {
			// Empty or non-numeric input clears any tip and the flag.
			holder.tipsV.setVisibility(View.GONE);
			options.setNotOK(false);
		}
	}

	/**
	 * Passes only afterTextChanged on, together with the holder captured when the row was
	 * inflated.
	 */
	abstract class HolderTextWatcher implements TextWatcher {

		private Holder holder;

		public HolderTextWatcher(Holder holder) {
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			onTextEdited(editable, holder);
		}

		public abstract void onTextEdited(Editable editable, Holder holder);
	}

	/**
	 * Caches the quantity on the option at pos. An empty quantity resets a present
	 * calculate_cart_num to "0" and marks the number unreadable. A non-empty quantity clears that
	 * mark.
	 */
	final void updateCarNum(final String car_num, final int pos) {
		if (pos > optionList.size()) {
			return;
		}
		//cache in adapter ,but don't add/minus from cart
		optionList.get(pos).setCar_num(car_num);

		if (StringUtils.isEmpty(car_num)&& !StringUtils.isEmpty(optionList.get(pos).getCalculate_cart_num())) {
			optionList.get(pos).setCalculate_cart_num("0");
		}
		//输入的为空，则设置canNotReadNum为 true
		if(StringUtils.isEmpty(car_num)){
			optionList.get(pos).setCanNotReadNum(true);
		}else{
			optionList.get(pos).setCanNotReadNum(false);
		}
	}

}
