/*
 * Sugar ORM row that keeps one column per field, each value stored as a String, so callers parse
 * the numbers and flags themselves. Getters and setters come in pairs, except offerWholePrice and
 * isSubmit, which can only be written.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 客户端本地购物车的一行（Sugar 表 SIMPLE_CART_ITEM）：一个账号的一个价格（规格）及其数量、单位、价格，
 * 阶梯价（hasStagePrice 为 "T" 时 stgPrice 是阶梯价的 JSON）
 */
public class SimpleCartItem extends SugarRecord {
    private String goodsId;
    private String priceId;
    private String optionsId;
    /**
     * Quantity kept as text. Callers parse it before any arithmetic, and an empty or non-numeric
     * value reaches them unchanged.
     */
    private String number;
    private String units;
    private String wholePrice;
    private String offerWholePrice;
    private String isSubmit;
    /**
     * Stored as text beside units, and nothing here checks that it is numeric.
     */
    private String conversionNumber;
    private String hasStagePrice;
    /**
     * Raw JSON string that is neither parsed nor validated when stored, so malformed JSON only
     * fails where it is read.
     */
    private String stgPrice;
    /**
     * Keeps the rows of different accounts apart in the one shared table.
     */
    private String accountId;
    /**
     * Selection flag held as a String, not a boolean, so its values are whatever callers write.
     */
    private String isSelected;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getOptionsId() {
        return optionsId;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getWholePrice() {
        return wholePrice;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }

    /**
     * Write-only here: no getter reads offerWholePrice back, but Sugar still saves it as a column.
     */
    public void setOfferWholePrice(String offerWholePrice) {
        this.offerWholePrice = offerWholePrice;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getConversionNumber() {
        return conversionNumber;
    }

    public void setConversionNumber(String conversionNumber) {
        this.conversionNumber = conversionNumber;
    }

    public String getHasStagePrice() {
        return hasStagePrice;
    }

    public void setHasStagePrice(String hasStagePrice) {
        this.hasStagePrice = hasStagePrice;
    }

    public String getStgPrice() {
        return stgPrice;
    }

    public void setStgPrice(String stgPrice) {
        this.stgPrice = stgPrice;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
