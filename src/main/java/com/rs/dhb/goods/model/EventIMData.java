/*
 * Describes one cart change: the changed option rows given at construction, plus how they changed,
 * the source page and the goods id, each set afterwards and left 0 or null if never set.
 */
package com.rs.dhb.goods.model;

import java.util.List;
import java.util.Map;

/**
 * 购物车变动事件（经 EventBusHelper 发布）：变动的规格行、变动方式（1 加、2 设数量、3 减）、
 * 来源页面和商品 id
 */
public class EventIMData {
    private List<Map<String, String>> options;
    private int typeControl;
    private int typeFrom;
    private String goodsId;

    public EventIMData(List<Map<String, String>> options) {
        this.options = options;
    }

    public void setTypeControl(int typeControl) {
        this.typeControl = typeControl;
    }

    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
