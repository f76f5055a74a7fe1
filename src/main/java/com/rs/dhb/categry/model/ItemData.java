/*
 * Serializable category entry with an id, a display name and a parent id; it has getters only, and
 * nothing in the class sets the fields.
 */
package com.rs.dhb.categry.model;

import java.io.Serializable;

/**
 * 一个商品分类
 */
public class ItemData implements Serializable {
    private String category_id;
    private String category_name;
    /** 上级分类的 category_id，"0" 为一级分类 */
    private String parent_id;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
