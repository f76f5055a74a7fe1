package com.rs.dhb.categry.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类（GoodsManager/getGoodsCategory 返回的 data）：全部分类平铺在 category 里，按 parent_id 挂到上级（"0" 为一级分类）
 */
public class CategoryResult {

    public CategoryData data;

    /** 作为 "category_list" 放进 Intent，所以可序列化 */
    public static class CategoryData implements Serializable {
        /**
         * Stays null if never filled, so check it before iterating.
         */
        private List<ItemData> category;

        public List<ItemData> getCategory() {
            return category;
        }
    }
}
