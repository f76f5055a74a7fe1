/*
 * Formats prices, quantities, goods names and times for display, and reads resources through the
 * application instance. Number formatting reads the accuracy settings from DhbApplication.config
 * on every call. When setPriceFormat has turned on the shared static manager flag, both accuracies
 * fall back to 2 instead. A change to either the config or the flag takes effect on the next call.
 * The span builders attach size, colour and tag spans by character index, so they rely on the
 * exact layout of the text they build.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.SystemConfig;
import com.rs.dhb.view.TagSpan;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 价格、数量、商品名的显示格式，以及读资源（颜色、尺寸、图片）的便捷方法
 * <p>
 * 价格按系统设置的价格小数位（goods_set.price_accuracy，缺省 2 位）、数量按数量小数位
 * （goods_set.quantitative_accuracy，缺省 2 位）四舍五入，去掉末尾的 0：12.50 显示为 12.5，3.00 显示为 3。
 */
public class PriceFormatter {

    /** 商家端的价格格式：不用订货端的系统设置，按缺省小数位 */
    private static boolean managerFormat;

    /**
     * The flag is static, so it applies to every later formatting call in the process until it is
     * set again.
     */
    public static void setPriceFormat(Context context, boolean forManager) {
        managerFormat = forManager;
    }

    private static SystemConfig.GoodsSet goodsSet() {
        SystemConfig config = DhbApplication.config;
        return managerFormat || config == null ? null : config.getGoods_set();
    }

    /**
     * Falls back to 2 when there is no config, when manager format is on, or when the setting is
     * not numeric. With price_accuracy "3", for example, 12.3456 is rounded to three places.
     */
    private static int priceAccuracy() {
        SystemConfig.GoodsSet set = goodsSet();
        return set != null && StringUtils.isNumber(set.getPrice_accuracy())
                ? Integer.parseInt(set.getPrice_accuracy()) : 2;
    }

    /**
     * Uses the same fallback rules as priceAccuracy, but reads quantitative_accuracy. A price and
     * a quantity with the same value may therefore show different digits.
     */
    private static int quantityAccuracy() {
        SystemConfig.GoodsSet set = goodsSet();
        return set != null && StringUtils.isNumber(set.getQuantitative_accuracy())
                ? Integer.parseInt(set.getQuantitative_accuracy()) : 2;
    }

    private static String round(double value, int digits) {
        return NumberParser.format(NumberParser.round(value, digits));
    }

    /** 价格；不是数字的文字原样返回 */
    public static String formatPrice(double price) {
        return round(price, priceAccuracy());
    }

    public static String formatPrice(String price) {
        // Trims the text before parsing. Text that isNumber rejects is returned unchanged instead
        // of throwing.
        return StringUtils.isNumber(price) ? formatPrice(Double.parseDouble(price.trim())) : price;
    }

    /**
     * format, formatAmount and formatPriceText all end in formatPrice, so they follow the price
     * accuracy.
     */
    public static String format(double value) {
        return formatPrice(value);
    }

    public static String format(String value) {
        return formatPrice(value);
    }

    public static String formatAmount(String amount) {
        return formatPrice(amount);
    }

    /** 价格文字（String 不带字号，字号见 priceSpan） */
    public static String formatPriceText(String price, int sizeRes) {
        return formatPrice(price);
    }

    /** 数量；不是数字的文字原样返回 */
    public static String formatNumber(String number) {
        // Rounds with the quantity accuracy, not the price accuracy.
        return StringUtils.isNumber(number) ? round(Double.parseDouble(number.trim()), quantityAccuracy()) : number;
    }

    public static String formatQuantity(String number) {
        return formatNumber(number);
    }

    /** 价格文字：小数点前的部分用给定字号（dimen 资源），如 "¥ 12.50" 里的 "¥ 12" */
    public static SpannableString priceSpan(String text, int sizeRes) {
        SpannableString span = new SpannableString(text);
        // The span ends at the first dot, or covers the whole text when there is no dot. For "¥
        // 12.50" the dot is at index 4, so "¥ 12" gets the size. The text is used as given, so
        // format it first.
        int end = text.indexOf('.') < 0 ? text.length() : text.indexOf('.');
        span.setSpan(new AbsoluteSizeSpan(getDimen(sizeRes)), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * This method and every other (String, int) SpannableString method below, up to formatTitle,
     * only forward to priceSpan. This one overloads formatPrice(String), which returns a plain
     * String.
     */
    public static SpannableString formatPrice(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString toPriceSpan(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString buildPriceSpan(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString buildPriceText(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString styledPrice(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString formatStyledPrice(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString sizedText(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString applySize(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString withTextSize(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString formatWithDimen(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    public static SpannableString formatTitle(String text, int sizeRes) {
        return priceSpan(text, sizeRes);
    }

    /**
     * 商品名前加商品标签（goods_type 逗号分隔：1 新、2 热、3 推、100 促），每个标签占 6 个字符，
     * 前 5 个字符画成标签图
     */
    public static SpannableStringBuilder buildGoodsName(StringBuilder name, String goodsType, List<?> newTypes) {
        StringBuilder head = new StringBuilder();
        List<Integer> tags = new ArrayList<Integer>();
        // An unknown code such as "4" appends nothing and adds no tag. That keeps tag i's text and
        // drawable at the same position.
        if (!StringUtils.isEmpty(goodsType)) {
            for (String type : goodsType.split(",")) {
                switch (type) {
                    case "1":
                        head.append("  新   ");
                        tags.add(R.drawable.tag04);
                        break;
                    case "2":
                        head.append("  热   ");
                        tags.add(R.drawable.tag03);
                        break;
                    case "3":
                        head.append("  推   ");
                        tags.add(R.drawable.tag01);
                        break;
                    case "100":
                        head.append("  促   ");
                        tags.add(R.drawable.tag02);
                        break;
                }
            }
        }
        // For goodsType "1,100" the head is 12 characters. tag04 spans 0 to 5, tag02 spans 6 to
        // 11, and the name starts at index 12.
        SpannableStringBuilder builder = new SpannableStringBuilder(head.append(name).toString());
        for (int i = 0; i < tags.size(); i++) {
            builder.setSpan(new TagSpan(DhbApplication.getInstance(), tags.get(i)), i * 6, i * 6 + 5,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /** 同上，商品名用给定字号（dimen 资源） */
    public static SpannableStringBuilder buildGoodsName(StringBuilder name, String goodsType, List<?> newTypes, int sizeRes) {
        // The size span covers the last nameLength characters, so it stays on the name whatever
        // tags are put in front.
        int nameLength = name.length();
        SpannableStringBuilder builder = buildGoodsName(name, goodsType, newTypes);
        builder.setSpan(new AbsoluteSizeSpan(getDimen(sizeRes)), builder.length() - nameLength, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * buildGoodsTitle, buildTitle, buildTag, formatTitle, decorateGoodsName and formatGoodsName
     * all forward to the three-argument buildGoodsName.
     */
    public static SpannableStringBuilder buildGoodsTitle(StringBuilder name, String goodsType, List<?> newTypes) {
        return buildGoodsName(name, goodsType, newTypes);
    }

    public static SpannableStringBuilder buildTitle(StringBuilder name, String goodsType, List<?> newTypes) {
        return buildGoodsName(name, goodsType, newTypes);
    }

    public static SpannableStringBuilder buildTag(StringBuilder name, String goodsType, List<?> newTypes) {
        return buildGoodsName(name, goodsType, newTypes);
    }

    public static SpannableStringBuilder formatTitle(StringBuilder name, String goodsType, List<?> newTypes) {
        return buildGoodsName(name, goodsType, newTypes);
    }

    public static SpannableStringBuilder decorateGoodsName(StringBuilder name, String goodsType, List<?> newTypes) {
        return buildGoodsName(name, goodsType, newTypes);
    }

    public static SpannableStringBuilder formatGoodsName(StringBuilder name, String goodsType, List<?> newTypes) {
        return buildGoodsName(name, goodsType, newTypes);
    }

    /** 在标题的 position 处插入文字标签（如 特价、买赠），标签用给定的文字色和底色 */
    public static Spanned buildTagText(String title, List<String> tags, int textColor, int bgColor, int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // position must lie between 0 and the title length, or insert throws
        // IndexOutOfBoundsException. Tags appear in list order.
        int index = position;
        for (String tag : tags) {
            String text = " " + tag + " ";
            // Each tag goes in as " tag " plus one spacer, and the colour spans skip the spacer.
            // With position 0, title "Apple" and tags ["特价"], the result is " 特价  Apple", coloured
            // at indexes 0 to 3, and the next tag would start at index 5.
            builder.insert(index, text + " ");
            builder.setSpan(new BackgroundColorSpan(bgColor), index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(textColor), index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += text.length() + 1;
        }
        return builder;
    }

    /** 时间戳（秒）按格式显示 */
    public static String formatTime(long seconds, String pattern) {
        // Seconds are multiplied by 1000 for Date, and the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** 剩余时间（秒）里的小时数、不足一小时的分钟数 */
    public static String remainingHours(long seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives "25". For 3725 seconds the hours are
        // "1", and remainingMinutes gives 125 / 60 = "2".
        return String.valueOf(seconds / 3600);
    }

    public static String remainingMinutes(long seconds) {
        return String.valueOf(seconds % 3600 / 60);
    }

    /** 系统设置开启了客服聊天（IM） */
    public static boolean isImEnabled() {
        SystemConfig config = DhbApplication.config;
        // False when there is no config or no IM setting. Only the exact value "T" enables it.
        return config != null && config.getIm_set() != null && "T".equals(config.getIm_set().getIm_open());
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(DhbApplication.getInstance(), colorRes);
    }

    /** dimen 资源的像素值 */
    public static int getDimen(int dimenRes) {
        // Rounded to whole pixels, and any non-zero size gives at least 1. getDimension returns
        // the unrounded float.
        return DhbApplication.getInstance().getResources().getDimensionPixelSize(dimenRes);
    }

    public static float getDimension(int dimenRes) {
        return DhbApplication.getInstance().getResources().getDimension(dimenRes);
    }

    /** 图片资源，已按固有大小设好边界（可直接 setCompoundDrawables） */
    public static Drawable getDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(DhbApplication.getInstance(), drawableRes);
        // setCompoundDrawables draws nothing for a drawable with empty bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
