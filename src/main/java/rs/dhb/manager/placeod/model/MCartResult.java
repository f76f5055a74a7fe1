/*
 * MCartoption declares no members; as a Serializable type it can go into an Intent or Bundle.
 */
package rs.dhb.manager.placeod.model;

import java.io.Serializable;

/**
 * 购物车接口的返回；MCartoption 是购物车中一个商品的一条规格数据
 */
public class MCartResult {

    public static class MCartoption implements Serializable {
    }
}
