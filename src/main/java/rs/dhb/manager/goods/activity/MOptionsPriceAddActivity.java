/*
 * Shows and edits a product's multi-option pricing: onCreate reads the product id, name and number
 * from the launching intent, injects a presenter built for that id, and asks it for default data.
 * The presenter then calls back through the view methods to fill the two option labels and the
 * option list. Clicks on the option rows, the batch-price entry and the OK button are passed to
 * the presenter. Results from child screens come back through onActivityResult and are handed to
 * the presenter again. A successful save returns RESULT_OK with an "ok" flag and closes the
 * screen.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

import javax.inject.Inject;

import rs.dhb.manager.adapter.MOptionsPriceSetAdapter;
import rs.dhb.manager.goods.component.DaggerGoodsComponent;
import rs.dhb.manager.goods.inject.ActivityModule;
import rs.dhb.manager.goods.model.MMultiPriceResult;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;
import rs.dhb.manager.goods.view.MOptionsPriceView;

public class MOptionsPriceAddActivity extends DHBActivity implements MOptionsPriceView {

    /**
     * Supplied by the Dagger component in onCreate and null until inject runs, so nothing may use
     * it before then.
     */
    @Inject
    MOptionsPriceAddPresenter presenter;

    @BindView(R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.options1)
    TextView mOptions1;
    @BindView(R.id.options_layout1)
    RelativeLayout mOptionsLayout1;
    @BindView(R.id.options2)
    TextView mOptions2;
    @BindView(R.id.options_layout2)
    RelativeLayout mOptionsLayout2;
    @BindView(R.id.options_count)
    TextView mOptionsCount;
    @BindView(R.id.multi_set)
    TextView mMultiSet;
    @BindView(R.id.options_lv)
    RecyclerView mOptionsLv;
    @BindView(R.id.ok_btn)
    Button mOkBtn;

    /**
     * Created anew on every showOptions call; notifyOptions uses it, so that call must come after
     * at least one showOptions.
     */
    private MOptionsPriceSetAdapter adapter;

    /**
     * Each request code maps to one presenter update. Results other than RESULT_OK are ignored, so
     * cancelling a child screen keeps the current state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A missing "select_options" list means the first row was cleared, so both the list
            // and the name are passed as null.
            if (data.getSerializableExtra("select_options") != null) {
                presenter.setMultiId1((List) data.getSerializableExtra("select_options"), data.getStringExtra("multi_name"));
            } else {
                presenter.setMultiId1(null, null);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data.getSerializableExtra("select_options") != null) {
                presenter.setMultiId2((List) data.getSerializableExtra("select_options"), data.getStringExtra("multi_name"));
            } else {
                presenter.setMultiId2(null, null);
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            String dataStr = data.getStringExtra("finish_data");
            presenter.setOptionPrice(dataStr);
        } else if (requestCode == 400 && resultCode == RESULT_OK) {
            presenter.setOptionPrice(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mulyi_price_layout);
        ButterKnife.bind(this);
        // Any of these extras may be absent, in which case null reaches the module or the
        // presenter.
        String product_id = getIntent().getStringExtra("goods_id");
        String goods_num = getIntent().getStringExtra("goods_num");
        String goods_name = getIntent().getStringExtra("goods_name");
        // Injection must precede loadDefaultData, which uses the presenter; the module receives
        // this activity and the product id.
        DaggerGoodsComponent.builder().
                activityModule(new ActivityModule(this, product_id)).build().
                inject(this);
        initViews();
        // Runs last, so the bound views and the injected presenter exist before any callback into
        // showDefault or showOptions arrives.
        presenter.loadDefaultData(goods_name, goods_num);
    }

    private void initViews() {
        mHomeTitle.setText("商品价格");
        mOptionsLv.setLayoutManager(new DHBLinearLayoutManager(this));
        // Thin light-grey divider drawn between list rows.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.
                Builder(this).
                color(Color.parseColor("#dcdcdc")).
                sizeResId(R.dimen.dimen_0_5_dip).
                build();
        mOptionsLv.addItemDecoration(decoration);
    }

    @OnClick({R.id.ibtn_back, R.id.ok_btn,
            R.id.options_layout1, R.id.options_layout2, R.id.multi_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.options_layout1:
                // 100 and 200 tell the presenter which row was tapped; onActivityResult treats the
                // same numbers as row one and row two.
                presenter.jump2OptionsSet(100);
                break;
            case R.id.options_layout2:
                presenter.jump2OptionsSet(200);
                break;
            case R.id.ok_btn:
                presenter.saveMultiOptions();
                break;
            case R.id.multi_set:
                presenter.jump2OptionsPriceSet();
                break;
        }
    }

    @Override
    public void showDefault(List<MMultiPriceResult.MMultiList> list) {
        // Only lists of one or two groups are shown; an empty list, or one with three or more
        // entries, leaves both labels as they were. Each label's tag keeps the group's multi id
        // beside its display name.
        if (!CollectionUtils.isEmpty(list)) {
            if (list.size() == 1) {
                mOptions1.setText(list.get(0).getMulti_name());
                mOptions1.setTag(list.get(0).getMulti_id());
            } else if (list.size() == 2) {
                mOptions1.setText(list.get(0).getMulti_name());
                mOptions1.setTag(list.get(0).getMulti_id());
                mOptions2.setText(list.get(1).getMulti_name());
                mOptions2.setTag(list.get(1).getMulti_id());
            }
        }
    }

    @Override
    public void showMulti1(String name) {
        // A null or empty name shows the not-set placeholder instead.
        mOptions1.setText(StringUtils.isEmpty(name) ? "未设置" : name);
    }

    @Override
    public void showMulti2(String name) {
        mOptions2.setText(StringUtils.isEmpty(name) ? "未设置" : name);
    }

    @Override
    public void showOptions(List<MMultiPriceResult.MOptionsList> options, AdapterClickListener clickListener) {
        // A null list counts as zero in the summary, while three entries give "共3种规格"; the adapter
        // still gets the list exactly as passed, null included.
        int count = CollectionUtils.isEmpty(options) ? 0 : options.size();
        mOptionsCount.setText("共" + count + "种规格");
        adapter = new MOptionsPriceSetAdapter(options);
        adapter.setListener(clickListener);
        mOptionsLv.setAdapter(adapter);
    }

    @Override
    public void notifyOptions() {
        // Redraws rows from the list the adapter already holds; a replacement list needs
        // showOptions instead.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSuccess(boolean b) {
        // On success a toast is shown, an "ok" extra set to true is returned with RESULT_OK, and
        // the screen closes; on failure only the toast appears and the screen stays open for
        // another try.
        if (b) {
            ToastUtil.showToast(this, "商品多规格保存成功");
            Intent intent = new Intent();
            intent.putExtra("ok", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showToast(this, "商品多规格保存失败");
        }
    }
}
