/*
 * Shows a list of sale promotions in a RecyclerView, using either an empty-state layout or a
 * promotion row. getItemViewType picks the layout, onCreateViewHolder inflates it, and
 * onBindViewHolder fills only promotion rows with picture, date range, status and name. The click
 * listener from setOnItemClickListener is read when a row is clicked, so it can be set or replaced
 * after rows exist.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.sale.model.SaleResult;

import java.util.List;

public class SaleListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type codes; they are only compared with each other, never with positions.
	 */
	private static final int TYPE_ITEM = 100;
	private static final int TYPE_EMPTY = 200;
	private List<SaleResult.Sale> sales;
	private OnItemClickListener itemClickListener;

	public SaleListAdapterNew(Context ctx,
			List<SaleResult.Sale> sales) {
		this.sales = sales;
	}

	@Override
	public int getItemCount() {
		return sales.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {

		// Default drawable, kept when the promotion type matches none of the checks below; it is
		// shown only when the row has no picture URL.
		int Resource = R.drawable.dft_mz;
		// Empty-state holders have no fields to fill, so binding skips them.
		if (!(holder instanceof NoDataHolder)) {
			ListHolder viewHolder = (ListHolder) holder;
			final SaleResult.Sale sale = sales.get(position);
			if (sale.getPromotion_type().equals("`")) {
				// 买赠
				Resource = R.drawable.dft_mz;
			} else {
				// The promotion type picks the fallback drawable: for example "special" gives
				// dft_tj and "group_buy" gives dft_tg.
				if (sale.getPromotion_type().equals("special")) {
					// 特价
					Resource = R.drawable.dft_tj;
				} else if ("full_gift".equals(sale.getPromotion_type())) {
					// 满赠
					Resource = R.drawable.dft_manz;

				} else if ("group_buy".equals(sale.getPromotion_type())) {
					Resource = R.drawable.dft_tg;
				}
			}
			// The tag is set before the check, so a recycled view always carries the current row's
			// URL, even a null one.
			viewHolder.image.setTag(sale.getPicture_url());
			if (sale.getPicture_url() != null
					&& !sale.getPicture_url().equals("")) {
				Uri uri = Uri.parse(sale.getPicture_url());
				viewHolder.image.setImageURI(uri);
				viewHolder.image.setTag(sale.getPicture_url());
			}else{
				Uri uri = Uri.parse("res://com.rs.dhb/" + Resource);
				viewHolder.image.setImageURI(uri);
			}
			viewHolder.dateText.setText(sale.getBegin_date() + " - "
					+ sale.getEnd_date());
			// Only an exact "进行中" status is green and any other is grey; the colour is set on
			// every bind because recycled holders keep their old colour.
			if (sale.getPromotion_status().equals("进行中")) {
				viewHolder.statusText.setTextColor(Color.GREEN);
			} else {
				viewHolder.statusText.setTextColor(Color.GRAY);
			}
			viewHolder.statusText.setText(sale.getPromotion_status());
			viewHolder.nameText.setText(sale.getPromotion_name());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_EMPTY) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sale_empty_layout, parent, false);
			holder = new NoDataHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_sale_layout_new, parent, false);
			holder = new ListHolder(view);
		}
		return holder;
	}

	/**
	 * 列表为空或第一项没有促销类型时使用空布局
	 */
	@Override
	public int getItemViewType(int position) {
		// The test looks at the whole list and its first element only, so every position gets the
		// same view type.
		if (sales == null || sales.size() == 0
				|| sales.get(0).getPromotion_type() == null) {
			return TYPE_EMPTY;
		} else {
			return TYPE_ITEM;
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public class ListHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView image;// 图片
		TextView dateText;// 日期
		TextView statusText;// 状态
		TextView nameText;// 活动名称

		public ListHolder(View view) {
			super(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						// getPosition is read at click time, so it reflects the row's current
						// place in the list.
						itemClickListener.onItemClick(view, getPosition());
					}
				}
			});
			image = (SimpleDraweeView) view.findViewById(R.id.sdv_good);
			dateText = (TextView) view.findViewById(R.id.time);
			// The status is shown in the view with id icon.
			statusText = (TextView) view.findViewById(R.id.icon);
			nameText = (TextView) view.findViewById(R.id.desc);
		}
	}

	public class NoDataHolder extends RecyclerView.ViewHolder {
		public NoDataHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
