/*
 * Drives the add/edit goods screen: it loads defaults, categories and brands through
 * MAddGoodsModel, receives replies in networkSuccess keyed by request code, and pushes results
 * into MAddGoodsView. Unit and price settings come back from child screens through setUnitBean and
 * setSinglePriceData and are kept until submit. submit checks the form and sends everything with
 * the current pictures as JSON. mGoodsId, mPictureDatas, mUnitBean and mSinglePriceData are shared
 * between these calls, so submit sends whatever the child screens and earlier replies left there.
 */
package rs.dhb.manager.goods.present;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.categry.model.CategoryResult;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.ListUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MAddUnitActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MSinglePriceAddActivity;
import rs.dhb.manager.goods.model.MAddGoodsModel;
import rs.dhb.manager.goods.model.MAddGoodsResult;
import rs.dhb.manager.goods.model.MBrandResult;
import rs.dhb.manager.goods.model.MGoodsImage;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.SideSlipBean;
import rs.dhb.manager.goods.view.MAddGoodsView;

public class MAddGoodsPresenter implements NetworkCallback {
	private MAddGoodsModel mModel;
	private MAddGoodsView mView;
	private MAddGoodsActivity mActivity;
	private String mGoodsId;
	private List<MPictureResult.MPictureData> mPictureDatas;
	private MUnitSetResult.DataBean mUnitBean;
	private MSinglePriceResult.MSinglePriceData mSinglePriceData;
	/**
	 * Set by submit and read when the 1031 reply arrives, so it reflects the last submit that
	 * passed the checks.
	 */
	private boolean justSave;
	
	/**
	 * Any image click hands the current picture list and goods id to the view; value changes are
	 * ignored.
	 */
	private AdapterClickListener mCallback = new AdapterClickListener() {
		
		@Override
		public void valueChange(int where, Object value) {
			
		}
		
		@Override
		public void adapterViewClicked(int where, View v, Object item) {
			mView.addAndChangeImgs(mPictureDatas,mGoodsId);
		}
	};
	
	/**
	 * The same activity serves as both the view and the Android context used for launching screens
	 * and for model requests.
	 */
	public MAddGoodsPresenter(MAddGoodsActivity mView,String mGoodsId) {
		this.mView = mView;
		mActivity = mView;
		this.mGoodsId = mGoodsId;
		mModel = new MAddGoodsModel();
	}
	
	/**
	 * Replaces the stored list and redraws from it; datas must not be null since it is iterated at
	 * once.
	 */
	public void setPictureDatas(List<MPictureResult.MPictureData> datas) {
		mPictureDatas = datas;
		List<String> imgs = new ArrayList<String>();
		for (MPictureResult.MPictureData data : mPictureDatas) {
			imgs.add(data.getFile_url());
		}
		setImgs(imgs);
	}
	
	/**
	 * The current unit bean is passed as finish_data so the unit screen can show it. Code 100
	 * keeps this result apart from the 200 and 400 launches.
	 */
	public void jump2SetUnit() {
		Intent intent = new Intent(mActivity, MAddUnitActivity.class);
		intent.putExtra("goods_id", mGoodsId);
		intent.putExtra("finish_data", mUnitBean);
		AppConfig.launchForResult(intent, mActivity, 100);
	}

	public void jump2SetSinglePrice(boolean can2multiPrice) {
		Intent intent = new Intent(mActivity, MSinglePriceAddActivity.class);
		intent.putExtra("goods_id", mGoodsId);
		intent.putExtra("finish_data", mSinglePriceData);
		intent.putExtra("is_multi", can2multiPrice);
		AppConfig.launchForResult(intent, mActivity, 200);
	}
	
	/**
	 * Overwrites mGoodsId with goodsId, so later submits and default loads use that id.
	 */
	public void jump2OptionsSet(String name,String num,String goodsId) {
		this.mGoodsId = goodsId;
		Intent intent = new Intent(mActivity, MOptionsPriceAddActivity.class);
		intent.putExtra("goods_id", mGoodsId);
		intent.putExtra("goods_num", num);
		intent.putExtra("goods_name", name);
		AppConfig.launchForResult(intent, mActivity, 400);
	}
	
	public void setUnitBean(MUnitSetResult.DataBean bean) {
		mUnitBean = bean;
	}
	
	public void setSinglePriceData(MSinglePriceResult.MSinglePriceData singlePriceData) {
		mSinglePriceData = singlePriceData;
	}
	
	public void setImgs(List<String> imgs) {
		List<MGoodsImage> mImgs = new ArrayList<MGoodsImage>();
		
		for (String url : imgs) {
			mImgs.add(new MGoodsImage(url, null));
		}
		mView.showImgs(mImgs, mCallback);
	}
	
	/**
	 * Returns without any request when emptyCheck fails; justSave is only stored after the check
	 * passes.
	 */
	public void submit(boolean justSave,String goods_name,String goods_num,String category_id,String brand_id,String goods_model,String goods_type,int translation,String putaway,String options,String keywords,String content) {
		
		if(emptyCheck(goods_name, goods_num, category_id, translation)) {
			return;
		}
		
		this.justSave = justSave;
		Map<String, String> map = new HashMap<String, String>();
		map.put("skey", AppConfig.skey);
		map.put("goods_id", mGoodsId);
		map.put("goods_name", goods_name);
		map.put("goods_num", goods_num);
		// Gson writes a null picture, unit or price object as the text null, so that text is sent
		// when nothing was set.
		map.put("picture", new Gson().toJson(mPictureDatas));
		map.put("category_id", category_id);
		map.put("brand_id", brand_id);
		map.put("goods_model", goods_model);
		map.put("goods_type", goods_type);
		map.put("translation", String.valueOf(translation));
		map.put("putaway", putaway);
		map.put("options", options);
		map.put("keywords", keywords);
		map.put("content", content);
		map.put("units", new Gson().toJson(mUnitBean));
		map.put("price", new Gson().toJson(mSinglePriceData));
		mModel.submit(mActivity, this, map);
	}

	/**
	 * Tests in a fixed order and stops at the first failure, so only one error shows per attempt;
	 * true means blocked. For example, a 51-character name fails before the number is looked at.
	 */
	private boolean emptyCheck(String goods_name, String goods_num, String category_id, int translation) {
		if(StringUtils.isEmpty(goods_name) || goods_name.length() > 50) {
			mView.showNameError(true);
			return true;
		}
		if(StringUtils.isEmpty(goods_num)) {
			mView.showNumError(true);
			return true;
		}
		if(StringUtils.isEmpty(category_id)) {
			mView.showCategoryError(true);
			return true;
		}
		if(translation == 0) {
			mView.showLimitedError(true);
			return true;
		}
		// A price is needed only when mGoodsId is empty. With mGoodsId "" and whole price "", the
		// price error shows, while an existing goods id skips this check.
		if((mSinglePriceData == null || !StringUtils.isNotEmpty(mSinglePriceData.getWhole_price())) && StringUtils.isEmpty(mGoodsId)) {
			mView.showPriceError(true);
			return true;
		}
		return false;
	}

	/**
	 * 获取默认数据
	 */
	public void getDefaultData(){
		mModel.getDefaultData(mActivity, mGoodsId, this);
	}
	
	public void loadCategoryData(){
		mModel.getCategoryData(mActivity,this);
	}
	
	public void loadBrand(){
		mModel.getBrandData(mActivity,this);
	}
	
	@Override
	public void networkSuccess(int requestCode, Object returnVal) {
		switch (requestCode) {
		case 1026:
			// a bare 400/402 status code means the goods can no longer be edited
			if(StringUtils.isNotEmpty(returnVal.toString()) && (NumberParser.parse(returnVal.toString()).doubleValue() == 400 || NumberParser.parse(returnVal.toString()).doubleValue() == 402)) {
				mView.finishPage();
				break;
			}
			
			// When the picture list is empty, setPictureDatas is not called: mPictureDatas keeps
			// its earlier value and the view gets an empty image list.
			MAddGoodsResult mAddGoodsResult = (MAddGoodsResult) JsonUtils.fromJson(returnVal.toString(), MAddGoodsResult.class);
			if(mAddGoodsResult != null && mAddGoodsResult.getData() != null) {
				mView.showDefault(mAddGoodsResult.getData());
				List<String> imgs = new ArrayList<String>();
				if(!ListUtils.isEmpty(mAddGoodsResult.getData().getPicture())) {
					for (MPictureResult.MPictureData data : mAddGoodsResult.getData().getPicture()) {
						imgs.add(data.getFile_url());
					}
					// setPictureDatas already redraws the images, so the setImgs below draws the
					// same URLs a second time.
					setPictureDatas(mAddGoodsResult.getData().getPicture());
				}
				setImgs(imgs);
			}
			break;
        case 303:
            CategoryResult mCategoryResult = (CategoryResult) JsonUtils.fromJson(returnVal.toString(), CategoryResult.class);
            if(mCategoryResult != null && mCategoryResult.data != null) {
            	mView.showCategory(mCategoryResult.data, mCallBack);
			}
            break;
        case 2030:
            MBrandResult mBrandResult = (MBrandResult) JsonUtils.fromJson(returnVal.toString(), MBrandResult.class);
            if (mBrandResult != null && mBrandResult.getData() != null) {
            	// Brands are turned into unselected SideSlipBean rows before the dialog sees them.
            	mView.showBrandDialog(setBrandData(mBrandResult.getData().getBrand_list()),mCallBack);
			}
            break;
        case 1031:
        	if(JsonUtils.isValid(returnVal.toString())) {
        		// Reads data.goods_id from the reply and passes it with justSave; text that is not
        		// valid JSON shows the failure toast instead.
        		mView.addSingleOK(JsonUtils.getString(returnVal.toString(), "data", "goods_id").toString(), justSave);
			}else {
				ToastUtil.show(mActivity, "新增商品失败");
			}
        	break;
		default:
			break;
		}
	}

	private List<SideSlipBean> setBrandData(List<MBrandResult.MBrandBean> cbList) {
		List<SideSlipBean> data = new ArrayList<SideSlipBean>();
		for (MBrandResult.MBrandBean b : cbList) {
			data.add(new SideSlipBean(b.getBrand_id(), b.getBrand_name(), false));
		}
		return data;
	}
	
	/**
	 * Failures of every request are dropped; the view gets no call.
	 */
	@Override
	public void networkFailure(int requestCode, Object failureVal) {
	}

	private ActionCallback mCallBack = new ActionCallback() {
		
		@Override
		public void callBack(int actionId, Object value) {
			// Action 5 carries a category map read by key, and action 6 passes the brand map to
			// the view unchanged; other ids do nothing.
			if(actionId == 5) {
				Map<String, String> category = (Map<String, String>) value;
				mView.setCategory(category.get("category_id"), category.get("category"), category.get("parent_id"), category.get("level_num"));
			}else if (actionId == 6) {
				mView.setBrand((Map<String, String>) value);
			}
			
		}
	};
}
