/*
 * Shows a category list from the "category_list" extra and closes with the user's choice.
 * Category5Adapter fills the list and reports a selection through its listener. The listener
 * returns the names string and the chosen id with RESULT_OK and finishes. The back button finishes
 * with no result.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

public class MUnionCategoryChooseActivity extends DHBActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.goodsdetail_back)
    ImageButton mGoodsdetailBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_munion_category_choose);
        ButterKnife.bind(this);
        DHBLinearLayoutManager layoutManager = new DHBLinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Animation durations are in milliseconds: 100 for add, remove and change, and 200 for
        // moves.
        recyclerView.getItemAnimator().setAddDuration(100L);
        recyclerView.getItemAnimator().setRemoveDuration(100L);
        recyclerView.getItemAnimator().setMoveDuration(200L);
        recyclerView.getItemAnimator().setChangeDuration(100L);
        Category5Adapter crmMoreGoodsTypeAdapter = new Category5Adapter(this, (CategoryResult.CategoryData) getIntent().getSerializableExtra("category_list"));
        crmMoreGoodsTypeAdapter.setOnSelectListener(new Category5Adapter.CategorySelectListener() {
            @Override
            public void onSelect(String id, String chooseNamesStr, String ids, String gdClass) {
                Intent intent = new Intent();
                // "category" receives chooseNamesStr and "category_id" the chosen category's own id.
                // ids and gdClass are not returned.
                intent.putExtra("category", chooseNamesStr);
                intent.putExtra("category_id", id);

                // Only the first selection is returned, since the activity finishes on it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(crmMoreGoodsTypeAdapter);
        // findPosition and select run after setAdapter, so the starting selection is applied to a
        // list already attached.
        int pos = crmMoreGoodsTypeAdapter.findPosition((ItemData) null);
        crmMoreGoodsTypeAdapter.select(pos, 0);
    }

    @OnClick(R.id.goodsdetail_back)
    public void onViewClicked() {
        // Back leaves without setResult, so the caller gets RESULT_CANCELED.
        finish();
    }
}
