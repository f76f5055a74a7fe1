/*
 * Drives the add or edit goods screen as the view half of MAddGoodsPresenter. onCreate reads
 * goods_id, injects the presenter through DaggerGoodsComponent with that id, and asks it for
 * default data, which comes back through showDefault. Clicks are forwarded to the presenter, which
 * opens the unit, price, category, options and picture screens or dialogs. Their results return
 * through onActivityResult and are either handed back to the presenter or kept in fields. On save,
 * submit hides every error label and sends the form plus the kept fields to the presenter, and the
 * labels come back only through the show…Error callbacks.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.categry.model.CategoryResult;
import com.rsung.dhbplugin.image.ImageLoader;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rs.dhb.manager.goods.component.DaggerGoodsComponent;
import rs.dhb.manager.goods.inject.ActivityModule;
import rs.dhb.manager.goods.model.MAddGoodsResult;
import rs.dhb.manager.goods.model.MGoodsImage;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.SideSlipBean;
import rs.dhb.manager.goods.present.MAddGoodsPresenter;
import rs.dhb.manager.goods.view.MAddGoodsView;
import rs.dhb.manager.view.CommonSideslipDialog;

/**
 * 新增 / 编辑商品：名称、编号、分类、品牌、型号、可见范围、上架、关键词，图片、单位、价格与多规格在各自的页面设置，
 * 由 MAddGoodsPresenter 一次提交（GoodsManager/saveGoods）。编辑时 Intent 带 goods_id。
 */
public class MAddGoodsActivity extends DHBActivity implements MAddGoodsView, View.OnClickListener {

    // 与 MAddGoodsPresenter 打开各页面时的请求码一致：单位 100，价格 200，多规格 400
    private static final int REQUEST_UNIT = 100, REQUEST_PRICE = 200, REQUEST_CATEGORY = 300,
            REQUEST_OPTIONS = 400, REQUEST_PICTURE = 500;

    /**
     * Set by MAddGoodsActivity_MembersInjector during the inject call in onCreate; it is null
     * before that call, so nothing may use it earlier.
     */
    @Inject
    MAddGoodsPresenter presenter;

    private EditText nameEdt, numEdt, modelEdt, keywordsEdt;
    private TextView nameErrorV, numErrorV, categoryErrorV, limitedErrorV, priceErrorV;
    private TextView categoryV, brandV, unitV, priceV;
    private RadioGroup translationGroup;
    private CheckBox putawayBox;
    private LinearLayout imgLayout;

    /**
     * A null or empty id means a new goods item: the title becomes 新增商品 instead of 编辑商品, and the
     * same value is handed to ActivityModule.
     */
    private String goodsId;
    /**
     * Sent with submit; both start from showDefault, then categoryId changes through setCategory
     * and brandId through setBrand.
     */
    private String categoryId, brandId;
    /**
     * The current brand selection, which is passed to the brand dialog so it opens preselected.
     * showDefault seeds it with only brand_id, and setBrand replaces it with the whole map the
     * dialog returns.
     */
    private Map<String, String> brand;
    /**
     * Values from the loaded goods that the form does not edit but submit sends back unchanged;
     * options equal to "T" is also passed as true to jump2SetSinglePrice.
     */
    private String goodsType, options, content;
    /**
     * Given by the presenter in showCategory and kept until the category screen returns, because
     * onActivityResult has no other way to reach it.
     */
    private ActionCallback categoryCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_add_goods_layout);
        // Read before injection because ActivityModule receives the id, so the injected objects
        // are built with it from the start.
        goodsId = getIntent().getStringExtra("goods_id");
        // Injection has to come before getDefaultData below, which calls through presenter.
        DaggerGoodsComponent.builder().
                activityModule(new ActivityModule(this, goodsId)).build().
                inject(this);
        initViews();
        // Runs after initViews because the reply is shown through showDefault, which writes into
        // the views looked up there.
        presenter.getDefaultData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.home_title)).setText(StringUtils.isEmpty(goodsId) ? "新增商品" : "编辑商品");
        nameEdt = (EditText) findViewById(R.id.goods_name_edt);
        numEdt = (EditText) findViewById(R.id.goods_num_edt);
        modelEdt = (EditText) findViewById(R.id.goods_model_edt);
        keywordsEdt = (EditText) findViewById(R.id.keywords_edt);
        nameErrorV = (TextView) findViewById(R.id.name_error);
        numErrorV = (TextView) findViewById(R.id.num_error);
        categoryErrorV = (TextView) findViewById(R.id.category_error);
        limitedErrorV = (TextView) findViewById(R.id.limited_error);
        priceErrorV = (TextView) findViewById(R.id.price_error);
        categoryV = (TextView) findViewById(R.id.category_tv);
        brandV = (TextView) findViewById(R.id.brand_tv);
        unitV = (TextView) findViewById(R.id.add_unit_tv);
        priceV = (TextView) findViewById(R.id.add_price_tv);
        translationGroup = (RadioGroup) findViewById(R.id.translation_group);
        putawayBox = (CheckBox) findViewById(R.id.putaway_cb);
        imgLayout = (LinearLayout) findViewById(R.id.img_layout);
        // One listener serves all seven rows and buttons, and onClick tells them apart by id, so a
        // new button needs its id both here and in a case below.
        for (int id : new int[]{R.id.ibtn_back, R.id.category_layout, R.id.brand_layout, R.id.add_unit_layout,
                R.id.add_price_layout, R.id.save_btn, R.id.save_options_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.category_layout:
                presenter.loadCategoryData();
                break;
            case R.id.brand_layout:
                presenter.loadBrand();
                break;
            case R.id.add_unit_layout:
                presenter.jump2SetUnit();
                break;
            case R.id.add_price_layout:
                // options is compared with the string "T", so null or any other value gives false.
                presenter.jump2SetSinglePrice("T".equals(options));
                break;
            case R.id.save_btn:
                // save_btn saves only (justSave true); save_options_btn saves and then moves on to
                // the options screen, as handled in addSingleOK.
                submit(true);
                break;
            case R.id.save_options_btn:
                submit(false);
                break;
        }
    }

    private void submit(boolean justSave) {
        // Hides every error label first, so only the errors reported for this attempt stay
        // visible.
        for (TextView errorV : new TextView[]{nameErrorV, numErrorV, categoryErrorV, limitedErrorV, priceErrorV}) {
            errorV.setVisibility(View.GONE);
        }
        // Maps the checked button to the translation code: translation_all gives 1,
        // translation_part gives 2, and no check gives 0. showDefault maps 1 and 2 back the same
        // way.
        int translation = translationGroup.getCheckedRadioButtonId() == R.id.translation_all ? 1
                : translationGroup.getCheckedRadioButtonId() == R.id.translation_part ? 2 : 0;
        // Name and number are trimmed, while model and keywords go as typed. A checked putaway box
        // becomes "T" and an unchecked one "F", and goodsType, options and content go as last
        // loaded.
        presenter.submit(justSave, nameEdt.getText().toString().trim(), numEdt.getText().toString().trim(),
                categoryId, brandId, modelEdt.getText().toString(), goodsType, translation,
                putawayBox.isChecked() ? "T" : "F", options, keywordsEdt.getText().toString(), content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled screens change nothing; the data Intent is read only after RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_UNIT:
                // finish_data carries a serializable unit bean, which the presenter keeps for the
                // submit while the row shows its base unit.
                MUnitSetResult.DataBean unit = (MUnitSetResult.DataBean) data.getSerializableExtra("finish_data");
                presenter.setUnitBean(unit);
                unitV.setText(unit.getBase_units());
                break;
            case REQUEST_PRICE:
                MSinglePriceResult.MSinglePriceData price = (MSinglePriceResult.MSinglePriceData) data.getSerializableExtra("finish_data");
                presenter.setSinglePriceData(price);
                priceV.setText(price.getWhole_price());
                break;
            case REQUEST_CATEGORY:
                // The category screen returns two string extras, which are repacked into a map
                // keyed category_id and category for the presenter's callback.
                Map<String, String> category = new HashMap<>();
                category.put("category_id", data.getStringExtra("category_id"));
                category.put("category", data.getStringExtra("category"));
                // The view is not touched here; categoryId and categoryV change only if
                // setCategory is called.
                categoryCallback.callBack(5, category);
                break;
            case REQUEST_OPTIONS:
                // A returned options screen ends this one as well, reporting RESULT_OK to the
                // caller without the refresh extra that addSingleOK adds.
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_PICTURE:
                // Only the presenter receives the new list; imgLayout changes only when showImgs
                // is called again.
                presenter.setPictureDatas((List<MPictureResult.MPictureData>) data.getSerializableExtra("finish_data"));
                break;
        }
    }

    /**
     * Fills the form from loaded goods data and stores the ids and the unedited values that submit
     * needs later.
     */
    @Override
    public void showDefault(MAddGoodsResult.MAddGoodsData data) {
        nameEdt.setText(data.getGoods_name());
        numEdt.setText(data.getGoods_num());
        modelEdt.setText(data.getGoods_model());
        keywordsEdt.setText(data.getKeywords());
        categoryId = data.getCategory_id();
        categoryV.setText(data.getCategory_name());
        brandId = data.getBrand_id();
        brandV.setText(data.getBrand_name());
        // Only a non-empty brand id seeds the selection map, so for goods without a brand the
        // dialog opens with nothing selected.
        if (!StringUtils.isEmpty(brandId)) {
            brand = new HashMap<>();
            brand.put("brand_id", brandId);
        }
        // Codes other than "1" or "2" leave the group unchanged, and with nothing checked submit
        // then sends 0.
        if ("1".equals(data.getTranslation())) {
            translationGroup.check(R.id.translation_all);
        } else if ("2".equals(data.getTranslation())) {
            translationGroup.check(R.id.translation_part);
        }
        // Only the exact value "F" unchecks the box; null, empty or any other value leaves putaway
        // on.
        putawayBox.setChecked(!"F".equals(data.getPutaway()));
        unitV.setText(data.getBase_units());
        priceV.setText(data.getWhole_price());
        goodsType = data.getGoods_type();
        options = data.getOptions();
        content = data.getContent();
    }

    @Override
    public void showImgs(List<MGoodsImage> imgs, final AdapterClickListener listener) {
        // Rebuilds every thumbnail from scratch, so calling this again after a picture change does
        // not duplicate them.
        imgLayout.removeAllViews();
        for (int i = 0; i < imgs.size(); i++) {
            SimpleDraweeView imgV = (SimpleDraweeView) getLayoutInflater().inflate(R.layout.item_m_goods_img_layout, imgLayout, false);
            ImageLoader.load(imgV, Uri.parse(imgs.get(i).getUrl()));
            // Copied into a final local so each listener reports its own index rather than the
            // loop's final value.
            final int position = i;
            imgV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.adapterViewClicked(position, v, null);
                }
            });
            imgLayout.addView(imgV);
        }
        // The add button reports position -1, which lets the shared listener tell adding apart
        // from tapping an existing image at index 0 or above.
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(-1, v, null);
            }
        });
    }

    @Override
    public void addAndChangeImgs(List<MPictureResult.MPictureData> pictures, String goodsId) {
        Intent intent = new Intent(this, MModifyPictureActivity.class);
        intent.putExtra("goods_id", goodsId);
        // The cast throws ClassCastException unless the list's class implements Serializable; the
        // list goes to the picture screen as finish_data and comes back under the same key.
        intent.putExtra("finish_data", (Serializable) pictures);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    public void showCategory(CategoryResult.CategoryData data, ActionCallback callback) {
        // Kept for onActivityResult, which hands the chosen category to it once the category
        // screen returns.
        categoryCallback = callback;
        Intent intent = new Intent(this, MUnionCategoryChooseActivity.class);
        intent.putExtra("category_list", data);
        startActivityForResult(intent, REQUEST_CATEGORY);
    }

    @Override
    public void setCategory(String categoryId, String category, String parentId, String levelNum) {
        // parentId and levelNum are not used; only the id and the shown text are kept.
        this.categoryId = categoryId;
        categoryV.setText(category);
    }

    @Override
    public void showBrandDialog(List<SideSlipBean> brands, ActionCallback callback) {
        // A new dialog is built on each tap, preselected with the brand map, and the chosen brand
        // goes to the presenter's callback, not to this activity.
        new CommonSideslipDialog.Builder(this).setTitle("选择品牌").setCallback(callback)
                .setSelected(brand).setItems(brands)
                .setType(CommonSideslipDialog.SideslipDialogType.BRAND).build().show();
    }

    @Override
    public void setBrand(Map<String, String> brand) {
        this.brand = brand;
        // A map without brand_id or brand_name sets brandId or the label to null.
        brandId = brand.get("brand_id");
        brandV.setText(brand.get("brand_name"));
    }

    @Override
    public void showNameError(boolean show) {
        // Each show…Error method switches one label between VISIBLE and GONE, so a hidden label
        // takes no space.
        nameErrorV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNumError(boolean show) {
        numErrorV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCategoryError(boolean show) {
        categoryErrorV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLimitedError(boolean show) {
        limitedErrorV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPriceError(boolean show) {
        priceErrorV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 只保存：返回上一页（refresh 为 true，让上一页重新加载商品）；保存并设置多规格：带新的 goods_id 打开多规格页，设置完再返回。
     */
    @Override
    public void addSingleOK(String goodsId, boolean justSave) {
        if (justSave) {
            ToastUtil.show(this, "保存成功");
            setResult(RESULT_OK, new Intent().putExtra("refresh", true));
            finish();
        } else {
            // Passes the id from the save reply rather than the field, so options are set on the
            // goods just created even when adding. Name and number go untrimmed here, unlike in
            // submit.
            presenter.jump2OptionsSet(nameEdt.getText().toString(), numEdt.getText().toString(), goodsId);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }
}
