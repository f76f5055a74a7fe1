/*
 * Relays an options edit screen's requests to MModifyOptionsModel and routes replies through one
 * NetworkCallback. The 1027 reply is parsed into MModifyOptionsResult and shown, and the 1028
 * reply reports success without reading its body. Failures reach no view method.
 */
package rs.dhb.manager.goods.present;

import android.support.v4.app.Fragment;

import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyOptionsModel;
import rs.dhb.manager.goods.model.MModifyOptionsResult;
import rs.dhb.manager.goods.view.MModifyOptionsView;

public class MModifyOptionsPresent {

	private MModifyOptionsModel model;
	private MModifyOptionsView optionsView;
	
	private NetworkCallback callBack = new NetworkCallback() {
		
		@Override
		public void networkSuccess(int requestCode, Object returnVal) {
			switch (requestCode) {
			case 1027:
				MModifyOptionsResult optionsResult = (MModifyOptionsResult) JsonUtils.fromJson(returnVal.toString(), MModifyOptionsResult.class);
				// A reply that fails to parse or has no data leaves the view untouched.
				if (optionsResult != null && optionsResult.getData() != null) {
					optionsView.showData(optionsResult.getData());
				}
				break;
			case 1028:
				optionsView.modifySuccess();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void networkFailure(int requestCode, Object failureVal) {
			
		}
	};
	
	public MModifyOptionsPresent(MModifyOptionsView optionsView) {
		this.optionsView = optionsView;
		model = new MModifyOptionsModel();
	}
	
	public void showLoding() {
		optionsView.showLoding();
	}
	
	/**
	 * Both ids are handed to the model unchanged, and its reply arrives at callBack.
	 */
	public void loadData(Fragment fragment,String goodsId,String optionsId) {
		model.loadData(fragment, goodsId,optionsId,callBack);
	}
	
	public void modify(Fragment fragment,MModifyGoodsDetail detail) {
		model.modifyData(fragment, detail, callBack);
	}
}
