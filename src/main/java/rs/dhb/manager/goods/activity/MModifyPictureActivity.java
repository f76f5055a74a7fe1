/*
 * Lets a user rebuild the picture list of one goods item. The list comes from the "finish_data"
 * intent extra or, when that is empty, from a goodsResourceDetail request, and is shown in a
 * RecyclerView whose rows can be dragged into a new order. New pictures come from the camera or
 * the gallery, pass through ImageCropper, and are appended as in-memory bitmaps, with the add
 * button hidden once the list reaches 24. Submitting numbers the items 1..n as their sort,
 * compresses each bitmap not yet uploaded to a JPEG and sends it with uploadAttachment. Replies
 * are counted on the static uploadTotal and uploadedCount fields of MModifyPictureFragment, which
 * submit() resets; only when the count reaches the total is the list checked, then either returned
 * to the caller as "finish_data" or offered for retry.
 */
package rs.dhb.manager.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ChatCache;
import com.rs.dhb.view.ConfirmDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.anim.AnimationUtils;
import com.rsung.dhbplugin.collection.ListUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.image.ImageLoader;
import com.rsung.dhbplugin.image.crop.ImageCropper;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MModifyPictureAdapter;
import rs.dhb.manager.goods.model.MPictureResult;

public class MModifyPictureActivity extends DHBActivity implements View.OnClickListener,NetworkCallback{
	private  static final String PAGE_NAME="MModifyPictureActivity";
	@BindView(R.id.ibtn_back) ImageButton mIbtnBack;
	@BindView(R.id.home_title) TextView mHomeTitle;
	@BindView(R.id.home_right1) TextView mHomeRight1;
	@BindView(R.id.rv) RecyclerView mRv;
	@BindView(R.id.btn_camera) Button mBtnCamera;
	@BindView(R.id.btn_pic_book) Button mBtnPicBook;
	@BindView(R.id.btn_ok) Button mBtnOk;

	private List<MPictureResult.MPictureData> pictures;
	private ItemTouchHelper itemTouchHelper;

	private MModifyPictureAdapter adapter;
	private  static final int REQUEST_CAMERA = 1458;
	private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
	/**
	 * Both paths are fixed, so every capture or crop overwrites the same two files; addPicture
	 * turns the cropped file into a Bitmap right away, before the next pick can overwrite it.
	 */
	private static final String THUMB_FILE_NAME = "t_dhb_photo.jpg";private static final String PHOTO_DIR=ApkInstaller.ensureDir(Environment.getExternalStorageDirectory()+"/DHBCutPicture");
	private File photoFile;
	private File thumbFile;
	/**
	 * Remembers which source started the current crop, because the crop result alone does not say
	 * which of the two files it was written to.
	 */
	private int requestCode;

	private String goodsId;
	private ConfirmDialog dialog;
	/**
	 * Action 1 reruns submit(); because uploadPictures skips items already marked uploaded, a
	 * retry resends only the pictures that failed.
	 */
	private ActionCallback dialogCallback = new ActionCallback() {
		@Override
		public void callBack(int actionType, Object paramObj) {
			switch (actionType) {
				case 1:
					submit();
					break;
				case 2:
					dialog.dismiss();
					ToastUtil.show(MModifyPictureActivity.this,"取消修改图片");
					break;

			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled pickers, camera runs and crops are ignored and
		// leave the list unchanged.
		if(resultCode==-1){
			// image picked from the gallery
			if(requestCode==9162){
				this.requestCode=requestCode;
				cropPicture(data.getData(),Uri.fromFile(photoFile));
			// cropping finished
			}else if(requestCode==6709){
				onCropResult(resultCode,data);
			}else if(requestCode==REQUEST_CAMERA){
				this.requestCode=requestCode;
				// The camera wrote its photo into photoFile through EXTRA_OUTPUT, so the crop
				// reads photoFile and writes into thumbFile instead of onto its own source.
				cropPicture(Uri.fromFile(photoFile),Uri.fromFile(thumbFile));
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_pictire_modify_layout);
		ButterKnife.bind(this);
		goodsId = getIntent().getStringExtra("goods_id");
		// A list returned earlier by back() under the same key can be passed in again, which skips
		// the network load.
		pictures = (List<MPictureResult.MPictureData>) getIntent().getSerializableExtra("finish_data");
		initView();
		if(ListUtils.isEmpty(pictures)) {
			loadGoodsPictures();
		}else{
			showPictures(pictures);
		}
	}
	public void loadGoodsPictures(){
		// With no goods id no request is sent and the screen starts empty; the reply comes back
		// under tag 1030 in networkSuccess or networkFailure, and both paths close the loading
		// dialog.
		if(goodsId!=null){
			LoadingDialog.show(this,"加载中...");
			String url = C.BaseUrl;
			Map<String,String> content = new HashMap<>();
			content.put("skey", AppConfig.skey);
			content.put("goods_id",goodsId);
			Map<String,String> params = new HashMap<>();
			params.put("c","GoodsManager");
			params.put("a","goodsResourceDetail");
			params.put("val",JsonUtils.toJson(content));
			RequestSender.send(this,this,url,1030,params);
		}
	}


	/**
	 * The hide set pairs each button's current screen y with AppConfig.screenHeight and fades
	 * alpha from 1 to 0; the show set swaps those ends. Visibility is set right after the set
	 * starts.
	 */
	private void animateButtons(int visibility){
		int[] cameraLocation = new int[2];
		int[] picBookLocation = new int[2];
		mBtnCamera.getLocationOnScreen(cameraLocation);
		mBtnPicBook.getLocationOnScreen(picBookLocation);
		AnimationSet set ;
		if(visibility==View.GONE){
			set= AnimationUtils.createSet(new Animation[]{
					AnimationUtils.createTranslate(0,0,cameraLocation[1], AppConfig.screenHeight,300,0),
					AnimationUtils.createTranslate(0,0,picBookLocation[1],AppConfig.screenHeight,300,0),
					AnimationUtils.createAlpha(1,0,300,0),
					AnimationUtils.createAlpha(1,0,300,0)
			});
		}else{
			set = AnimationUtils.createSet(new Animation[]{
					AnimationUtils.createTranslate(0,0,AppConfig.screenHeight,cameraLocation[1],300,0),
					AnimationUtils.createTranslate(0,0,AppConfig.screenHeight,picBookLocation[1],300,0),
					AnimationUtils.createAlpha(0,1,300,0),
					AnimationUtils.createAlpha(0,1,300,0)
			});
		}
		set.start();
		mBtnCamera.setVisibility(visibility);
		mBtnPicBook.setVisibility(visibility);
	}

	private void initView() {
		mHomeRight1.setText("新增");
		mHomeTitle.setText("新增图片");
		// The camera and gallery buttons start hidden and only appear when the header's add text
		// is tapped.
		animateButtons(View.GONE);
		photoFile = ApkInstaller.createFile(PHOTO_DIR+"/"+PHOTO_FILE_NAME);
		thumbFile = ApkInstaller.createFile(PHOTO_DIR+"/"+THUMB_FILE_NAME);
		mRv.setLayoutManager(new DHBLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// drag in every direction, no swiping
				final int dragFlags = makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
				makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
				// Drag is allowed in all four directions and swipe is off, so rows can be
				// reordered but never removed by a swipe gesture.
				final int swipeFlags = 0;
				return makeMovementFlags(dragFlags, swipeFlags);
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				int fromPosition = viewHolder.getAdapterPosition();
				int toPosition = target.getAdapterPosition();
				// The backing list has to be swapped along with the view, because submit() numbers
				// the items by their list position to set each item's sort.
				Collections.swap(pictures,fromPosition,toPosition);
				adapter.notifyItemMoved(fromPosition,toPosition);
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

			}

			@Override
			public boolean isLongPressDragEnabled() {
				return super.isLongPressDragEnabled();
			}

			@Override
			public boolean isItemViewSwipeEnabled() {
				return super.isItemViewSwipeEnabled();
			}
		});

		itemTouchHelper.attachToRecyclerView(mRv);
	}

	@Override
	public void onBackPressed() {
		// Finishes without setResult, so the caller gets RESULT_CANCELED and none of the edits
		// made here.
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end calls for PAGE_NAME are paired in onResume and onPause so the
		// analytics page time covers only the time the screen is in the foreground.
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick({R.id.ibtn_back,R.id.btn_ok,R.id.home_right1,R.id.btn_camera,R.id.btn_pic_book})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_back:
				finish();
				break;
			case R.id.btn_ok:
				submit();
				break;
			case R.id.home_right1:
				animateButtons(View.VISIBLE);
				break;
			case R.id.btn_camera:
				// The picker is launched first and the buttons are then hidden, so the button row
				// is already gone when the user comes back.
				openCamera();
				animateButtons(View.GONE);
				break;
			case R.id.btn_pic_book:
				pickFromGallery();
				animateButtons(View.GONE);
				break;
		}
	}

	public void showPictures(List<MPictureResult.MPictureData> result) {
		// Replaces the list and adapter wholesale, so any pictures added before a late 1030 reply
		// are dropped.
		pictures = result ;
		adapter = new MModifyPictureAdapter(pictures,this);
		adapter.setOnDataChangeListener(new MModifyPictureAdapter.OnDataChangeListener() {
			@Override
			public void onDataChanged() {
				// Shows the add button again once the adapter reports a change that leaves fewer
				// than 24 items.
				if(pictures.size()<24){
					mHomeRight1.setVisibility(View.VISIBLE);
				}
			}
		});
		adapter.setOnStartDragListener(new MModifyPictureAdapter.OnStartDragListener() {
			@Override
			public void back(RecyclerView.ViewHolder viewHolder) {
				// Lets the adapter start a drag itself, for example from a handle, in addition to
				// the default long press.
				itemTouchHelper.startDrag(viewHolder);
			}
		});
		mRv.setAdapter(adapter);
	}

	private void openCamera() {
		// When no SD card is available nothing happens, and there is no message.
		if(ApkInstaller.isSdCardAvailable()){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent,REQUEST_CAMERA);
		}
	}

	private void cropPicture(Uri sourceUri,Uri destinationUri){
		ImageCropper.of(sourceUri,destinationUri)
				.withDefaultOptions()
				.start(this);
	}

	private void pickFromGallery(){
		ImageCropper.pickFromGallery(this);
	}

	private void onCropResult(int resCode,Intent intent){
		if(resCode==-1){
			// A 9162 result was cropped into photoFile; a camera result was cropped from photoFile
			// into thumbFile, so that file holds the new picture.
			File file = requestCode==9162?photoFile:thumbFile;
			addPicture(file);
		}
	}
	private void addPicture(File file){
		if(pictures==null){
			pictures= new ArrayList<>();
		}
		Bitmap bitmap= ImageLoader.loadBitmap(this,file);

		// A new item carries only a bitmap and uploaded=false; its sort, resource_id and file_url
		// are filled in later by submit() and onUploadResult.
		MPictureResult.MPictureData pictureData = new MPictureResult.MPictureData();
		pictureData.setBitmap(bitmap);
		pictureData.setUploaded(false);
		pictures.add(pictureData);
		if(adapter==null){
			adapter = new MModifyPictureAdapter(pictures,this);
			mRv.setAdapter(adapter);
		}else{
			// The new item was just appended, so it sits at the last index; for example, with 3
			// items notifyItemInserted(2) is called.
			int position=pictures.size()!=0?pictures.size()-1:0;
			adapter.notifyItemInserted(position);
		}
			if(pictures.size()==24){
				mHomeRight1.setVisibility(View.GONE);
			}
	}

	private void submit() {
		if(pictures!=null) {
			for(int i = 0 ; i<pictures.size();i++){
				// Sorts are 1-based strings in display order. For example, with three items where
				// only the second is new, the sorts become "1", "2", "3" and only the file
				// DHBupload/2 is sent.
				pictures.get(i).setSort(String.valueOf(i+1));
			}
			MModifyPictureFragment.uploadTotal= MModifyPictureFragment.uploadedCount=0;
			boolean newPictures = false;
			for (MPictureResult.MPictureData pictureData : pictures) {
				if (pictureData.getBitmap() != null) {
					newPictures =true;
					break;
				}
			}
			// Items without a bitmap came from the server or from an earlier round, so the list
			// can be returned at once with no upload.
			if(!newPictures){
				back();
			}else{
				uploadPictures(ChatCache.getContext(),pictures,goodsId);
			}
		}else{
			ToastUtil.show(this,"没有新增图片");
		}
	}

	private void back() {
		for (MPictureResult.MPictureData pictureData : pictures) {
			// Bitmaps are dropped so that only the plain fields travel back in the result; a list
			// returned this way holds no bitmaps, so submitting it again goes straight to back().
			pictureData.setBitmap(null);
		}
			Intent intent = new Intent();
			intent.putExtra("finish_data", (Serializable) pictures);
			this.setResult(RESULT_OK,intent);
		finish();
	}

	public void uploadPictures(Context context, List<MPictureResult.MPictureData> list, String goodsId){
		Map<String,String> content = new HashMap<>();
		content.put("content_table","business_goods");
		content.put("content_id",goodsId);
		boolean shown = false;
		Map<String,String> value = new HashMap<>();
		value.put("skey", AppConfig.skey);
		value.put("content",JsonUtils.toContentJson(content));
		// One params map is shared by every upload of this batch; each upload is told apart by the
		// sort string passed as its name.
		Map<String,String> params = new HashMap<>();
		params.put("c","GoodsManager");
		params.put("a","uploadAttachment");
		params.put("val",JsonUtils.toJson(value));
		String uploadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DHBupload";
		File dir = new File(uploadDir);
		if(!dir.exists()&&!dir.isDirectory()){
			dir.mkdirs();
		}
		for(MPictureResult.MPictureData pictureData :list){
			if(pictureData.getBitmap()!=null&&!pictureData.isUploaded()){
				try {
					Bitmap bitmap = pictureData.getBitmap();
					// The file is named after the item's sort, and onUploadResult matches
					// result[0] against each item's sort to find which picture a reply belongs to.
					File file = new File(uploadDir+"/"+pictureData.getSort());
					BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG,80,stream);
					stream.flush();
					stream.close();
					// The total is raised before each send, so every reply counted in
					// uploadedCount belongs to a file already counted here. The loading dialog
					// opens with the first upload, so a callback always comes to close it.
					if(!shown){
						LoadingDialog.show(this,"");
						shown = true;
					}
					MModifyPictureFragment.uploadTotal++;
					ApkInstaller.uploadFile(C.BaseUrl,String.valueOf(pictureData.getSort()),file,params,this);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onUploadResult(String...result){
		String sort = result[0];
		// A null reply body only adds to the count; it neither marks an item nor triggers the
		// final check.
		if(result[1]!=null) {
			boolean is_success = (boolean) JsonUtils.getValue(result[1], "data", "is_success");
			String resourceId = JsonUtils.getValue(result[1], "data", "resource_id")!=null?JsonUtils.getValue(result[1], "data", "resource_id").toString():null;
			String fileUrl =JsonUtils.getValue(result[1], "data", "file_url")!=null? JsonUtils.getValue(result[1], "data", "file_url").toString():null;
			if(is_success){
				for(MPictureResult.MPictureData pictureData :pictures){
					if(pictureData.getSort().equals(sort)){
						pictureData.setUploaded(true);
						pictureData.setResource_id(resourceId);
						pictureData.setFile_url(fileUrl);
						break;
					}
				}
			}
			// Both counters are equal only after the last outstanding reply. For example, with
			// uploadTotal 2 the first reply leaves 1 != 2 and returns, and the second makes 2 == 2
			// and runs the check.
			if (MModifyPictureFragment.uploadedCount == MModifyPictureFragment.uploadTotal) {
				boolean check = true ;
				for(MPictureResult.MPictureData pictureData :pictures){
					// Without a goods id every item must have a file_url; with one, every item,
					// old or new, must have a resource_id. Any item missing it brings up the retry
					// dialog instead of returning the list.
					if(StringUtils.isEmpty(goodsId)){
						if(StringUtils.isEmpty(pictureData.getFile_url())){
							check=false;
							break;
						}
					}else{
						if(StringUtils.isEmpty(pictureData.getResource_id())){
							check=false;
							break;
						}
					}

				}
				if(!check){
					LoadingDialog.dismiss();
					dialog = new ConfirmDialog(this,R.style.Translucent_NoTitle, dialogCallback, "提示", "图片上传失败，是否重新上传?", null, true);
					dialog.show();
				}else{
					LoadingDialog.dismiss();
					back();
				}
			}
		}

	}
	public void  showRetryDialog(){
		// Failed uploads arrive here. The dialog stays open until every reply is counted; only
		// then is the list checked, and only for resource_id.
		if (MModifyPictureFragment.uploadedCount== MModifyPictureFragment.uploadTotal) {
			LoadingDialog.dismiss();
			boolean check = true ;
			for(MPictureResult.MPictureData pictureData :pictures){
				if(StringUtils.isEmpty(pictureData.getResource_id())){
					check=false;
					break;
				}
			}
			if(!check){
				dialog = new ConfirmDialog(this,R.style.Translucent_NoTitle, dialogCallback, "提示", "图片上传失败，是否重新上传?", null, true);
				dialog.show();
			}
		}
	}
	public void onModifySuccess(){
		ToastUtil.show(this,"修改图片成功");
	}
	public void onModifyFailure(){
		ToastUtil.show(this,"修改图片失败");
	}
	@Override
	public void networkSuccess(final int tag, final Object result) {
		switch (tag){
			case 1026:
				onModifySuccess();
				break;
			case 1030:
				// If the reply does not parse, the list and the adapter stay as they were.
				MPictureResult results = (MPictureResult) JsonUtils.fromJson(result.toString(),MPictureResult.class);
				LoadingDialog.dismiss();
				if(results!=null){
					showPictures(results.getData());
				}
				break;

			case 9527:
				// The counter is raised before onUploadResult runs, so the last reply sees
				// uploadedCount equal to uploadTotal.
				MModifyPictureFragment.uploadedCount++;
				onUploadResult((String[])result);
				break;
		}
	}

	@Override
	public void networkFailure(final int tag, final Object result) {
		switch (tag){
			case 1026:
				onModifyFailure();
				break;
			case 1030:
				LoadingDialog.dismiss();
				ToastUtil.show(this,"加载失败");
				break;
			case 9527:
				// Failures are counted too, so a batch with errors still reaches its total and
				// gets a final check.
				MModifyPictureFragment.uploadedCount++;
				showRetryDialog();
				break;
		}
	}
}
