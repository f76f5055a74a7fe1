/*
 * Lists orders or returns, one row each with number, status, client name, goods count, amount,
 * payment or settlement status, and creation date. Row clicks and the buy-again button both go
 * through onOrderClicked to the AdapterClickListener. The handler reads the row's position from
 * the number view's tag and finds the order by the number shown, through orderMap. orderMap is
 * filled from the list in the constructor, so it matches later list changes only if buildOrderMap
 * runs again. returnMode and settleMode are fixed at construction and pick what is shown and what
 * a click reports.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.OrderListModel;

public class MOrderListAdapter extends BaseAdapter {

	private List<OrderListModel.OrderList> orders;
	private AdapterClickListener listener;
	private LayoutInflater inflater;
	/**
	 * In settle mode the button stays hidden, settlement status replaces pay status, and clicks
	 * report sourceId.
	 */
	private boolean settleMode;
	/**
	 * Read back with Integer.parseInt on every click in settle mode, so it must hold a whole
	 * number.
	 */
	private String sourceId;
	private boolean returnMode;

	// 以列表显示的单号为键（退单模式或无订单号时用退单号）
	private Map<String, OrderListModel.OrderList> orderMap = new HashMap<>();

	public MOrderListAdapter(Context context, List<OrderListModel.OrderList> orders,
			AdapterClickListener listener, boolean returnMode, boolean isSettleMode,String outletId) {
		this.sourceId=outletId;
		this.orders = orders;
		this.settleMode = isSettleMode;
		this.listener = listener;
		this.returnMode = returnMode;
		buildOrderMap();
		// An exception from getSystemService is only printed, which leaves inflater null for
		// getView.
		try {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keys each order by its return number in return mode or when its order number is empty, and
	 * by its order number otherwise. It only adds, so a repeated key keeps the later order and
	 * orders gone from the list stay mapped.
	 */
	public void buildOrderMap() {
		for (OrderListModel.OrderList order : orders) {
			if (returnMode || StringUtils.isEmpty(order.getOrders_num())) {
				orderMap.put(order.getReturns_num(), order);
			}else{
				orderMap.put(order.getOrders_num(), order);
			}

		}
	}

	@Override
	public int getCount() {

		return orders.size();
	}

	@Override
	public Object getItem(int i) {

		return orders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final OrderListModel.OrderList order = orders.get(position);
		Holder holder;
		if (null == view) {
			view = inflater.inflate(R.layout.list_m_order,
					null);
			holder = new Holder(view);
			final Holder clickHolder = holder;
			// Attached once per inflated row, yet the handler reads the position and number at
			// click time, so a recycled row reports its current order.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onOrderClicked((int) clickHolder.orderNumV.getTag(),
							orderMap.get(clickHolder.orderNumV.getText()
									.toString()), false);
				}
			});
			// In return mode the button gets no listener and is hidden.
			if (!returnMode) {
				holder.bugAgainBtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onOrderClicked(
										(int) clickHolder.orderNumV.getTag(),
										orderMap.get(clickHolder.orderNumV.getText()
												.toString()), true);
							}
						});
			} else {
				holder.bugAgainBtn.setVisibility(View.INVISIBLE);
			}
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		if (!returnMode) {
			// Outside return mode the button is hidden for status 待核价 and shown otherwise, so
			// reused rows are reset.
			if ("待核价".equals(order.getStatus())) {
				holder.bugAgainBtn.setVisibility(View.INVISIBLE);
			} else {
				holder.bugAgainBtn.setVisibility(View.VISIBLE);
			}
		}
		// Runs after the check above, so settle mode hides the button whatever the status.
		if (settleMode) {
			holder.bugAgainBtn.setVisibility(View.INVISIBLE);
		}
		// The tag image shows only for order type 特批价; an empty or other type hides it.
		if (!StringUtils.isEmpty(order.getOrders_type())) {
			if ("特批价".equals(order.getOrders_type())) {
				holder.tagImgV.setVisibility(View.VISIBLE);
			} else {
				holder.tagImgV.setVisibility(View.GONE);
			}
		} else {
			holder.tagImgV.setVisibility(View.GONE);
		}

		holder.orderNumV
				.setText(returnMode ? order.getReturns_num() : order
						.getOrders_num());
		// Position tag read back as an int by both click handlers.
		holder.orderNumV.setTag(position);

		// An empty status is shown as 已取消.
		if (StringUtils.isEmpty(order.getStatus())) {
			holder.status.setText("已取消");
		} else {
			holder.status.setText(order.getStatus());
		}
		holder.name.setText(order.getClient_name());

		// Example: goods count 3, total "120.00" and pay status "已付款" give "共3种商品，订单金额¥
		// 120.00（已付款）". An empty status adds nothing.
		String str = "共" + (returnMode ? order.getReturns_details_count() : order.getGoods_count()) + "种商品，"
				+ (returnMode ? "退单" : "订单") + "金额¥ "
				+ order.getDiscount_total();

		String status = settleMode ?
				StringUtils.isEmpty(order.getSettle_status()) ? "" : "（"+order.getSettle_status()+"）"
				: StringUtils.isEmpty(order.getPay_status()) ? "" : "（"+order.getPay_status()+"）";
		holder.count.setText(str + status);
        holder.time.setText(order.getCreate_date());

        return view;
    }

	class Holder {

		@BindView(R.id.order_lv_tag)
		ImageView tagImgV;
		@BindView(R.id.order_lv_order)
		TextView orderNumV;
		@BindView(R.id.order_lv_status)
		TextView status;
		@BindView(R.id.order_lv_count)
		TextView count;
		@BindView(R.id.order_lv_time)
		TextView time;
		@BindView(R.id.order_lv_name)
		TextView name;
		@BindView(R.id.buy_again)
		Button bugAgainBtn;

		public Holder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}

    /**
     * Settle mode reports sourceId as an int with the order id, whatever again says. Buy-again
     * passes the whole order with the position. A plain click passes the return id in return mode
     * and the order id otherwise.
     */
    private void onOrderClicked(int pos, OrderListModel.OrderList order, boolean again) {
		if (settleMode) {
			listener.adapterViewClicked(Integer.parseInt(sourceId), null,
					order.getOrders_id());
		} else if (again) {
			listener.adapterViewClicked(pos, null, order);
		} else {
			if (returnMode) {
				listener.adapterViewClicked(pos, null, order.getReturns_id());
			} else {
				listener.adapterViewClicked(pos, null, order.getOrders_id());
			}
		}
	}
}
