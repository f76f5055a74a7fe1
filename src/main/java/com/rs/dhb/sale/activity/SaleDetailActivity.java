/*
 * Shows one sale promotion's details and lets the user add its goods to a cart from the page.
 * onCreate reads the promotion id and sends request 1025; networkSuccess parses the reply, merges
 * it with the stored cart except for group buys, and bindPromotion fills the views and both lists.
 * Each buy-row change goes through buyListener into cartItems and packageCart, and then
 * refreshCart updates the badge and the totals on a background task. Group buys are checked with
 * request 410 and open order confirmation. Other types save cartItems to the database and open the
 * cart screen.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.PromotionBuyAdapter;
import com.rs.dhb.base.adapter.PromotionGiftAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.rs.dhb.sale.model.SaleModel;
import com.rs.dhb.shoppingcar.activity.CartActivity;
import com.rs.dhb.shoppingcar.activity.ConfirmOrderActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartDatabase;
import data.dhb.db.PackageItem;
import data.dhb.db.SimpleCartItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SaleDetailActivity extends DHBActivity implements NetworkCallback {
	@BindView(R.id.img)
	SimpleDraweeView imgV;
	@BindView(R.id.category)
	ImageView category;
	@BindView(R.id.name)
	TextView nameV;
	@BindView(R.id.ib_back)
	ImageButton ibBack;
	@BindView(R.id.tv_starttime)
	TextView startTimeV;
	@BindView(R.id.tv_endtime)
	TextView endTimeV;
	@BindView(R.id.tv_available_hour)
	TextView hourV;
	@BindView(R.id.tv_available_minute)
	TextView minuteV;
	@BindView(R.id.condition)
	TextView conditionV;
	@BindView(R.id.desc)
	TextView descV;
	@BindView(R.id.z_desc)
	TextView descZV;
	@BindView(R.id.z_desc_line)
	RelativeLayout descZVLine;
	@BindView(R.id.tv_delivery_date)
	TextView deliveryDateV;
	@BindView(R.id.buy_list)
	ListView buyListV;
	@BindView(R.id.z_list)
	ListView giftListV;
	@BindView(R.id.tv_joined_num)
	TextView joinedNumV;
	@BindView(R.id.totle_goods)
	TextView totleV;
	@BindView(R.id.price)
	TextView priceV;
	@BindView(R.id.addBtn)
	TextView cartbtn;
	@BindView(R.id.icon_layout)
	RelativeLayout cartIcon;
	@BindView(R.id.cart_layout)
	RelativeLayout cartLayout;
	@BindView(R.id.layout)
	RelativeLayout rootLayout;
	@BindView(R.id.ll_during)
	LinearLayout llDuring;        // 活动时间
	@BindView(R.id.tv_status_underway)
	TextView statusUnderwayV;     // 活动开始
	@BindView(R.id.tv_status)
	TextView statusV;             // 活动已结束
	@BindView(R.id.number)
	TextView cartCountV;
	@BindView(R.id.rl_cart)
	RelativeLayout rlCart;
	@BindView(R.id.scrollv)
	ObservableScrollView scrollView;

	/**
	 * Rows of the loaded promotion, filled in networkSuccess; both adapters read the same list
	 * objects by position.
	 */
	private List<SaleDetailResultNew.DataBean.BuyListBean> buyList;
	private List<SaleDetailResultNew.DataBean.GiftListBean> giftList;
	/**
	 * Cart state shared with SaleModel: loaded from the database when empty, merged into the buy
	 * list, edited by add2IMData, and written back by save2DB for non-group-buy promotions.
	 */
	private Map<String, SimpleCartItem> cartItems = new HashMap<String, SimpleCartItem>();
	private SaleModel saleModel = new SaleModel();
	private IMIconController imIconController;

	public static final String EMPTY_STRING = "";
	public static final int MAX_COUNT = 100000;
	private SaleDetailResultNew.DataBean promotionData;
	private PromotionBuyAdapter buyAdapter;
	private PromotionGiftAdapter giftAdapter;
	/**
	 * Handles the quantity button on each buy row. It turns the row into a single cart entry and
	 * updates the shared cart state.
	 */
	private PromotionBuyAdapter.BuyItemListener buyListener = new PromotionBuyAdapter.BuyItemListener() {
		@Override
		public void onBuyClick(int pos, String cnt, View shakeView) {
			SaleDetailResultNew.DataBean.BuyListBean buyItem = buyList.get(pos);
			Map<String, String> cartItemMap = new HashMap<>();
			cartItemMap.put("price_id", buyItem.getPrice_id());
			cartItemMap.put("goods_id", buyItem.getGoods_id());
			cartItemMap.put("options_id", buyItem.getOptions_id());
			cartItemMap.put("number", cnt);
			cartItemMap.put("units", buyItem.getOrder_units());
			String origPrice = buyItem.getGoods_price();
			String promotionPrice = buyItem.getPromotion_price();
			// The promotion price wins whenever it is non-empty; otherwise the plain goods price
			// is sent.
			cartItemMap.put("price", StringUtils.isEmpty(promotionPrice) ? origPrice : promotionPrice);
			cartItemMap.put("cvsNumber", buyItem.getConversion_number());
			boolean hasStgPrice = buyItem.getNumber_price() != null && buyItem.getNumber_price().size() != 0;
			cartItemMap.put("hasStgPrice", hasStgPrice ? "" : "");
			try {
				cartItemMap.put("stgPrice", StringUtils.serialize(buyItem.getNumber_price()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			final List<Map<String, String>> cartItemList = new ArrayList<>();
			cartItemList.add(cartItemMap);
			// Keyed by price_id, so a second click on the same row replaces the earlier entry
			// rather than adding a duplicate; buildCartList later reads only element 0 of each
			// list.
			packageCart.put(buyItem.getPrice_id(), cartItemList);
			String origEntry = buyList.get(pos).getNumber();
			// The row's previous number is read before the cart update, so it still holds the old
			// count; non-numeric text counts as 0.
			double origCnt = StringUtils.isNumeric(origEntry) ? Double.valueOf(origEntry) : 0;
			String targetEntry = cartItemMap.get("number");
			double targetCnt = StringUtils.isNumeric(targetEntry) ? Double.valueOf(targetEntry) : 0;
			// Example: old number "2", new cnt "3" gives 2 < 3, so the animation plays and the
			// cart update waits for its end callback. A drop from 3 to 1, or no change, updates at
			// once with no animation.
			if (origCnt < targetCnt) {
				// the count grew: play the fly-to-cart animation before updating the cart
				CartDatabase.flyToCart(shakeView, cartIcon, rootLayout, SaleDetailActivity.this, new CartDatabase.AnimEndCallback() {
					@Override
					public void onAnimationEnd() {
						// giftAdapter is refreshed after the cart changes because its rows are
						// redrawn from data that can depend on the buy list and cart.
						saleModel.add2IMData(cartItems, cartItemList, 2, 2);
						refreshCart();
						if (giftAdapter != null) {
							giftAdapter.notifyDataSetChanged();
						}
					}
				});
			} else {
				saleModel.add2IMData(cartItems, cartItemList, 2, 2);
				refreshCart();
				if (giftAdapter != null) {
					giftAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onGoodsImageClick(int position, ImageView shakeView, String transitionName) {
			openGoodsDetail(buyList.get(position).getGoods_id(), shakeView, transitionName);
		}
	};

	private PromotionGiftAdapter.GiftItemListener giftListener = new PromotionGiftAdapter.GiftItemListener() {
		@Override
		public void onGoodsImageClick(int position, ImageView shakeView, String transitionName) {
			openGoodsDetail(giftList.get(position).getGoods_id(), shakeView, transitionName);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_detail);
		ButterKnife.bind(this);
		imIconController = new IMIconController(SaleDetailActivity.this);
		// The promotion id must be in the starting Intent; it is reused by both the content
		// request and the submit check.
		promotionId = getIntent().getStringExtra("promotion_id");
		loadPromotion();
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The bottom is reached when the viewport height plus the scroll offset equals the
				// content child's height; the listener only logs it.
				View view = (View) scrollView.getChildAt(0);
				int xx = scrollView.getHeight() + y;
				int c = view.getHeight();
				if (c == xx) {
					d.c("onScrollChanged", "you at the bottom");
				}
			}
		});

		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Posted so that it runs after layout, when getLocationOnScreen and getWidth return real
		// values rather than zeros.
		rootLayout.post(new Runnable() {
			@Override
			public void run() {
				int cartPos[] = new int[2];
				cartLayout.getLocationOnScreen(cartPos);
				if (PriceFormatter.isImEnabled()) {
					// The IM icon is placed from the cart bar's screen position, shifted left by
					// 1.25 icon sizes from the right edge and up by 1.5 icon sizes.
					imIconController.addIcon(rootLayout, cartPos[0] + rootLayout.getWidth() - (int) (1.25 * imIconController.iconSize), cartPos[1] - (int) (1.5 * imIconController.iconSize));
				}
			}
		});
	}

	/**
	 * Hands the tapped image to the detail screen through the static AppConfig.previewBitmap,
	 * taken from the view's drawing cache.
	 */
	private void openGoodsDetail(String goodsId, ImageView view, String transitionName) {
		Intent intent = new Intent(this, NewGoodsDetailActivity.class);
		intent.putExtra("goodsItemId", goodsId);
		view.setDrawingCacheEnabled(true);
		AppConfig.previewBitmap = view.getDrawingCache();
		AppConfig.startActivity(intent, this);
	}

	private String promotionId;

	private void loadPromotion() {
		// Reads the stored cart only when nothing is held in memory, so edits made on this screen
		// are not overwritten.
		if (cartItems == null || cartItems.size() == 0) {
			cartItems = saleModel.getDBCart();
		}
		LoadingDialog.show(this, "");
		String baseUrl = C.BaseUrl;
		Map<String, String> params = new HashMap<>();
		params.put("skey", AppConfig.skey);
		params.put("promotion_id", promotionId);
		Map<String, String> data2 = new HashMap<>();
		data2.put("c", "DingHuo");
		data2.put("a", "salePromotionContent");
		data2.put("val", JsonUtils.toJson(params));
		// The reply comes back to networkSuccess with request code 1025; the promotion id travels
		// inside the JSON "val" parameter.
		RequestSender.send(this, baseUrl, 1025, data2);
	}

	/**
	 * Requires promotionData, buyList and giftList to be set; it is only called from
	 * networkSuccess after a parsed reply.
	 */
	private void bindPromotion() {
		String desc = null, condition = null;
		int promotionImg = R.drawable.dft_mz;
		// Only three promotion types are handled. Any other type leaves the condition and extra
		// description null and keeps the default placeholder image.
		switch (promotionData.getPromotion_type()) {
			case "buy_present":
				category.setImageResource(R.drawable.mz01);
				condition = promotionData.getPromotion_rule();
				desc = "" + promotionData.getGoods_counts() + promotionData.getBase_units() + "赠送以下商品";
				deliveryDateV.setVisibility(View.GONE);
				promotionImg = R.drawable.dft_mz;
				break;
			case "special":
				condition = "" + promotionData.getMin_price() + "";
				category.setImageResource(R.drawable.tj01);
				deliveryDateV.setVisibility(View.GONE);
				promotionImg = R.drawable.dft_tj;
				break;
			// A group buy swaps the cart icon and count for a delivery date and joined count; the
			// shown count is the real plus the virtual joined numbers.
			case "group_buy":
				category.setImageResource(R.drawable.tg01);
				condition = promotionData.getPromotion_rule();
				cartbtn.setText("");
				cartIcon.setVisibility(View.GONE);
				cartCountV.setVisibility(View.GONE);
				rlCart.setBackgroundResource(R.drawable.button_p_gradient_bg_orange);
				deliveryDateV.setVisibility(View.VISIBLE);
				deliveryDateV.setText("" + promotionData.getDelivery_date());
				joinedNumV.setText("" + (promotionData.getJoined_count() + promotionData.getVirtual_joined_count()) + "");
				joinedNumV.setVisibility(View.VISIBLE);
				promotionImg = R.drawable.dft_tg;
				break;
		}
		//设置图片缩放方式
		GenericDraweeHierarchy gdh = imgV.getHierarchy();
		gdh.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		gdh.setPlaceholderImage(promotionImg);
		imgV.setHierarchy(gdh);

		if (!StringUtils.isEmpty(promotionData.getPicture_url())) {
			imgV.setImageURI(Uri.parse(promotionData.getPicture_url()));
		}
		// Times and status are shown only when both begin and end timestamps are non-zero.
		if (promotionData.getBegin_timestamp() != 0 && promotionData.getEnd_timestamp() != 0) {
			int start = promotionData.getBegin_timestamp();
			int end = promotionData.getEnd_timestamp();
			int crt = promotionData.getNow_timestamp();
			String startTime = PriceFormatter.formatTime(start, "yyyy年MM月dd日  HH:mm");
			String endTime = PriceFormatter.formatTime(end, "yyyy年MM月dd日  HH:mm");
			startTimeV.setText("" + startTime);
			endTimeV.setText("" + endTime);
			// Remaining time runs from the server's now timestamp, not the device clock. Example:
			// end 7200 seconds after now gives the remaining hours and minutes for two hours.
			String remainingHour = PriceFormatter.remainingHours((long) (end - crt));
			String remainingMinute = PriceFormatter.remainingMinutes((long) (end - crt));
			hourV.setText(remainingHour);
			minuteV.setText(remainingMinute);
			// 活动是否开始
			if (promotionData.getPromotion_status().equals("")) {
				cartLayout.setVisibility(View.VISIBLE);
				statusUnderwayV.setTextColor(Color.GREEN);  // 颜色
				statusUnderwayV.setText(promotionData.getPromotion_status());
				llDuring.setVisibility(View.VISIBLE);
				statusV.setVisibility(View.GONE);
			} else {
				cartLayout.setVisibility(View.GONE);
				statusV.setText(promotionData.getPromotion_status());
				statusUnderwayV.setVisibility(View.GONE);
				statusV.setVisibility(View.VISIBLE);
				statusV.setTextColor(Color.GRAY);
				llDuring.setVisibility(View.GONE);
			}
		}
		nameV.setText(promotionData.getPromotion_name());
		conditionV.setText(condition);
		descV.setText(promotionData.getPromotion_desc() + "\n" + promotionData.getPromotion_about());
		if (!StringUtils.isEmpty(desc)) {
			descZV.setText(Html.fromHtml(desc));
			descZVLine.setVisibility(View.VISIBLE);
			descZV.setVisibility(View.VISIBLE);
		} else {
			descZV.setVisibility(View.GONE);
			descZVLine.setVisibility(View.GONE);
		}
		// The ListView sits inside a ScrollView, so it is sized to show every row. One row is
		// measured and the result is multiplied by the row count, which assumes all rows have the
		// same height.
		if (buyList != null && buyList.size() > 0) {
			buyAdapter = new PromotionBuyAdapter(buyList, promotionData.getPromotion_status(), promotionData.getPromotion_type(), SaleDetailActivity.this);
			buyAdapter.setListener(buyListener);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) buyListV.getLayoutParams();
			View itemView = buyAdapter.getView(0, null, buyListV);
			itemView.measure(0, 0);
			int itemHeight = itemView.getMeasuredHeight();
			float divider = buyListV.getDividerHeight();
			float rowCount = buyList.size();
			// Example: rows 120 px high, divider 2 px and 5 rows give (120 + 2) * 5 = 610 px, plus
			// top and bottom padding.
			linearParams.height = (int) ((itemHeight + divider) * rowCount) + buyListV.getPaddingBottom() + buyListV.getPaddingTop();
			buyListV.setLayoutParams(linearParams);
			buyListV.setAdapter(buyAdapter);
		}
		if (giftList != null && giftList.size() > 0) {
			giftAdapter = new PromotionGiftAdapter(giftList, SaleDetailActivity.this, promotionData);
			giftAdapter.setListener(giftListener);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) giftListV.getLayoutParams();
			View item = giftAdapter.getView(0, null, giftListV);
			item.measure(0, 0);
			int itemHeight = item.getMeasuredHeight();
			float divider = giftListV.getDividerHeight();
			float rowCount = giftList.size();
			// Unlike the buy list, padding is not added here.
			linearParams.height = (int) ((itemHeight + divider) * rowCount);
			giftListV.setLayoutParams(linearParams);
			giftListV.setAdapter(giftAdapter);
		}
		scrollView.smoothScrollTo(0, 0);
		// refreshCart runs only after the adapters exist; its listener and badge depend on
		// promotionData being set.
		refreshCart();
		cartIcon.getLocationInWindow(cartIconLocation);
		LoadingDialog.dismiss();
	}

	private int[] cartIconLocation = new int[2];

	@Override
	public void networkSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case 1025:
				d.b("result", result.toString());
				SaleDetailResultNew sdrn = (SaleDetailResultNew) JsonUtils.fromJson(result.toString(), SaleDetailResultNew.class);
				// A null parse or null data leaves the screen unbound, and the loading dialog
				// shown by loadPromotion stays open.
				if (sdrn != null && sdrn.getData() != null) {
					if (!"group_buy".equals(sdrn.getData().getPromotion_type())) {
						// Only non-group-buy promotions share the stored cart. For a group buy,
						// the in-memory cart is emptied so that regular cart items are not counted
						// or submitted with it.
						saleModel.mergeDBData(sdrn.getData().getBuy_list(), cartItems);
					} else {
						cartItems.clear();
					}
					promotionData = sdrn.getData();
					buyList = promotionData.getBuy_list();
					giftList = promotionData.getGift_list();
					bindPromotion();
				}
				break;
			// Reply to submitPromotionCheck. Any parsed result opens order confirmation with the
			// checked data and the same cart JSON that was sent.
			case 410:
				CheckResult cr = (CheckResult) JsonUtils.fromJson(result.toString(), CheckResult.class);
				if (cr != null) {
					Intent intent = new Intent(this, ConfirmOrderActivity.class);
					intent.putExtra("checkItem",cr.getData());
					intent.putExtra("promotion_id", promotionId);
					intent.putExtra("isGroupBuy", true);
					intent.putExtra("cart", new Gson().toJson(buildCartList(packageCart)));
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The totals are computed off the UI thread in doInBackground, and the result is applied in
	 * onPostExecute, which runs on the UI thread and may touch views. baseKind is the options
	 * count from refreshCart.
	 */
	private void updateTotals(final List list, final int baseKind) {
		new AsyncTask() {
			@Override
			protected void onPostExecute(Object o) {
				applyTotals((Map) o);
			}

			@Override
			protected Map doInBackground(Object... params) {
				return calculate(params);
			}

			protected Map calculate(Object... params) {
				return calculateCartTotals((List<Map<String, String>>) params[0]);
			}

			protected void applyTotals(Map o) {
				super.onPostExecute(o);

				// Package totals are computed lazily from the database; onPause clears them, so
				// they are reloaded the first time totals are shown after returning.
				if (packageTotals.size() == 0 || packageTotals.get("package_amount") == null || packageTotals.get("package_number") == null || packageTotals.get("package_kind") == null) {
					computePackageTotals();
				}
				// The kind count adds package kinds to the option count. The piece count and
				// amount add package totals to the cart's own number and price. Example: 3 options
				// plus 2 package kinds shows 5 kinds.
				int kind = baseKind + packageTotals.get("package_kind").intValue();
				int count = (Integer) o.get("number") + packageTotals.get("package_number").intValue();
				double price = (Double) o.get("price") + packageTotals.get("package_amount");
				totleV.setText("" + kind + "" + count + "");
				priceV.setText(PriceFormatter.formatPrice(price));
			}
		}.execute(list);
	}

	private Map<String, List<Map<String, String>>> packageCart = new HashMap<>();
	private Map<String, Double> packageTotals = new HashMap<>();

	/**
	 * Sums stored package items for the current account. Example: one package of kind 2, acount 4,
	 * number 3 and package price 50 gives kind 2, count 12 and amount 150.
	 */
	private void computePackageTotals() {
		double amount = 0;
		double count = 0;
		double number = 0;
		List<PackageItem> items = CartDatabase.getPackageItems(AppConfig.accountId);
		for (PackageItem item : items) {
			count += item.getAcount() * item.getNumber();
			number += item.getKind();
			amount += item.getNumber() * item.getPackagePrice();
		}
		packageTotals.put("package_kind", number);
		packageTotals.put("package_number", count);
		packageTotals.put("package_amount", amount);
	}

	/**
	 * Runs on the background thread. It reads the keys whole_price, units, number,
	 * conversion_number, price_id and stage_price from each item map, and returns "price" as a
	 * Double and "number" as an Integer, as applyTotals casts them.
	 */
	private Map calculateCartTotals(final List<Map<String, String>> list) {
		int count = 0;
		double price = 0;
		for (Map<String, String> item : list) {
			String wholePrice = item.get("whole_price");
			String order = item.get("units");
			String amount = item.get("number");
			String conversion = item.get("conversion_number");
			String price_id = item.get("price_id");
			String stgPrice = item.get("stage_price");
			String allItemCount = saleModel.getOneGoodsCount(price_id, cartItems);
			if (StringUtils.isNumeric(allItemCount)) {
				// The count comes from SaleModel's per-price total, not from this item's number.
				// The compound += on an int truncates each added Double.
				count += Double.valueOf(allItemCount);
			}
			List<NOptionsResult.NumberPrice> stages = null;
			try {
				// The stage prices are stored serialized; if they fail to decode, stages stays
				// null and the plain price is used.
				stages = (List<NOptionsResult.NumberPrice>) StringUtils.deserialize(stgPrice);
			} catch (IOException e) {
				e.printStackTrace();
			}
			double[] values = calculateItemPrice(wholePrice, order, amount, conversion, stages);
			price += values[1];
		}

		Map result = new HashMap();
		result.put("price", price);
		result.put("number", count);
		return result;
	}

	private void refreshCart() {
		List<Map<String, String>> list = saleModel.getAllItemsWithPrice(cartItems);
		int optionsCount = saleModel.getIMOptionsCount(cartItems);
		int count = AppConfig.packageCartCount + optionsCount;
		// Badge rules: hidden at zero, the plain number on a small background for 1 to 9, the
		// number on a wider background for 10 to 98, and "99+" above 99.
		if (count == 0) {
			cartCountV.setVisibility(View.INVISIBLE);
		} else {
			cartCountV.setVisibility(View.VISIBLE);
			if (count < 10) {
				cartCountV.setText(String.valueOf(count));
				cartCountV.setBackgroundResource(R.drawable.num_yellow);
			} else if (count < 99) {
				cartCountV.setText(String.valueOf(count));
				cartCountV.setBackgroundResource(R.drawable.num_yellow1);
			} else if (count > 99) {
				cartCountV.setText("99+");
				cartCountV.setBackgroundResource(R.drawable.num_yellow1);
			}
		}
		updateTotals(list, optionsCount);
		if (DhbApplication.config != null)
			DhbApplication.config.setCart_count(String.valueOf(optionsCount));
		// The listener is set again on each refresh and replaces the previous one; it reads
		// promotionData when clicked, so the current type decides the path.
		rlCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())) {
					LoadingDialog.show(SaleDetailActivity.this, "");
					// The cart is saved before the cart screen opens, so that screen reads the
					// edits; onRestart reloads them when this screen returns.
					saleModel.save2DB(cartItems);
					LoadingDialog.dismiss();
					Intent intent = new Intent(SaleDetailActivity.this, CartActivity.class);
					AppConfig.startActivityForResult(intent, SaleDetailActivity.this, 0);
				} else {
					submitPromotionCheck();
				}
			}
		});
	}

	private void submitPromotionCheck() {
		// Nothing is sent when no buy row has been clicked in this visit, because packageCart is
		// only filled by buyListener.
		if (packageCart == null || packageCart.size() == 0) {
			ToastUtil.show(SaleDetailActivity.this, "购物车为空！");
			return;
		}
		LoadingDialog.show(this, "");
		String baseUrl = C.BaseUrl;
		Map<String, String> params = new HashMap<>();
		params.put("skey", AppConfig.skey);
		params.put("promotion_id", promotionId);
		params.put("cart", new Gson().toJson(buildCartList(packageCart)));
		Map<String, String> data2 = new HashMap<>();
		data2.put("c", "DingHuo");
		data2.put("a", "promotionSubmitCheck");
		data2.put("val", JsonUtils.toJson(params));
		// The reply is handled in networkSuccess under request code 410.
		RequestSender.send(this, baseUrl, 410, data2);
	}

	/**
	 * Flattens packageCart into one map per price_id, taking element 0 of each list; since
	 * buyListener always stores one-item lists, no entry is dropped. Order follows HashMap
	 * iteration, not click order.
	 */
	private List<Map<String, String>> buildCartList(Map<String, List<Map<String, String>>> cart) {
		List<Map<String, String>> cartList = new ArrayList<>();
		Set<Map.Entry<String, List<Map<String, String>>>> entries = cart.entrySet();
		Iterator<Map.Entry<String, List<Map<String, String>>>> it = entries.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<Map<String, String>>> entry = it.next();
			List<Map<String, String>> cartItem = entry.getValue();
			cartList.add(cartItem.get(0));
		}
		return cartList;
	}

	/**
	 * Returns {unit price, line total}. The amount is first turned into base units when the order
	 * unit is container_units, and then matched against the price stages.
	 */
	private double[] calculateItemPrice(String price, String order, String amount, String conversion, final List<NOptionsResult.NumberPrice> stages) {
		if (price == null || price.equals("")) {
			price = "";
		}
		double original = Double.valueOf(price);
		double amountV = amount != null && !"".equals(amount) ? Double.valueOf(amount) : 0d;
		// The conversion factor is read only for container units; every other unit, or an empty
		// unit, uses 1.
		double conversionV = StringUtils.isEmpty(order) || !order.equals("container_units") ? 1 : Double.valueOf(conversion);
		amountV = conversionV == 1 ? amountV : amountV * conversionV;
		if (stages != null && stages.size() != 0) {
			// The first stage whose range contains the amount wins. A stage with an empty end has
			// no upper limit. If no stage matches, the plain price stays.
			for (NOptionsResult.NumberPrice st : stages) {
				double start = Double.valueOf(st.getStart());
				if (!StringUtils.isEmpty(st.getEnd())) {
					double end = Double.valueOf(st.getEnd());
					// Example: 3 containers × 12 = 36 units. Stages 1–20 at 5 and 21–(open) at 4
					// give a unit price of 4 and a total of 144.
					if (amountV >= start && amountV <= end) {
						original = Double.valueOf(st.getPrice());
						break;
					}
				} else {
					if (amountV >= start) {
						original = Double.valueOf(st.getPrice());
						break;
					}
				}
			}
		} else {
			original = Double.valueOf(price);
		}
		double key = original * amountV;
		return new double[]{original, key};
	}

	@Override
	public void networkFailure(int requestCode, Object result) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SaleDetailActivity");
		// Cleared so that package totals are rebuilt after another screen may have changed the
		// package cart.
		packageTotals.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleDetailActivity");
	}

	/**
	 * For non-group-buy promotions, the in-memory cart is written back before the screen closes; a
	 * group buy's cart is never saved.
	 */
	private void back() {
		LoadingDialog.show(SaleDetailActivity.this, "");
		if (promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())) {
			saleModel.save2DB(cartItems);
		}
		LoadingDialog.dismiss();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After another screen, such as the cart screen, the stored cart may have changed. It is
		// reloaded here and the badge, totals and rows are redrawn, but only for non-group-buy
		// promotions that have been bound.
		if (buyAdapter != null && promotionData != null && !"group_buy".equals(promotionData.getPromotion_type())) {
			cartItems = saleModel.getDBCart();
			refreshCart();
			buyAdapter.notifyDataSetChanged();
		}
		if (giftAdapter != null) {
			giftAdapter.notifyDataSetChanged();
		}
	}
}
