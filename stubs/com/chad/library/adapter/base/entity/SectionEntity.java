// Stand-in for BRVAH's SectionEntity (not served): a section list row, either a header with a
// title or a content row holding t. BaseSectionQuickAdapter's items (MPrintSettingContent) extend it.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
