/*
 * Manages a goods item's pictures: loadData fetches them, uploadPicture writes each new bitmap to
 * a JPEG file and uploads it, and modifyPicture sends the final resource ids and sort order. One
 * NetworkCallback handles all replies. Upload replies of either outcome bump
 * MModifyPictureFragment.uploadTotal, while uploadPicture bumps uploadedCount once per upload
 * started, so the two static counters track started versus finished uploads. The 1026 reply to
 * modifyPicture reports success or failure to the view.
 */
package rs.dhb.manager.goods.present;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.activity.MModifyPictureFragment;
import rs.dhb.manager.goods.model.MModifyPicture;
import rs.dhb.manager.goods.model.MModifyPictureModel;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.view.MModifyPictureView;

public class MModifyPictruePresent {

	private MModifyPictureModel model;
	private MModifyPictureView pictureView;
	private NetworkCallback callBack = new NetworkCallback() {

		@Override
		public void networkSuccess(int requestCode, Object returnVal) {
			switch (requestCode) {
			case 1030:
				MPictureResult pictureResult = (MPictureResult) JsonUtils.fromJson(returnVal.toString(), MPictureResult.class);
				// getData may be null; it is passed to the view as is.
				if (pictureResult != null) {
					pictureView.showPicture(pictureResult.getData());
				}
				break;
			case 9527:
				MModifyPictureFragment.uploadTotal++;
				// returnVal is cast to String[] without checks.
				pictureView.uploadSuccess((String[])returnVal);
				break;
				
			case 1026:
				pictureView.modifyPicterSuccess();
				break;
			default:
				break;
			}
		}

		@Override
		public void networkFailure(int requestCode, Object failureVal) {
			switch (requestCode) {
			case 9527:
				MModifyPictureFragment.uploadTotal++;
				pictureView.uploadFailure();
				break;
			case 1026:
				pictureView.modifyFailure();
				break;
			default:
				break;
			}
		}
	};

	public MModifyPictruePresent(MModifyPictureView pictureView) {
		this.pictureView = pictureView;
		model = new MModifyPictureModel();
	}

	public void showLoding() {
		pictureView.showLoding();
	}

	public void loadData(Fragment fragment, String goodsId) {
		model.loadData(fragment, goodsId, callBack);
	}

	/**
	 * Uploads only pictures that have a bitmap and are not yet uploaded. The loading dialog opens
	 * with the first upload started, so it only shows when a callback will come to close it.
	 */
	public void uploadPicture(Context context,List<MPictureResult.MPictureData> datas,String goodsId) {
		// These maps name the table and goods id each upload belongs to. They are built once and
		// reused for every upload in the loop.
		Map<String, String> contentMap = new HashMap<>();
		contentMap.put("content_table", "business_goods");
		contentMap.put("content_id", goodsId);
		boolean shown = false;

		Map<String, String> valMap = new HashMap<>();
		valMap.put("skey", AppConfig.skey);
		valMap.put("content", JsonUtils.mapToJson(contentMap));

		Map<String, String> uploadMap = new HashMap<>();
		uploadMap.put("c", "GoodsManager");
		uploadMap.put("a", "uploadAttachment");
		uploadMap.put("val", JsonUtils.toJson(valMap));
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DHBupload";

		File file = new File(path);
		// Creates the DHBupload folder under external storage only when it is missing.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		for (MPictureResult.MPictureData data : datas) {
			// For example, of three pictures where one has no bitmap and one is already uploaded,
			// only the third is written and sent, so uploadedCount grows by one.
			if(data.getBitmap() == null || data.isUploaded()) {
				continue;
			}
			try {
				Bitmap bitmap = data.getBitmap();
				// The file is named by the sort value, so each write replaces an earlier file with
				// the same sort.
				File f = new File(path + "/" + data.getSort());
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				// Placed after the file is written, so a picture whose write throws opens no
				// dialog and adds nothing to uploadedCount.
				if (!shown) {
					LoadingDialog.show(context, "");
					shown = true;
				}
				MModifyPictureFragment.uploadedCount++;
				// The sort value is passed as the upload's tag text, alongside the file and the
				// shared form fields.
				ApkInstaller.upload(C.BaseUrl, String.valueOf(data.getSort()), f, uploadMap, callBack);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Each picture becomes one content entry with the goods id, resource id and sort, in list
	 * order. The 1026 reply goes to the same callback as the uploads.
	 */
	public void modifyPicture(Fragment fragment, List<MPictureResult.MPictureData> ds,String goodsId) {
		MModifyPicture mModifyPicture = new MModifyPicture();
		mModifyPicture.setSkey(AppConfig.skey);
		List<MModifyPicture.MModifyContent> contents = new ArrayList<MModifyPicture.MModifyContent>();
		for (MPictureResult.MPictureData data : ds) {
			MModifyPicture.MModifyContent content = new MModifyPicture.MModifyContent();
			content.setGoods_id(goodsId);
			content.setResource_id(data.getResource_id());
			content.setSort(data.getSort());
			contents.add(content);
		}
		mModifyPicture.setContent(contents);
		mModifyPicture.setGoods_id(goodsId);
		String url = C.BaseUrl;
		Map<String, String> valMap = new HashMap<String, String>();
		valMap.put("c", "GoodsManager");
		valMap.put("a", "updateGoodsResource");
		valMap.put("val", JsonUtils.toJson(mModifyPicture));
		RequestSender.sendRequest(fragment, callBack, url, 1026, valMap);
	}
}
