/*
 * Drives a scan-to-order screen. A barcode comes from the camera decoder or is typed into the
 * search field. searchGoods decides whether to run a new lookup or reuse the open dialog, and
 * searchGoods2 loads matching goods and price rows from the local database. toGoodsListResult
 * resolves a display price for each goods, and applyCartStateToGoods overlays what is already in
 * the cart. Depending on the number of hits, their option layout and the live-stock setting, one
 * of three dialogs opens. Its callback writes choices into the static MHomeActivity.cartMap,
 * persists them with CartCache.save and saveOption, and mirrors them into datas, the list shown
 * under the camera preview.
 */
package rs.dhb.manager.placeod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.NoOpObserver;
import com.rs.dhb.utils.ObjectCopier;
import com.rs.dhb.view.ConfirmDialog;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.sm.CaptureActivity;
import com.rsung.dhbplugin.sm.camera.CameraManager;
import com.rsung.dhbplugin.sm.decoding.CaptureActivityHandler;
import com.rsung.dhbplugin.sm.decoding.InactivityTimer;
import com.rsung.dhbplugin.sm.view.ViewfinderView;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartDatabase;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rs.dhb.manager.adapter.MScanAddAdapter;
import rs.dhb.manager.cache.CartCache;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.view.MutipleGoodsDialog;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;

/**
 *
 * 扫一扫下单页面
 *
 */
@SuppressWarnings("deprecation")
public class MScanActivity extends CaptureActivity implements SurfaceHolder.Callback {
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to open the camera
	 * at once or to wait for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Poked on every decode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;
	/**
	 * Built once by initBeepSound. It stays null when beeping is off or the sound failed to load,
	 * and beepAndVibrate then skips the sound.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Recomputed on every onResume; it is false whenever the ringer mode is not normal.
	 */
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Left and right volume passed to MediaPlayer.setVolume, whose scale runs from 0 to 1.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * The last code searched. A repeat of the same code reuses or bumps the current dialog instead
	 * of querying again. It is cleared when a lookup finds nothing, so the same code can be
	 * retried.
	 */
	private String lastCode;
	/**
	 * Result codes that the dialogs hand back through callback; each one selects a case in
	 * callBack.
	 */
	public static final int ACTION_ADD_GOODS = 1;
	public static final int ACTION_ADD_OPTIONS = 2;
	public static final int ACTION_MULTI_OPTIONS = 3;
	public static final int ACTION_SHOW_KEYBOARD = 4;//软键盘
	public static final int ACTION_ADD_AND_OPEN_CART = 5;
	private EditText et_barcode;
	/**
	 * The dialog now in play: single goods without options, single goods with options, or the
	 * multi-goods list. It is dropped in onPause without being dismissed.
	 */
	private Dialog currentDialog;
	/**
	 * Kept apart from currentDialog because a single dialog opened from the list replaces
	 * currentDialog while the list stays on screen.
	 */
	private MutipleGoodsDialog mutipleGoodsDialog;
	/**
	 * True after an item was picked from the multi-goods list. searchGoods then treats a repeat of
	 * the same code as a new search. Any new code resets it.
	 */
	private boolean show;
	private ViewfinderView viewfinderView;

	/**
	 * Null while paused or when the camera failed to open; the capture plugin reads it through
	 * getHandler.
	 */
	private CaptureActivityHandler handler;
	/**
	 * Schedules restartScan after each decode. Its callbacks are cleared in onPause so a pending
	 * restart cannot reopen the camera after the screen has gone.
	 */
	private final Handler restartHandler = new Handler();
	/**
	 * Both are reset to null on every resume and passed to CaptureActivityHandler when it is
	 * created.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private ImageView back;

	private ImageButton ib_search;
	private TextView btn;
	private ListView list;
	private MScanAddAdapter adapter;
	/**
	 * Read from the launch intent. It is the key for client-specific prices and the client sent in
	 * stock requests.
	 */
	private String clientId, clientName;
	/**
	 * Loaded lazily by getClient and then reused.
	 */
	private BaseClient client;
	/**
	 * Price rows grouped by goods id. Groups accumulate across searches, and getOptions reads them
	 * later for goods converted earlier.
	 */
	private Map<String, List<BaseGoodsPrice>> pricesByGoodsId;
	/**
	 * Rows shown in the list. Each row model holds exactly one option, so isBelong can match rows
	 * on optionsList.get(0).
	 */
	private List<MCartOfflineGoodsModel> datas = new ArrayList<>();
	private ImageButton ib_more;
	private static final String PAGE_NAME = "MScanActivity";
	/**
	 * Stock cache kept for the life of the activity and never refreshed. For goods without options
	 * it maps price id to a stock number; for goods with options it maps goods id to the raw JSON
	 * of per-option stock.
	 */
	private Map<String, String> stock = new HashMap<>();

	/**
	 * Creates and attaches the adapter on first use; after that the shared datas list is only
	 * re-announced.
	 */
	private void initAdapter() {
		if (adapter == null) {
			adapter = new MScanAddAdapter(datas);
			list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Receives results from all three dialogs. Cases that change the cart also refresh the list,
	 * and ACTION_MULTI_OPTIONS routes a picked list item into the matching single-goods dialog.
	 */
	private ActionCallback callback = new ActionCallback() {
		@Override
		public void callBack(int resultCode, Object data) {
			switch (resultCode) {
				// data is one map per option row chosen in the options dialog.
				case ACTION_ADD_OPTIONS:
					List<Map<String, String>> list = (List<Map<String, String>>) data;
					addOptions(list);
					initAdapter();
					break;
				// data is the goods edited in the single no-options dialog.
				case ACTION_ADD_GOODS:
					MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) data;
					showDatas(goods);
					initAdapter();
					break;
				case ACTION_MULTI_OPTIONS:
					MPLGoodsListResult.MPLGoodsList goods2 = (MPLGoodsListResult.MPLGoodsList) data;
					// A multi_id of "0" marks goods without options. Any other value builds the
					// option tree, overlays cart state and then checks stock before the dialog
					// opens.
					if ("0".equals(goods2.getMulti_id())) {
						checkStockSingleNOption(goods2);
					} else {
						NOptionsResult.NOptionsData nOptionsData = getOptions(goods2);
						initOptionsData(nOptionsData);
						checkStockOptions(nOptionsData);
					}
					// Marks that this single dialog came from the list, so scanning the same code
					// again starts a fresh search (see searchGoods).
					show = true;
					break;
				case ACTION_SHOW_KEYBOARD:
					// The toggle runs 300 ms later on a new main-thread Handler. toggleSoftInput
					// shows the keyboard if it is hidden and hides it if it is shown.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) et_barcode.getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}

					}, 300);
					break;
				// Saves the goods like ACTION_ADD_GOODS, then opens the place-order screen. It
				// forwards this screen's order extras plus the goods itself.
				case ACTION_ADD_AND_OPEN_CART:
					MPLGoodsListResult.MPLGoodsList goods3 = (MPLGoodsListResult.MPLGoodsList) data;
					showDatas(goods3);
					initAdapter();
					if (goods3 != null) {
						Intent intent = new Intent(MScanActivity.this, MNewPlaceODActivity.class);
						intent.putExtra("client_id", clientId);
						intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
						intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
						intent.putExtra("IsEditOrder", getIntent().getStringExtra("IsEditOrder"));
						intent.putExtra("local_orders_number", getIntent()
								.getStringExtra("local_orders_number"));
						intent.putExtra("goods", goods3);
						AppConfig.startActivity(intent, MScanActivity.this);
					}
					break;

				default:
					break;
			}

		}
	};

	/**
	 * 把购物车中的数量、单位和价格带到商品列表
	 */
	private void applyCartStateToGoods(List<MPLGoodsListResult.MPLGoodsList> goodsList) {
		// For each goods already in cartMap, copies the first cart option's unit, whole price,
		// gift count and special price, and sums the counts of all its options. For example,
		// options with counts "2" and "3" give a cart_num of "5.0". A specialPrice of -1 means no
		// special price, so cart_price is left unset.
		for (MPLGoodsListResult.MPLGoodsList goods : goodsList) {
			MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(goods.getGoods_id());
			if (model != null) {
				String units = model.optionsList.get(0).units;
				goods.setCart_units(units);
				double wholeP = Double.valueOf(model.optionsList.get(0).whole_price);
				String s = null;
				// Only container units change the show price: the stored offer_whole_price if
				// there is one, otherwise conversion_number × whole price. For example, 12 per
				// container at 2.5 gives "30.0".
				if (units.equals("container_units")) {
					if (StringUtils.isNotEmpty(model.optionsList.get(0).offer_whole_price)) {
						s = model.optionsList.get(0).offer_whole_price;
					} else {
						s = String.valueOf(Double.valueOf(goods.getConversion_number()) * wholeP);
					}
				}
				if (s != null) {
					goods.setShow_price(s);
				}
				goods.setWhole_price(String.valueOf(wholeP));
				double c_num = 0;
				for (MCartOfflineOptionsModel optionsModel : model.optionsList) {
					c_num += Double.valueOf(optionsModel.options_count);
				}
				goods.setCart_num(String.valueOf(c_num));
				goods.setZs_num(model.optionsList.get(0).zsNum);
				if (model.optionsList.get(0).specialPrice != -1) {
					goods.setCart_price(String.valueOf(model.optionsList.get(0).specialPrice));
				}
			}
		}
	}

	/**
	 * 把购物车中的数量、单位和价格带到规格列表
	 */
	private void applyCartStateToOptions(List<NOptionsResult.NOptions> options, String goodsId) {
		// Matches cart options to dialog options by price_id through a temporary map. Matched
		// options take the cart's unit, prices, gift count and count, and unmatched ones keep
		// their loaded values.
		MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(goodsId);
		if (model != null) {
			Map<String, MCartOfflineOptionsModel> cartOptions = new HashMap<>();
			for (MCartOfflineOptionsModel optionsModel : model.optionsList) {
				cartOptions.put(optionsModel.price_id, optionsModel);
			}
			for (NOptionsResult.NOptions item : options) {
				MCartOfflineOptionsModel optionsModel = cartOptions.get(item.getPrice_id());
				if (optionsModel != null) {
					String units = optionsModel.units;
					item.setUnits(units);
					double wholeP = Double.valueOf(optionsModel.whole_price);
					if (units.equals("container_units")) {
						String showPrice;
						if (StringUtils.isNotEmpty(optionsModel.offer_whole_price)) {
							showPrice = optionsModel.offer_whole_price;
						} else {
							showPrice = String.valueOf(Double.valueOf(model.conversion_number) * wholeP);
						}
					}
					item.setWhole_price(String.valueOf(wholeP));
					item.setOffer_whole_price(optionsModel.offer_whole_price);
					// Normalises the count through double, so "3" becomes "3.0".
					item.setCar_num(String.valueOf(Double.valueOf(optionsModel.options_count).doubleValue()));
					item.setZsNum(optionsModel.zsNum);
					if (optionsModel.specialPrice != -1) {
						item.setCart_price(String.valueOf(optionsModel.specialPrice));
					}
				}
			}
		}
	}

	/**
	 * Applies cart state to every second-level group. The goods id comes from goods_order, which
	 * getOptions copied from the list item.
	 */
	private void initOptionsData(NOptionsResult.NOptionsData datas) {
		for (String key : datas.getSecond_option().keySet()) {
			applyCartStateToOptions(datas.getSecond_option().get(key), datas.getGoods_order().getGoods_id());
		}
	}

	/**
	 * Turns a goods without options into one cart option and replaces any cartMap entry for that
	 * goods id. It then syncs the list row and persists the change. Counts and prices must parse
	 * as numbers, although an empty count is treated as 0 for chosen_price.
	 */
	private void showDatas(MPLGoodsListResult.MPLGoodsList goods) {
		MCartOfflineOptionsModel option = new MCartOfflineOptionsModel();
		option.order_units = goods.getOrder_units();
		option.options_count = goods.getCart_num();
		option.price_id = goods.getPrice_id();
		option.whole_price = goods.getWhole_price();
		option.unit_cn = "base_units".equals(goods.getCart_units()) ? goods.getBase_units() : goods.getContainer_units();
		option.units = goods.getCart_units();
		option.number_price = goods.getNumber_price();
		option.goods_id = goods.getGoods_id();
		option.zsNum = goods.getZs_num();
		// A non-empty cart_price overrides the whole price and is also recorded as specialPrice.
		String finalPrice = goods.getWhole_price();
		if (StringUtils.isNotEmpty(goods.getCart_price())) {
			option.specialPrice = Double.valueOf(goods.getCart_price());
			finalPrice = goods.getCart_price();
		}
		double wholeP = Double.valueOf(finalPrice);

		// offer_whole_price = conversion × final price − offer price, with an empty offer counting
		// as 0. For example, conversion 10, cart price 3 and offer 5 give "25.0".
		option.offer_whole_price = String.valueOf(Double.valueOf(goods.getConversion_number()) * wholeP
				- Double.valueOf((StringUtils.isNotEmpty(goods.getOffer_price()) ? goods.getOffer_price() : "0")));
		option.offer_price = goods.getOffer_price();
		// chosen_price is computed from the plain whole price, not the overridden one, by
		// MHomeActivity.calculatePrice.
		double chosenPrice = MHomeActivity.calculatePrice(Double.valueOf(option.whole_price),StringUtils.isEmpty(option.options_count)?0:
				Double.valueOf(option.options_count), option, goods.getConversion_number());
		option.chosen_price = Double.valueOf(chosenPrice + "");

		MCartOfflineGoodsModel model = new MCartOfflineGoodsModel();
		model.goods_id = goods.getGoods_id();
		model.goods_picture = goods.getGoods_picture();
		model.isMultiOptions = false;
		model.goods_name = goods.getGoods_name();
		model.isShowOptions = true;
		model.min_order = goods.getMin_order();
		model.conversion_number = goods.getConversion_number();
		model.order_units = goods.getOrder_units();
		model.base_units = goods.getBase_units();
		model.container_units = goods.getContainer_units();
		model.optionsList = new ArrayList<>();
		model.optionsList.add(option);
		// put replaces the whole goods entry, so any earlier options of this goods in the cart are
		// dropped.
		MHomeActivity.cartMap.put(goods.getGoods_id(), model);
		isBelong(model, option);

		CartCache.save(this);
		saveOption(option.price_id, option.whole_price, option.specialPrice, option.options_count,option.units);
	}

	/**
	 * Keeps datas in step with one changed option. The first row whose option has the same
	 * price_id is removed if both its count and gift count are 0, and replaced by goods otherwise.
	 * When no row matches, goods is appended. The image flag is copied from
	 * MOrderValetActivity.isValet so new rows match the current display mode.
	 */
	private void isBelong(MCartOfflineGoodsModel goods, MCartOfflineOptionsModel model) {
		goods.isShowImg = MOrderValetActivity.isValet;
		List<MCartOfflineGoodsModel> toRemove = new ArrayList<>();
		boolean hasAdd = false;
		for (int i = 0; i < datas.size(); i++) {
			MCartOfflineGoodsModel mCartOfflineGoodsModel = datas.get(i);
			if (mCartOfflineGoodsModel.optionsList.get(0).price_id.equals(
					model.price_id)) {
				// options_count must parse as a number here; an empty zsNum counts as zero through
				// NumberParser.
				if (Double.valueOf(model.options_count) == 0 && NumberParser.toDouble(model.zsNum).doubleValue() == 0) {
					toRemove.add(datas.get(i));
				} else {
					datas.set(i, goods);
				}
				hasAdd = true;
				break;
			}

		}
		// Removal happens after the loop so the list is not changed while it is being indexed.
		datas.removeAll(toRemove);
		if (!hasAdd) {
			datas.add(goods);
		}
		// When a single dialog is in front (possibly opened from the list), the multi-goods list
		// gets the new cart figures; updateSelectPrice does nothing if no list exists.
		if (currentDialog != null) {
			if (!(currentDialog instanceof MutipleGoodsDialog)) {
				updateSelectPrice(goods);
			}
		}
		saveOption(model.price_id, model.whole_price, model.specialPrice, model.options_count,model.units);
	}

	/**
	 * Pushes the first option's unit, special price and count to the multi-goods list, so its rows
	 * match edits made in a single dialog.
	 */
	private void updateSelectPrice(MCartOfflineGoodsModel model) {
		if (mutipleGoodsDialog != null) {
			mutipleGoodsDialog
					.updateCartInfo(model.goods_id, model.optionsList.get(0).units, model.optionsList.get(0).specialPrice,
							model.optionsList.get(0).options_count);
		}

	}

	/**
	 * 保存商品选择记录
	 */
	private void saveOption(String priceId, String wholePrice, double modifyPrice, String number,String unit) {

		// Records the choice for this price id through DbRxHelper. The save runs asynchronously,
		// and both its boolean result and any error are ignored.
		MCartitem mCartitem = new MCartitem();
		mCartitem.priceId = priceId;
		mCartitem.wholePrice = wholePrice;
		mCartitem.modifyPrice = modifyPrice;
		mCartitem.number = number;
		mCartitem.unit = unit;
		DbRxHelper.saveRecord(mCartitem).subscribe(new NoOpObserver() {
			@Override
			public void onNext(@NonNull Object o) {
				onResult((Boolean) o);
			}

			public void onResult(@NonNull Boolean result) {
			}

			@Override
			public void onError(@NonNull Throwable e) {
			}

		});
	}

	/**
	 * Adds or updates one cart option per map from the options dialog. The maps carry keys such as
	 * price_id, number, units, price, cvsNumber, stgPrice and zs_num. The cart cache is saved once
	 * after all maps are handled.
	 */
	private void addOptions(List<Map<String, String>> list) {
		for (Map<String, String> map : list) {
			MCartOfflineOptionsModel option = new MCartOfflineOptionsModel();
			option.order_units = map.get("units");
			option.options_count = map.get("number");
			option.price_id = map.get("price_id");
			option.whole_price = map.get("price");
			option.unit_cn = "base_units".equals(map.get("units")) ? map.get("base_units") : map.get("container_units");
			option.units = map.get("units");
			option.has_stg_price = map.get("hasStgPrice");
			option.options_name = map.get("options_name");
			option.options_id = map.get("options_id");
			option.barcode = map.get("barcode");
			option.offer_whole_price = map.get("offer_whole_price");
			option.goods_id = map.get("goods_id");
			option.offer_price = map.get("offer_price");
			double chosenPrice = MHomeActivity.calculatePrice(Double.valueOf(option.whole_price),StringUtils.isEmpty(option.options_count)?0:
					Double.valueOf(option.options_count), option, map.get("cvsNumber"));
			option.chosen_price = Double.valueOf(chosenPrice + "");
			option.zsNum = map.get("zs_num");
			if (StringUtils.isNotEmpty(map.get("cart_price"))) {
				option.specialPrice = Double.valueOf(map.get("cart_price"));
			}
			try {
				// stgPrice is turned into a tier list and copied into cart tiers. Any failure,
				// including a missing value, is printed and leaves number_price unset.
				List<NOptionsResult.NumberPrice> numberPrices = (List<NOptionsResult.NumberPrice>) StringUtils.toList(map.get("stgPrice"));
				List<MCartOfflineOptionsModel.NumberPrice> numberPrices11 = new ArrayList<>();
				for (NOptionsResult.NumberPrice numberPrice : numberPrices) {
					MCartOfflineOptionsModel.NumberPrice mNumberPrice = new MCartOfflineOptionsModel.NumberPrice();
					mNumberPrice.setStart(numberPrice.getStart());
					mNumberPrice.setEnd(numberPrice.getEnd());
					mNumberPrice.setPrice(numberPrice.getPrice());
					numberPrices11.add(mNumberPrice);
				}
				option.number_price = numberPrices11;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An existing cart goods has the option with the same price_id replaced in place, or
			// the option appended, so each price id appears at most once per goods.
			if (MHomeActivity.cartMap.containsKey(map.get("goods_id"))) {

				MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(map.get("goods_id"));
				boolean hasAdd = false;
				for (int i = 0, size = model.optionsList.size(); i < size; i++) {
					MCartOfflineOptionsModel option2 = model.optionsList.get(i);
					if (option2.price_id.equals(option.price_id)) {
						model.optionsList.set(i, option);
						hasAdd = true;
						break;
					}
				}

				if (!hasAdd) {
					model.optionsList.add(option);
				}

				// ContainModel builds the row model handed to isBelong from the stored goods and
				// this option.
				MCartOfflineGoodsModel.ContainModel containModel = new MCartOfflineGoodsModel.ContainModel();
				containModel.setModel(MHomeActivity.cartMap.get(map.get("goods_id")), option);
				MCartOfflineGoodsModel modelContainModel = containModel.getModel();

				isBelong(modelContainModel, option);
			} else {
				// A goods not yet in the cart gets a new model flagged as multi-option, holding
				// just this option.
				MCartOfflineGoodsModel model = new MCartOfflineGoodsModel();
				model.goods_id = map.get("goods_id");
				model.conversion_number = map.get("cvsNumber");
				model.goods_picture = map.get("goods_picture");
				model.goods_name = map.get("goods_name");
				model.isShowOptions = true;
				model.min_order = map.get("min_order");
				model.order_units = map.get("order_units");
				model.base_units = map.get("base_units");
				model.container_units = map.get("container_units");
				model.optionsList = new ArrayList<>();
				model.isMultiOptions = true;
				model.optionsList.add(option);
				MHomeActivity.cartMap.put(map.get("goods_id"), model);
				isBelong(model, option);
			}
		}

		CartCache.save(this);
	}

	/**
	 * currentDialog must be set before showCurrentDialog, which shows whatever it references.
	 */
	private void showOptionsDialog(NOptionsResult.NOptionsData datas) {
		currentDialog = new SingleOptionsDialog(datas, this, R.style.Dialog_NoFullscreen);
		((SingleOptionsDialog) currentDialog).setCallback(callback);

		showCurrentDialog();
	}

	/**
	 * Copies per-option stock from stockMap (options id → stock) onto every option, and switches
	 * the goods to inventory control. It makes no change when either input is null or empty. When
	 * translation is 2, options are never marked out of stock and inventory_control becomes "Y";
	 * otherwise it is "N".
	 */
	private void refreshNoptionStock(Map<String,String> stockMap, NOptionsResult.NOptionsData nOptionsData) {
		if (nOptionsData == null || nOptionsData.getSecond_option() == null || nOptionsData.getSecond_option().isEmpty()) {

			return;
		}
		if (stockMap == null || stockMap.isEmpty()) {
			return;
		}
		Map<String, List<NOptionsResult.NOptions>> options = nOptionsData.getSecond_option();
		for (String key : options.keySet()) {
			List<NOptionsResult.NOptions> list = options.get(key);

			for (NOptionsResult.NOptions item : list) {

				String stockNum = stockMap.get(item.getOptions_id());
				item.setAvailable_number(stockNum);
				// For example, stock "0" with translation "1" marks the option "T". An option
				// missing from stockMap gets a null available and show number and keeps its stock
				// flag.
				if (StringUtils.isNotEmpty(stockNum) && Double.valueOf(stockNum) <= 0//库存小于等于0
						&& NumberParser.toDouble(nOptionsData.getGoods_order().getTranslation()).doubleValue() != 2) {
					item.setIs_out_of_stock("T");
				}
				item.setShow_number(stockNum);
			}
		}
		nOptionsData.getGoods_order().setIgnore_available(false);
		if (NumberParser.toDouble(nOptionsData.getGoods_order().getTranslation()).doubleValue() == 2) {
			nOptionsData.getGoods_order().setInventory_control("Y");
		} else {
			nOptionsData.getGoods_order().setInventory_control("N");
		}
	}

	/**
	 * The dialog is stored in both fields, so single dialogs opened later from this list can find
	 * and update it.
	 */
	private void showMultiOptionsDialog(List<MPLGoodsListResult.MPLGoodsList> datas) {
		currentDialog = new MutipleGoodsDialog(this, R.style.Dialog_NoFullscreen, datas);
		mutipleGoodsDialog = (MutipleGoodsDialog) currentDialog;
		mutipleGoodsDialog.setClientId(clientId);
		((MutipleGoodsDialog) currentDialog).setCallback(callback);
		showCurrentDialog();
	}

	/**
	 * Builds option-dialog data from a list item and its cached price rows in pricesByGoodsId. Any
	 * exception is printed, and the partly built data is still returned.
	 */
	private NOptionsResult.NOptionsData getOptions(MPLGoodsListResult.MPLGoodsList goods) {
		NOptionsResult.GoodsOrder goods_order = new NOptionsResult.GoodsOrder();
		List<NOptionsResult.FirstOption> first_option = new ArrayList<>();
		Map<String, List<NOptionsResult.NOptions>> second_option = new HashMap<>();
		NOptionsResult.NOptionsData options = new NOptionsResult.NOptionsData();
		try {
			ObjectCopier.copy(goods, goods_order);
			goods_order.setIs_out_of_stock("false");
			List<BaseGoodsPrice> priceList = pricesByGoodsId.get(goods_order.getGoods_id());
			Map<String, List<NOptionsResult.NumberPrice>> number_priceMap = getPriceMap(priceList);
			List<NOptionsResult.NumberPrice> number_price = null;
			for (BaseGoodsPrice c : priceList) {
				String options_id = "-1";
				String options_name = c.getOptions_name();
				// The first price row decides the layout for every row. A comma in its options_id
				// means two levels: the part before the first comma is the first-level id, and the
				// second name becomes the option's label.
				if (priceList.get(0).getOptions_id().contains(",")) {
					String[] names = c.getOptions_name().split(",");
					String[] ids = c.getOptions_id().split(",");
					NOptionsResult.FirstOption ff = new NOptionsResult.FirstOption();
					ff.setOptions_id(ids[0]);
					ff.setOptions_name(names[0]);
					int count = 0;
					if (!CollectionUtils.isEmpty(first_option)) {
						for (NOptionsResult.FirstOption f : first_option) {
							if (f.getOptions_id().equals(ids[0])) {
								count++;
							}
						}
					}
					if (count == 0) {
						first_option.add(ff);
					}
					// For example, id "7,12" with name "Red,L" adds first-level "7"/"Red" once and
					// files the option under key "7" as "L". Without a comma, every option goes
					// under "-1".
					options_id = ids[0];
					options_name = names[1];
				}
				List<NOptionsResult.NOptions> second_options = second_option.get(options_id);
				if (second_options == null) {
					second_options = new ArrayList<>();
				}
				NOptionsResult.NOptions o = new NOptionsResult.NOptions();
				ObjectCopier.copy(c, o);
				o.setOptions_id(c.getOptions_id());
				o.setOptions_name(options_name);
				o.setIs_out_of_stock("false");
				// Price order: client price first. Otherwise it depends on the system price type:
				// the type price, or the first (lowest-start) tier of tiered prices. If that gives
				// nothing, the plain whole price is used.
				String price = clientPriceOf(c.getClient_price());
				if (price != null) {
					o.setWhole_price(price);
				} else {
					if ("type_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
						price = typePriceOf(c.getType_price());
					} else if ("number_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {
						number_price = number_priceMap.get(c.getPrice_id());
						if (!CollectionUtils.isEmpty(number_price)) {
							o.setNumber_price(number_price);
							price = number_price.get(0).getPrice();
						}
					}
					// Only in the whole-price fallback is offer_whole_price set, as whole ×
					// conversion − offer. For example, 2 × 12 − 4 gives "20.0".
					if (StringUtils.isEmpty(price)) {
						if (StringUtils.isNotEmpty(goods.getOffer_price())) {
							o.setOffer_whole_price(String.valueOf(Double.valueOf(c.getWhole_price()) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price())));
						}
						price = c.getWhole_price();
					}
					o.setWhole_price(price);
				}
				second_options.add(o);
				second_option.put(options_id, second_options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		options.setGoods_order(goods_order);
		options.setFirst_option(first_option);
		options.setSecond_option(second_option);
		return options;
	}

	/**
	 * Sets up the layout, the camera manager and every button and field listener. Stored values
	 * such as clientId are read last, which works because listeners only run after onCreate
	 * returns.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mscan_layout);

		// 初始化 CameraManager
		CameraManager.init(getApplication(), true);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		et_barcode = (EditText) findViewById(R.id.barcode);
		btn = (TextView) findViewById(R.id.btn);
		list = (ListView) findViewById(R.id.list);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_more = (ImageButton) findViewById(R.id.home_right);
		// The icon and tag follow the shared isValet flag, so the image or list mode persists
		// across screens.
		if (MOrderValetActivity.isValet) {
			ib_more.setBackgroundResource(R.drawable.topbar_list);
			ib_more.setTag("img");
		} else {
			ib_more.setBackgroundResource(R.drawable.topbar_img_list);
			ib_more.setTag("list");
		}
		ib_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MScanActivity.this, MNewPlaceODActivity.class);
				intent.putExtra("client_id", clientId);
				intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
				intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
				intent.putExtra("IsEditOrder", getIntent().getStringExtra("IsEditOrder"));
				intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
				AppConfig.startActivity(intent, MScanActivity.this);
			}
		});
		ib_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null or "list" tag switches to image mode, anything else to list mode. isValet
				// is assigned inside the loop, so with no rows only the icon and tag change.
				if (ib_more.getTag() == null || "list".equals(ib_more.getTag().toString())) {
					ib_more.setBackgroundResource(R.drawable.topbar_list);
					ib_more.setTag("img");
					for (MCartOfflineGoodsModel mCartOfflineGoodsModel : datas) {
						mCartOfflineGoodsModel.isShowImg = true;
						MOrderValetActivity.isValet = true;
					}
				} else {
					ib_more.setBackgroundResource(R.drawable.topbar_img_list);
					ib_more.setTag("list");
					for (MCartOfflineGoodsModel mCartOfflineGoodsModel : datas) {
						mCartOfflineGoodsModel.isShowImg = false;
						MOrderValetActivity.isValet = false;
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		back = (ImageView) findViewById(R.id.sc_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart screen opens only when at least one row exists.
				if (datas.isEmpty()) {
					ToastUtil.show(MScanActivity.this, "请选择商品");
				} else {
					Intent intent = new Intent(MScanActivity.this, MCartActivity.class);
					intent.putExtra("client_id", clientId);
					intent.putExtra("client_name", clientName);
					intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
					intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
					intent.putExtra("IsEditOrder", getIntent().getStringExtra("IsEditOrder"));
					intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
					AppConfig.startActivity(intent, MScanActivity.this);
				}
			}
		});

		et_barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled, and it is always consumed. Codes shorter
				// than 6 characters are rejected, and accepted text is searched as a goods key
				// (show = true).
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (StringUtils.isEmpty(v.getText().toString())) {
						ToastUtil.show(MScanActivity.this, "请输入条码");
						return true;
					} else if (v.getText().toString().length() < 6) {
						ToastUtil.show(MScanActivity.this, "条码至少6位");
						return true;
					} else {
						searchGoods(v.getText().toString(), true);
						return true;
					}
				}
				return false;
			}
		});
		// Starts without a surface until surfaceCreated fires.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		clientId = getIntent().getStringExtra("client_id");
		clientName = getIntent().getStringExtra("client_name");
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Back just closes the screen; cart state already lives in cartMap and the cart cache.
	 */
	private void back() {
		finish();
	}

	/**
	 * Opens the camera driver on the given surface. On an IOException or RuntimeException it
	 * returns quietly, leaving handler null so nothing is decoded. An existing handler is kept
	 * rather than recreated.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}

		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * Resumes analytics, opens the camera or waits for the surface, and resets beep and vibrate
	 * settings. It then rebuilds the list from the cart, so edits made on other screens show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With an existing surface the camera opens at once; otherwise this activity is registered
		// for the surface callbacks.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Cleared after the camera may already have built its handler, so they only affect a
		// handler created later.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off for this visit; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		// 每次进来重新取购物车里的商品
		reloadDatas();
	}

	/**
	 * Flattens cartMap into one row per option. Each row copies the goods fields and holds just
	 * that option, and rows follow cartMap's key iteration order.
	 */
	private void reloadDatas() {
		datas.clear();
		List<MCartOfflineOptionsModel> optionList = new ArrayList<>();
		for (String goodsId : MHomeActivity.cartMap.keySet()) {
			optionList.addAll(MHomeActivity.cartMap.get(goodsId).optionsList);
		}
		for (MCartOfflineOptionsModel mCartOfflineOptionsModel : optionList) {
			MCartOfflineGoodsModel mCartOfflineGoodsModel = new MCartOfflineGoodsModel();
			MCartOfflineGoodsModel model = MHomeActivity.cartMap.get(mCartOfflineOptionsModel.goods_id);
			mCartOfflineGoodsModel.goods_id = model.goods_id;
			mCartOfflineGoodsModel.goods_picture = model.goods_picture;
			mCartOfflineGoodsModel.isMultiOptions = model.isMultiOptions;
			mCartOfflineGoodsModel.goods_name = model.goods_name;
			mCartOfflineGoodsModel.isShowOptions = model.isShowOptions;
			mCartOfflineGoodsModel.min_order = model.min_order;
			mCartOfflineGoodsModel.conversion_number = model.conversion_number;
			mCartOfflineGoodsModel.order_units = model.order_units;
			mCartOfflineGoodsModel.base_units = model.base_units;
			mCartOfflineGoodsModel.container_units = model.container_units;
			mCartOfflineGoodsModel.optionsList = new ArrayList<>();
			mCartOfflineGoodsModel.optionsList.add(mCartOfflineOptionsModel);
			datas.add(mCartOfflineGoodsModel);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends the analytics page, stops the decode handler synchronously, cancels any pending restart
	 * and closes the camera. The dialog references are dropped but not dismissed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		// A null token removes every pending callback and message, including the delayed
		// restartScan.
		restartHandler.removeCallbacksAndMessages(null);
		CameraManager.get().closeDriver();
		currentDialog = null;
		mutipleGoodsDialog = null;
	}

	/**
	 * Shuts the inactivity timer down before the superclass tears down.
	 */
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * The guard opens the camera only once per surface even if the callback repeats.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Called by the decoder with each result. It marks activity, beeps and vibrates, and searches
	 * the decoded text as a barcode (show = false). It also clears any typed text.
	 */
	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		beepAndVibrate();
		String resultString = result.getBarcodeFormat().toString() + ":" + result.getText();
		searchGoods(result.getText(), false);
		// Decoding restarts 3000 ms after each scan, so the same code held in view is read again
		// at most every three seconds.
		restartHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				restartScan();
			}
		}, 3000);
		if (!StringUtils.isEmpty(et_barcode.getText().toString())) {
			et_barcode.setText("");
		}
	}

	/**
	 * The parameter show tells whether the code is a goods key (true) or a barcode (false); the
	 * field this.show marks a pick from the list. For a repeat code with an open no-options
	 * dialog, the quantity goes up by one instead of a lookup, so scanning an item twice adds two.
	 */
	private void searchGoods(String barcode, boolean show) {
		Logger.d((Object) barcode);
		boolean goSearch;
		if (!StringUtils.isEmpty(lastCode) && lastCode.equals(barcode)) {
			// A repeat of a code whose single dialog was opened from the list closes both dialogs
			// and searches again, so the list comes back.
			if (this.show && currentDialog != null && !(currentDialog instanceof MutipleGoodsDialog)) {
				if (mutipleGoodsDialog != null && mutipleGoodsDialog.isShowing()) {
					mutipleGoodsDialog.dismiss();
					currentDialog.dismiss();
				}
				searchGoods2(lastCode, show);
				return;
			}
			if (currentDialog instanceof SingleNoOptionsDialog) {
				if (currentDialog.isShowing()) {
					((SingleNoOptionsDialog) currentDialog).addOne();
				}
				goSearch = false;
			} else {
				// Other repeats search again only when no dialog exists at all.
				goSearch = currentDialog == null;
			}
			// A dialog that was hidden is shown again rather than rebuilt.
			if (currentDialog != null && !currentDialog.isShowing()) {
				showCurrentDialog();
			}
		} else {
			// A new code first commits and closes an open single dialog, so its quantity reaches
			// the cart. It then closes the multi-goods list and always searches.
			this.show = false;
			lastCode = barcode;
			if (currentDialog != null) {
				if (currentDialog.isShowing()) {
					if (currentDialog instanceof SingleNoOptionsDialog) {
						((SingleNoOptionsDialog) currentDialog).commit();
					} else if (currentDialog instanceof SingleOptionsDialog) {
						((SingleOptionsDialog) currentDialog).commit();
					}
					currentDialog.dismiss();
					currentDialog = null;
				}
			}
			if (mutipleGoodsDialog != null) {
				mutipleGoodsDialog.dismiss();
				mutipleGoodsDialog = null;
			}
			goSearch = true;
		}
		if (goSearch) {
			searchGoods2(lastCode, show);
		}

	}

	private void searchGoods2(final String barcode, boolean show) {
		// With show true (typed, or a pick) the value is a goods key: an id, number, model or
		// barcode; otherwise a scanned barcode. Exactly one of the two filters is passed to the loader.
		String goods_id = show ? barcode : null;
		String bar_code = !show ? barcode : null;
		LoadingDialog.show(this, "加载中...");
		// Created on the calling thread, so the loader's results are handled there. Message 0
		// means no record, 1 carries an MBaseCache of goods and price rows, and 2 dismisses the
		// loading dialog.
		final Handler han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						LoadingDialog.dismiss();
						ToastUtil.show(MScanActivity.this, "没有该商品的记录");
						// Clearing lastCode lets the same code be searched again instead of being
						// treated as a repeat.
						lastCode = null;
						break;
					case 1:
						List<BaseGoods> mGoods = ((MBaseCache) msg.obj).mGoodses;
						List<BaseGoodsPrice> mPrice = ((MBaseCache) msg.obj).mGoodsPrices;
						List<MPLGoodsListResult.MPLGoodsList> goodss = toGoodsListResult(mGoods, mPrice);

						applyCartStateToGoods(goodss);
						// One goods opens a single dialog chosen by multi_id. Several open the
						// list dialog, where the user picks one.
						if (CollectionUtils.isEmpty(mGoods)) {
							ToastUtil.show(MScanActivity.this, "没有该商品的记录");
						} else if (mGoods.size() == 1 && !CollectionUtils.isEmpty(goodss)) {
							if ("0".equals(mGoods.get(0).getMulti_id())) {
								checkStockSingleNOption(goodss.get(0));
							} else {
								NOptionsResult.NOptionsData data = getOptions(goodss.get(0));
								initOptionsData(data);
								checkStockOptions(data);
							}
						} else {
							showMultiOptionsDialog(goodss);
						}
						break;
					case 2:
						LoadingDialog.dismiss();
						break;
					default:
						break;
				}
			}
		};
		DbRxHelper.loadGoodsWithHandler(null, null, bar_code, goods_id, "0,30", han, false);
	}

	/**
	 * 库存查询
	 *
	 * @param clientId
	 * @param goodsId
	 * @param optionId
	 * @param callback
	 */
	private void requestStockByOptions(String clientId, String goodsId, String optionId,
									   NetworkCallback callback) {
		String url = C.BaseUrl;
		LoadingDialog.show(this, "加载中...");

		Map<String, String> val = new HashMap<>();
		val.put("skey", AppConfig.skey);
		val.put("client_id", clientId);
		val.put("goods_id", goodsId);
		val.put("options_id", optionId);

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("c", "SynManager");
		parameterMap.put("a", "getGoodsStock");
		parameterMap.put("val", JsonUtils.toJson(val));

		RequestSender.sendRequest((Context) this, callback, url, 2007, parameterMap);
	}

	/**
	 * 库存查询
	 *
	 * @param clientId
	 * @param goodsId
	 * @param callback
	 */
	private void requestStock(String clientId, String goodsId, NetworkCallback callback) {
		// Same endpoint and request code as requestStockByOptions. With "more" set to "T" and no
		// options id, callers read data as a JSON map from options id to stock.
		String url = C.BaseUrl;
		LoadingDialog.show(this, "加载中...");

		Map<String, String> val = new HashMap<>();
		val.put("skey", AppConfig.skey);
		val.put("client_id", clientId);
		val.put("goods_id", goodsId);
		val.put("more", "T");

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("c", "SynManager");
		parameterMap.put("a", "getGoodsStock");
		parameterMap.put("val", JsonUtils.toJson(val));

		RequestSender.sendRequest((Context) this, callback, url, 2007, parameterMap);
	}

	/**
	 * Hides the soft keyboard, then shows currentDialog, which must be non-null.
	 */
	private void showCurrentDialog() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_barcode.getWindowToken(), 0);

		// A no-options dialog opened over the visible list is preloaded with the cart's unit,
		// count and special price; a special price of -1 becomes null.
		if (currentDialog instanceof SingleNoOptionsDialog && mutipleGoodsDialog != null
				&& mutipleGoodsDialog.isShowing()) {
			MCartOfflineGoodsModel model = MHomeActivity.cartMap
					.get(((SingleNoOptionsDialog) currentDialog).getGoodsId());
			if (model != null) {
				((SingleNoOptionsDialog) currentDialog).setCartInfo(model.optionsList.get(0).units, model.optionsList.get(0).options_count, model.optionsList.get(0).specialPrice==-1?null:(String.valueOf(model.optionsList.get(0).specialPrice)));
			}
		}
		currentDialog.show();

	}

	/**
	 * With live stock checking on, stock is taken from the cache by price id or fetched once and
	 * cached before the dialog opens. A failed request shows only a network warning, and no dialog
	 * opens. With checking off, the dialog opens directly.
	 */
	private void checkStockSingleNOption(final MPLGoodsListResult.MPLGoodsList goods) {
		if (MOrderValetActivity.isStockCheckActive(this)) {
			String result = stock.get(goods.getPrice_id());
			if (stock.get(goods.getPrice_id()) != null) {
				goods.setStock(result);
				showSingleNoOptionsDialog(goods);
				return;
			} else {
				this.requestStockByOptions(clientId, goods.getGoods_id(),
						goods.getOptions_id(), new NetworkCallback() {
							@Override
							public void networkSuccess(int requestCode, Object result) {
								// The stock value is read from data.stock in the JSON response and
								// kept as a string.
								String value = JsonUtils.getNestedValue(result.toString(), "data", "stock")
										.toString();
								stock.put(goods.getPrice_id(), value);
								goods.setStock(value);
								showSingleNoOptionsDialog(goods);
							}

							@Override
							public void networkFailure(int requestCode, Object result) {
								if (MScanActivity.this != null) {
									ConfirmDialog confirmDialog = new ConfirmDialog(
											MScanActivity.this,
											R.style.Translucent_NoTitle,
											"网络连接异常\n" + "网络超时提示\n"
													+ "建议返回代客下单页面，关闭“实时库存检查”，继续下单！",
											"确定", true);
									confirmDialog.show();
								}
							}
						});
			}
		} else {
			showSingleNoOptionsDialog(goods);
		}

	}

	private void showSingleNoOptionsDialog(MPLGoodsListResult.MPLGoodsList goods) {
		currentDialog = new SingleNoOptionsDialog(this, R.style.Dialog_NoFullscreen, goods);
		((SingleNoOptionsDialog) currentDialog).setCallback(callback);
		showCurrentDialog();
	}

	/**
	 * The stock cache for goods with options is keyed by goods id and holds raw JSON. A parse
	 * failure still opens the dialog, only without stock figures.
	 */
	private void checkStockOptions(final NOptionsResult.NOptionsData datas) {
		final String goodsId = datas.getGoods_order().getGoods_id();
		String result = stock.get(goodsId);

		if (MOrderValetActivity.isStockCheckActive(this)) {
			if (!StringUtils.isEmpty(result)) {
				try {
					Map<String, String> stockMap = JsonUtils.toMap(result);
					refreshNoptionStock(stockMap, datas);
					showOptionsDialog(datas);
				} catch (Exception e) {
					showOptionsDialog(datas);
				}
			} else {

				this.requestStock(clientId, goodsId, new NetworkCallback() {

					@Override
					public void networkSuccess(int requestCode, Object result) {

						// The raw data value is cached before parsing, so later scans of this
						// goods reuse it without another request.
						String value = JsonUtils.getValue(result.toString(), "data").toString();
						stock.put(goodsId, value);
						try {
							Map<String, String> stockMap = JsonUtils.toMap(value);
							refreshNoptionStock(stockMap, datas);
							showOptionsDialog(datas);
						} catch (Exception e) {
							showOptionsDialog(datas);
						}
					}

					@Override
					public void networkFailure(int requestCode, Object result) {
						if (MScanActivity.this != null) {
							ConfirmDialog confirmDialog = new ConfirmDialog(MScanActivity.this,
									R.style.Translucent_NoTitle,
									"网络连接异常\n" + "网络超时提示\n" + "建议返回代客下单页面，" + "关闭“实时库存检查”，继续下单！",
									"确定", true);
							confirmDialog.show();
						}
					}
				});
			}
		} else {
			showOptionsDialog(datas);
		}

	}

	/**
	 * Converts database goods into list items. It merges the new price rows into pricesByGoodsId,
	 * where putAll replaces earlier groups for the same goods ids. Each goods gets its first price
	 * id and a resolved whole price. Price order: lowest client price, then the lowest type or
	 * tiered price depending on the system price type, then the lowest whole price.
	 */
	public List<MPLGoodsListResult.MPLGoodsList> toGoodsListResult(List<BaseGoods> goodsList,
																   List<BaseGoodsPrice> priceList) {
		List<MPLGoodsListResult.MPLGoodsList> ggoodslist = new ArrayList<>();

		if (pricesByGoodsId == null) {
			pricesByGoodsId = groupPricesByGoods(priceList);
		} else {
			pricesByGoodsId.putAll(groupPricesByGoods(priceList));
		}
		for (BaseGoods c : goodsList) {
			MPLGoodsListResult.MPLGoodsList g = new MPLGoodsListResult.MPLGoodsList();
			try {
				ObjectCopier.copy(c, g);
				if (!CollectionUtils.isEmpty(pricesByGoodsId.get(c.getGoods_id()))) {
					// A goods counts as having options when it has more than one price row.
					g.setHasOptions(pricesByGoodsId.get(c.getGoods_id()).size() == 1 ? false : true);
					g.setPrice_id((pricesByGoodsId.get(c.getGoods_id())).get(0).getPrice_id());
					Map<String, String> map = null;
					if ((map = findMinClientPrice(pricesByGoodsId.get(c.getGoods_id()))) != null) {
						g.setWhole_price(map.get("price"));
						g.setWave_Price(map.get("wave"));
						// Goods without options (multi_id "0") lose offer_price whenever a client,
						// type or tier price applies.
						if ("0".equals(c.getMulti_id())) {
							g.setOffer_price(null);
						}
					} else {
						String price = null, waveP = null;
						if ("type_price".equals(MHomeActivity.systemInfo.getGoods_set().getGoods_price_type())) {

							if ((map = findMinTypePrice(pricesByGoodsId.get(c.getGoods_id()))) != null) {
								price = map.get("price");
								waveP = map.get("wave");
								if ("0".equals(c.getMulti_id())) {
									g.setOffer_price(null);
								}
							}

						} else if ("number_price".equals(MHomeActivity.systemInfo.getGoods_set()
								.getGoods_price_type())) {
							/**
							 * 阶梯价格
							 */
							List<List<NOptionsResult.NumberPrice>> number_price = getNumber_priceList(pricesByGoodsId.get(c.getGoods_id()));
							List<MCartOfflineOptionsModel.NumberPrice> numberPrices = new ArrayList<>();
							// Only the first price row's tiers are copied onto the goods. For
							// goods without options, the displayed price is then the first tier of
							// that row.
							if (!CollectionUtils.isEmpty(number_price)) {
								if (!CollectionUtils.isEmpty(number_price.get(0))) {
									for (int i = 0; i < number_price.get(0).size(); i++) {
										NOptionsResult.NumberPrice numberPrice = number_price.get(0).get(i);
										MCartOfflineOptionsModel.NumberPrice prices2 = new MCartOfflineOptionsModel.NumberPrice();
										prices2.setStart(numberPrice.getStart());
										prices2.setPrice(numberPrice.getPrice());
										prices2.setEnd(numberPrice.getEnd());
										numberPrices.add(prices2);
									}

									if ("0".equals(c.getMulti_id())) {
										g.setOffer_price(null);
									}
								}
							}
							g.setNumber_price(numberPrices);

							if ((map = findMinNumberPrice(getNumber_priceList(pricesByGoodsId.get(c.getGoods_id())))) != null) {
								price = map.get("price");
								waveP = map.get("wave");
								if ("0".equals(c.getMulti_id())) {
									if (!CollectionUtils.isEmpty(numberPrices)) {
										price = numberPrices.get(0).getPrice();
									}
								}
							}
						}
						// When no row has a whole price, findMinWholePrice returns null, and the
						// exception handler drops this goods from the result.
						if (StringUtils.isEmpty(price)) {
							Map<String, String> map2 = findMinWholePrice(pricesByGoodsId.get(c.getGoods_id()));
							price = map2.get("price");
							waveP = map2.get("wave");
						}
						g.setWhole_price(price);
						g.setWave_Price(waveP);
					}

					g.setHasPicture(false);
				}
				// Adding inside the try means any goods that throws during conversion is left out,
				// while the others are kept.
				ggoodslist.add(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ggoodslist;
	}

	/**
	 * Collects distinct non-empty whole prices. None gives null, and one gives just "price".
	 * Several give the numeric minimum and a "wave" label with 起 appended. For example, "3",
	 * "2.5", "3" give price "2.5" and wave "2.5起".
	 */
	private Map<String, String> findMinWholePrice(List<BaseGoodsPrice> priceList) {
		List<String> wholePrice = new ArrayList<>();
		String minW = null;
		Map<String, String> map = new HashMap<>();
		for (BaseGoodsPrice p : priceList) {
			if (!wholePrice.contains(p.getWhole_price()) && !StringUtils.isEmpty(p.getWhole_price())) {
				wholePrice.add(p.getWhole_price());
			}
		}
		if (CollectionUtils.isEmpty(wholePrice)) {

			return null;
		} else if (wholePrice.size() == 1) {
			map.put("price", wholePrice.get(0));
		} else {
			// Comparison is numeric, so "9" ranks below "10", unlike plain string order.
			minW = Collections.min(wholePrice, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					double l = Double.valueOf(lhs), r = Double.valueOf(rhs);
					if (l > r) {
						return 1;
					} else if (l < r) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			map.put("price", minW);
			map.put("wave", minW + "起");
		}
		return map;
	}

	/**
	 * Same rule as findMinWholePrice, applied to each row's price for this client.
	 */
	private Map<String, String> findMinClientPrice(List<BaseGoodsPrice> priceList) {
		List<String> clientPrice = new ArrayList<>();
		String min = null;
		Map<String, String> map = new HashMap<>();
		for (BaseGoodsPrice p : priceList) {
			String price = clientPriceOf(p.getClient_price());
			if (!clientPrice.contains(price) && !StringUtils.isEmpty(price)) {
				clientPrice.add(price);
			}
		}
		if (CollectionUtils.isEmpty(clientPrice)) {

			return null;
		} else if (clientPrice.size() == 1) {
			map.put("price", clientPrice.get(0));
		} else {
			min = Collections.min(clientPrice, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					double l = Double.valueOf(lhs), r = Double.valueOf(rhs);
					if (l > r) {
						return 1;
					} else if (l < r) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			map.put("price", min);
			map.put("wave", min + "起");
		}
		return map;
	}

	/**
	 * Same rule as findMinWholePrice, applied to each row's price for this client's type.
	 */
	private Map<String, String> findMinTypePrice(List<BaseGoodsPrice> priceList) {
		List<String> typePrice = new ArrayList<>();
		String min = null;
		Map<String, String> map = new HashMap<>();
		for (BaseGoodsPrice p : priceList) {
			String price = typePriceOf(p.getType_price());
			if (!typePrice.contains(price) && !StringUtils.isEmpty(price)) {
				typePrice.add(price);
			}
		}
		if (CollectionUtils.isEmpty(typePrice)) {
			return null;
		} else if (typePrice.size() == 1) {
			map.put("price", typePrice.get(0));
		} else {
			min = Collections.min(typePrice, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					double l = Double.valueOf(lhs), r = Double.valueOf(rhs);
					if (l > r) {
						return 1;
					} else if (l < r) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			map.put("price", min);
			map.put("wave", min + "起");
		}
		return map;
	}

	/**
	 * Parses each row's number_price JSON (start quantity → price) into tiers sorted numerically
	 * by start, keyed by price id. It returns null when there are no rows.
	 */
	private Map<String, List<NOptionsResult.NumberPrice>> getPriceMap(List<BaseGoodsPrice> priceList) {
		Map<String, List<NOptionsResult.NumberPrice>> map = new HashMap<>();
		for (BaseGoodsPrice price : priceList) {
			Map<String, String> temp = JsonUtils.toMap(price.getNumber_price());
			List<NOptionsResult.NumberPrice> prices = new ArrayList<>();
			for (String key : temp.keySet()) {
				NOptionsResult.NumberPrice p = new NOptionsResult.NumberPrice();
				p.setStart(key);
				p.setPrice(temp.get(key));
				prices.add(p);
			}
			Collections.sort(prices, new Comparator<NOptionsResult.NumberPrice>() {
				@Override
				public int compare(NOptionsResult.NumberPrice lhs, NOptionsResult.NumberPrice rhs) {
					double l = Double.valueOf(lhs.getStart()), r = Double.valueOf(rhs.getStart());
					if (l > r) {
						return 1;
					} else if (l < r) {
						return -1;
					} else {
						return 0;
					}
				}
			});

			//判断是否有值为空不
			if (!CollectionUtils.isEmpty(prices)) {//不等于空

				// A tier's end is the next tier's start minus 1, set for the first two tiers only.
				// For example, starts 1, 10 and 50 give ends "9.0" and "49.0", and the last tier
				// stays open.
				if (prices.size() > 1) {
					if (prices.get(1) != null) {
						double d = Double.valueOf(prices.get(1).getStart());
						prices.get(0).setEnd(String.valueOf(d - 1));
					}
				}
				if (prices.size() > 2) {
					if (prices.get(2) != null) {
						double d = Double.valueOf(prices.get(2).getStart());
						prices.get(1).setEnd((String.valueOf(d - 1)));
					}
				}
			}
			map.put(price.getPrice_id(), prices);
		}
		return map.isEmpty() ? null : map;
	}

	/**
	 * Builds the same sorted tiers as getPriceMap but returns them as a list in row order. It
	 * returns null when there are no rows.
	 */
	private List<List<NOptionsResult.NumberPrice>> getNumber_priceList(List<BaseGoodsPrice> priceList) {
		List<List<NOptionsResult.NumberPrice>> mList = new ArrayList<>();
		for (BaseGoodsPrice price : priceList) {
			Map<String, String> temp = JsonUtils.toMap(price.getNumber_price());
			List<NOptionsResult.NumberPrice> prices = new ArrayList<>();
			for (String key : temp.keySet()) {
				NOptionsResult.NumberPrice p = new NOptionsResult.NumberPrice();
				p.setStart(key);
				p.setPrice(temp.get(key));
				prices.add(p);
			}
			Collections.sort(prices, new Comparator<NOptionsResult.NumberPrice>() {
				@Override
				public int compare(NOptionsResult.NumberPrice lhs, NOptionsResult.NumberPrice rhs) {
					double l = Double.valueOf(lhs.getStart()), r = Double.valueOf(rhs.getStart());
					if (l > r) {
						return 1;
					} else if (l < r) {
						return -1;
					} else {
						return 0;
					}
				}
			});

			//判断是否有值为空不
			if (!CollectionUtils.isEmpty(prices)) {//不等于空

				if (prices.size() > 1) {
					if (prices.get(1) != null) {
						double d = Double.valueOf(prices.get(1).getStart());
						prices.get(0).setEnd(String.valueOf(d - 1));
					}
				}
				if (prices.size() > 2) {
					if (prices.get(2) != null) {
						double d = Double.valueOf(prices.get(2).getStart());
						prices.get(1).setEnd((String.valueOf(d - 1)));
					}
				}
			}
			mList.add(prices);
		}
		return CollectionUtils.isEmpty(mList) ? null : mList;
	}

	/**
	 * Takes the first (lowest-start) tier price of each row. Distinct values are reduced as in
	 * findMinWholePrice, and null is returned when none exist.
	 */
	private Map<String, String> findMinNumberPrice(List<List<NOptionsResult.NumberPrice>> priceList) {
		List<String> numberPrice = new ArrayList<>();
		String min = null;
		Map<String, String> map = new HashMap<>();
		for (List<NOptionsResult.NumberPrice> p : priceList) {
			if (!CollectionUtils.isEmpty(p)) {
				if (!numberPrice.contains(p.get(0).getPrice()) && !StringUtils.isEmpty(p.get(0).getPrice())) {
					numberPrice.add(p.get(0).getPrice());
				}
			}
		}
		if (CollectionUtils.isEmpty(numberPrice)) {
			return null;
		} else if (numberPrice.size() == 1) {
			map.put("price", numberPrice.get(0));
		} else {
			min = Collections.min(numberPrice, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					double l = Double.valueOf(lhs), r = Double.valueOf(rhs);
					if (l > r) {
						return 1;
					} else if (l < r) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			map.put("price", min);
			map.put("wave", min + "起");
		}
		return map;
	}

	/**
	 * Reads the price for the client's type id from a JSON map of type id to price. It returns
	 * null when there is no map or that entry is empty.
	 */
	private String typePriceOf(String price) {
		String type_id = getClient().getType_id();
		Map<String, String> temp = JsonUtils.toMap(price);
		return temp != null && !StringUtils.isEmpty(temp.get(type_id)) ? temp.get(type_id) : null;
	}

	private BaseClient getClient() {
		// The client is queried once by clientId and then cached for later type-price lookups.
		if (client == null) {
			client = CartDatabase.queryClient(clientId);
		}
		return client;
	}

	/**
	 * Looks this client's id up in a JSON map of client id to price. It returns null for empty
	 * input or a missing or empty entry.
	 */
	private String clientPriceOf(String price) {
		if (!StringUtils.isEmpty(price)) {
			Map<String, String> temp = JsonUtils.toMap(price);
			if (!StringUtils.isEmpty(temp.get(clientId))) {
				return temp.get(clientId);
			}
		}
		return null;
	}

	/**
	 * Groups price rows by goods id and keeps their input order within each group.
	 */
	private Map<String, List<BaseGoodsPrice>> groupPricesByGoods(List<BaseGoodsPrice> priceList) {
		Map<String, List<BaseGoodsPrice>> priceMap = new HashMap<>();
		for (BaseGoodsPrice c : priceList) {
			String goodsId = c.getGoods_id();
			List<BaseGoodsPrice> prices = priceMap.get(goodsId);
			if (CollectionUtils.isEmpty(prices)) {
				prices = new ArrayList<>();
				prices.add(c);
			} else {
				prices.add(c);
			}
			priceMap.put(goodsId, prices);
		}
		return priceMap;
	}

	/**
	 * Reopens the camera on the preview surface and, if a handler exists, restarts preview and
	 * decoding. It runs from the delayed task posted in handleDecode.
	 */
	private void restartScan() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		initCamera(surfaceHolder);
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}

	/**
	 * Loads the beep sound once, and only while beeping is allowed. It uses the music stream so
	 * the volume keys control it. An IOException leaves mediaPlayer null, so scans stay silent.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file
						.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Plays the prepared beep and vibrates for VIBRATE_DURATION, 200 ms.
	 */
	private void beepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// Rewinding to the start lets the next start() play the whole beep again.
			player.seekTo(0);
		}
	};

	/**
	 * Only logs the back key release and leaves handling to the superclass; onBackPressed closes
	 * the screen.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Log.i("onKeyUp", "back");
		}
		return super.onKeyUp(keyCode, event);
	}
}
