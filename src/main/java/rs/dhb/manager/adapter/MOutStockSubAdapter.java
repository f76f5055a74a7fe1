/*
 * Backs the nested list inside a multi-option goods row, with one row per OptionsDataBean showing
 * its stock and order numbers and an InputView for the quantity. setGroup has to be called before
 * rows are drawn, since it supplies the unit appended to every number and the group index tagged
 * on each InputView. Defaults and limits follow the same rules as the single-option row of
 * MOutStockCartAdapter, and edits are written back into the option's cart number.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.order.model.MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean;

public class MOutStockSubAdapter extends BaseAdapter {
	private List<OptionsDataBean> options;

	/**
	 * Position of the parent goods row; it stays 0 if setGroup is never called.
	 */
	private int groupPosition;

	private String baseUnit;

	private boolean preferOrders;

	public MOutStockSubAdapter(List<OptionsDataBean> options, boolean preferOrders) {
		this.options = options;
		this.preferOrders = preferOrders;
	}

	public void setGroup(int groupPosition, String baseUnit) {
		this.groupPosition = groupPosition;
		this.baseUnit = baseUnit;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int i) {
		return options.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are just positions, so they do not stay stable when options changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		Holder holder;
		// Rows are recycled: a new Holder is stored as the view's tag and read back when a view is
		// reused.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_m_outstock_sub_layout, null, false);
			holder = new Holder(view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final OptionsDataBean option = options.get(position);

		holder.optionsName.setText(option.getOptions_name());
		holder.stockNum.setText(option.getStock_number() + "" + baseUnit);
		holder.willStockNum.setText(option.getOrders_number() + "" + baseUnit);

		double cartNum;
		double disableNum;
		String num;

		cartNum = NumberParser.toDouble(option.getOrders_number());
		disableNum = NumberParser.toDouble(option.getStock_number());
		// Same defaulting as the single row: with no cart number, take the smaller of orders and
		// stock, raise a negative numeric value to "0", use orders when preferOrders is set, then
		// save the result to the option.
		if (StringUtils.isEmpty(option.getCart_number())) {
			if (cartNum > disableNum) {
				num = option.getStock_number();
			} else {
				num = option.getOrders_number();
			}

			if (StringUtils.isNumeric(num)) {
				if (Double.valueOf(num) < 0) {
					num = "0";
				}
			}

			if (preferOrders) {
				num = option.getOrders_number();
			}
			option.setCart_number(num);
		} else {
			num = option.getCart_number();
		}
		// The group and child positions are stored on the InputView under separate tag keys, and
		// those keys are passed to applyEditItem below.
		holder.inputView.setTag(R.id.tag_group, groupPosition);
		holder.inputView.setTag(R.id.tag_child, position);
		holder.inputView.setNum(num);
		holder.inputView.setEditBackground(Color.parseColor(""));
		holder.inputView.setDialogTitle("");
		// A final copy lets the listeners reach the holder of this bind.
		final Holder capturedHolder = holder;
		holder.inputView.setLoadCallback(new InputView.LoadCallback() {
			@Override
			public void onLoad() {
				capturedHolder.inputView.applyEditItem(buildEditItem(option, capturedHolder), R.id.tag_group, R.id.tag_child);
			}
		});
		holder.inputView.setValueChanged(new InputView.OnValueChangedListener() {
			@Override
			public void onValueChanged(String val) {
				if (StringUtils.isEmpty(val)) {
					val = "";
				}
				// Clearing the input stores "", so the next getView derives the default again.
				option.setCart_number(val);
				capturedHolder.inputView.setNum(val);
			}
		});
		return view;
	}

	/**
	 * Same limits as MOutStockCartAdapter.buildEditItem, but for one option and the adapter's base
	 * unit. Example: orders 7 and stock 2 give max 2.
	 */
	private SimpleEditItem buildEditItem(OptionsDataBean bean, Holder holder) {
		String num;
		if (NumberParser.toDouble(bean.getOrders_number()) > NumberParser.toDouble(bean.getStock_number())) {
			num = bean.getStock_number();
		} else {
			num = bean.getOrders_number();
		}
		double max = NumberParser.toDouble(preferOrders ? bean.getOrders_number() : num);
		String info = bean.getStock_number() + baseUnit + "" + bean.getOrders_number() + baseUnit;
		SimpleEditItem simpleEditItem = new SimpleEditItem();
		simpleEditItem.maxStock = max;
		simpleEditItem.minOrder = 1;
		simpleEditItem.limitNumber = max;
		simpleEditItem.cvsNumber = 1;//换算关系
		simpleEditItem.orderUnit = "base_units";
		simpleEditItem.chosenUnit = "base_units";
		simpleEditItem.baseUnit = baseUnit;//把基础单位传入
		simpleEditItem.info = info;
		simpleEditItem.inputNumber = holder.inputView.getNum();
		simpleEditItem.unit = baseUnit;
		simpleEditItem.toastMsg = "出库数量不能大于库存或订购数量";
		return simpleEditItem;
	}

	public static class Holder {
		@BindView(R.id.options_name)
		TextView optionsName;

		@BindView(R.id.tv_stock)
		TextView stockNum;

		@BindView(R.id.will_stock_num)
		TextView willStockNum;

		@BindView(R.id.tv_tips)
		TextView tipsVIew;

		@BindView(R.id.input)
		InputView inputView;

		public Holder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}
}
