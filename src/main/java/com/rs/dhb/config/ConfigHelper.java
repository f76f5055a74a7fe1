/*
 * Reads one goods setting from the global config and returns false when the config, its goods
 * section or the value is missing or not T.
 */
package com.rs.dhb.config;

import com.rs.dhb.base.app.DhbApplication;

/**
 * 读系统设置的开关
 */
public class ConfigHelper {

    /** 设置-商品订货价显示为基本单位：为 T 时按箱也显示基本单位价 */
    public static boolean showSmallUnitPrice() {
        SystemConfig config = DhbApplication.config;
        return config != null && config.getGoods_set() != null
                && "T".equals(config.getGoods_set().getShow_base_units_price());
    }
}
