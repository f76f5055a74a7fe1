/*
 * Binds goods rows of an order-placing list. Each row shows the name, picture, code, unit
 * conversion, minimum order, a price scaled to the cart unit and the stock. Rows with options get
 * a count button that reports ACTION_ADD. Other rows get an InputView: its load callback builds a
 * SimpleEditItem from the row and reports ACTION_LOAD, and its value callback writes quantity,
 * unit, special price and zs_num back into the item before reporting ACTION_CHANGE. Tapping the
 * unit label switches between base and container units and reprices the row through
 * updatePriceViews.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public class MPlaceODAdapter extends BaseQuickAdapter<MPLGoodsListResult.MPLGoodsList, BaseViewHolder> {

	/**
	 * Receives every row event; the add and load paths skip the call while it is null.
	 */
	private OnActionListener listener;
	/**
	 * Action codes passed as the first argument of onAction.
	 */
	public static final int ACTION_ADD = 1;
	public static final int ACTION_CHANGE = 2;
	public static final int ACTION_LOAD = 3;
	/**
	 * When set, the group title is shown above the row at layout position 1.
	 */
	private boolean groupTitleEnabled;

	public MPlaceODAdapter(int layoutResId, List<MPLGoodsListResult.MPLGoodsList> data, boolean groupTitleEnabled) {
		super(layoutResId, data);
		this.groupTitleEnabled = groupTitleEnabled;
	}

	public void setListener(OnActionListener listener) {
		this.listener = listener;
	}

	public void setGroupTitleEnabled(boolean groupTitleEnabled) {
		this.groupTitleEnabled = groupTitleEnabled;
	}

	@Override
	protected void convert(BaseViewHolder helper, MPLGoodsListResult.MPLGoodsList mpiGoodsList) {
		bindItem(helper, mpiGoodsList);
	}


	protected void bindItem(BaseViewHolder helper, final MPLGoodsListResult.MPLGoodsList item) {
		final BaseViewHolder holder = helper;
		// Each bind sets the title visibility in both cases, so a recycled holder never keeps a
		// title from an earlier row.
		if (groupTitleEnabled && helper.getLayoutPosition() == 1 ) {
			helper.setVisible(R.id.group_title_layout,true);
		} else {
			helper.setVisible(R.id.group_title_layout,false);
		}
		TextView tvName = (TextView) helper.getView(R.id.tv_name);
		String goodsName = item.getGoods_name();
		// The prefix is four characters (space, two characters, space), which matches the 0..4
		// span that makePutAwayText colours.
		if (item.isPutAway()) {
			tvName.setText(makePutAwayText(" 下架 " + goodsName));
		} else {
			tvName.setText(goodsName);
		}
		SimpleDraweeView sdvImg = (SimpleDraweeView) helper.getView(R.id.sdv_img);
		// A row flagged as having a picture but with a null URL shows the invalid2 placeholder
		// instead of hiding the image.
		if (item.isHasPicture()) {
			sdvImg.setVisibility(View.VISIBLE);
			if (item.getGoods_picture() != null) {
				sdvImg.setImageURI(Uri.parse(item.getGoods_picture()));
			} else {
				sdvImg.setImageResource(R.drawable.invalid2);
			}
		} else {
			sdvImg.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(item.getGoods_num())) {
			helper.setText(R.id.tv_code, "编号：" + item.getGoods_num());
			helper.setVisible(R.id.tv_code,true);
		} else {
			helper.setVisible(R.id.tv_code,false);
		}
		if (!StringUtils.isEmpty(item.getContainer_units())) {
			helper.setVisible(R.id.tv_cvs,true);
			// For example, container "box", conversion 12 and base "pc" give "1box=12pc".
			helper.setText(R.id.tv_cvs, "1" + item.getContainer_units() + "=" + item.getConversion_number() + item.getBase_units());
		} else {
			helper.setVisible(R.id.tv_cvs,false);
		}
		helper.setVisible(R.id.tv_tips, false);
		String cvsUnit;
		// Any order_units value other than "base_units", including null, takes the container unit
		// name.
		if ("base_units".equals(item.getOrder_units())) {
			cvsUnit = item.getBase_units();
		} else {
			cvsUnit = item.getContainer_units();
		}
		helper.setText(R.id.tv_odmin, item.getMin_order() + cvsUnit + "起订");
		String price = item.getWhole_price();
		// A non-empty cart price overrides the whole price for display.
		if (StringUtils.isNotEmpty(item.getCart_price())) {
			price = item.getCart_price();
		}

		// The price is per cart unit: base_units keeps it as is; otherwise it is multiplied by the
		// conversion, and with an offer price and no number_price tiers the offer is subtracted,
		// e.g. 2.5 × 12 − 3 = 27.0. That branch uses String.valueOf rather than formatPrice and
		// gives 0 when price is empty.
		String zePrice = null;
		if ("base_units".equals(item.getCart_units())) {
			zePrice = PriceFormatter.formatPrice(Double.valueOf(price));
		} else if (StringUtils.isNotEmpty(item.getOffer_price()) && (item.getNumber_price() == null || item.getNumber_price().size() == 0)) {
			double temp = 0;
			if (StringUtils.isNotEmpty(price)) {
				temp = Double.valueOf(price) * Double.valueOf(item.getConversion_number()) - Double.valueOf(item.getOffer_price());
			}
			zePrice = String.valueOf(temp);
		} else {
			zePrice = PriceFormatter.formatPrice(Double.valueOf(price) * Double.valueOf(item.getConversion_number()));
		}
		// A non-empty wave price appends a suffix to the displayed price.
		helper.setText(R.id.tv_price, PriceFormatter.formatPriceText(StringUtils.isEmpty(item.getWave_Price()) ? zePrice : (zePrice + "起"), R.dimen.dimen_22_dip));

		final String base = item.getBase_units();
		// The container name is used only when cart_units is exactly "container_units"; null or
		// any other value falls back to the base unit.
		helper.setText(R.id.tv_unit, "/" + ((!StringUtils.isEmpty(item.getCart_units()) && "container_units".equals(item.getCart_units())) ? item.getContainer_units() : base));

		if (item.isHasOptions()) {
			helper.setVisible(R.id.single_layout, false);
			helper.setVisible(R.id.tv_add, true);
			// A null or non-positive count shows an empty buy1 button. Counts above 999 show
			// "999+", e.g. 1200; a count such as 3 is shown through formatNumber.
			if (item.getCart_num() == null || StringUtils.parseDouble(item.getCart_num()) <= 0) {
				helper.setText(R.id.tv_add, "");
				helper.setBackgroundRes(R.id.tv_add, R.drawable.buy1);
			} else {
				double cnt = Double.valueOf(item.getCart_num());
				if (cnt > 999) {
					helper.setText(R.id.tv_add, "999+");
				} else {
					helper.setText(R.id.tv_add, PriceFormatter.formatNumber(String.valueOf(cnt)));
				}
				helper.setBackgroundRes(R.id.tv_add, R.drawable.buy2);
			}
			TextView tvAdd = (TextView) helper.getView(R.id.tv_add);
			// The position is captured at bind time and read back from the tag when the view is
			// clicked.
			tvAdd.setTag(helper.getLayoutPosition());
			tvAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAction(ACTION_ADD, ((Integer) v.getTag()).intValue(), item, null);
					}
				}
			});
		} else {
			helper.setVisible(R.id.single_layout, true);
			helper.setVisible(R.id.tv_add, false);
			final TextView qUnit = (TextView) helper.getView(R.id.q_unit);
			final TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
			final TextView tvUnit = (TextView) helper.getView(R.id.tv_unit);

			final InputView inputView = (InputView) helper.getView(R.id.input);
			inputView.setFlag(2);
			// without a stock value the input is effectively unlimited
			inputView.setDialogStock(StringUtils.isNotEmpty(item.getStock()) ? NumberParser.toDouble(item.getStock()).doubleValue() : 99999999);
			// An empty cart count shows "0" rather than leaving the previous row's value on a
			// recycled view.
			if (StringUtils.isEmpty(item.getCart_num())) {
				inputView.setNum("0");
			} else {
				inputView.setNum(item.getCart_num());
			}
			inputView.setTag(helper.getLayoutPosition());
			inputView.setLoadCallback(new InputView.LoadCallback() {

				@Override
				public void load() {
					// The edit item is built when load is called, so the unit label's state at
					// that moment decides the chosen unit.
					inputView.setEditItem(buildEditItem(item, holder));
					if (listener != null) {
						listener.onAction(ACTION_LOAD, helper.getLayoutPosition(), item, null);
					}
				}
			});
			inputView.setValueChanged(new InputView.ValueChangedListener() {

				@Override
				public void onValueChanged(String num, String totalPrice, String specialPrice) {
					// Quantity and unit are written only when the numeric value differs, e.g. a
					// stored "2" against a new "2.0" writes nothing.
					if (StringUtils.isEmpty(num)) {
						num = "0";
					}
					double v = 0.0f;
					if (StringUtils.isNotEmpty(item.getCart_num())) {
						v = Double.valueOf(item.getCart_num());
					}
					if (v != Double.valueOf(num)) {
						item.setCart_num(num);
						item.setCart_units(resolveOrderUnit(qUnit, item));
						inputView.setNum(num);
					}
					NumberParser.toDouble(item.getWhole_price());
					// A special price equal to the whole price clears cart_price, so display falls
					// back to the whole price. An empty specialPrice leaves cart_price unchanged.
					if (StringUtils.isNotEmpty(specialPrice)) {
						double price = Double.valueOf(specialPrice);
						if (price != StringUtils.parseDouble(item.getWhole_price())) {
							item.setCart_price(String.valueOf(price));
						} else {
							item.setCart_price(null);
						}
					}
					double v1 = 0;
					if (StringUtils.isNotEmpty(item.getZs_num())) {
						v1 = Double.valueOf(item.getZs_num());
					}
					// totalPrice is stored as zs_num only when it differs numerically from the
					// current value.
					if (NumberParser.toDouble(totalPrice).doubleValue() != v1) {
						item.setZs_num(totalPrice);
					}
					listener.onAction(ACTION_CHANGE, helper.getLayoutPosition(), item, null);
				}
			});

			// The label text starts from cart_units: null or "base_units" give the base name, and
			// anything else gives the container name.
			final String base2 = item.getBase_units();
			String unit = base2;
			if (item.getCart_units() != null) {
				if ("base_units".equals(item.getCart_units())) {
					unit = item.getBase_units();
				} else {
					unit = item.getContainer_units();
				}
			}
			String container = item.getContainer_units();
			if (!StringUtils.isEmpty(container)) {
				qUnit.setVisibility(View.VISIBLE);
				// getOrder_units must be non-null here. A "container_units" order unit fixes the
				// label on the container with no toggle background, and the click handler below
				// returns early for it.
				if (item.getOrder_units().equals("container_units")) {
					qUnit.setText(item.getContainer_units());
					qUnit.setTag("container_units");
					qUnit.setBackgroundResource(R.color.transparent);
				} else {
					qUnit.setText(unit);
					// The tag records which unit the label shows, judged by whether its text
					// equals the base unit name.
					qUnit.setTag(unit.equals(item.getBase_units()) ? "base_units" : "container_units");
					qUnit.setBackgroundResource(R.drawable.n_qie);
				}
				qUnit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getOrder_units().equals("container_units")) {
							return;
						}
						item.setCart_units(toggleUnit(v, item));
						updatePriceViews(tvPrice, tvUnit, item, helper.getLayoutPosition());
					}
				});
			} else {
				qUnit.setVisibility(View.GONE);
			}
		}

		TextView tvtips = (TextView) helper.getView(R.id.tv_tips);
		// Runs for both kinds of row; only an is_out_of_stock value of "T" highlights the tip.
		updateStockView(tvtips, "T".equals(item.getIs_out_of_stock()), item.getStock(), item.getBase_units());

	}

	private String getUnitTag(View unitView) {
		// An untagged view counts as base units.
		return unitView.getTag() != null ? unitView.getTag().toString() : "base_units";
	}

	/**
	 * The tip is hidden when stock is empty; an out-of-stock row then still gets highlighted text,
	 * but it is not visible.
	 */
	private void updateStockView(TextView tvTips, boolean outOfStock, String stock, String base) {
		tvTips.setVisibility(StringUtils.isEmpty(stock) ? View.GONE : View.VISIBLE);
		if (outOfStock) {
			tvTips.setText(buildHighlightText(" 库存不足     " + (StringUtils.isEmpty(stock) ? "" : ("库存:" + stock))));
		} else {
			tvTips.setText(StringUtils.isEmpty(stock) ? "" : ("库存:" + stock));
		}
	}

	/**
	 * Colours the first six characters white on half-transparent black. Text shorter than six
	 * characters cannot take these spans; the out-of-stock prefix is exactly six.
	 */
	private SpannableString buildHighlightText(String text) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#80000000")), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	/**
	 * Colours the first four characters white on light grey, so the text must be at least four
	 * characters long.
	 */
	public Spannable makePutAwayText(String text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#CCCCCC"));
		spannable.setSpan(backgroundColorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
		spannable.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannable;
	}

	/**
	 * A "base_units" tag switches the label to the container unit; any other tag, including null,
	 * switches it to the base unit. Returns the new tag for storing as cart_units.
	 */
	private String toggleUnit(View v, MPLGoodsListResult.MPLGoodsList item) {
		String base;
		TextView tv = (TextView) v;
		if ("base_units".equals(v.getTag())) {
			tv.setText(item.getContainer_units());
			tv.setTag("container_units");
			base = "container_units";
		} else {
			tv.setText(item.getBase_units());
			tv.setTag("base_units");
			base = "base_units";
		}
		return base;
	}

	/**
	 * A hidden label (no container unit) falls back to the item's order unit; otherwise the
	 * label's tag is used.
	 */
	private String resolveOrderUnit(TextView qUnit, MPLGoodsListResult.MPLGoodsList item) {
		if (qUnit.getVisibility() != View.VISIBLE || qUnit.getText() == null) {
			return item.getOrder_units();
		}
		return getUnitTag(qUnit);
	}

	private SimpleEditItem buildEditItem(MPLGoodsListResult.MPLGoodsList item, BaseViewHolder holder) {
		// The stock caps input only when it is present and translation is not 2; otherwise
		// 99999999 serves as the cap. limitNumber always equals this cap.
		double stock = 99999999;
		if (StringUtils.isNotEmpty(item.getStock()) && NumberParser.toDouble(item.getTranslation()).doubleValue() != 2) {
			stock = NumberParser.toDouble(item.getStock());
		}
		double minOrder = 1;
		if (StringUtils.isNotEmpty(item.getMin_order())) {
			minOrder = Double.valueOf(item.getMin_order());
		}
		double limitCount = stock;


		item.getBase_units();
		final TextView qUnit = (TextView) holder.getView(R.id.q_unit);
		InputView inputView = (InputView) holder.getView(R.id.input);

		String unit = item.getBase_units();
		String cartUnit = "base_units";
		// isShown also requires every ancestor to be visible, and the label's tag was set during
		// bind or by toggleUnit.
		if (qUnit.isShown()) {
			cartUnit = qUnit.getTag().toString();
			unit = qUnit.getText().toString();
		}
		String info = item.getMin_order()
			+ (item.getOrder_units().equals("base_units") ? item.getBase_units() : item.getContainer_units()) + "起订";
		// The conversion line is only added when a container differs from one base unit. A null
		// conversion skips it here, and cvsNumber below then counts one base unit per container.
		if (item.getConversion_number() != null && Double.valueOf(item.getConversion_number()).doubleValue() != 1) {
			info += "    1" + item.getContainer_units() + "="
				+ item.getConversion_number() + item.getBase_units();
		}
		if (!StringUtils.isEmpty(item.getAvailable_number())) {
			info += "    库存" + item.getAvailable_number();
		}

		SimpleEditItem editItem = new SimpleEditItem();
		editItem.maxStock = stock;
		editItem.minOrder = minOrder;
		editItem.limitNumber = limitCount;
		editItem.cvsNumber = item.getConversion_number() == null ? 1d : Double.valueOf(item.getConversion_number());
		editItem.orderUnit = item.getOrder_units();
		editItem.chosenUnit = cartUnit;
		editItem.baseUnit = item.getBase_units();
		editItem.info = info;
		editItem.inputNumber = inputView.getNum();
		editItem.unit = unit;
		editItem.numberPrice = item.getNumber_price();
		editItem.isSaleLimit = false;
		editItem.offerPrice = item.getOffer_price();
		editItem.dfPrice = StringUtils.isEmpty(item.getCart_price()) ? StringUtils.parseDouble(item.getWhole_price())
			: Double.valueOf(item.getCart_price());
		// -1 marks that the row has no special price.
		editItem.specialPrice = StringUtils.isEmpty(item.getCart_price()) ? -1 :
			Double.valueOf(item.getCart_price());
		editItem.oldPrice = Double.valueOf(item.getWhole_price());
		editItem.zsNumber = item.getZs_num();
		editItem.zsUnit = item.getBase_units();
		editItem.translation = NumberParser.toDouble(item.getTranslation()).intValue();


		return editItem;
	}

	/**
	 * Mirrors bindItem's pricing but scales only when cart_units is "container_units", e.g. 2.5
	 * per unit, conversion 12 and offer 3 with no tiers give formatPrice(27.0). The unit text gets
	 * a leading space, then ACTION_CHANGE is reported.
	 */
	private void updatePriceViews(TextView tvPrice, TextView tv, MPLGoodsListResult.MPLGoodsList item, int position) {
		String base = item.getBase_units();
		String tip = item.getWhole_price();
		if (StringUtils.isNotEmpty(item.getCart_price())) {
			tip = item.getCart_price();
		}
		if ("container_units".equals(item.getCart_units())) {
			double temp = 0;
			if (StringUtils.isNotEmpty(item.getOffer_price()) && (item.getNumber_price() == null || item.getNumber_price().size() == 0)) {
				temp = Double.valueOf(tip) * Double.valueOf(item.getConversion_number()) - Double.valueOf(item.getOffer_price());
			} else {
				temp = Double.valueOf(tip) * Double.valueOf(item.getConversion_number());
			}
			tip = PriceFormatter.formatPrice(temp);
			base = item.getContainer_units();
		}
		tvPrice.setText(PriceFormatter.formatPriceText(StringUtils.isEmpty(item.getWave_Price()) ? tip : (tip + "起"), R.dimen.dimen_22_dip));
		tv.setText(" " + "/" + base);
		listener.onAction(ACTION_CHANGE, position, item, null);
	}
/**
 * data is the row item; this adapter always passes null as contextView.
 */
public interface OnActionListener{
	public void onAction(int action, int position, Object data, View contextView);
}
}
