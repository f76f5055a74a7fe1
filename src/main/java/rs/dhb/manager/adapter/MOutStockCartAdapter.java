/*
 * Lists goods in a RecyclerView, one row per ShipGoodsBean. A non-empty options string gives a
 * single row whose InputView edits the first option, and an empty one gives a nested list run by
 * MOutStockSubAdapter. Both paths fill a missing cart number with a default taken from the order
 * and stock numbers and save it on the bean. InputView edits are saved there too, so rebinding a
 * row shows them again.
 */
package rs.dhb.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.util.List;

import rs.dhb.manager.order.model.MOutStoreCartResult.DataBean.ShipGoodsBean;

public class MOutStockCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int TYPE_SINGLE = 1, TYPE_MULTIPLE = 2;

	List<ShipGoodsBean> items;

	/**
	 * When true, the default and the maximum for each quantity are the order number, even if it is
	 * larger than stock.
	 */
	private boolean preferOrders;

	public MOutStockCartAdapter(List<ShipGoodsBean> items, boolean preferOrders) {
		this.items = items;
		this.preferOrders = preferOrders;
	}

	@Override
	public int getItemViewType(int position) {
		// Only an options value of exactly "" selects the nested multi-option row; any other
		// value, null included, gives the single row.
		if ("".equals(items.get(position).getOptions())) return TYPE_MULTIPLE;
		return TYPE_SINGLE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_SINGLE:
				return new SingleOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_out_stock_single_layout, null, false));
			case TYPE_MULTIPLE:
				return new MultipleOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_out_stock_multiple_layout, null, false));
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
		final ShipGoodsBean bean = items.get(position);
		if (h instanceof SingleOptionViewHolder) {
			final SingleOptionViewHolder holder = (SingleOptionViewHolder) h;
			holder.nameView.setText(bean.getGoods_name());
			holder.codeView.setText(bean.getGoods_num() + "");
			// Single rows read only the first entry of options_data, so that list must hold at
			// least one element.
			holder.willStock.setText(bean.getOptions_data().get(0).getOrders_number() + bean.getBase_units());

			holder.stockView.setText(bean.getOptions_data().get(0).getStock_number() + bean.getBase_units());
			String num;
			// A cart number already present from an earlier bind or edit is reused; otherwise a
			// default is derived once and saved. Example: orders "5" and stock "3" give "3", or
			// "5" with preferOrders.
			if (StringUtils.isEmpty(bean.getOptions_data().get(0).getCart_number())) {
				if (NumberParser.toDouble(bean.getOptions_data().get(0).getOrders_number()) > NumberParser.toDouble(bean.getOptions_data().get(0).getStock_number())) {
					num = bean.getOptions_data().get(0).getStock_number();
				} else {
					num = bean.getOptions_data().get(0).getOrders_number();
				}
				if (StringUtils.isNumeric(num)) {
					// A negative default becomes "0", but only when StringUtils.isNumeric accepts
					// the string.
					if (Double.valueOf(num) < 0) {
						num = "0";
					}
				}
				if (preferOrders) {
					num = bean.getOptions_data().get(0).getOrders_number();
				}
				// Writing the default back makes later binds of this row take the else branch.
				bean.getOptions_data().get(0).setCart_number(num);
			} else {
				num = bean.getOptions_data().get(0).getCart_number();
			}
			holder.inputView.setTag(position);
			holder.inputView.setNum(num);
			// The listeners are replaced on each bind, so a recycled holder acts on the bean at
			// its current position.
			holder.inputView.setLoadCallback(new InputView.LoadCallback() {
				@Override
				public void onLoad() {
					// The limits are built only when the InputView asks for them, so they reflect
					// the bean's current numbers and the current input.
					holder.inputView.applyEditItem(buildEditItem(bean, holder));
				}
			});
			holder.inputView.setValueChanged(new InputView.OnValueChangedListener() {
				@Override
				public void onValueChanged(String val) {
					// An emptied input is stored as "", so the next bind derives the default
					// again.
					if (StringUtils.isEmpty(val)) {
						val = "";
					}
					bean.getOptions_data().get(0).setCart_number(val);
					holder.inputView.setNum(val);
				}
			});
		} else if (h instanceof MultipleOptionViewHolder) {
			MultipleOptionViewHolder holder = (MultipleOptionViewHolder) h;
			holder.nameView.setText(bean.getGoods_name());
			holder.codeView.setText(bean.getGoods_num() + "");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.listView.getLayoutParams();
			// A listWidth of 0 falls back to the screen width from PriceFormatter.
			params.width = AppConfig.listWidth == 0 ? PriceFormatter.getScreenWidth(holder.listView.getContext()) : AppConfig.listWidth;
			// A new sub-adapter is made on each bind and given this row's position and unit, so
			// its InputViews carry the group index.
			MOutStockSubAdapter adapter = new MOutStockSubAdapter(bean.getOptions_data(), preferOrders);
			adapter.setGroup(position, bean.getBase_units());
			holder.listView.setAdapter(adapter);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Builds the limits for the single-option InputView. max is the smaller of the order and stock
	 * numbers, or the order number when preferOrders is set. Example: orders 12 and stock 10 give
	 * 10, or 12 with preferOrders.
	 */
	private SimpleEditItem buildEditItem(ShipGoodsBean bean, SingleOptionViewHolder holder) {
		String num;
		if (NumberParser.toDouble(bean.getOptions_data().get(0).getOrders_number()) > NumberParser.toDouble(bean.getOptions_data().get(0).getStock_number())) {
			num = bean.getOptions_data().get(0).getStock_number();
		} else {
			num = bean.getOptions_data().get(0).getOrders_number();
		}
		double max = NumberParser.toDouble(preferOrders ? bean.getOptions_data().get(0).getOrders_number() : num);
		String info = bean.getOptions_data().get(0).getStock_number() + bean.getBase_units() + "" + bean.getOptions_data().get(0).getOrders_number() + bean.getBase_units();
		SimpleEditItem simpleEditItem = new SimpleEditItem();
		simpleEditItem.maxStock = max;
		simpleEditItem.minOrder = 1;
		simpleEditItem.limitNumber = max;
		simpleEditItem.cvsNumber = 1;//换算关系
		simpleEditItem.orderUnit = "base_units";
		simpleEditItem.chosenUnit = "base_units";
		simpleEditItem.baseUnit = bean.getBase_units();//把基础单位传入
		simpleEditItem.info = info;
		simpleEditItem.inputNumber = holder.inputView.getNum();
		simpleEditItem.unit = bean.getBase_units();
		simpleEditItem.toastMsg = "出库数量不能大于库存或订购数量";
		return simpleEditItem;
	}

	public static class SingleOptionViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_name)
		TextView nameView;

		@BindView(R.id.tv_code)
		TextView codeView;

		@BindView(R.id.tv_stock)
		TextView stockView;

		@BindView(R.id.tv_tips)
		TextView tipsView;

		@BindView(R.id.will_out)
		TextView willStock;

		@BindView(R.id.input)
		InputView inputView;

		public SingleOptionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public static class MultipleOptionViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.options_list)
		RealHeightListView listView;

		@BindView(R.id.tv_name)
		TextView nameView;

		@BindView(R.id.tv_code)
		TextView codeView;

		public MultipleOptionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
