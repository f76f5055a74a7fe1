/*
 * Declares one model call that fetches combos a page at a time.
 */
package com.rs.dhb.promotion.contract;

/**
 * 套餐列表
 */
public interface ComboListContract {

    interface Model {
        /** 载入一页套餐 */
        void loadList(int page, int step);
    }
}
