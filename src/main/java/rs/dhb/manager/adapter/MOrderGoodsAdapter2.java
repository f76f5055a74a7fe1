/*
 * Fills a ListView with one row per order line item: picture, name with model, options, price,
 * unit and quantity. It matches MOrderGoodsAdapter but uses the od_gds_lv_layout row, shows no
 * goods number and adds no promotion tags to the name. getView reuses recycled rows through a
 * Holder kept as the row tag and rewrites every view on each call. The list is held by reference.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

public class MOrderGoodsAdapter2 extends BaseAdapter {

	private List<OrderDetailResult.OrderList> orderList;
	/**
	 * Holds the fragment itself, used to start the detail activity.
	 */
	private Fragment mContext;
	private LayoutInflater inflater;

	public MOrderGoodsAdapter2(List<OrderDetailResult.OrderList> orderList, Fragment fragment) {
		super();
		this.orderList = orderList;
		// The fragment must already be attached, or getActivity gives null and the inflater lookup
		// fails.
		Context context = fragment.getActivity();
		this.mContext = fragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int i) {
		return orderList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id.
		return i;
	}

	@Override
	public View getView(final int i, View v, ViewGroup vg) {
		final OrderDetailResult.OrderList oders = orderList.get(i);
		final Holder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.od_gds_lv_layout, null);
			holder = new Holder(v);
			// The goods id is set as a tag in both branches so reused rows carry the current id.
			holder.textV.setTag(oders.getGoods_id());
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
			holder.textV.setTag(oders.getGoods_id());
		}

		holder.imgV.setTag(oders.getGoods().getGoods_picture());
		// A null or empty picture URL shows the invalid2 drawable.
		if (oders.getGoods().getGoods_picture() != null
				&& !oders.getGoods().getGoods_picture().equals("")) {
			holder.imgV.setImageURI(Uri.parse(oders.getGoods()
					.getGoods_picture()));
		} else {
			holder.imgV.setImageResource(R.drawable.invalid2);
		}
		// A model is appended in full-width parentheses; the name is shown without promotion
		// labels.
		if (StringUtils.isEmpty(oders.getGoods().getGoods_model())) {
			holder.textV.setText(oders.getGoods().getGoods_name());
		} else {
			holder.textV.setText(oders.getGoods().getGoods_name() + "（"
					+ oders.getGoods().getGoods_model() + "）");
		}
		StringBuilder sb = new StringBuilder();
		// Option names are joined with trailing spaces. With no options the view is hidden and
		// given empty text, so a reused row does not keep old options.
		if (oders.getGoods().getMulti_data() != null
				&& oders.getGoods().getMulti_data().size() > 0) {
			holder.optionsV.setVisibility(View.VISIBLE);
			for (MultiOptionsResult.MultiOptions options : oders.getGoods().getMulti_data()) {
				sb.append(options.getOptions_name());
				sb.append(" ");
			}
		} else {
			holder.optionsV.setVisibility(View.GONE);
		}

		holder.optionsV.setText(sb.toString());
		holder.priceV.setText(oders.getGoods().getWhole_price());
		holder.unitV.setText(oders.getGoods().getBase_units());

		String units = oders.getGoods().getBase_units();
		// A null or non-numeric quantity makes Double.valueOf throw; otherwise the formatted
		// number is followed by the base unit.
		holder.holdV.setText(NumberParser.format(Double.valueOf(oders
				.getOrders_number())) + units);

		// The last row hides layLine. The other branch restores it on reused rows.
		if (i == orderList.size() - 1) {
			holder.layLine.setVisibility(View.GONE);
		} else {
			holder.layLine.setVisibility(View.VISIBLE);
		}
		return v;
	}


	//商品详情
	private void startGoodsDetail(String id){
		// Passes the goods id under "goodsItemId" and starts the detail activity through AppConfig
		// with request code 0.
		Intent intent = new Intent(mContext.getActivity(), NewGoodsDetailActivity.class);
		intent.putExtra("goodsItemId", id);
		AppConfig.startActivity(intent,mContext,0);
	}

	class Holder {

		@BindView(R.id.od_gds_l_img)
		SimpleDraweeView imgV;
		@BindView(R.id.od_gds_l_name)
		TextView textV;
		@BindView(R.id.od_gds_l_dgg)
		TextView optionsV;
		@BindView(R.id.od_gds_l_price)
		TextView priceV;
		@BindView(R.id.od_gds_l_unit1)
		TextView unitV;
		@BindView(R.id.od_gds_l_hold)
		TextView holdV;
		@BindView(R.id.od_gds_deliver)
		RelativeLayout layLine;

		/**
		 * ButterKnife fills the annotated fields from itemView.
		 */
		public Holder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}
}
