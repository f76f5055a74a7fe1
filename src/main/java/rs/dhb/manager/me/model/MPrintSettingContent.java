package rs.dhb.manager.me.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 打印设置列表的一行：分组标题，或一个打印项
 */
public class MPrintSettingContent extends SectionEntity<MSettingResult.DataBean.PrintBean.SettingContentBean> {

    /**
     * A header row: isHeader is true, it holds the group title and has no bean.
     */
    public MPrintSettingContent(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * An item row wrapping one print item. isHeader is false.
     */
    public MPrintSettingContent(MSettingResult.DataBean.PrintBean.SettingContentBean bean) {
        super(bean);
    }
}
