/*
 * Holds one orderable option of a goods item, with its prices, units and stock as strings and
 * optional tier prices in NumberPrice. getPrice picks a price from these fields by unit and
 * quantity.
 */
package rs.dhb.manager.placeod.model;

import com.rsung.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MCartOfflineOptionsModel implements Serializable {



    public String zsNum;
    public String zsUnit;

    public String order_units;

    public String options_name;

    public double chosen_price;

    /**
     * 后台的阶梯价
     */
    public List<NumberPrice> number_price;
    /**
     * One price tier kept as start, end and price strings; it is Serializable so an option
     * serializes together with its tiers.
     */
    public static class NumberPrice implements Serializable{

        private String start;
        private String end;
        private String price;




        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }



        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }


    }

    /**
     * -1 means there is no special price; any other value overrides whole_price or
     * offer_whole_price in getPrice.
     */
    public double specialPrice = -1;

    /**
     * The branches are tried in order. If units equals the literal "base_units", it returns
     * specialPrice or whole_price and ignores num. If both offer fields are non-empty, it returns
     * specialPrice × num − offer_price (5, "3", "2" gives 13) or offer_whole_price. If num is
     * non-empty, it returns the price times num (whole_price "2.5", num "4" gives 10.0). Otherwise
     * it returns the unit price. Every parsed string must be numeric, because Double.valueOf
     * throws on null or bad text.
     */
    public double getPrice(String num){
        if(("base_units").equals(units)){
            
            if(specialPrice != -1){
                return specialPrice;
            }

            return Double.valueOf(whole_price);
        }else if(StringUtils.isNotEmpty(offer_whole_price) && StringUtils.isNotEmpty(offer_price)){
            if(specialPrice != -1){
                double n = specialPrice * Double.valueOf(num);
                return n - Double.valueOf(offer_price);
            }

            return Double.valueOf(offer_whole_price);
        }else if(StringUtils.isNotEmpty(num)){
            if(specialPrice != -1){

                return specialPrice * Double.valueOf(num);
            }

            return Double.valueOf(whole_price) * Double.valueOf(num);
        }

            if(specialPrice != -1){
                return specialPrice;
            }

        return Double.valueOf(whole_price);
    }

    public String options_id;
    public String price_id;
    public String offer_price;
    public String offer_whole_price;
    public String min_ok;
    public String available_number;
    public String available_ok;

    public String options_count;
    public String unit_cn;
    public String units;
    public String barcode;
    public String has_stg_price;
    public String base_unit;
    public String whole_price;
    public String goods_id;
}
