/*
 * Pairs a batch of goods with their price rows in two public lists, both null until assigned.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * 本地数据库查出的一批商品和这些商品的价格（规格）
 */
public class MBaseCache {
    public List<BaseGoods> mGoodses;
    public List<BaseGoodsPrice> mGoodsPrices;
}
