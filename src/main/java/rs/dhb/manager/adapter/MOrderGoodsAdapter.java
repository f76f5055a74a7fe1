/*
 * Feeds a ListView with one row per order line item, showing its picture, name with promotion
 * tags, number, options, price, unit and ordered quantity. getView inflates a row only when none
 * is recycled, keeps its views in a Holder stored as the row's tag, and then refills every view on
 * each call. That full refill is what stops a recycled row from showing the previous item. The
 * list is held by reference, so the row count follows it whenever the list view asks again.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.SpannedString;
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
import com.rs.dhb.utils.PriceFormatter;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MOrderGoodsAdapter extends BaseAdapter {

	/**
	 * Held as given, not copied; getCount and getView read it directly.
	 */
	private List<OrderDetailResult.OrderList> orderList;
	private Context context;
	private LayoutInflater inflater;
	private Fragment fragment;

	public MOrderGoodsAdapter(List<OrderDetailResult.OrderList> orderList, Fragment fragment) {

		super();
		this.orderList = orderList;
		// The fragment must be attached to an activity here; otherwise getActivity returns null
		// and the inflater lookup below fails.
		context = fragment.getActivity();
		this.fragment = fragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 创建带促销标签的商品名
	private Spanned buildTitle(String title, String tag) {
		// Turns each comma-separated promotion code into a label and drops unknown codes. For
		// example, "special,foo,package" yields 特价 and 套餐, while "foo" alone yields the plain
		// title.
		Spanned sped = null;
		if (StringUtils.isEmpty(tag)) {
			sped = new SpannedString(title);
		} else {
			List<String> strList = new ArrayList<>();
			String[] pro = tag.split(",");
			for (int i = 0; i < pro.length; i++) {
				if (pro[i].equals("special")) {
					strList.add("特价");
				} else if (pro[i].equals("buy_present")) {
					strList.add("买赠");
				} else if (pro[i].equals("group_buy")) {
					strList.add("团购");
				} else if (pro[i].equals("package")) {
					strList.add("套餐");
				}
			}
			// No recognised code means no tag text, only the plain title.
			if (CollectionUtils.isEmpty(strList)) {
				sped = new SpannedString(title);
			} else {
				// The matched labels go to PriceFormatter.buildTagText together with the two
				// parsed colours.
				sped = PriceFormatter.buildTagText(title, strList,
						Color.parseColor("#ffffff"),
						Color.parseColor("#ff6645"), 0);
			}

		}
		return sped;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return i;
	}

	@Override
	public View getView(final int i, View v, ViewGroup vg) {
		final OrderDetailResult.OrderList oders = orderList.get(i);
		Holder holder;
		if (v == null) {
			// A null parent means the row's own root layout params are not applied from the list
			// view.
			v = inflater.inflate(R.layout.od_m_gds_lv_layout, null);
			holder = new Holder(v);
			// The goods id tag is set in both branches, so a recycled row always carries the
			// current item's id.
			holder.textV.setTag(oders.getGoods_id());
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
			holder.textV.setTag(oders.getGoods_id());
		}

		holder.imgV.setTag(oders.getGoods().getGoods_picture());
		// A null or empty picture URL falls back to the invalid2 drawable instead of loading a
		// URI.
		if (oders.getGoods().getGoods_picture() != null
				&& !oders.getGoods().getGoods_picture().equals("")) {
			holder.imgV.setImageURI(Uri.parse(oders.getGoods()
					.getGoods_picture()));
		} else {
			holder.imgV.setImageResource(R.drawable.invalid2);
		}
		// A model is appended in full-width parentheses; for example, name "Tea" and model "500g"
		// give "Tea（500g）".
		if (StringUtils.isEmpty(oders.getGoods().getGoods_model())) {
			holder.textV.setText(buildTitle(oders.getGoods().getGoods_name(),
					oders.getGoods().getPromotion_type()));
		} else {
			holder.textV.setText(buildTitle(oders.getGoods().getGoods_name()
					+ "（" + oders.getGoods().getGoods_model() + "）", oders
					.getGoods().getPromotion_type()));
		}

		holder.textCode.setText("编号：" + oders.getGoods().getGoods_num());
		StringBuilder sb = new StringBuilder();
		// Option names are joined with a trailing space each, so "Red" and "L" give "Red L ". With
		// no options the view is hidden and its text is emptied.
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
		// Double.valueOf throws if the order quantity is null or not numeric. The formatted
		// quantity is followed directly by the base unit.
		holder.holdV.setText(NumberParser.format(Double.valueOf(oders
				.getOrders_number())) + units);

		// Only the last row hides layLine. Both branches are needed because recycled rows keep
		// their last visibility.
		if (i == orderList.size() - 1) {
			holder.layLine.setVisibility(View.GONE);
		} else {
			holder.layLine.setVisibility(View.VISIBLE);
		}
		return v;
	}

	//商品详情
	private void startGoodsDetail(String id){
		// Opens goods detail with the id under "goodsItemId", starting it through AppConfig with
		// request code 0.
		Intent intent = new Intent(fragment.getActivity(), NewGoodsDetailActivity.class);
		intent.putExtra("goodsItemId", id);
		AppConfig.startActivity(intent,fragment,0);
	}

	/**
	 * Holds one row's views; ButterKnife fills the annotated fields from the ids given.
	 */
	class Holder {

		@BindView(R.id.od_gds_l_img)
		SimpleDraweeView imgV;
		@BindView(R.id.od_gds_l_name)
		TextView textV;
		@BindView(R.id.od_gds_l_code)
		TextView textCode;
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

		public Holder(View itemView) {
			// Fills the annotated fields from itemView through the matching _ViewBinding class.
			ButterKnife.bind(this, itemView);
		}
	}
}
