/*
 * Holds one cart line for offline ordering as a mutable, Serializable set of public string and
 * flag fields. Its nested ContainModel builds a single-option copy of such a line: setModel copies
 * the shared goods fields from a source model, marks the copy as showing multiple options, and
 * wraps one options model in a new list.
 */
package rs.dhb.manager.placeod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MCartOfflineGoodsModel implements Serializable {

    public boolean isGift = false;

    public String goods_count;

    public List<MCartOfflineOptionsModel> optionsList;
    public String selling_price;
    public String whole_price;
    public boolean isMultiOptions;
    public String options;
    public String translation;
    public boolean isShowOptions;
    public boolean isShowImg;

    public String goods_num;
    public String goods_id;
    public String base_barcode = "";
    public String goods_name;
    public String goods_model;
    public String goods_picture;
    public String base_units;
    public String container_units;
    public String conversion_number;
    public String order_units;

    public String min_order;
    public String max_order;

    public static class ContainModel {

        private MCartOfflineGoodsModel mModel;

        public MCartOfflineGoodsModel getModel() {
            return mModel;
        }

        /**
         * Each call discards any earlier copy, and getModel returns null before the first call.
         * Only the fields assigned here carry over, so goods_model, max_order and the price and
         * count fields stay unset, and base_barcode takes the source's value even when that value
         * is null.
         */
        public void setModel(MCartOfflineGoodsModel goodsModel, MCartOfflineOptionsModel optionsModel) {
            mModel = new MCartOfflineGoodsModel();
            mModel.goods_id = goodsModel.goods_id;
            mModel.base_barcode = goodsModel.base_barcode;
            mModel.conversion_number = goodsModel.conversion_number;
            mModel.goods_picture = goodsModel.goods_picture;
            mModel.goods_name = goodsModel.goods_name;
            mModel.isShowOptions = true;
            mModel.min_order = goodsModel.min_order;
            mModel.order_units = goodsModel.order_units;
            mModel.base_units = goodsModel.base_units;
            mModel.container_units = goodsModel.container_units;
            mModel.isMultiOptions = true;

            // A fresh one-element list, so the copy never shares the source's optionsList.
            List<MCartOfflineOptionsModel> list = new ArrayList<>();
            list.add(optionsModel);

            mModel.optionsList = list;

        }
    }


}
