/*
 * Holds only a package-private holder of three TextViews and one ImageView, and the class has no
 * adapter behaviour of its own.
 */
package rs.dhb.manager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分类多选列表的行：只有 MMutilChoiseAdapter$Holder_ViewBinding 用到它的 Holder，
 * 还没有列表使用这个适配器。
 */
public class MMutilChoiseAdapter {

    static class Holder {
        TextView sign;
        TextView line_rt;
        TextView title;
        ImageView arrow;
    }
}
