/*
 * Declares the views of a goods search screen whose history is shown as tags: empty-state text,
 * search button, history title, clearable input, tag layout and back icon. All are
 * ButterKnife-bound fields, and the class has no behavior of its own.
 */
package rs.dhb.manager.goods.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rsung.dhbplugin.view.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 商品搜索页（搜索历史标签）；只有它的 ViewBinding 在本仓库中，没有页面打开它。
 */
public class MSearchActivityNew extends DHBActivity {
    @BindView(R.id.search_no_info)
    TextView mNoHistory;
    @BindView(R.id.search_goods_right)
    TextView mTvSearch;
    @BindView(R.id.search_goods_his_tv)
    TextView mSearchGoodsHisTv;
    @BindView(R.id.search_goods_sch)
    ClearEditText et;
    /**
     * TagFlowLayout lays out the history entries as tags that wrap onto new lines.
     */
    @BindView(R.id.flowlayout_his)
    TagFlowLayout mHisFlowLayout;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
}
