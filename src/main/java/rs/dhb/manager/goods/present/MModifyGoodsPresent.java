/*
 * Relays a goods edit screen's requests to MModifyModel and routes replies through one
 * NetworkCallback. The 1026 reply is parsed into MModifyResult and shown, and the 1028 reply
 * reports success. Failures call nothing on the view.
 */
package rs.dhb.manager.goods.present;

import android.support.v4.app.Fragment;

import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyModel;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.view.MModifyGoodsView;

public class MModifyGoodsPresent {

	private MModifyModel model;
	private MModifyGoodsView modifyGoodsView;
	
	private NetworkCallback callBack = new NetworkCallback() {
		
		@Override
		public void networkSuccess(int requestCode, Object returnVal) {
			switch (requestCode) {
			case 1026:
				MModifyResult mModifyResult = (MModifyResult) JsonUtils.fromJson(returnVal.toString(), MModifyResult.class);
				// A reply that fails to parse or has no data leaves the view untouched.
				if (mModifyResult != null && mModifyResult.getData() != null) {
					modifyGoodsView.showData(mModifyResult.getData());
				}
				break;
			case 1028:
				// Reports success for any 1028 reply; the body is not read.
				modifyGoodsView.modifySuccess();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void networkFailure(int requestCode, Object failureVal) {
			
		}
	};
	
	public MModifyGoodsPresent(MModifyGoodsView modifyGoodsView) {
		this.modifyGoodsView = modifyGoodsView;
		model = new MModifyModel();
	}
	
	public void showLoding() {
		modifyGoodsView.showLoding();
	}
	
	/**
	 * The fragment and id are passed through to the model, and its reply comes back to callBack.
	 */
	public void loadData(Fragment fragment,String goodsId) {
		model.loadData(fragment, goodsId,callBack);
	}
	
	public void modify(Fragment fragment,MModifyGoodsDetail detail) {
		model.modifyData(fragment, detail, callBack);
	}
}
