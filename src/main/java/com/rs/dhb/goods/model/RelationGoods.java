package com.rs.dhb.goods.model;

/**
 * A goods item related to the one shown (relation_data of a goods detail reply); no screen reads
 * its fields.
 */
public class RelationGoods {
}
