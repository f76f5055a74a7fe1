/*
 * Drives an expandable cart list in which each group row is one cart order: a single good, a good
 * with several specs shown as child rows, or a package. The constructor records each order's
 * entered quantity in numbers or optionNumbers, and each price id's quantity and selection in
 * priceAmounts and priceSelected. Input callbacks and selector clicks compare fresh values with
 * those records and send only real changes to the listener through onGoodsAction, tagged with a
 * TYPE_ code. Adjacent orders that share a collaborator id form a supplier block; its title,
 * minimum-order hint and block selector are drawn on the block's first row, and
 * updateGroupPriceHint keeps the hint text in collaboratorTotals. The listener must be set before
 * any row is bound, because several paths call it without a null check.
 */
package com.rs.dhb.base.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.RemarkDialog;
import com.rs.dhb.view.SwipeListLayout;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车分组列表适配器
 */
public class CartNewAdapter extends BaseExpandableListAdapter {

	/**
	 * Action codes passed as the first argument of onGoodsAction. showRemark reuses
	 * TYPE_GOODS_CHANGE (100) and TYPE_OPTION_CHANGE (200) as its type: 100 means a group-row
	 * remark read from the plain view tag, 200 means a spec-row remark read from the group and
	 * child tags. The same value is then forwarded to the listener after saving.
	 */
	public final static int TYPE_GOODS_CHANGE = 100;
	public final static int TYPE_OPTION_CHANGE = 200;
	public final static int TYPE_DELETE = 300;
	public final static int TYPE_EXTRA_400 = 400;
	public final static int TYPE_GROUP_CLICK = 500;
	/**
	 * TYPE_TOTAL_INIT is sent exactly once, by the first getGroupView call, while totalsLoaded is
	 * 0. TYPE_TOTAL_UPDATE carries a supplier block's refreshed hint text, either from
	 * updateGroupPriceHint once totalsLoaded is 1 or directly from the selection handlers.
	 */
	public final static int TYPE_TOTAL_INIT = 601;
	public final static int TYPE_TOTAL_UPDATE = 602;
	public final static int TYPE_EXTRA_603 = 603;
	/**
	 * 保存状态
	 */
	private Context context;
	/**
	 * Entered quantity text per group position, for single goods and packages. Input callbacks
	 * write it and rows read it back when rebound. It is keyed by position, so it stays correct
	 * only while goodsOrders keeps its order.
	 */
	private Map<Integer, String> numbers = new HashMap<Integer, String>();
	/**
	 * Per group position of a multi-spec good, a map from child index to the quantity text entered
	 * for that spec. getChildView and the collapsed-row check in getGroupView read it without a
	 * null check, so every multi-spec position must have an entry.
	 */
	private Map<Integer, Map<Integer, String>> optionNumbers = new HashMap<Integer, Map<Integer, String>>();

	/**
	 * Last reported quantity per price id; packages use their package key instead. Text that
	 * StringUtils.isNumber rejects is stored as 0.0. Every change check compares a new value with
	 * this baseline and overwrites it only when it differs, so the same edit is never reported
	 * twice. Lookups are unboxed, so a missing key throws NullPointerException.
	 */
	private Map<String, Double> priceAmounts = new HashMap<String, Double>();
	/**
	 * Last reported selection per price id or package key, stored as true when is_selected differs
	 * from the marker literal. A change is reported when either this value or the quantity in
	 * priceAmounts differs from the new value.
	 */
	private Map<String, Boolean> priceSelected = new HashMap<String, Boolean>();

	/**
	 * Hint text of each supplier block, keyed by collaborator id, as last written into the title
	 * view by updateGroupPriceHint. The TYPE_TOTAL_INIT and TYPE_TOTAL_UPDATE events send these
	 * strings.
	 */
	private Map<String, String> collaboratorTotals = new HashMap<String, String>();

	/**
	 * Marks each price id that appears as a good inside some package. Ids that are not in any
	 * package return null, and callers treat null as false.
	 */
	private Map<String, Boolean> priceInPackage = new HashMap<String, Boolean>();
	/**
	 * Per package key, true when at least one of the package's goods had is_out_of_stock equal to
	 * "true" at construction. It is filled only in the constructor and drives the out-of-stock tip
	 * on a collapsed package row.
	 */
	private Map<String, Boolean> packageOutOfStock = new HashMap<String, Boolean>();

	/**
	 * Maps a goods id to its group index so onGoodsSelected can find each order's position. If two
	 * orders share a goods id, the later index overwrites the earlier one.
	 */
	private Map<String, Integer> goodsPositions = new HashMap<String, Integer>();
	/**
	 * Gets one entry, the group position, for each promotion view inflated by bindPromotions.
	 * Entries are added on every rebind and never removed.
	 */
	private ArrayList<Integer> promotionPositions = new ArrayList<Integer>();
	/**
	 * Stays 0 until the first group row is bound, then becomes 1. updateGroupPriceHint sends
	 * TYPE_TOTAL_UPDATE only after the switch, so hints computed while binding the first row
	 * produce no update event.
	 */
	private int totalsLoaded = 0;
	/**
	 * Hint TextView of each supplier title row, keyed by collaborator id. bindGroupTitle stores it
	 * here, and input callbacks, which pass no view, use it to reach the visible hint.
	 */
	private Map<String, TextView> groupPriceViews = new HashMap<String, TextView>();
	private GoodsListBigImgAdapter.OnGoodsClickListener listener;
	/**
	 * The list is held by reference. The adapter writes selection and group-selection flags
	 * straight into these order objects.
	 */
	private List<OOptionsResult.GoodsOrder> goodsOrders;

	/**
	 * Seeds positions and baselines in one pass over the orders, taking one of three branches per
	 * order by its kind. Every later change check relies on these baselines, so each price id and
	 * package key shown in the list must be recorded here before any row is bound.
	 */
	public CartNewAdapter(List<OOptionsResult.GoodsOrder> goodsOrders, Context context) {
		this.goodsOrders = goodsOrders;
		this.context = context;
		{
			for (int i = 0; i < goodsOrders.size(); i++) {
				OOptionsResult.GoodsOrder order = goodsOrders.get(i);
				int index = i;
				goodsPositions.put(order.getGoods_id(), index);
				// last is passed as null, and a non-null collaborator id never equals null, so
				// adjustGroupSelection always takes its first branch here and writes the group
				// flag of this order.
				adjustGroupSelection(order,null,0,index);
				// An order with no single_data that is not a package is a multi-spec good. Each
				// spec's quantity is stored under its child index, and its price id gets a
				// baseline, so a spec whose number is "3" starts at 3.0.
				if (order.getSingle_data() == null && !"package".equals(order.getType())) {// 规格商品
					Map<Integer, String> group = new HashMap<Integer, String>();
					for (int j = 0; j < order.getOption_data().size(); j++) {
						OCartResult.OCartoption op = order.getOption_data().get(j);
						group.put(j, op.getNumber());
						priceAmounts.put(op.getPrice_id(), StringUtils.isNumber(op.getNumber()) ? Double.valueOf(op.getNumber()) : 0.0);
						priceSelected.put(op.getPrice_id(), !op.getIs_selected().equals(""));
					}
					optionNumbers.put(i, group);
				} else if ("package".equals(order.getType())) {
					numbers.put(i, order.getNumber());
					priceAmounts.put(order.getPackage_key(), StringUtils.isNumber(order.getNumber()) ? Double.valueOf(order.getNumber()) : 0.0);
					priceSelected.put(order.getPackage_key(), !order.getIs_selected().equals(""));
					boolean outOfStock = false;
					for (OOptionsResult.PackageGoods packageGoods : order.getPackage_goods()) {
						priceInPackage.put(packageGoods.getPrice_id(), true);
						if ("true".equals(packageGoods.getIs_out_of_stock())) {
							outOfStock = true;
						}
					}
					packageOutOfStock.put(order.getPackage_key(), outOfStock);
				} else {
					numbers.put(index, order.getSingle_data().getNumber());
					priceAmounts.put(order.getSingle_data().getPrice_id(), StringUtils.isNumber(order.getSingle_data().getNumber()) ? Double
							.valueOf(order.getSingle_data().getNumber()) : 0.0);
					priceSelected.put(order.getSingle_data().getPrice_id(), !order.getSingle_data().getIs_selected().equals(""));
				}
			}
		}
	}

	/**
	 * 修改采购商。。是否选中
     */
	private void adjustGroupSelection(OOptionsResult.GoodsOrder order,String last,int lastIndex,int index){
		if(!order.getCollaborator_id().equals(last)){
			last = order.getCollaborator_id();
			if("".equals(order.getIs_selected())){
				goodsOrders.get(index).setIs_group_selected("");
			}else {
				goodsOrders.get(index).setIs_group_selected("");
			}
		}else {
			if("".equals(order.getIs_selected())){
				goodsOrders.get(lastIndex).setIs_group_selected("");
			}
		}
	}

	/**
	 * Must be called before the list binds rows, because getGroupView, delete clicks and the
	 * selection handlers call the listener directly.
	 */
	public void setListener(GoodsListBigImgAdapter.OnGoodsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return goodsOrders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only multi-spec goods have child rows. A null option list counts as zero children, the
		// same as an empty one.
		return goodsOrders.get(groupPosition).getOption_data() == null ? 0 : goodsOrders.get(groupPosition).getOption_data().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return goodsOrders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return goodsOrders.get(groupPosition).getOption_data().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is allowed because hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
		final GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_group_layout, null, true);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
			// The input and content views carry the position they currently show. The
			// value-changed callbacks read this tag when they fire, instead of the captured
			// groupPosition, so a recycled row reports against the order it now displays.
			holder.inputV.setTag(groupPosition);
			holder.contentLayout.setTag(groupPosition);
		}

		// Guards against a position beyond the list, which can happen while the data shrinks
		// before a refresh. In that case the view is returned without binding.
		if (goodsOrders != null && goodsOrders.size() > groupPosition) {
			final OOptionsResult.GoodsOrder goodsOrder = goodsOrders.get(groupPosition);
			if ("package".equals(goodsOrder.getType())) {
				applyPackageVisibility(holder, true);

				holder.mPckageNameV.setText(goodsOrder.getPackage_name());
				holder.mPackageGoodsLV.setAdapter(new OptionAdapter(goodsOrder.getPackage_goods()));

				holder.mPackagePrice.setText(goodsOrder.getPackage_amount());
				holder.mPackageSalePrice.setText("" + goodsOrder.getSave_money() + "");

				holder.orderUnitV.setText("");

				holder.inputV.setTag(groupPosition);
				// The package quantity comes from numbers, which the constructor seeded for every
				// package position.
				holder.inputV.setNum(numbers.get(groupPosition));

				// The package editor uses the fixed defaults from buildEmptyEditItem: a minimum of
				// 1, conversion 1 and a large stock cap, with no stock or conversion data of its
				// own.
				holder.inputV.setLoadCallback(new InputView.LoadCallback() {
					@Override
					public void onLoad() {
						SimpleEditItem item = CartNewAdapter.this.buildEmptyEditItem(goodsOrder, holder);
						holder.inputV.showEditor(item);
					}
				});

				// Stores the typed quantity under the row's tagged position first. It then reports
				// only when the tagged order has the same package key as the captured order, so a
				// callback from a row that has since been recycled for another package is ignored.
				holder.inputV.setValueChanged(new InputView.OnValueChangedListener() {
					@Override
					public void onValueChanged(String num) {
						if (StringUtils.isEmpty(num)) {
							num = "";
						}
						numbers.put((Integer) holder.inputV.getTag(), num);
						int index = (Integer) holder.inputV.getTag();
						if (CartNewAdapter.this.listener != null
								&& goodsOrders.get(index).getPackage_key().equals(goodsOrder.getPackage_key())) {
							Map<String, String> params = buildPackageParams(String.valueOf(groupPosition), num,
									goodsOrder.getPackage_id(), goodsOrder.getPackage_key(), goodsOrder.getPackage_amount(),
									goodsOrder.getIs_selected());
							// Quantity text that is not numeric counts as 0.0, matching how the
							// constructor seeded the baseline. Removing the number therefore
							// compares as 0.
							double now = StringUtils.isNumber(params.get("number")) ? Double.valueOf(params.get("number")) : 0.0;
							boolean nowSelected = !params.get("selected").equals("") ? true : false;
							if (priceAmounts.get(params.get("priceId")) != now
									|| priceSelected.get(params.get("priceId")) != nowSelected) {
								// Lowering a package's quantity, for example from 3 to 2, resets
								// every included good's out-of-stock flag to "false". Raising it,
								// for example from 3 to 4, leaves the flags unchanged. The
								// baseline is overwritten only after this comparison.
								if (priceAmounts.get(params.get("priceId")) > now) {
									resetPackageStock(goodsOrder.getPackage_goods());
								}
								priceAmounts.put(params.get("priceId"), now);
								priceSelected.put(params.get("priceId"), nowSelected);
								// Passing null as the view makes updateGroupPriceHint use the
								// cached title hint of this supplier.
								updateGroupPriceHint(groupPosition, goodsOrder.getCollaborator_id(),
										goodsOrder.getCollaborator_money(), params.get("priceId"), null);
								listener.onGoodsAction(TYPE_GOODS_CHANGE, index, params, null);
							}
						}
					}
				});
			} else {
				applyPackageVisibility(holder, false);

				// An empty option list means a single good: price, strike-through old price and
				// unit all come from single_data and the quantity stored in numbers.
				if (goodsOrder.getOption_data().isEmpty()) {
					// computePriceTexts returns three texts: the price, the unit and the old
					// price, in that order. It is called once for each of the three, always with
					// the same arguments.
					String price = computePriceTexts(goodsOrder, goodsOrder.getSingle_data(),
							numbers.get(groupPosition))[0];
					holder.priceV.setText(PriceFormatter.styledPrice(price, R.dimen.dimen_22_dip));

					if (StringUtils.isEmpty(goodsOrder.getSingle_data().getGoods_price())) {
						holder.oldPriceV.setVisibility(View.GONE);
					} else {
						holder.oldPriceV.setVisibility(View.VISIBLE);
						holder.oldPriceV.getPaint()
								.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						holder.oldPriceV.setText(computePriceTexts(goodsOrder, goodsOrder.getSingle_data(),
								numbers.get(groupPosition))[2]);
					}

					holder.unitV.setText(" /" + computePriceTexts(goodsOrder, goodsOrder.getSingle_data(),
							numbers.get(groupPosition))[1]);

					// A child position of -1 makes applyInputLimits read single_data and the
					// order's own limit flag.
					applyInputLimits(holder.inputV, holder.tipsV, goodsOrder, -1);

					holder.inputV.setTag(groupPosition);
					holder.inputV.setNum(numbers.get(groupPosition));
					holder.inputV.setLoadCallback(new InputView.LoadCallback() {
						@Override
						public void onLoad() {
							SimpleEditItem item = CartNewAdapter.this.buildGroupEditItem(goodsOrder, holder);
							holder.inputV.showEditor(item);
						}
					});

					// Works like the package callback, keyed on goods id instead of package key.
					// Before comparing, it re-runs applyInputLimits so the tip matches the order's
					// current data.
					holder.inputV.setValueChanged(new InputView.OnValueChangedListener() {
						@Override
						public void onValueChanged(String num) {
							if (StringUtils.isEmpty(num)) {
								num = "";
							}
							numbers.put((Integer) holder.inputV.getTag(), num);
							int index = (Integer) holder.inputV.getTag();
							if (CartNewAdapter.this.listener != null
									&& goodsOrders.get(index).getGoods_id().equals(goodsOrder.getGoods_id())) {
								applyInputLimits(holder.inputV, holder.tipsV, goodsOrder, -1);
								Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), num,
										goodsOrder.getConversion_number(), goodsOrder.getSingle_data());
								double now = StringUtils.isNumber(params.get("number")) ? Double.valueOf(params.get("number")) : 0.0;
								boolean nowSelected = !params.get("selected").equals("") ? true : false;
								if (priceAmounts.get(params.get("priceId")) != now
										|| priceSelected.get(params.get("priceId")) != nowSelected) { // 选择实际改变了
									// priceInPackage holds an entry only for goods that belong to
									// some package. A null lookup is read as false, so
									// clearOutOfStock runs only for package members whose quantity
									// dropped.
									boolean isInPackage = priceInPackage.get(goodsOrder.getSingle_data().getPrice_id()) != null ? priceInPackage.get(goodsOrder
											.getSingle_data().getPrice_id()) : false;
									// Lowering a package member's quantity clears its available_ok
									// flag and resets its out-of-stock flag in every package that
									// lists the same price id.
									if (priceAmounts.get(params.get("priceId")) > now && isInPackage) {
										clearOutOfStock(goodsOrder.getSingle_data(), goodsOrders, goodsOrder
												.getSingle_data().getPrice_id());
									}
									priceAmounts.put(params.get("priceId"), now);
									priceSelected.put(params.get("priceId"), nowSelected);
									updateGroupPriceHint(groupPosition, goodsOrder.getCollaborator_id(),
											goodsOrder.getCollaborator_money(), params.get("priceId"), null);
									listener.onGoodsAction(TYPE_GOODS_CHANGE, index, params, null);
								}
							}
						}
					});

					// The unit label follows the unit chosen for this line, not the order unit.
					// base_units shows the base unit name, and any other value shows the container
					// unit.
					if (goodsOrder.getSingle_data().getUnits().equals("base_units")) {
						holder.orderUnitV.setVisibility(View.VISIBLE);
						holder.orderUnitV.setText(goodsOrder.getBase_units());
					} else {
						holder.orderUnitV.setVisibility(View.VISIBLE);
						holder.orderUnitV.setText(goodsOrder.getContainer_units());
					}
				} else {
					// A multi-spec good has no quantity input on the group row, since quantities
					// are entered per spec in the child rows. The tip shows only the limit notice.
					holder.inputLayout.setVisibility(View.GONE);// 有多规格的不显示总的选择器的输入部分
					if (!goodsOrder.getLimit_ok()) {
						holder.tipsV.setVisibility(View.VISIBLE);
						holder.tipsV.setText(goodsOrder.getLimit_notice());
					} else {
						holder.tipsV.setVisibility(View.GONE);
					}

					// While the row is collapsed, each spec's stored quantity is compared with its
					// baseline and the changed ones are collected. loopCount starts at the spec
					// count and drops by one per change, so for 3 specs with one change it ends at
					// 2 and a single TYPE_GOODS_CHANGE carrying a one-entry list is sent. If
					// nothing changed, no event is sent.
					if (!isExpanded) {// 收起时根据规格数量改动更新
						int loopCount = goodsOrder.getOption_data().size();
						List<Map<String, String>> allParams = new ArrayList<Map<String, String>>();
						Map<Integer, String> givenNumbers = optionNumbers.get(groupPosition);
						for (int j = 0; j < goodsOrder.getOption_data().size(); j++) {
							OCartResult.OCartoption op = goodsOrder.getOption_data().get(j);
							Map<String, String> params = buildOptionParams(String.valueOf(groupPosition),
									givenNumbers.get(j), goodsOrder.getConversion_number(), op);

							double now = StringUtils.isNumber(params.get("number")) ? Double.valueOf(params.get("number")) : 0.0;
							boolean nowSelected = !params.get("selected").equals("") ? true : false;
							if (priceAmounts.get(params.get("priceId")) != now
									|| priceSelected.get(params.get("priceId")) != nowSelected) { // 选择实际改变了
								allParams.add(params);
								priceAmounts.put(params.get("priceId"), now);
								priceSelected.put(params.get("priceId"), nowSelected);
								loopCount--;
							}
						}
						if (loopCount != goodsOrder.getOption_data().size()) {
							listener.onGoodsAction(TYPE_GOODS_CHANGE, groupPosition, allParams, null);
						}
					}
				}
			}
			// Swiping, which reveals delete, is allowed only for a single good that is expanded
			// and not in edit mode. Packages, multi-spec goods and collapsed rows never swipe.
			if (goodsOrder.isEidt()) {
				holder.swplLayout.setScroll(false);
			} else {
				if (!"package".equals(goodsOrder.getType()) && goodsOrder.getOption_data().isEmpty() && isExpanded) {
					holder.swplLayout.setScroll(true);
				} else {
					holder.swplLayout.setScroll(false);
				}
			}

			// Expanded: the input shows except on multi-spec goods, the conversion info appears,
			// and the tip moves to the bottom-right. A package also lists its goods.
			if (isExpanded) {// 展开

				if (!"package".equals(goodsOrder.getType()) && !goodsOrder.getOption_data().isEmpty()) {
					holder.inputLayout.setVisibility(View.GONE);
				} else {
					holder.inputLayout.setVisibility(View.VISIBLE);
				}

				holder.cvsInfoV.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.tipsV.setLayoutParams(params);

				holder.hidLayout.setVisibility(View.GONE);

				if ("package".equals(goodsOrder.getType())) {
					holder.mPackageGoodsLV.setVisibility(View.VISIBLE);
					holder.notExpandLayout.setVisibility(View.GONE);
				} else {
					holder.mPackageGoodsLV.setVisibility(View.GONE);
					holder.notExpandLayout.setVisibility(View.GONE);
				}

			} else {// 隐藏

				holder.inputLayout.setVisibility(View.GONE);

				holder.cvsInfoV.setVisibility(View.GONE);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.tipsV.setLayoutParams(params);

				holder.hidLayout.setVisibility(View.VISIBLE);
				// formatSubtotal sums baseline quantities, not money. A package shows its raw
				// number text, and a multi-spec good shows the total of its specs' quantities.
				holder.hNumV.setText("" + formatSubtotal(goodsOrder));
				holder.hPriceV.setVisibility(View.GONE);

				if ("package".equals(goodsOrder.getType())) {
					holder.mPackageGoodsLV.setVisibility(View.GONE);
					holder.notExpandLayout.setVisibility(View.VISIBLE);
					// The stored value is unboxed, which is possible because the constructor
					// filled packageOutOfStock for every package key.
					if (packageOutOfStock.get(goodsOrder.getPackage_key())) {
						holder.notExpandTips.setVisibility(View.VISIBLE);
					} else {
						holder.notExpandTips.setVisibility(View.GONE);
					}
					holder.notExpandInfo.setText(goodsOrder.getGoods_number() + "");
					// String.valueOf on a Double keeps the decimal part, so a baseline of 2 is
					// shown as "2.0".
					holder.notExpandNum.setText("" + String.valueOf(priceAmounts.get(goodsOrder.getPackage_key())));
				} else {
					holder.mPackageGoodsLV.setVisibility(View.GONE);
					holder.notExpandLayout.setVisibility(View.GONE);
				}
			}

			// Every click handler below opens a detail screen only when the order is not in edit
			// mode, so taps in edit mode do nothing.
			if ("package".equals(goodsOrder.getType())) {
				holder.packageBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!goodsOrder.isEidt()) {
							Intent intent = new Intent(context, ComboDetailActivity.class);
							intent.putExtra("package_id", goodsOrder.getPackage_id());
							AppConfig.startActivity(intent, (Activity) context);
						}
					}
				});
				holder.mPackageGoodsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						if (!goodsOrder.isEidt()) {
							OOptionsResult.PackageGoods packageGoods = goodsOrder.getPackage_goods().get(position);
							Intent intent = new Intent(context, NewGoodsDetailActivity.class);
							intent.putExtra("name", packageGoods.getGoods_name());
							intent.putExtra("goodsItemId", packageGoods.getGoods_id());
							AppConfig.startActivity(intent, (Activity) context);
						}
					}
				});
			} else {
				if (goodsOrder.getGoods_picture() != null) {
					holder.imgV.setImageURI(Uri.parse(goodsOrder.getGoods_picture()));
				}

				holder.nameV.setText(goodsOrder.getGoods_name());

				if (hasRemark(goodsOrder)) {// 备注小图标标识
					holder.ivNote.setVisibility(View.VISIBLE);
				} else {
					holder.ivNote.setVisibility(View.INVISIBLE);
				}


				/* 显示采购单位 */
				String orderUnit;
				if (goodsOrder.getOrder_units().equals("base_units")) {
					orderUnit = goodsOrder.getBase_units();
				} else {
					orderUnit = goodsOrder.getContainer_units();
				}
				String info;
				// The info text is the minimum order plus the order unit. When a conversion number
				// other than "1" is present, it also names the container unit and how many base
				// units it holds, for example a minimum of 2, container "box", conversion 12 and
				// base "pc".
				if (!StringUtils.isEmpty(goodsOrder.getConversion_number())
						&& !goodsOrder.getConversion_number().equals("1")) {
					info = goodsOrder.getMin_order() + orderUnit + ""
							+ goodsOrder.getContainer_units() + "="
							+ goodsOrder.getConversion_number()
							+ goodsOrder.getBase_units();
				} else {
					info = goodsOrder.getMin_order() + orderUnit + "";
				}

				holder.cvsInfoV.setText(info);

				holder.nameV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!goodsOrder.isEidt()) {
							Intent intent = new Intent(context, NewGoodsDetailActivity.class);
							intent.putExtra("name", goodsOrder.getGoods_name());
							// Drawing cache is enabled so getDrawingCache returns the image
							// currently shown. That bitmap is placed in AppConfig.previewBitmap
							// before the detail screen starts.
							holder.imgV.setDrawingCacheEnabled(true);
							AppConfig.previewBitmap = holder.imgV.getDrawingCache();
							intent.putExtra("goodsItemId", goodsOrder.getGoods_id());
							AppConfig.startActivity(intent, (Activity) context);
						}
					}
				});

				holder.imgV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!goodsOrder.isEidt()) {
							Intent intent = new Intent(context, NewGoodsDetailActivity.class);
							intent.putExtra("name", goodsOrder.getGoods_name());
							holder.imgV.setDrawingCacheEnabled(true);
							AppConfig.previewBitmap = holder.imgV.getDrawingCache();
							intent.putExtra("goodsItemId", goodsOrder.getGoods_id());
							AppConfig.startActivity(intent, (Activity) context);
						}
					}
				});
			}
			// Runs on every bind because visibility depends on the previous order's collaborator
			// id, which changes whenever the list or recycling changes. It also refreshes and
			// caches the supplier hint view.
			bindGroupTitle(groupPosition, goodsOrder.isEidt(), goodsOrder, holder.groupLayout);
			bindPromotions(groupPosition, goodsOrder.isEidt(), goodsOrder.getPromotion(), holder.promotionLayout);

			if (goodsOrder.getIs_selected().equals("")) {
				holder.selBtn.setSelected(true);
			} else {
				holder.selBtn.setSelected(false);
			}

			// Passes the opposite of the button's current state, so each tap toggles it.
			// onGoodsSelected then updates the model, reports changes and redraws the list.
			holder.selBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onGoodsSelected(groupPosition, !holder.selBtn.isSelected(), holder.selBtn, goodsOrder);
				}
			});

			// The delete handler reads the position from the tag when clicked and sends
			// single_data's goods id and price id.
			holder.delBtn.setTag(groupPosition);
			holder.delBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int groupPosition = (Integer) view.getTag();
					OOptionsResult.GoodsOrder goodOption = goodsOrders.get(groupPosition);

					listener.onGoodsAction(TYPE_DELETE, groupPosition,
							new String[]{goodOption.getSingle_data().getGoods_id(),
									goodOption.getSingle_data().getPrice_id()}, null);
				}
			});

			// A plain tag plus type 100 tells showRemark to read the position with getTag() and
			// use single_data's price id.
			holder.tvNote.setTag(groupPosition);
			holder.tvNote.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showRemark(v, 100);
				}
			});
		}
		// The first row ever bound triggers the one-time TYPE_TOTAL_INIT with the cached hint for
		// goodsOrders[0]'s collaborator. That hint exists only if the title row of that order has
		// already been bound, as it is when the first bound position is 0.
		if (totalsLoaded == 0) {
			totalsLoaded = 1;
			listener.onGoodsAction(TYPE_TOTAL_INIT, groupPosition,
					collaboratorTotals.get(goodsOrders.get(0).getCollaborator_id()), null);
		}
		return convertView;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_child1_layout, null, true);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
			// The group and child positions are stored in separate keyed tags, because the
			// callbacks and delete handler need both to locate the spec.
			holder.inputV.setTag(R.id.tag_group, groupPosition);// 实际是多规格的商品的所在组位置
			holder.inputV.setTag(R.id.tag_child, childPosition);
		}

		if (goodsOrders != null && goodsOrders.size() > groupPosition) {
			final OOptionsResult.GoodsOrder goodsOrder = goodsOrders.get(groupPosition);
			final OCartResult.OCartoption op = goodsOrder.getOption_data().get(childPosition);

			// Limits use the spec's own stock, number and availability. For spec rows the limit
			// flag is always passed as true.
			applyInputLimits(holder.inputV, holder.tipsV, goodsOrder, childPosition);

			holder.nameV.setText(op.getOptions_name());
			if(holder.nameV.getVisibility() == View.VISIBLE){
				// Shortening is deferred to the next layout pass, since the line count is known
				// only after layout.
				ellipsizeText(holder, holder.nameV, 2, holder.nameV.getText().toString());
			}
			holder.inputV.setTag(R.id.tag_group, groupPosition);// 实际是多规格的商品的所在组位置
			holder.inputV.setTag(R.id.tag_child, childPosition);
			holder.inputV.setNum(optionNumbers.get(groupPosition).get(childPosition));
			holder.inputV.setLoadCallback(new InputView.LoadCallback() {
				@Override
				public void onLoad() {
					SimpleEditItem item = CartNewAdapter.this.buildOptionEditItem(goodsOrder, op, holder);
					holder.inputV.showEditor(item, R.id.tag_group, R.id.tag_child);
				}
			});

			// Stores the quantity under the tagged group and child, then reports only if the
			// tagged spec still has the captured spec's price id. This keeps a recycled row from
			// reporting against another spec.
			holder.inputV.setValueChanged(new InputView.OnValueChangedListener() {
				@Override
				public void onValueChanged(String num) {
					if (StringUtils.isEmpty(num)) {
						num = "";
					}
					// getTag returns an Object holding a boxed Integer. Map.get accepts it
					// directly, and the child index is cast for put.
					optionNumbers.get(holder.inputV.getTag(R.id.tag_group)).put((Integer) holder.inputV.getTag(R.id.tag_child), num);
					int goupPosition = (Integer) holder.inputV.getTag(R.id.tag_group);
					int position = (Integer) holder.inputV.getTag(R.id.tag_child);

					if (CartNewAdapter.this.listener != null
							&& op.getPrice_id().equals(goodsOrders.get(goupPosition).getOption_data().get(position).getPrice_id())) {
						applyInputLimits(holder.inputV, holder.tipsV, goodsOrder, childPosition);

						// The tip's visibility may have just changed, so row height and name
						// margins are recomputed after the next layout.
						scheduleChildLayout(holder);

						Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), num, goodsOrder.getConversion_number(), op);
						com.orhanobut.logger.d.b("CartNewAdapter.GROUP", op.getOptions_name() + " , " + params.get("number"));
						double now = StringUtils.isNumber(params.get("number")) ? Double.valueOf(params.get("number")) : 0.0;
						boolean nowSelected = !params.get("selected").equals("") ? true : false;
						if (priceAmounts.get(params.get("priceId")) != now
								|| priceSelected.get(params.get("priceId")) != nowSelected) { // 选择实际改变了
							boolean isInPackage = priceInPackage.get(op.getPrice_id()) != null ? priceInPackage.get(op.getPrice_id()) : false;
							if (priceAmounts.get(params.get("priceId")) > now && isInPackage) {
								clearOutOfStock(op, goodsOrders, op.getPrice_id());
							}
							priceAmounts.put(params.get("priceId"), now);
							priceSelected.put(params.get("priceId"), nowSelected);
							updateGroupPriceHint(groupPosition, goodsOrder.getCollaborator_id(),
									goodsOrder.getCollaborator_money(), params.get("priceId"), null);
							// A spec change goes up as TYPE_OPTION_CHANGE with a single params
							// map. Group rows send TYPE_GOODS_CHANGE instead, either with one map
							// or with a list of maps.
							listener.onGoodsAction(TYPE_OPTION_CHANGE, groupPosition, params, null);
						}
					}
				}
			});

			String price = computePriceTexts(goodsOrder, op, optionNumbers.get(groupPosition).get(childPosition))[0];
			holder.priceV.setText(PriceFormatter.styledPrice(price, R.dimen.dimen_22_dip));
			if (StringUtils.isEmpty(op.getGoods_price())) {
				holder.oldPriceV.setVisibility(View.GONE);
			} else {
				holder.oldPriceV.setVisibility(View.VISIBLE);
				holder.oldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPriceV.setText(computePriceTexts(goodsOrder, op, optionNumbers.get(groupPosition).get(childPosition))[2]);
			}

			holder.unitV.setText(" /" + computePriceTexts(goodsOrder, op, optionNumbers.get(groupPosition).get(childPosition))[1]);

			if (op.getIs_selected().equals("")) {
				holder.selBtn.setSelected(true);
			} else {
				holder.selBtn.setSelected(false);
			}

			holder.selBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onOptionSelected(groupPosition, !holder.selBtn.isSelected(), goodsOrder, op, holder.selBtn);
				}
			});

			if (op.getUnits().equals("base_units")) {
				holder.orderUnitV.setVisibility(View.VISIBLE);
				holder.orderUnitV.setText(goodsOrder.getBase_units());
			} else {
				holder.orderUnitV.setVisibility(View.VISIBLE);
				holder.orderUnitV.setText(goodsOrder.getContainer_units());
			}

			// 编辑状态下不能滑动
			if (goodsOrder.isEidt()) {
				// A spec row can swipe whenever its order is not in edit mode, whether or not the
				// group is expanded.
				holder.swplLayout.setScroll(false);
			} else {
				holder.swplLayout.setScroll(true);
			}

			holder.delBtn.setTag(R.id.tag_group, groupPosition);
			holder.delBtn.setTag(R.id.tag_child, childPosition);
			// Delete reads both positions from tags when clicked and sends the spec's goods id and
			// price id.
			holder.delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int groupPosition = (Integer) view.getTag(R.id.tag_group);
					int childPosition = (Integer) view.getTag(R.id.tag_child);
					OCartResult.OCartoption option = goodsOrders.get(groupPosition).getOption_data().get(childPosition);

					listener.onGoodsAction(TYPE_DELETE, groupPosition,
							new String[]{option.getGoods_id(), option.getPrice_id()}, null);

				}
			});

			holder.tvNote.setTag(R.id.tag_group, groupPosition);
			holder.tvNote.setTag(R.id.tag_child, childPosition);
			holder.tvNote.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 200 makes showRemark read the tag_group and tag_child tags and check
					// the sibling specs for existing remarks.
					showRemark(v, 200);
				}
			});
		}

		return convertView;
	}

	/**
	 * 对TextView进行简短显示
     */
	public void ellipsizeText(final ChildHolder holder, final TextView textView, final int ellipsizeEndLine, final String text){
		if(!TextUtils.isEmpty(text)) {
			textView.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							textView.setText(text);
							if (textView.getLineCount() > ellipsizeEndLine) {
								int subIndex = textView.getLayout().getLineEnd(ellipsizeEndLine - 1);
								String ellipsizeText = text.subSequence(0, subIndex - 1) + "...";
								textView.setText(ellipsizeText);
							}
							removeLayoutListener(textView.getViewTreeObserver(),this);
							scheduleChildLayout(holder);
						}
					});
		}
	}

	/**
	 * removeOnGlobalLayoutListener was added in API 16 (JELLY_BEAN), so older devices call the
	 * deprecated removeGlobalOnLayoutListener.
	 */
	private void removeLayoutListener(ViewTreeObserver observer,ViewTreeObserver.OnGlobalLayoutListener listener){
		if(observer!=null){
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				observer.removeGlobalOnLayoutListener(listener);
			}else {
				observer.removeOnGlobalLayoutListener(listener);
			}
		}
	}

	/**
	 * Posting to the container runs the adjustment after the current layout pass, when the name's
	 * line count has been measured.
	 */
	private void scheduleChildLayout(final ChildHolder holder) {
		holder.containerInner.post(new Runnable() {
			@Override
			public void run() {
				adjustNameLayout(holder);
			}
		});

	}

	/**
	 * Sets the row height by the name's line count. One line without a tip gives 100dip; one line
	 * with a tip gives 122dip and a 20dip top margin on the name; two lines give 140dip. Any other
	 * count leaves the height and margins as they were.
	 */
	private void adjustNameLayout(ChildHolder holder){
		if(holder.nameV.getLineCount()==1){
			if(holder.tipsV.getVisibility() != View.VISIBLE){
				holder.containerInner.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_100_dip);
				setNameMargins(holder,0,0,0,0);
			}else if(holder.tipsV.getVisibility() == View.VISIBLE){
				holder.containerInner.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_122_dip);
				setNameMargins(holder,0,context.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip),0,0);
			}
		}else if(holder.nameV.getLineCount()==2){
			holder.containerInner.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);
			setNameMargins(holder,0,0,0,0);
		}
	}

	private void setNameMargins(ChildHolder holder,int left,int top,int right,int bottom){
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.nameV.getLayoutParams();
		layoutParams.setMargins(left,top,right,bottom);
		holder.nameV.setLayoutParams(layoutParams);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as list items, so taps reach only the selector, input and
		// buttons inside them.
		return false;
	}

	/**
	 * Shows exactly one of the two layout sets: the image, name and price parts for goods, or the
	 * package title, goods list and price parts for packages.
	 */
	private void applyPackageVisibility(GroupHolder holder, boolean isPackage) {
		int goodsVisi = isPackage ? View.GONE : View.VISIBLE;
		int packageVisi = !isPackage ? View.GONE : View.VISIBLE;

		holder.imgV.setVisibility(goodsVisi);
		holder.mGoodsNameLayout.setVisibility(goodsVisi);
		holder.mGoodsPriceLayout.setVisibility(goodsVisi);

		holder.mPackageLayout.setVisibility(packageVisi);
		holder.mPackageGoodsLV.setVisibility(packageVisi);
		holder.mPckagePriceLayout.setVisibility(packageVisi);
	}

	/**
	 * A negative child position means the group row of a single good, which reads single_data and
	 * the order's limit_ok. A spec row reads its option and always passes true, so the limit
	 * notice never shows on spec rows.
	 */
	private void applyInputLimits(final InputView numberView, final TextView tipsView, OOptionsResult.GoodsOrder goodsOrder, int childPosition) {
		if (childPosition < 0) {
			String hint = goodsOrder.getSingle_data().getPromotion_note();
			applyLimitHint(numberView, tipsView, hint,
					goodsOrder.getMin_order(), goodsOrder.getConversion_number(),
					goodsOrder.getSingle_data().getStock(), goodsOrder.getSingle_data().getUnits(),
					goodsOrder.getOrder_units(),
					goodsOrder.getSingle_data().getNumber(), goodsOrder.getSingle_data().getAvailable_ok(), goodsOrder.getLimit_ok(),
					goodsOrder.getLimit_notice());
		} else {
			OCartResult.OCartoption op = goodsOrder.getOption_data().get(childPosition);
			applyLimitHint(numberView, tipsView, op.getPromotion_note(),
					goodsOrder.getMin_order(), goodsOrder.getConversion_number(),
					op.getStock(), op.getUnits(), goodsOrder.getOrder_units(), op.getNumber(),
					op.getAvailable_ok(), true, goodsOrder.getLimit_notice());
		}
	}

	/**
	 * Converts the minimum order and the entered number to a common unit, then picks one tip.
	 * Priority is a promotion hint, then below the minimum order, then above stock or not
	 * available, then the limit notice, and the tip is hidden if none applies. For example, with a
	 * container order unit, conversion 12 and a minimum of 2, a line entered in base units gets
	 * minOrder 24, so entering 10 shows the minimum tip. The plus button is re-enabled first so an
	 * earlier stock state doesn't carry over.
	 */
	private void applyLimitHint(final InputView numberView, final TextView tipsView, String hint, String min_order,
								String conversion_number, String stock, String units, String order_units,
								String number, String available_ok, boolean limit_ok, String limit_notice) {
		double minOrder = NumberParser.toDouble(min_order);
		double minStock = NumberParser.toDouble(stock);
		double minNumber = NumberParser.toDouble(number);
		double cvsNumber = NumberParser.toDouble(conversion_number);
		if (!order_units.equals("base_units") && "base_units".equals(units)) {
			minOrder = minOrder * cvsNumber;
		} else if (!"base_units".equals(units) && order_units.equals("base_units")) {
			minNumber = minNumber * cvsNumber;
		}
		numberView.setPlusEnableT(R.drawable.addtocart_single);
		if (!StringUtils.isEmpty(hint)) {// 显示活动提示
			tipsView.setText(hint);
			tipsView.setVisibility(View.VISIBLE);
		} else if (minNumber != 0 && minNumber < minOrder) {// 少于最小订量
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("");
		} else if (minNumber > minStock || "".equals(available_ok)) {// 超出库存
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("");
			// With stock at 0 or below, plus is disabled. Otherwise it gets the same "none"
			// drawable through setPlusEnableF.
			if (minStock <= 0) {// 无库存
				numberView.setPlusDisabled(R.drawable.addtocart_single_none);
			} else {
				numberView.setPlusEnableF(R.drawable.addtocart_single_none);
			}
		} else {// 限购提示
			if (!limit_ok) {
				tipsView.setVisibility(View.VISIBLE);
				tipsView.setText(limit_notice);
			} else {
				tipsView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the spec editor's limits. The stock cap defaults to a large constant and becomes the
	 * spec's stock when inventory_control equals the marker literal; Double.valueOf throws if that
	 * stock text is not numeric. limitNumber copies the cap, minOrder falls back to 1 when it is
	 * not numeric, and a null conversion counts as 1. The info text is the minimum order and order
	 * unit, plus the conversion and any available number.
	 */
	private SimpleEditItem buildOptionEditItem(OOptionsResult.GoodsOrder goodsOrder, OCartResult.OCartoption op, ChildHolder holder) {
		double maxStock = 9.9999999E07;
		if ("".equals(goodsOrder.getInventory_control())) {
			maxStock = Double.valueOf(op.getStock());
		} else if ("".equals(goodsOrder.getInventory_control())) {
		}

		double minOrder = StringUtils.isNumber(goodsOrder.getMin_order()) ? Double.valueOf(goodsOrder.getMin_order()) : 1.0;

		String unit = op.getUnits();
		String basic = "".equals(unit) ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();

		String info = goodsOrder.getMin_order()
				+ (goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units()) + "";
		// A null conversion number is skipped, but non-numeric text makes Double.valueOf throw
		// NumberFormatException.
		if (goodsOrder.getConversion_number() != null && Double.valueOf(goodsOrder.getConversion_number()) != 1) {
			info += "        1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units();
		}

		info = !StringUtils.isEmpty(op.getAvailable_number()) ? info + "" + op.getAvailable_number() : info;

		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = maxStock;
		item.minOrder = minOrder;
		item.limitNumber = maxStock;
		item.cvsNumber = goodsOrder.getConversion_number() != null ? Double.valueOf(goodsOrder.getConversion_number()) : 1.0;
		item.orderUnit = goodsOrder.getOrder_units();
		item.chosenUnit = unit;
		item.baseUnit = goodsOrder.getBase_units();
		item.info = info;
		item.inputNumber = holder.inputV.getNum();
		item.unit = basic;
		return item;
	}

	/**
	 * Builds the change map for one spec or single good. Its keys are the contract read by the
	 * change checks and the listener. optionsId falls back to "0" when empty, and stgPrice holds
	 * the tiered prices as JSON. If serialisation throws IOException, stgPrice is left out and the
	 * rest of the map is still returned.
	 */
	private Map<String, String> buildOptionParams(String group_position, String number, String cvsNumber, OCartResult.OCartoption op) {
		String optionsId = !StringUtils.isEmpty(op.getOptions_id()) ? op.getOptions_id() : "0";

		Map<String, String> prams = new HashMap<>();
		prams.put("goodsId", op.getGoods_id());
		prams.put("priceId", op.getPrice_id());
		prams.put("optionsId", optionsId);
		prams.put("units", op.getUnits());
		prams.put("number", number);
		prams.put("price", op.getWhole_price());
		prams.put("cvsNumber", cvsNumber);
		prams.put("selected", op.getIs_selected());
		prams.put("hasStgPrice", op.getNumber_price() != null && op.getNumber_price().size() != 0 ? "" : "");
		prams.put("group_position", group_position);
		prams.put("is_remark", op.getIs_remark() ? "" : "");

		try {
			prams.put("stgPrice", StringUtils.toJson(op.getNumber_price()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return prams;
	}

	/**
	 * The caller passes the package id as goodsId and the package key as packageId. That makes
	 * "priceId" the same key that priceAmounts and priceSelected use for packages, so the package
	 * change check looks up the right baseline.
	 */
	private Map<String, String> buildPackageParams(String group_position, String num, String goodsId, String packageId, String amount, String selected) {
		Map<String, String> params = new HashMap<>();
		params.put("goodsId", goodsId);
		params.put("priceId", packageId);
		params.put("optionsId", "0");
		params.put("units", null);
		params.put("number", num);
		params.put("price", amount);
		params.put("cvsNumber", "0");
		params.put("selected", selected);
		params.put("hasStgPrice", "");
		params.put("group_position", group_position);
		params.put("is_remark", "");
		params.put("package_key", packageId);
		return params;
	}

	/**
	 * Uses the given hint view and caches it, or reuses the cached one when the view is null. If
	 * no view is known yet, nothing happens. It then totals the block lines collected by
	 * collectUnselectedOptions and shows the minimum amount and what remains, clamped at 0. For
	 * example, a minimum of "100" with a total of 30 leaves 70. The text is stored in
	 * collaboratorTotals, and the update event is sent once totalsLoaded is 1.
	 */
	private void updateGroupPriceHint(int groupPosition, String match, String oprice, String goodsId, TextView holder_group_price_info) {
		TextView view = holder_group_price_info == null ? groupPriceViews.get(match) : holder_group_price_info;
		if (holder_group_price_info != null) {
			groupPriceViews.put(match, view);
		}
		if (view != null) {
			List<OCartResult.OCartoption> changed = collectUnselectedOptions(match);
			double dered = sumCollaboratorTotal(changed);

			if (dered != 0) {
				// Double.valueOf(oprice) is evaluated only in this branch, so a non-numeric
				// minimum throws only once some amount is counted.
				view.setText(Html.fromHtml("起订<font color='#ff6645'>￥" + oprice + "</font>，还差<font color='#ff6645'>￥"
						+ PriceFormatter.formatPrice(Double.valueOf(oprice) - dered > 0 ? Double.valueOf(oprice) - dered : 0) + "</font>"));
			} else {
				view.setText(Html.fromHtml("起订<font color='#ff6645'>￥" + oprice + "</font>，" + "还差" + "<font color='#ff6645'>￥"
						+ oprice + "</font>"));
			}

			collaboratorTotals.put(match, view.getText().toString());
			if (totalsLoaded == 1) {
				listener.onGoodsAction(TYPE_TOTAL_UPDATE, groupPosition, collaboratorTotals.get(match), null);
			}
		}

	}

	/**
	 * Returns the price, unit and old price texts. A line in base units gets the tier price for
	 * its number. A container line uses the container unit: when tiers exist, no offer price is
	 * numeric, and both number and price are numeric, the tier is chosen by number times the op's
	 * conversion number. The price is then shown per container, as the offer price if numeric, or
	 * otherwise unit price times the group conversion. For example, 2.5 with conversion 12 gives
	 * 30. The old price is scaled the same way.
	 */
	private String[] computePriceTexts(OOptionsResult.GoodsOrder group, OCartResult.OCartoption op, String number) {
		String unitText = group.getBase_units();
		String priceText = op.getWhole_price();
		String old_priceText = op.getGoods_price();
		if (!op.getUnits().equals("base_units")) {
			unitText = group.getContainer_units();
			if (!CollectionUtils.isEmpty(op.getNumber_price()) && !StringUtils.isNumber(op.getOffer_whole_price()) && StringUtils.isNumber(number)
					&& StringUtils.isNumber(priceText)) {
				priceText = applyStepPrice(priceText, String.valueOf(NumberParser.toDouble(number)
						* Double.valueOf(op.getConversion_number())), op.getNumber_price());
			}
			if (StringUtils.isNumber(priceText)) {
				priceText = PriceFormatter.formatPrice(StringUtils.isNumber(op.getOffer_whole_price()) ? Double
						.valueOf(op.getOffer_whole_price()) : (Double.valueOf(priceText)
						* Double.valueOf(group.getConversion_number())));
			}

			if (StringUtils.isNumber(old_priceText)) {
				old_priceText = PriceFormatter.formatPrice(StringUtils.isNumber(op.getOffer_whole_price()) ? Double
						.valueOf(op.getOffer_whole_price()) : (Double.valueOf(old_priceText)
						* Double.valueOf(group.getConversion_number())));
			}

		} else {
			priceText = applyStepPrice(priceText, number, op.getNumber_price());
		}

		return new String[]{priceText, unitText, old_priceText};
	}

	/**
	 * 应用阶梯式价格
	 */
	private String applyStepPrice(String wholePrice, String number, List<NOptionsResult.NumberPrice> numberPrices) {
		// Keeps the given whole price when the number is 0, when there are no tiers, or when
		// stepPriceFor finds no match (it returns 0).
		if (NumberParser.toDouble(number) != 0 && !CollectionUtils.isEmpty(numberPrices)) {
			double gradiePrice = stepPriceFor(numberPrices, NumberParser.toDouble(number));
			if (gradiePrice != 0) {
				wholePrice = PriceFormatter.formatPrice(gradiePrice);
			}
		}
		return wholePrice;
	}

	/**
	 * Walks the tiers in order. A tier whose end is not numeric is open-ended: it sets the price
	 * but the walk continues. The first closed tier with start ≤ number ≤ end wins and stops the
	 * walk. For example, with tiers 1–9 at 5 and 10-open at 4, 12 gives 4 and 5 gives 5. With no
	 * match, 0 is returned.
	 */
	private double stepPriceFor(List<NOptionsResult.NumberPrice> numberPrices, double number) {
		double price = 0;
		for (NOptionsResult.NumberPrice np : numberPrices) {
			if (!StringUtils.isNumber(np.getEnd())) {
				price = NumberParser.toDouble(np.getPrice());
			} else {
				if (number >= NumberParser.toDouble(np.getStart()) && number <= NumberParser.toDouble(np.getEnd())) {
					price = NumberParser.toDouble(np.getPrice());
					break;
				}
			}
		}
		return price;
	}

	/**
	 * Writes the spec's flag, then sets the order's flag to one literal only when every spec's
	 * flag equals the marker. The loop counts leading matches and stops at the first mismatch, so
	 * the count equals the size only if all match. It then rewrites the block's group flag,
	 * reports changed quantities and selections, refreshes the supplier hint and total, and
	 * redraws.
	 */
	private void onOptionSelected(int groupPosition, boolean isSelected, OOptionsResult.GoodsOrder order, OCartResult.OCartoption op, ImageButton btn) {
		if (btn != null) {
			btn.setSelected(isSelected);
		}
		String selected = "";
		String notSelected = "";
		if (isSelected) {
			op.setIs_selected(selected);
		} else {
			op.setIs_selected(notSelected);
		}
		int unSelectedCount = 0;
		for (OCartResult.OCartoption option : order.getOption_data()) {
			if (!option.getIs_selected().equals("")) {
				break;
			}
			unSelectedCount++;
		}

		if (unSelectedCount == order.getOption_data().size()) {
			order.setIs_selected(selected);
		} else {
			order.setIs_selected(notSelected);
		}

		selectCollaboratorOrders(order.getCollaborator_id(), true);

		// 收集选择项变化向上层通知
		collectChangedParams(true, order, groupPosition);

		// ------------ 更新显示组起订
		updateGroupPriceHint(groupPosition, order.getCollaborator_id(), order.getCollaborator_money(), null, null);
		listener.onGoodsAction(TYPE_TOTAL_UPDATE, groupPosition,
				collaboratorTotals.get(order.getCollaborator_id()), null);

		notifyDataSetChanged();

	}

	/**
	 * The position comes from the plain tag for type 100, or from tag_group otherwise. For spec
	 * rows it also notes whether another spec of the same good already has a remark. It reads the
	 * saved remark, opens RemarkDialog with it, and on confirm saves the text. Only after a
	 * successful save does it send type, position and {is_remark, priceId} to the listener and
	 * close the dialog.
	 */
	private void showRemark(View v, final int type) {
		final int position = (Integer) (type == TYPE_GOODS_CHANGE ? v.getTag() : v.getTag(R.id.tag_group));
		OOptionsResult.GoodsOrder item = goodsOrders.get(position);

		boolean isOtherRemark = false;
		String fromGoodId = null;
		if (type == TYPE_GOODS_CHANGE) {
			fromGoodId = item.getSingle_data().getPrice_id();
		} else {
			List<OCartResult.OCartoption> options = item.getOption_data();
			fromGoodId = options.get((Integer) v.getTag(R.id.tag_child)).getPrice_id();
			for (OCartResult.OCartoption o : options) {
				if (!o.getPrice_id().equals(fromGoodId)) {
					if (o.getIs_remark()) {
						isOtherRemark = true;
						break;
					}
				}
			}
		}
		final boolean foundCopy = isOtherRemark;
		final String priceIdCopy = fromGoodId;

		requestReadMark(fromGoodId, new NetworkCallback() {

			@Override
			public void networkSuccess(int tag, Object result) {

				String note = null;
				try {
					// If the response lacks data.remark or isn't valid JSON, the exception is
					// printed and the dialog opens with a null note.
					JSONObject obj = new JSONObject(result.toString());
					note = obj.getJSONObject("data").getString("remark");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				new RemarkDialog(context, R.style.Translucent_NoTitle, "", "", note, new RemarkDialog.OnRemarkListener() {

					@Override
					public void onConfirm(final Dialog dialog, final String remark) {
						final Map<String, String> params = new HashMap<>();
						params.put("is_remark", !StringUtils.isEmpty(remark) && !foundCopy ? "" : "");
						params.put("priceId", priceIdCopy);
						requestSaveMark(priceIdCopy, remark, new NetworkCallback() {
							@Override
							public void networkFailure(int tag, Object result) {

							}

							@Override
							public void networkSuccess(int tag, Object result) {
								listener.onGoodsAction(type, position, params, null);
								dialog.dismiss();
							}
						});

					}

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				}).show();
			}

			@Override
			public void networkFailure(int tag, Object result) {

			}
		});
	}

	/**
	 * Collects the lines of a supplier block whose flag equals the marker literal: single_data for
	 * single goods, each matching spec otherwise. It copies the order's conversion number onto
	 * each collected line, because sumCollaboratorTotal reads it from the line. The scan stops at
	 * the first other collaborator only after something has been collected, so it relies on a
	 * block's orders being adjacent.
	 */
	private List<OCartResult.OCartoption> collectUnselectedOptions(String match) {
		List<OCartResult.OCartoption> changed = new ArrayList<>();
		for (int i = 0; i < goodsOrders.size(); i++) {
			OOptionsResult.GoodsOrder order = goodsOrders.get(i);
			if (order.getCollaborator_id().equals(match)) {
				if (order.getSingle_data() != null) {
					if ("".equals(order.getSingle_data().getIs_selected())) {
						order.getSingle_data().setConversion_number(order.getConversion_number());
						changed.add(order.getSingle_data());
					}
				} else if (order.getOption_data() != null && order.getOption_data().size() != 0) {
					for (OCartResult.OCartoption op : order.getOption_data()) {
						if ("".equals(op.getIs_selected())) {
							op.setConversion_number(order.getConversion_number());
							changed.add(op);
						}
					}
				}
			} else if (!changed.isEmpty()) {
				break;
			}
		}
		return changed;
	}

	/**
	 * Totals money for the collected lines from their baseline quantities. Container quantities
	 * are first converted to base units. Without tiers but with a numeric offer price, full
	 * containers use the offer price and the remainder uses the whole price: 30 base units with
	 * conversion 12, offer 50 and price 5 give 2×50 + 6×5 = 130. With tiers, the first open-ended
	 * tier, or the first tier whose end is above the quantity, prices the whole quantity. If no
	 * tier matches, nothing is added.
	 */
	private double sumCollaboratorTotal(List<OCartResult.OCartoption> changed) {
		double dered = 0.0;
		double sum = 0.0;
		for (OCartResult.OCartoption op : changed) {
			double now = priceAmounts.get(op.getPrice_id());
			List<NOptionsResult.NumberPrice> number_price = op.getNumber_price();
			double cvs = Double.valueOf(op.getConversion_number());
			if (!op.getUnits().equals("base_units")) {
				now = now * cvs;
			}
			sum = sum + now;
			if (number_price == null || number_price.isEmpty()) {
				if (StringUtils.isNumber(op.getOffer_whole_price())) {
					double total = 0;
					int fullUnits = (int) (now / cvs);
					total = (double) fullUnits * Double.valueOf(op.getOffer_whole_price());
					double p = Double.valueOf(op.getWhole_price()) * (now % cvs);
					dered += total + p;
				} else {
					dered += Double.valueOf(op.getWhole_price()) * now;
				}
			} else {
				for (NOptionsResult.NumberPrice pp : number_price) {
					if (!StringUtils.isNumber(pp.getEnd())) {// 最大限制为空
						dered += Double.valueOf(pp.getPrice()) * now;
						break;
					}

					if (now < Double.valueOf(pp.getEnd())) {
						dered += Double.valueOf(pp.getPrice()) * now;
						break;
					}
				}
			}
		}
		return dered;
	}

	/**
	 * Collects the contiguous run of orders with this collaborator id, stopping at the first
	 * different id after a match. When select is true, it writes the group flag of the run's first
	 * order, so the id must belong to an existing order; if none matches, firstOne stays -1 and
	 * the write throws. The local list shadows the field, which is why the field is reached
	 * through CartNewAdapter.this.
	 */
	private List<OOptionsResult.GoodsOrder> selectCollaboratorOrders(String match, boolean select) {

		List<OOptionsResult.GoodsOrder> goodsOrders = new ArrayList<>();

		String firstValue = null;
		int firstOne = -1;
		for (int i = 0; i < CartNewAdapter.this.goodsOrders.size(); i++) {
			OOptionsResult.GoodsOrder order = CartNewAdapter.this.goodsOrders.get(i);
			if (order.getCollaborator_id().equals(match)) {
				goodsOrders.add(order);
				if (firstValue == null) {
					// firstValue is set only from the first matching order, and only when its flag
					// equals the marker literal. Otherwise it stays null, which decides which
					// branch runs below.
					firstValue = "".equals(order.getIs_selected())?"":firstValue;
					firstOne = firstOne == -1 ? i : firstOne;
				}
			} else {
				// 已收集到后遇到其他供应商即停止
				if(!goodsOrders.isEmpty()) {
					break;
				}
			}
		}

		if (select) {
			if (firstValue == null) {
				CartNewAdapter.this.goodsOrders.get(firstOne).setIs_group_selected("");
			} else {
				CartNewAdapter.this.goodsOrders.get(firstOne).setIs_group_selected("");
			}
		}
		return goodsOrders;
	}

	/**
	 * For each line of the order, builds its params, compares quantity and selection with the
	 * baselines, records and collects those that differ, and updates the baselines. A package
	 * compares its stored number and flag under the package key and sends only package_key, number
	 * and selected. When update is true, TYPE_GOODS_CHANGE is sent even if the list is empty.
	 */
	private List<Map<String, String>> collectChangedParams(boolean update, OOptionsResult.GoodsOrder order, int groupPosition) {
		List<Map<String, String>> allParams = new ArrayList<Map<String, String>>();

		// optionNumbers has entries only for multi-spec positions, so numMap can be null here, but
		// it is read only in the spec branch.
		Map<Integer, String> numMap = optionNumbers.get(groupPosition);
		if (!"package".equals(order.getType())) {// 非活动
			if (order.getOption_data().size() != 0) {// 规格
				for (int i = 0; i < order.getOption_data().size(); i++) {
					OCartResult.OCartoption op = order.getOption_data().get(i);
					Map<String, String> para = buildOptionParams(String.valueOf(groupPosition), numMap.get(i), order.getConversion_number(), op);
					double now = StringUtils.isNumber(para.get("number")) ? Double.valueOf(para.get("number")) : 0.0;
					boolean nowSelected = !para.get("selected").equals("") ? true : false;
					if (priceAmounts.get(para.get("priceId")) != now || priceSelected.get(para.get("priceId")) != nowSelected) { // 选择实际改变了
						allParams.add(para);
						priceAmounts.put(para.get("priceId"), now);
						priceSelected.put(para.get("priceId"), nowSelected);
					}
				}
			} else {// 单件商品
				OCartResult.OCartoption op = order.getSingle_data();
				Map<String, String> para = buildOptionParams(String.valueOf(groupPosition), numbers.get(groupPosition), order.getConversion_number(), op);
				double now = StringUtils.isNumber(para.get("number")) ? Double.valueOf(para.get("number")) : 0.0;
				boolean nowSelected = !para.get("selected").equals("") ? true : false;
				if (priceAmounts.get(para.get("priceId")) != now || priceSelected.get(para.get("priceId")) != nowSelected) { // 选择实际改变了
					allParams.add(para);
					priceAmounts.put(para.get("priceId"), now);
					priceSelected.put(para.get("priceId"), nowSelected);
				}
			}
		} else {// 活动
			Map<String, String> para = new HashMap<>();
			para.put("package_key", order.getPackage_key());
			para.put("number", numbers.get(groupPosition));
			para.put("selected", order.getIs_selected());
			double now = StringUtils.isNumber(numbers.get(groupPosition)) ? Double.valueOf(numbers.get(groupPosition)) : 0.0;
			boolean nowSelected = !order.getIs_selected().equals("") ? true : false;
			if (priceAmounts.get(order.getPackage_key()) != now || priceSelected.get(order.getPackage_key()) != nowSelected) { // 选择实际改变了
				allParams.add(para);
				priceAmounts.put(order.getPackage_key(), now);
				priceSelected.put(order.getPackage_key(), nowSelected);
			}
		}

		if (update) {
			listener.onGoodsAction(TYPE_GOODS_CHANGE, groupPosition, allParams, null);
		}
		return allParams;
	}

	/**
	 * Asks for the saved remark of one price id. The price id and session key are sent as a JSON
	 * "val" parameter, and the c and a parameters select the endpoint. A loading dialog is shown
	 * before sending.
	 */
	private void requestReadMark(String fromGoodId, NetworkCallback callback) {
		LoadingDialog.show(context, "");
		String url = C.BaseUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("price_id", fromGoodId);
		params.put("skey", AppConfig.skey);
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("c", "DingHuo");
		prams.put("a", "cartReadMark");
		prams.put("val", JsonUtils.toJson(params));

		RequestSender.send((Activity) context, callback, url, 0, prams);

	}

	/**
	 * Same request shape as requestReadMark, with the remark text added and a different a value.
	 * The callback decides what happens on success or failure.
	 */
	private void requestSaveMark(String fromGoodId, String remark, NetworkCallback callback) {
		LoadingDialog.show(context, "");
		String url = C.BaseUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppConfig.skey);
		params.put("price_id", fromGoodId);
		params.put("remark", remark);
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("c", "DingHuo");
		prams.put("a", "cartSaveMark");
		prams.put("val", JsonUtils.toJson(params));
		RequestSender.send((Activity) context, callback, url, 0, prams);
	}

	/**
	 * When single_data exists, only its remark flag is checked and the options are not examined.
	 * Otherwise the result is true as soon as any spec carries a remark.
	 */
	private boolean hasRemark(OOptionsResult.GoodsOrder order) {
		boolean has = false;
		if (order.getSingle_data() != null && order.getSingle_data().getIs_remark()) {
			has = true;
		} else if (order.getOption_data() != null) {// 多规格
			for (int i = 0; i < order.getOption_data().size(); i++) {
				OCartResult.OCartoption op = order.getOption_data().get(i);
				if (op.getIs_remark()) {
					has = true;
					break;
				}
			}
		}
		return has;
	}

	/**
	 * Same limits as buildOptionEditItem, read from single_data instead of a spec. The editor for
	 * a single good's group row therefore caps, converts and describes its quantity the same way a
	 * spec row does.
	 */
	private SimpleEditItem buildGroupEditItem(OOptionsResult.GoodsOrder goodsOrder, GroupHolder holder) {
		double maxStock = 9.9999999E07;
		if ("".equals(goodsOrder.getInventory_control())) {
			maxStock = Double.valueOf(goodsOrder.getSingle_data().getStock());
		} else if ("".equals(goodsOrder.getInventory_control())) {
		}

		double minOrder = StringUtils.isNumber(goodsOrder.getMin_order()) ? Double.valueOf(goodsOrder.getMin_order()) : 1.0;

		String unit = goodsOrder.getSingle_data().getUnits();
		String basic = "".equals(unit) ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();

		String info = goodsOrder.getMin_order()
				+ (goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units()) + "";
		if (goodsOrder.getConversion_number() != null && Double.valueOf(goodsOrder.getConversion_number()) != 1) {
			info += "        1" + goodsOrder.getContainer_units() + "=" + goodsOrder.getConversion_number() + goodsOrder.getBase_units();
		}

		info = !StringUtils.isEmpty(goodsOrder.getSingle_data().getAvailable_number()) ? info + ""
				+ goodsOrder.getSingle_data().getAvailable_number() : info;

		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = maxStock;
		item.minOrder = minOrder;
		item.limitNumber = maxStock;
		item.cvsNumber = goodsOrder.getConversion_number() != null ? Double.valueOf(goodsOrder.getConversion_number()) : 1.0;
		item.orderUnit = goodsOrder.getOrder_units();
		item.chosenUnit = unit;
		item.baseUnit = goodsOrder.getBase_units();
		item.info = info;
		item.inputNumber = holder.inputV.getNum();
		item.unit = basic;
		return item;
	}

	/**
	 * Editor limits for a package quantity: a minimum of 1, conversion 1, base units for both
	 * order and chosen unit, empty labels, and the same large cap for stock and limit.
	 */
	private SimpleEditItem buildEmptyEditItem(OOptionsResult.GoodsOrder goodsOrder, GroupHolder holder) {
		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = 9.9999999E07;
		item.minOrder = 1.0;
		item.limitNumber = 9.9999999E07;
		item.cvsNumber = 1.0;
		item.orderUnit = "base_units";
		item.chosenUnit = "base_units";
		item.baseUnit = "";
		item.info = "";
		item.inputNumber = holder.inputV.getNum();
		item.unit = "";
		return item;
	}

	/**
	 * For each order, sets its own flag from isSelected, then writes the other literal (value) to
	 * the package order, to every spec, or to single_data. It reports the changes, refreshes the
	 * supplier hint and total, and redraws once after all orders are done. Each goods id must be
	 * in goodsPositions, because the position is unboxed.
	 */
	private void onGoodsSelected(int groupPosition, boolean isSelected, ImageButton btn, OOptionsResult.GoodsOrder... goods) {
		if (btn != null) {
			btn.setSelected(isSelected);
		}

		for (OOptionsResult.GoodsOrder order : goods) {
			String selected = "";
			String notSelected = "";
			String value = null;
			if (isSelected) {
				order.setIs_selected(selected);
				value = notSelected;
			} else {
				order.setIs_selected(notSelected);
				value = selected;
			}
			if ("package".equals(order.getType())) {
				order.setIs_selected(value);
			} else if (order.getOption_data() != null && !order.getOption_data().isEmpty()) {// 规格（多于一种）
				for (OCartResult.OCartoption op : order.getOption_data()) {
					op.setIs_selected(value);
				}
			} else {
				order.getSingle_data().setIs_selected(value);
			}

			// Only a single-order call, from a row's selector, rewrites the block's group flag
			// here. The block selector sets the flag itself before passing the whole run.
			if(goods.length == 1){
				selectCollaboratorOrders(goods[0].getCollaborator_id(),true);
			}

			// 收集选择项变化向上层通知
			collectChangedParams(true, order, goodsPositions.get(order.getGoods_id()));

			updateGroupPriceHint(goodsPositions.get(order.getGoods_id()), order.getCollaborator_id(),
					order.getCollaborator_money(), null, null);
			listener.onGoodsAction(TYPE_TOTAL_UPDATE, goodsPositions.get(order.getGoods_id()),
					collaboratorTotals.get(order.getCollaborator_id()), null);
		}

		notifyDataSetChanged();

	}

	/**
	 * Shows the supplier title only on the first row of a run of orders with the same collaborator
	 * id, and records that on the order. The price hint is hidden when the minimum money is 0;
	 * Double.valueOf throws if that text is not numeric. Passing the hint view caches it for later
	 * updates. The block selector toggles the group flag and applies the new state to every order
	 * in the run through onGoodsSelected.
	 */
	private void bindGroupTitle(final int groupPosition, final boolean isEdit, final OOptionsResult.GoodsOrder order, final LinearLayout layout) {
		if (groupPosition != 0 && goodsOrders.get(groupPosition - 1).getCollaborator_id().equals(order.getCollaborator_id())) {
			layout.setVisibility(View.GONE);
			order.setGroupTitleShown(false);
		} else {
			order.setGroupTitleShown(true);
			layout.setVisibility(View.VISIBLE);

			RelativeLayout btn_layout = (RelativeLayout) layout.findViewById(R.id.btn_layout);
			RelativeLayout price_layout = (RelativeLayout) layout.findViewById(R.id.price_layout);
			final ImageButton group_selector = (ImageButton) layout.findViewById(R.id.g_select);
			TextView group_title = (TextView) layout.findViewById(R.id.group_title);
			TextView group_price_info = (TextView) layout.findViewById(R.id.price_info);
			TextView list_button = (TextView) layout.findViewById(R.id.list_button);

			group_title.setText(order.getCollaborator_name());
			group_title.setTag(order.getCollaborator_id());
			if (Double.valueOf(order.getCollaborator_money()) == 0) {
				price_layout.setVisibility(View.GONE);
			} else {
				price_layout.setVisibility(View.VISIBLE);
			}
			updateGroupPriceHint(groupPosition, order.getCollaborator_id(), order.getCollaborator_money(), null, group_price_info);

			btn_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String[] params = {order.getCollaborator_id(),
							order.getCollaborator_name()};
					listener.onGoodsAction(TYPE_GROUP_CLICK, groupPosition, params, view);
				}
			});

			group_selector.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					group_selector.setSelected(!group_selector.isSelected());

					if(group_selector.isSelected()){
						order.setIs_group_selected("");
					}else {
						order.setIs_group_selected("");
					}

					String collaborator_id = order.getCollaborator_id();
					// select is false, so collecting the run doesn't overwrite the group flag just
					// written above.
					List<OOptionsResult.GoodsOrder> goodsOrders = selectCollaboratorOrders(collaborator_id, false);
					onGoodsSelected(groupPosition, group_selector.isSelected(), null, goodsOrders.toArray(new OOptionsResult.GoodsOrder[0]));
					setButtonSelected(group_selector, groupPosition, "".equals(order.getIs_group_selected()));
				}
			});

			list_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String[] params = {order.getCollaborator_id(), order
							.getCollaborator_name()};
					listener.onGoodsAction(TYPE_GROUP_CLICK, groupPosition, params, view);
				}
			});

			setButtonSelected(group_selector, groupPosition, "".equals(order.getIs_group_selected()));
		}
	}
	private void setButtonSelected(ImageButton btn_group,int groupPosition,boolean isSelected){
		btn_group.setSelected(isSelected);// 全选
	}

	/**
	 * @param groupPosition 商品位置
	 * @param isEdit        是否处于编辑状态
	 * @param promotions    促销活动信息
	 * @param layout        活动展示布局
     */
	private void bindPromotions(final int groupPosition, final boolean isEdit, List<OOptionsResult.CartPromotion> promotions, LinearLayout layout) {
		layout.removeAllViews();
		if (promotions == null || promotions.isEmpty()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			for (OOptionsResult.CartPromotion prot : promotions) {
				RelativeLayout promt = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_cpromot_layout, null, true);
				promt.setTag("HASADD");
				promotionPositions.add(groupPosition);
				TextView tagView = (TextView) promt.findViewById(R.id.tag);
				TextView nameView = (TextView) promt.findViewById(R.id.promt_name);
				TextView gotoView = (TextView) promt.findViewById(R.id.aw);

				tagView.setText(prot.getPromotion_type().equals("special") ? "" : "");
				nameView.setText(prot.getPromotion_name());
				gotoView.setTag(prot.getPromotion_id());

				gotoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isEdit) {
							Intent intent = new Intent(context, SaleDetailActivity.class);
							intent.putExtra("promotion_id", v.getTag().toString());
							AppConfig.startActivity(intent, (Activity) context);
						}
					}
				});

				layout.addView(promt);
			}
		}
	}

	// --------------------------------------------
	private String formatSubtotal(OOptionsResult.GoodsOrder option) {
		if ("package".equals(option.getType())) {
			return option.getNumber();
		} else if (option.getOption_data().isEmpty()) {
			return PriceFormatter.formatNumber(String.valueOf(priceAmounts.get(option.getSingle_data().getPrice_id()).doubleValue()));
		}
		double total = 0.0;
		for (OCartResult.OCartoption op : option.getOption_data()) {
			total = priceAmounts.get(op.getPrice_id()) + total;
		}
		return PriceFormatter.formatNumber(String.valueOf(total));
	}

	/**
	 * Totals the model's quantities in base units, not the baselines. Container lines are
	 * multiplied by the order's conversion, so 2 containers at conversion 12 plus 5 base units
	 * give "29.0".
	 */
	private String formatNumber(OOptionsResult.GoodsOrder option) {
		if (option.getOption_data().isEmpty()) {
			OCartResult.OCartoption op = option.getSingle_data();
			double now = StringUtils.isNumber(op.getNumber()) ? Double.valueOf(op.getNumber()) : 0.0;
			return String.valueOf(!op.getUnits().equals("base_units") ? now * Double.valueOf(option.getConversion_number()) : now);
		}
		double total = 0.0;
		for (OCartResult.OCartoption op : option.getOption_data()) {
			double now = StringUtils.isNumber(op.getNumber()) ? Double.valueOf(op.getNumber()) : 0.0;
			if (!op.getUnits().equals("base_units")) {
				now *= Double.valueOf(option.getConversion_number());
			}
			total += now;
		}
		return String.valueOf(total);
	}

	/**
	 * Computes money from the model's quantities converted to base units, using the same tier rule
	 * as sumCollaboratorTotal but without offer prices. For a single good it returns as soon as a
	 * tier matches; for multi-spec goods it adds each spec's amount.
	 */
	private double computeSubtotal(OOptionsResult.GoodsOrder option) {

		double subtotal = 0.0;

		if (option.getOption_data().isEmpty()) {// 单
			OCartResult.OCartoption op = option.getSingle_data();
			List<NOptionsResult.NumberPrice> number_price = op.getNumber_price();
			double now = StringUtils.isNumber(op.getNumber()) ? Double.valueOf(op.getNumber()) : 0.0;
			now = op.getUnits().equals("base_units") ? now : now * Double.valueOf(option.getConversion_number());
			if (number_price == null || number_price.isEmpty()) {
				subtotal += Double.valueOf(op.getWhole_price()) * now;
			} else {
				for (NOptionsResult.NumberPrice pp : number_price) {
					if (!StringUtils.isNumber(pp.getEnd())) {// 最大限制为空
						subtotal += Double.valueOf(pp.getPrice()) * now;
						return subtotal;
					}

					if (now < Double.valueOf(pp.getEnd())) {
						subtotal += Double.valueOf(pp.getPrice()) * now;
						return subtotal;
					}
				}
			}
		} else {// 多
			double total = 0.0;
			for (OCartResult.OCartoption op : option.getOption_data()) {

				List<NOptionsResult.NumberPrice> number_price = op.getNumber_price();
				double now = StringUtils.isNumber(op.getNumber()) ? Double.valueOf(op.getNumber()) : 0.0;
				now = op.getUnits().equals("base_units") ? now : now * Double.valueOf(option.getConversion_number());

				if (number_price == null || number_price.isEmpty()) {
					subtotal += Double.valueOf(op.getWhole_price()) * now;
				} else {
					for (NOptionsResult.NumberPrice pp : number_price) {
						if (!StringUtils.isNumber(pp.getEnd())) {// 最大限制为空
							subtotal += Double.valueOf(pp.getPrice()) * now;
							break;
						}

						if (now < Double.valueOf(pp.getEnd())) {
							subtotal += Double.valueOf(pp.getPrice()) * now;
							break;
						}
					}
				}

				total += now;
			}
		}

		return subtotal;
	}

	/**
	 * View references for a group row, bound by ButterKnife from the layout ids when the holder is
	 * created. One holder is stored in each row view's tag for reuse.
	 */
	class GroupHolder {

		@BindView(R.id.group_layout)
		LinearLayout groupLayout;
		@BindView(R.id.promotion_layout)
		LinearLayout promotionLayout;

		@BindView(R.id.select)
		ImageButton selBtn;
		@BindView(R.id.my_image_view)
		SimpleDraweeView imgV;
		@BindView(R.id.gds_name)
		TextView nameV;
		@BindView(R.id.sub_info)
		TextView cvsInfoV;
		@BindView(R.id.priceV)
		TextView priceV;
		@BindView(R.id.oldpriceV)
		TextView oldPriceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.order_unit)
		TextView orderUnitV;


		@BindView(R.id.input_layout)
		RelativeLayout inputLayout;
		@BindView(R.id.input)
		InputView inputV;
		@BindView(R.id.tips)
		TextView tipsV;

		@BindView(R.id.h_layout)
		LinearLayout hidLayout;
		@BindView(R.id.h_num)
		TextView hNumV;
		@BindView(R.id.h_price)
		TextView hPriceV;

		@BindView(R.id.name_layout)
		RelativeLayout mGoodsNameLayout;
		@BindView(R.id.goods_price_layout)
		LinearLayout mGoodsPriceLayout;
		@BindView(R.id.content)
		LinearLayout contentLayout;

		@BindView(R.id.package_layout)
		RelativeLayout mPackageLayout;
		@BindView(R.id.package_name)
		TextView mPckageNameV;
		@BindView(R.id.package_aw)
		TextView packageBtn;
		@BindView(R.id.package_goods)
		RealHeightListView mPackageGoodsLV;
		@BindView(R.id.package_priceV)
		TextView mPackagePrice;
		@BindView(R.id.package_sale)
		TextView mPackageSalePrice;
		@BindView(R.id.package_price_layout)
		ConstraintLayout mPckagePriceLayout;

		@BindView(R.id.tv_note)
		TextView tvNote;
		@BindView(R.id.iv_note)
		ImageView ivNote;// 备注图标
		@BindView(R.id.iv_delete)
		FrameLayout delBtn;
		@BindView(R.id.sll_main)
		SwipeListLayout swplLayout;
		@BindView(R.id.expand_layout)
		ConstraintLayout notExpandLayout;
		@BindView(R.id.expland_tips)
		TextView notExpandTips;
		@BindView(R.id.expland_info)
		TextView notExpandInfo;
		@BindView(R.id.expland_num)
		TextView notExpandNum;
		public GroupHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * View references for a spec row. containerInner is the view whose height adjustNameLayout
	 * changes.
	 */
	class ChildHolder {

		@BindView(R.id.select)
		ImageButton selBtn;
		@BindView(R.id.name_v)
		TextView nameV;
		@BindView(R.id.priceV)
		TextView priceV;
		@BindView(R.id.oldpriceV)
		TextView oldPriceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.order_unit)
		TextView orderUnitV;

		@BindView(R.id.input)
		InputView inputV;
		@BindView(R.id.tips)
		TextView tipsV;

		@BindView(R.id.tv_note)
		TextView tvNote;
		@BindView(R.id.iv_delete)
		FrameLayout delBtn;
		@BindView(R.id.sll_main)
		SwipeListLayout swplLayout;

		@BindView(R.id.container_inner)
		ViewGroup containerInner;

		public ChildHolder(View view) {
			ButterKnife.bind(this, view);

		}
	}

	/**
	 * 设置滑动项右侧视图的可见性
	 */
	public void setSwipeRightVisibility(View view, int right) {
		LinearLayout sll_main = (LinearLayout) ((SwipeListLayout) view).getChildAt(1);
		RelativeLayout delBtn = (RelativeLayout) sll_main.getChildAt(1);

		delBtn.setVisibility(right);
	}

	/**
	 * 同步数量与选中状态后刷新列表
	 */
	public void refresh() {
		rebuildCollaboratorParams();
		notifyDataSetChanged();
	}

	/**
	 * 同步priceAmounts和priceSelected并通知变化
	 */
	private void rebuildCollaboratorParams() {
		if (!CollectionUtils.isEmpty(goodsOrders)) {
			List<Map<String, String>> allParams = new ArrayList<Map<String, String>>();
			for (int groupPosition = 0; groupPosition < goodsOrders.size(); groupPosition++) {
				allParams.addAll(collectChangedParams(false, goodsOrders.get(groupPosition), groupPosition));
				adjustGroupSelection(goodsOrders.get(groupPosition),null,0,groupPosition);
			}
			listener.onGoodsAction(TYPE_GOODS_CHANGE, -1, allParams, null);
		}

	}

	private void resetPackageStock(List<OOptionsResult.PackageGoods> packageGoods) {
		for (OOptionsResult.PackageGoods goods : packageGoods) {
			goods.setIs_out_of_stock("false");
		}
	}

	/**
	 * Sets the line's available_ok flag to the marker literal. In each package it resets only the
	 * first good with this price id to "false"; packageOutOfStock is not changed.
	 */
	private void clearOutOfStock(OCartResult.OCartoption op, List<OOptionsResult.GoodsOrder> orders, String priceId) {
		op.setAvailable_ok("");
		for (OOptionsResult.GoodsOrder option : orders) {
			if ("package".equals(option.getType())) {
				for (OOptionsResult.PackageGoods goods : option.getPackage_goods()) {
					if (priceId.equals(goods.getPrice_id())) {
						goods.setIs_out_of_stock("false");
						break;
					}
				}
			}
		}
	}

}
