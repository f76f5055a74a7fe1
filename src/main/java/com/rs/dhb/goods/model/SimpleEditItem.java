/*
 * A mutable, serializable holder for one item's edit state: prices, the typed quantity, stock and
 * purchase limits, units and tier prices. It exposes everything as public fields, with no
 * accessors or validation.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

public class SimpleEditItem implements Serializable {
    public String offerPrice;//非配货单价
    public double dfPrice;//配货价格
    /**
     * The only field with a non-zero initial value; every other double starts at 0 and every
     * object field at null.
     */
    public double specialPrice = -1;//特殊指定价格（非配货时）
    public String inputNumber;//输入数量
    public double maxStock;//库存
    public double limitNumber;//限制数量
    public boolean isSaleLimit; //是否限购
    public double minOrder;
    public String unit;
    public String zsUnit;
    public String zsNumber;
    public double cvsNumber;
    public String orderUnit;
    public String baseUnit;
    public String containerUnit;
    public String chosenUnit;//选择的参考单位
    public String toastMsg;
    public double oldPrice;//限购之前的价格
    public List<MCartOfflineOptionsModel.NumberPrice> numberPrice;//区间价数组
    public String info;//标签
    public int translation;//翻译
}
