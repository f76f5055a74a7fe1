/*
 * Display side of the goods detail screen. GoodsDetailPresenter calls one method per reply type.
 * It passes null to showGoodsDetail when parsing fails and to showRelatedGoods when the list is
 * missing. toggleFavorite carries no data.
 */
package com.rs.dhb.goods.view;

import android.view.View;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;
import java.util.Map;

/**
 * 商品详情页：GoodsDetailPresenter 把请求到的数据交给它显示
 */
public interface GoodsDetailView {

    void back(View view);

    void showGoodsDetail(NGoodsDetailResult.NGoodsDetailData data);

    void showOptions(NOptionsResult.NOptionsData data);

    void showRelatedGoods(List<GoodsItem> items);

    void showSelectedInfo();

    void toggleFavorite();

    void showShareSettings(String isDiy, String shareTitle, String price);

    void showShareDialog(Map<String, String> params);

    void openChat(String userAccount, String userToken, String session_id);
}
