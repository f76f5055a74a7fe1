/*
 * Declares the views of a goods search screen as ButterKnife-bound fields: back button, history
 * list, empty-state text, search button and clearable input. It has no behavior of its own.
 */
package rs.dhb.manager.goods.activity;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rsung.dhbplugin.view.ClearEditText;

/**
 * 商品搜索页（搜索历史列表）；只有它的 ViewBinding 在本仓库中，没有页面打开它。
 */
public class MSearchActivity extends DHBActivity {
    /**
     * The fields are left non-private because the ButterKnife binding assigns them directly.
     */
    @BindView(R.id.search_goods_back)
    ImageButton backBtn;
    @BindView(R.id.search_lv)
    ListView history_lv;
    @BindView(R.id.search_no_info)
    TextView no_history;
    @BindView(R.id.search_goods_right)
    TextView search;
    @BindView(R.id.search_goods_sch)
    ClearEditText et;
}
