/*
 * Extends SingleOptionsDialog and either forwards its chosen rows to a given callback or, by
 * default, merges them into the static cart map. Merging is by price_id within one goods: a known
 * price row is overwritten field by field, and a new one is appended. Every merged row's
 * chosen_price is recomputed through MHomeActivity.calculatePrice. setCartButton is optional; when
 * it is set, the badge is updated after each merge.
 */
package rs.dhb.manager.view;

import android.content.Context;

import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.view.BadgeButton;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 代客下单商品详情（MODGoodsDetailActivity）的规格选择：每个规格一个数量框，确定后把数量大于 0 的规格
 * 交给 callback；没有 callback 时直接加入代客下单购物车 MHomeActivity.cartMap，并刷新购物车按钮上的数
 */
public class Add2SPCDialog extends SingleOptionsDialog {

    private final NOptionsResult.NOptionsData data;
    private BadgeButton cartButton;

    public Add2SPCDialog(NOptionsResult.NOptionsData data, ActionCallback callback, Context context, int theme) {
        super(data, context, theme);
        this.data = data;
        // The default callback ignores action and casts param to a list of row maps, so a param of
        // another type fails with ClassCastException.
        setCallback(callback != null ? callback : new ActionCallback() {
            @Override
            public void callBack(int action, Object param) {
                addToCart((List<Map<String, String>>) param);
            }
        });
    }

    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style);
    }

    public void setCartButton(BadgeButton cartButton) {
        this.cartButton = cartButton;
    }

    private void addToCart(List<Map<String, String>> rows) {
        NOptionsResult.GoodsOrder order = data.getGoods_order();
        // cartMap is keyed by goods_id. Opening the same goods again reuses its entry, which keeps
        // earlier rows that are not in this batch.
        MCartOfflineGoodsModel goodsModel = MHomeActivity.cartMap.get(order.getGoods_id());
        if (goodsModel == null) {
            goodsModel = new MCartOfflineGoodsModel();
            goodsModel.goods_id = order.getGoods_id();
            goodsModel.goods_name = order.getGoods_name();
            goodsModel.goods_num = order.getGoods_num();
            goodsModel.goods_picture = order.getGoods_picture();
            goodsModel.whole_price = order.getWhole_price();
            goodsModel.base_units = order.getBase_units();
            goodsModel.container_units = order.getContainer_units();
            goodsModel.conversion_number = order.getConversion_number();
            goodsModel.order_units = order.getOrder_units();
            goodsModel.min_order = order.getMin_order();
            // A goods created here is always flagged as multi-option with its options shown,
            // because it comes from this options dialog.
            goodsModel.isMultiOptions = true;
            goodsModel.isShowOptions = true;
            goodsModel.optionsList = new ArrayList<>();
        }
        for (Map<String, String> row : rows) {
            MCartOfflineOptionsModel option = null;
            // The scan does not stop at a match, so if two stored rows share a price_id, the later
            // one is the one updated.
            for (MCartOfflineOptionsModel old : goodsModel.optionsList) {
                if (old.price_id.equals(row.get("price_id"))) {
                    option = old;
                }
            }
            if (option == null) {
                option = new MCartOfflineOptionsModel();
                goodsModel.optionsList.add(option);
            }
            option.goods_id = row.get("goods_id");
            option.price_id = row.get("price_id");
            option.options_id = row.get("options_id");
            option.options_name = row.get("options_name");
            option.barcode = row.get("barcode");
            option.options_count = row.get("number");
            option.units = row.get("units");
            // Any units value other than base_units, including null, takes the container unit
            // name.
            option.unit_cn = "base_units".equals(option.units) ? order.getBase_units() : order.getContainer_units();
            option.order_units = order.getOrder_units();
            option.whole_price = row.get("price");
            option.offer_price = row.get("offer_price");
            option.offer_whole_price = row.get("offer_whole_price");
            // whole_price must parse as a double, or Double.valueOf throws. An empty count is
            // passed as 0. Example: price "12.5" with count "4" reaches calculatePrice as 12.5 and
            // 4.0, together with the goods' conversion number.
            option.chosen_price = MHomeActivity.calculatePrice(Double.valueOf(option.whole_price),
                    StringUtils.isEmpty(option.options_count) ? 0 : Double.valueOf(option.options_count), option,
                    order.getConversion_number());
        }
        // A new goods with no rows is not stored. An existing entry is simply put back under the
        // same key.
        if (!goodsModel.optionsList.isEmpty()) {
            MHomeActivity.cartMap.put(goodsModel.goods_id, goodsModel);
        }
        if (cartButton != null) {
            // The badge shows how many goods are in the cart, not the sum of their counts. Two
            // goods with 5 and 3 pieces show 2.
            cartButton.setNum(MHomeActivity.cartMap.size());
        }
    }
}
