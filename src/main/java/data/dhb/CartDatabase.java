package data.dhb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.PackageItem;
import data.dhb.db.SimpleCartItem;

/**
 * 客户端本地购物车（Sugar 表 SIMPLE_CART_ITEM，每个账号每个价格 id 一行）的读写，以及加入购物车的飞入动画
 */
public class CartDatabase {

    public interface AnimEndCallback {
        void onAnimationEnd();
    }

    public interface CartCallback {
        void onComplete();
    }

    /**
     * 保存一行：mode 1 数量为传入数量 + 1，2 为传入数量，3 为传入数量 - 1；数量不大于 0 时删除该价格的行，
     * 否则新增或更新该价格的行
     */
    public static void saveItem(SimpleCartItem item, int mode) {
        double number = StringUtils.isNumeric(item.getNumber()) ? Double.valueOf(item.getNumber()) : 0;
        if (mode == 1) {
            item.setNumber(String.valueOf(number + 1));
        } else if (mode == 3) {
            item.setNumber(String.valueOf(number - 1));
        }
        SimpleCartItem old = findByPriceId(item.getPriceId(), item.getAccountId());
        if (old != null) {
            item.setId(old.getId());
        }
        if (StringUtils.isNumeric(item.getNumber()) && Double.valueOf(item.getNumber()) > 0) {
            item.save();
        } else if (old != null) {
            old.delete();
        }
    }

    public static SimpleCartItem findByPriceId(String priceId, String accountId) {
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
        return String.valueOf(getItemsByGoods(goodsId, accountId).size());
    }

    /** 购物车中的商品数（不同的商品 id） */
    public static long getGoodsCount(String accountId) {
        Set<String> goodsIds = new HashSet<String>();
        for (SimpleCartItem item : SugarRecord.find(SimpleCartItem.class, "ACCOUNT_ID = ?", accountId)) {
            goodsIds.add(item.getGoodsId());
        }
        return goodsIds.size();
    }

    /** 购物车中的规格数（行数） */
    public static long getOptionsCount(String accountId) {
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
            row.put("is_selected", item.getIsSelected() == null ? "T" : item.getIsSelected());
            rows.add(row);
        }
        return rows;
    }

    /** 账号购物车里的套餐 */
    public static List<PackageItem> getPackageItems(String accountId) {
        return SugarRecord.find(PackageItem.class, "ACCOUNT_ID = ?", accountId);
    }

    /** 换账号登录时清空本地同步的基础数据（商品、价格、客户），登录页随后清掉它们的同步时间 */
    public static void clear() {
        SugarRecord.deleteAll(BaseGoods.class);
        SugarRecord.deleteAll(BaseGoodsPrice.class);
        SugarRecord.deleteAll(BaseClient.class);
    }

    /** 从 from 处飞一个小圆点到 to（购物车按钮），结束后回调 */
    public static void flyToCart(View from, View to, ViewGroup root, Context context, final AnimEndCallback callback) {
        ImageView dot = new ImageView(context);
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
        root.getLocationInWindow(rootPos);
        from.getLocationInWindow(start);
        to.getLocationInWindow(target);
        final float startX = start[0] - rootPos[0];
        final float startY = start[1] - rootPos[1];
        final float endX = target[0] - rootPos[0];
        final float endY = target[1] - rootPos[1];
        root.addView(dot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // 横向匀速，纵向加速
                dot.setX(startX + (endX - startX) * t);
                dot.setY(startY + (endY - startY) * t * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(dot);
                end.onAnimationEnd(animation);
            }
        });
        animator.start();
    }
}
