/*
 * Holds one page of a goods-list reply. GoodsDetailPresenter passes getData().getList() to
 * showRelatedGoods, and passes null when the reply or its data is missing.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品列表类接口（商品浏览、快捷购买、相关商品）的返回：data 是一页商品及是否最后一页（"T"/"F"）
 */
public class GoodsListResult {
    private GoodsListData data;

    public GoodsListData getData() {
        return data;
    }

    public static class GoodsListData {
        private String is_last_page;
        private List<GoodsItem> list;

        public String getIs_last_page() {
            return is_last_page;
        }

        public List<GoodsItem> getList() {
            return list;
        }
    }
}
