/*
 * Static helpers over Sugar ORM tables for the client cart, synced goods, prices, categories,
 * clients, addresses and offline orders, plus a fly-to-cart animation. Each account has one cart
 * row per price id, so saveItem finds an existing row and reuses its id to update it. Sync writes
 * replace one row at a time: the row with the same server id is deleted, then the new one is
 * saved. Categories are replaced as a whole. The animations add a temporary view to a root layout,
 * move it along a curve, and remove it before the caller's callback runs.
 */
package data.dhb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.R;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.MCartitem;
import data.dhb.db.PackageItem;
import data.dhb.db.SimpleCartItem;
import rs.dhb.manager.cache.CartCache;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MBaseCache;

/**
 * 客户端本地购物车（Sugar 表 SIMPLE_CART_ITEM，每个账号每个价格 id 一行）的读写，以及加入购物车的飞入动画
 */
public class CartDatabase {

    /**
     * Runs after flyToCart's dot has been removed from root.
     */
    public interface AnimEndCallback {
        void onAnimationEnd();
    }

    /**
     * Runs after the copy made by playFlyAnimation has been removed from its layout.
     */
    public interface CartCallback {
        void onComplete();
    }

    /**
     * 保存一行：mode 1 数量为传入数量 + 1，2 为传入数量，3 为传入数量 - 1；数量不大于 0 时删除该价格的行，
     * 否则新增或更新该价格的行
     */
    public static void saveItem(SimpleCartItem item, int mode) {
        // A missing or non-numeric number counts as 0. Mode 1 on "2" sets "3.0", because
        // String.valueOf of a double keeps the decimal. Mode 2 keeps the given number as it is.
        double number = StringUtils.isNumeric(item.getNumber()) ? Double.valueOf(item.getNumber()) : 0;
        if (mode == 1) {
            item.setNumber(String.valueOf(number + 1));
        } else if (mode == 3) {
            item.setNumber(String.valueOf(number - 1));
        }
        // Copying the found row's id makes save update that row instead of adding a second one for
        // the same price and account.
        SimpleCartItem old = findByPriceId(item.getPriceId(), item.getAccountId());
        if (old != null) {
            item.setId(old.getId());
        }
        // Only a numeric, positive number is saved; otherwise the existing row, if any, is
        // deleted, and an item with no stored row is left unsaved.
        if (StringUtils.isNumeric(item.getNumber()) && Double.valueOf(item.getNumber()) > 0) {
            item.save();
        } else if (old != null) {
            old.delete();
        }
    }

    public static SimpleCartItem findByPriceId(String priceId, String accountId) {
        // Returns only the first match, or null when there is none.
        List<SimpleCartItem> items = SugarRecord.find(SimpleCartItem.class, "PRICE_ID = ? AND ACCOUNT_ID = ?", priceId, accountId);
        return items.isEmpty() ? null : items.get(0);
    }

    public static List<SimpleCartItem> getItemsByGoods(String goodsId, String accountId) {
        return SugarRecord.find(SimpleCartItem.class, "GOODS_ID = ? AND ACCOUNT_ID = ?", goodsId, accountId);
    }

    /** 该价格在购物车中的数量，没有时为 null */
    public static String getNumberByPrice(String priceId, String accountId) {
        SimpleCartItem item = findByPriceId(priceId, accountId);
        return item == null ? null : item.getNumber();
    }

    /** 该商品在购物车中的规格数 */
    public static String getSelectedCount(String goodsId, String accountId) {
        // Counts rows, that is, the price options of this goods in the cart, as text; e.g. two
        // sizes of one item give "2".
        return String.valueOf(getItemsByGoods(goodsId, accountId).size());
    }

    /** 购物车中的商品数（不同的商品 id） */
    public static long getGoodsCount(String accountId) {
        // Distinct goods ids across the account's rows; e.g. prices A and B of goods 1 plus price
        // C of goods 2 give 2.
        Set<String> goodsIds = new HashSet<String>();
        for (SimpleCartItem item : SugarRecord.find(SimpleCartItem.class, "ACCOUNT_ID = ?", accountId)) {
            goodsIds.add(item.getGoodsId());
        }
        return goodsIds.size();
    }

    /** 购物车中的规格数（行数） */
    public static long getOptionsCount(String accountId) {
        // Counts rows in the database without loading them.
        return SugarRecord.count(SimpleCartItem.class, "ACCOUNT_ID = ?", new String[]{accountId});
    }

    /** 账号的购物车（购物车页载入时交给服务器） */
    public static List<SimpleCartItem> getCartItems(String accountId) {
        return SugarRecord.find(SimpleCartItem.class, "ACCOUNT_ID = ?", accountId);
    }

    /** 账号的购物车行：price_id、goods_id、options_id、number、units、is_selected（没选过的为选中 "T"） */
    public static List<Map<String, String>> getCartData(String accountId) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (SimpleCartItem item : getCartItems(accountId)) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("price_id", item.getPriceId());
            row.put("goods_id", item.getGoodsId());
            row.put("options_id", item.getOptionsId());
            row.put("number", item.getNumber());
            row.put("units", item.getUnits());
            // Every row map has the same six keys; a missing selection becomes "T".
            row.put("is_selected", item.getIsSelected() == null ? "T" : item.getIsSelected());
            rows.add(row);
        }
        return rows;
    }

    /** 账号购物车里的套餐 */
    public static List<PackageItem> getPackageItems(String accountId) {
        return SugarRecord.find(PackageItem.class, "ACCOUNT_ID = ?", accountId);
    }

    /** 本地已同步的客户里有没有该客户 */
    public static boolean hasClient(String clientId) {
        return SugarRecord.count(BaseClient.class, "client_id = ?", new String[]{clientId}) > 0;
    }

    /** 换账号登录时清空本地同步的基础数据（商品、价格、客户），登录页随后清掉它们的同步时间 */
    /** 代下单的本地购物车（MCartitem）全部清空 */
    public static void clearAll() {
        // Deletes every MCartitem row, whatever its account.
        SugarRecord.deleteAll(MCartitem.class);
    }

    /** 重开一张本地订单前：清空代下单购物车（内存里的和本地保存的） */
    public static void reset() {
        // Clears both copies of the order-for-client cart: the in-memory map and the stored rows.
        MHomeActivity.cartMap.clear();
        clearAll();
    }

    public static void clear() {
        // Removes synced goods, prices and clients for every account; categories and addresses
        // stay.
        SugarRecord.deleteAll(BaseGoods.class);
        SugarRecord.deleteAll(BaseGoodsPrice.class);
        SugarRecord.deleteAll(BaseClient.class);
    }

    /** 从 from 处飞一个小圆点到 to（购物车按钮），结束后回调 */
    public static void flyToCart(View from, View to, ViewGroup root, Context context, final AnimEndCallback callback) {
        ImageView dot = new ImageView(context);
        // The num_yellow drawable is the image that flies.
        dot.setImageResource(R.drawable.num_yellow);
        fly(dot, from, to, root, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
    }

    /** 把 animView 的复本从 itemView 处飞到 animView 处，结束后回调 */
    public static void playFlyAnimation(View itemView, TextView animView, ViewGroup layout, Context context, final CartCallback callback) {
        TextView dot = new TextView(context);
        // The copy takes the target's background and text, so it looks like the view it flies
        // into.
        dot.setBackground(animView.getBackground());
        dot.setText(animView.getText());
        fly(dot, itemView, animView, layout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    private static void fly(final View dot, View from, View to, final ViewGroup root, final AnimatorListenerAdapter end) {
        int[] rootPos = new int[2];
        int[] start = new int[2];
        int[] target = new int[2];
        // All three window positions are made relative to root, because the dot's setX and setY
        // use root's coordinates; e.g. root at (0,100) and from at (40,300) give a start of
        // (40,200).
        root.getLocationInWindow(rootPos);
        from.getLocationInWindow(start);
        to.getLocationInWindow(target);
        final float startX = start[0] - rootPos[0];
        final float startY = start[1] - rootPos[1];
        final float endX = target[0] - rootPos[0];
        final float endY = target[1] - rootPos[1];
        // Added with wrap-content size; until the first update it sits where root lays it out.
        root.addView(dot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The flight takes 500 ms.
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // 横向匀速，纵向加速
                dot.setX(startX + (endX - startX) * t);
                // At t = 0.5, x is halfway but y is only a quarter of the way, which bends the
                // path into an arc.
                dot.setY(startY + (endY - startY) * t * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is removed before the caller's listener runs; this also happens on
                // cancel, since the end callback runs then too.
                root.removeView(dot);
                end.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * 本地商品查询（离线下单/扫码）：keyword 匹配名称、编号、助记码，categoryId 为分类，barcode 匹配条码
     * （商品条码、包装条码或规格条码），goodsKey 匹配商品 id、编号、型号或条码（手输的条码）；range 为 "起始,条数"
     */
    public static List<BaseGoods> queryGoods(String keyword, String categoryId, String barcode, String goodsKey, String range) {
        // "1 = 1" lets each filter start with AND whether or not one came before; with no filters,
        // every goods row matches.
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<String>();
        if (!StringUtils.isEmpty(keyword)) {
            where.append(" AND (GOODS_NAME LIKE ? OR GOODS_NUM LIKE ? OR GOODS_MNEMONIC LIKE ?)");
            // One bound value for each LIKE mark, e.g. keyword "tea" adds "%tea%" three times;
            // args must stay in the same order as the ? marks.
            for (int i = 0; i < 3; i++) {
                args.add("%" + keyword + "%");
            }
        }
        if (!StringUtils.isEmpty(categoryId)) {
            where.append(" AND CATEGORY_ID = ?");
            args.add(categoryId);
        }
        // Matches the goods barcode, the conversion barcode, or any price option's barcode through
        // a subquery on BASE_GOODS_PRICE, with the same value bound three times.
        if (!StringUtils.isEmpty(barcode)) {
            where.append(" AND (BASE_BARCODE = ? OR CONVERSION_BARCODE = ? OR GOODS_ID IN (SELECT GOODS_ID FROM BASE_GOODS_PRICE WHERE OPTIONS_BARCODE = ?))");
            args.add(barcode);
            args.add(barcode);
            args.add(barcode);
        }
        if (!StringUtils.isEmpty(goodsKey)) {
            where.append(" AND (GOODS_ID = ? OR GOODS_NUM = ? OR GOODS_MODEL = ? OR BASE_BARCODE = ? OR CONVERSION_BARCODE = ?"
                    + " OR GOODS_ID IN (SELECT GOODS_ID FROM BASE_GOODS_PRICE WHERE OPTIONS_BARCODE = ?))");
            // Six marks in the clause, so six copies of goodsKey.
            for (int i = 0; i < 6; i++) {
                args.add(goodsKey);
            }
        }
        // Ordered by ID; range is passed as the LIMIT, so "20,10" skips 20 rows and returns the
        // next 10.
        return SugarRecord.find(BaseGoods.class, where.toString(), args.toArray(new String[args.size()]), null, "ID", range);
    }

    public static List<BaseGoods> queryGoodsPage(String keyword, String categoryId, String barcode, String goodsKey, String range) {
        return queryGoods(keyword, categoryId, barcode, goodsKey, range);
    }

    /** 商品和它们的价格；ids 为 'id1','id2' 形式的商品 id 列表 */
    public static MBaseCache buildBaseCache(String ids, List<BaseGoods> goods) {
        // Strips the quotes and splits, so each id binds to its own mark; "'7','9'" gives args 7
        // and 9 and marks "?,?".
        String[] args = ids.replace("'", "").split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        MBaseCache cache = new MBaseCache();
        // The goods list is stored as given, and their prices are loaded fresh by goods id.
        cache.mGoodses = goods;
        cache.mGoodsPrices = SugarRecord.find(BaseGoodsPrice.class, "GOODS_ID IN (" + marks + ")", args);
        return cache;
    }

    public static List<BaseCategory> getAllCategories() {
        return SugarRecord.listAll(BaseCategory.class);
    }

    /** 同步来的商品：同一商品 id 的旧行换成新行 */
    public static void saveGoods(List<BaseGoods> goods) {
        for (BaseGoods item : goods) {
            // Each id ends up with one row; if the list repeats an id, the last copy is the one
            // kept.
            SugarRecord.deleteAll(BaseGoods.class, "GOODS_ID = ?", item.getGoods_id());
            item.save();
        }
    }

    /** ids：同步回复的 delete_str（逗号分隔的商品 id） */
    public static void deleteGoodsById(String ids) {
        // Each comma-separated id is deleted in its own statement.
        for (String id : ids.split(",")) {
            SugarRecord.deleteAll(BaseGoods.class, "GOODS_ID = ?", id);
        }
    }

    public static void saveCategories(List<BaseCategory> categories) {
        // All categories are deleted first, then the new list is saved in one Sugar transaction.
        SugarRecord.deleteAll(BaseCategory.class);
        SugarRecord.saveInTx(categories);
    }

    public static void saveGoodsPrices(List<BaseGoodsPrice> prices) {
        for (BaseGoodsPrice price : prices) {
            // Same per-row replacement as saveGoods, keyed by price id.
            SugarRecord.deleteAll(BaseGoodsPrice.class, "PRICE_ID = ?", price.getPrice_id());
            price.save();
        }
    }

    /** ids：价格同步回复的 delete_str（逗号分隔的价格 id） */
    public static void deletePricesById(String ids) {
        for (String id : ids.split(",")) {
            SugarRecord.deleteAll(BaseGoodsPrice.class, "PRICE_ID = ?", id);
        }
    }

    /** 同步来的客户：同一 base_client_id 的旧行换成新行 */
    public static void deleteClients(List<BaseClient> clients) {
        for (BaseClient client : clients) {
            // Deletes the row that has this base_client_id, then saves the incoming client in its
            // place.
            SugarRecord.deleteAll(BaseClient.class, "BASE_CLIENT_ID = ?", client.getBase_client_id());
            client.save();
        }
    }

    /** ids：客户同步回复的 delete_str（逗号分隔的 base_client_id） */
    public static void deleteClientsById(String ids) {
        for (String id : ids.split(",")) {
            // Each comma-separated id is deleted in its own statement.
            SugarRecord.deleteAll(BaseClient.class, "BASE_CLIENT_ID = ?", id);
        }
    }

    public static void saveAddresses(List<CommonAddress> addresses) {
        for (CommonAddress address : addresses) {
            // Same per-row replacement, keyed by address id.
            SugarRecord.deleteAll(CommonAddress.class, "ADDRESS_ID = ?", address.getAddress_id());
            address.save();
        }
    }

    /** 客户名称、编号、拼音、联系人、手机匹配 keyword 的客户（keyword 为空时全部） */
    public static List<BaseClient> queryClients(String dateTime, String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return SugarRecord.listAll(BaseClient.class);
        }
        // The same %keyword% is bound to all five LIKE marks, so a match in any one of the five
        // columns selects the client.
        String like = "%" + keyword + "%";
        return SugarRecord.find(BaseClient.class, "CLIENT_NAME LIKE ? OR CLIENT_NUM LIKE ? OR PINYIN LIKE ? OR CONTACT LIKE ? OR MOBILE LIKE ?",
                like, like, like, like, like);
    }

    public static BaseClient queryClientById(String clientId) {
        List<BaseClient> clients = SugarRecord.find(BaseClient.class, "CLIENT_ID = ?", clientId);
        // First match, or null when the client is not stored.
        return clients.isEmpty() ? null : clients.get(0);
    }

    public static List<CommonAddress> queryAddresses(String clientId) {
        return SugarRecord.find(CommonAddress.class, "CLIENT_ID = ?", clientId);
    }

    public static boolean saveOrder(MOrderLocalBean order) {
        // True when Sugar's save returns a positive row id.
        return order.save() > 0;
    }

    public static BaseClient queryClient(String clientId) {
        return queryClientById(clientId);
    }

    public static BaseClient getClient(String clientId) {
        return queryClientById(clientId);
    }

    /** 本地数据库随应用启动打开；应用没打开它时在这里打开 */
    public static void init() {
        try {
            // A NullPointerException from getSugarContext is taken to mean Sugar is not set up, so
            // init runs with the application instance.
            SugarContext.getSugarContext();
        } catch (NullPointerException e) {
            SugarContext.init(DhbApplication.getInstance());
        }
    }

    /** 代下单购物车为空时从本地缓存取回 */
    public static void loadCache() {
        // CartCache.load runs only while the in-memory cart map is empty.
        if (MHomeActivity.cartMap.isEmpty()) {
            CartCache.load(DhbApplication.getInstance());
        }
    }
}
