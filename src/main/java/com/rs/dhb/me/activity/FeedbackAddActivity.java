/*
 * Runs the screen where a user writes feedback, picks a feedback type from a grid and attaches a
 * row of photos before sending. Photos come from the camera or the gallery through a picture
 * dialog and pass through a crop step in onActivityResult. Each cropped image becomes a thumbnail
 * button in inputLayout, and that button's id keys its bitmap in photoBitmaps. Submitting posts
 * the text and type first. Only after that reply returns a content_id are the photos uploaded, one
 * request each, with uploadDone and uploadTotal counting replies so a retry dialog can follow a
 * round with failures. A button's left margin is derived from its index in photoButtons.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rs.dhb.view.other.HomeBrandGridItemDecoration;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.image.ImageLoader;
import com.rsung.dhbplugin.image.crop.ImageCropper;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.DHBGridLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见 - 添加意见信息
 */
public class FeedbackAddActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
	
	/**
	 * Views filled in by the generated FeedbackAddActivity_ViewBinding when ButterKnife.bind runs
	 * in onCreate; they are null before that and after unbind.
	 */
	@BindView(R.id.edt_suggestion)EditText edtSuggestion;
	@BindView(R.id.tv_count)TextView tvCount;
	@BindView(R.id.ibtn_back)ImageButton ibtnBack;
	@BindView(R.id.lay_fdbk_type)RelativeLayout typeChoiseLayout;
	@BindView(R.id.fdbk_type_tv)TextView typeV;
	@BindView(R.id.btn_add)Button okBtn;
	@BindView(R.id.add_extra_remark_l)RelativeLayout inputLayout;
	@BindView(R.id.rv_type)RecyclerView mRvType;
	
	/**
	 * Server id of the submitted feedback, read from data.content_id in the submit reply; every
	 * attachment upload sends it so the photos belong to that entry, and it is null until a submit
	 * succeeds.
	 */
	private String contentId;
	
	/**
	 * Non-null only while the category popup is open; toggleTypePopup uses this to decide whether
	 * to close or open it.
	 */
	PopupWindow popupWindow;
	/**
	 * Entries shown in the category popup; the selected flag lives on each entry so the popup
	 * adapter can mark the chosen one.
	 */
	private List<FeedbackCategory> categories;
	
	/**
	 * Add and photo buttons in display order, where a button's index sets its left margin; tag "F"
	 * marks the add button and "T" a photo button.
	 */
	private List<Button> photoButtons = new ArrayList<Button>();
	/**
	 * Bitmaps of attached photos keyed by their button id; entries leave the map as their uploads
	 * succeed, so what remains after a round is the set that failed.
	 */
	private Map<Integer, Bitmap> photoBitmaps = new HashMap<Integer, Bitmap>();
	
	/**
	 * Replies received in the current upload round, counting both successes and failures; when it
	 * equals uploadTotal the round is over.
	 */
	private int uploadDone;
	private int uploadTotal;
	private ConfirmDialog retryDialog;
	/**
	 * Request code of the last gallery or camera result, kept across the crop step so
	 * handlePictureResult knows which file holds the cropped image.
	 */
	private int pendingRequestCode;
	
	/**
	 * Action 1 starts a new upload round over the photos still in photoBitmaps; action 2 drops
	 * them and closes, since the text itself was already accepted.
	 */
	private ActionCallback dialogCallback = new ActionCallback() {
		
		@Override
		public void callBack(int actionId, Object paramObj) {
			switch (actionId) {
			case 1://重新上传附件
				uploadAttachments();
				break;
			case 2://不上传附件
				retryDialog.dismiss();
				ToastUtil.show(getApplicationContext(), "留言成功,我们会尽快处理");
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Items of the type grid; their order must match the position switch in initTypeList.
	 */
	private List<FeedbackTypeItem> typeItems = new ArrayList<>();
	/**
	 * Type code sent as feedback_type; "other" matches the adapter's initial selection at position
	 * 3.
	 */
	private String feedbackType = "other";
	
	/**
	 * Camera shots are written to photoFile, gallery crops go to photoFile and camera crops go to
	 * thumbFile; photoDir is resolved under external storage when the class is initialised.
	 */
	private static final int CAMERA_REQUEST_CODE = 1458;
	private static final String photoFileName = "dhb_photo.jpg";
	private static final String thumbFileName = "t_dhb_photo.jpg";
	private static final String photoDir = ApkInstaller.createDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");
	private File photoFile;
	private File thumbFile;
	private PictureChoiseDialog pictureDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fadeback_add);
		// Binding must come before initListeners, which uses the bound views.
		ButterKnife.bind(this);
		initListeners();
		// Both files are prepared before any capture or crop can target them.
		photoFile = ApkInstaller.createFile(photoDir + "/" + photoFileName);
		thumbFile = ApkInstaller.createFile(photoDir + "/" + thumbFileName);
		categories = new FeedbackCategory().getDefaultCategories();
	}
	
	private void initListeners() {
		okBtn.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);
		typeChoiseLayout.setOnClickListener(this);
		edtSuggestion.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 200; for example, 12 typed characters display
				// as "12/200".
				tvCount.setText(s.toString().length() + "/200");
			}
		});
		//添加一个添加按钮
		addAddButton(false);
		initTypeList();
	}

	private void initTypeList() {
		typeItems.add(new FeedbackTypeItem("功能异常", R.drawable.feedback_icon01));
		typeItems.add(new FeedbackTypeItem("新功能建议", R.drawable.feedback_icon02));
		typeItems.add(new FeedbackTypeItem("体验问题", R.drawable.feedback_icon03));
		typeItems.add(new FeedbackTypeItem("其他", R.drawable.feedback_icon04));
		mRvType.setLayoutManager(new DHBGridLayoutManager(this, 2));
		mRvType.addItemDecoration(new HomeBrandGridItemDecoration(2));
		final FeedbackTypeAdapter typeAdapter = new FeedbackTypeAdapter(typeItems);
		typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The adapter redraws the highlight first; the case number then maps the grid
				// position to the type code and the hint text.
				typeAdapter.setSelectedPosition(position);
				switch (position) {
					case 0:
						feedbackType = "error";
						edtSuggestion.setHint("不能愉快的使用现有功能？上传相关页面截图，能方便我们快速解决问题~");
						break;
					case 1:
						feedbackType = "advice";
						edtSuggestion.setHint("把您想要的功能，告诉我们吧~");
						break;
					case 2:
						feedbackType = "feel";
						edtSuggestion.setHint("用得不爽？告诉我们吧~");
						break;
					case 3:
						feedbackType = "other";
						edtSuggestion.setHint("可“畅所欲言”填写您的诉求");
						break;
				}
			}
		});
		mRvType.setAdapter(typeAdapter);
	}

	/**
	 * Recomputes each button's left margin from its index as firstSpace + i * (space + size); with
	 * dimensions of 110, 30 and 29 px, index 2 lands at 30 + 2 * 139 = 308.
	 */
	private void layoutPhotoButtons() {
		int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int firstSpace = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int space = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		
		for (int i = 0; i < photoButtons.size(); i++) {
			Button btn = photoButtons.get(i);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
			params.leftMargin = firstSpace + i * space + i * size;
			btn.setLayoutParams(params);
		}
	}

	/**
	 * The add button stays at index 0 while there are fewer than five buttons: a new button is
	 * appended and becomes the photo, so with the add button and two photos the new photo is index
	 * 3. With exactly five buttons, the add button itself becomes the fifth photo and no add
	 * button remains.
	 */
	private void addPhotoButton(File file) {
		Button fbtn = null;
		if(photoButtons.size() < 5){
			addAddButton(false);
			fbtn = photoButtons.get(photoButtons.size() - 1);
		}else{
			if(photoButtons.size() == 5){
				fbtn = photoButtons.get(0);
			}
		}
		//主图片
		Bitmap mainBitmap = ImageLoader.loadBitmap(this, file);
		Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_delete);
		// The thumbnail draws the photo combined with a delete icon. The click listener set in
		// addAddButton reads the tag, so switching it to "T" makes the next click remove the
		// photo.
		fbtn.setBackgroundDrawable(new BitmapDrawable(ImageLoader.combineBitmap(mainBitmap, deleteBitmap)));
		//标注button，该button为删除使用
		fbtn.setTag("T");
		// The plain photo bitmap, not the combined one, is what gets uploaded.
		photoBitmaps.put(fbtn.getId(), mainBitmap);
	}
	
	private void cropPicture(Uri originUri, Uri outputUri){
		ImageCropper.startCrop(this, originUri, outputUri, AppConfig.screenWidth);
	}
	
	/**
	 * Runs after the crop finishes and picks the crop output that onActivityResult chose:
	 * photoFile after the gallery route, thumbFile after the camera route.
	 */
	private void handlePictureResult(int result, Intent data){
		pictureDialog.dismiss();
		if(result == RESULT_OK){
			File file;
			if(pendingRequestCode == 9162){
				file = photoFile;
			} else {
				file = thumbFile;
			}
			addPhotoButton(file);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled pick, shot or crop leaves the photo
		// row and pendingRequestCode unchanged.
		if(resultCode == RESULT_OK){
			if(requestCode == 9162){
				pendingRequestCode = requestCode;
				//相册
				Uri originUri = data.getData();
				Uri outputUri = Uri.fromFile(photoFile);
				cropPicture(originUri, outputUri);
			} else if(requestCode == 6709){
				//裁剪完成
				handlePictureResult(resultCode, data);
			} else if(requestCode == CAMERA_REQUEST_CODE){
				pendingRequestCode = requestCode;
				//相片
				Uri originUri = Uri.fromFile(photoFile);
				Uri outputUri = Uri.fromFile(thumbFile);
				cropPicture(originUri, outputUri);
			}
		}
	}

	/**
	 * The dialog stays open while the user picks or shoots and is dismissed in handlePictureResult
	 * once a crop result arrives.
	 */
	private void showPictureChoiseDialog() {
		pictureDialog = new PictureChoiseDialog(this, R.style.Translucent_NoTitle, new ActionCallback() {
			@Override
			public void callBack(int actionId, Object paramObj) {
				switch (actionId) {
					case R.id.pic_choise_btn_xj:	//拍照
						takePhoto();
						break;
					case R.id.pic_choise_btn_tk:	//相册
						ImageCropper.pickImage(FeedbackAddActivity.this);
						break;
					default:
						break;
				}
			}
		});
		pictureDialog.setAnimStyle(R.style.dialog_up_anim);
		pictureDialog.show();
	}
	
	private void takePhoto(){
		// Without a storage card nothing happens; otherwise the camera is told to write to
		// photoFile, which is why onActivityResult reads the picture from that file and not from
		// the intent.
		if(ApkInstaller.hasSdCard()){
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri uri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}
	}
	
	/**
	 * Creates a size-by-size add button below the text box. With isFirst it is inserted at index 0
	 * at the first-slot margin. Otherwise it is appended at firstSpace + n * (space + size) for n
	 * existing buttons, so two buttons with 30, 29 and 110 px give 30 + 2 * 139 = 308.
	 */
	private void addAddButton(boolean isFirst) {
		int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int firstSpace = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int spaceFirst = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int space = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		int top = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		if(photoButtons.size() > 0){
			firstSpace += photoButtons.size() * space + photoButtons.size() * size;
		}
		
		//添加按钮
		final Button btn = new Button(this);
		btn.setBackgroundResource(R.drawable.add);
		btn.setTag("F");
		// The id is the current minute and second parsed as a number, so 07:45 gives 745; it keys
		// photoBitmaps and names the upload file.
		btn.setId(Integer.parseInt(DateUtils.format("mmss")));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		//位于输入框下方
		params.addRule(RelativeLayout.BELOW, edtSuggestion.getId());
		if(isFirst){
			params.leftMargin = spaceFirst;
		}else{
			params.leftMargin = firstSpace;
		}
		//上边
		params.topMargin = top;
		btn.setLayoutParams(params);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(view.getTag().equals("F")){
					//增加图片
					if(photoBitmaps.size() <= 5){
						showPictureChoiseDialog();
					}
				}else{
					//移出图片
					removePhotoButton(view);
				}
			}
		});
		if(isFirst){
			photoButtons.add(0, btn);
		}else{
			photoButtons.add(btn);
		}
		inputLayout.addView(btn);
	}
	
    /**
     * Drops the photo's bitmap and its button. When four photos remain, the row had been five
     * photos with no add button, so an add button is put back at the front; every margin is then
     * recomputed to close the gap.
     */
    private void removePhotoButton (View view) {
    	photoBitmaps.remove(view.getId());
    	photoButtons.remove(view);
    	inputLayout.removeView(view);
    	//当前图片数 == 4 时，显示添加按钮
    	if(photoBitmaps.size() == 4){
    		addAddButton(true);
    	}
    	//调整代表照片的buttons
    	layoutPhotoButtons();
    }
	

	@Override
	public void networkSuccess(int tag, Object result) {
		// Tag 901 is the reply to the post made in submitFeedback.
		if (tag == 901) {
			if (JsonUtils.isSuccess(result.toString())) {
				edtSuggestion.setText("");
				// With content_id known, submitOrFinish either uploads the photos or closes the
				// screen.
				contentId = JsonUtils.getValue(result.toString(), "data", "content_id").toString();
				submitOrFinish();
			} else {
				ToastUtil.show(getApplicationContext(), "留言失败");
				LoadingDialog.dismiss();
			}
		} else if (tag == 9527) {
			// Every upload reply counts toward the round whether or not it succeeded; response[0]
			// is parsed back to the Integer button id that keys the bitmap.
			uploadDone++;
			String[] response = (String[])result;	//数据格式为data=[key, result]
			String key = response[0];
			if (JsonUtils.isSuccess(response[1])) {
				// Removing a successful photo means a retry resends only the failures.
				photoBitmaps.remove(Integer.parseInt(key));
			}
			if (uploadDone == uploadTotal && photoBitmaps.isEmpty()) {//全部上传完成
				LoadingDialog.dismiss();
				ToastUtil.show(getApplicationContext(), "留言成功,我们会尽快处理");
				finish();
			} else {
				if (uploadDone == uploadTotal && !photoBitmaps.isEmpty()) {
					// Resetting to zero lets the next round count from the start; the dialog
					// offers a retry or finishing without the remaining photos.
					uploadDone = 0;
					//有图片失败，提示重传或放弃传图
					retryDialog = new ConfirmDialog(this, R.style.Translucent_NoTitle, dialogCallback, "提示", "图片上传失败，是否重新上传?", null);
					retryDialog.show();
				}
			}
		}
	}
	
    private void submitOrFinish() {
		if (photoBitmaps != null && photoBitmaps.size() > 0) {
			//提交附件
			uploadAttachments();
		} else {
			//结束
			ToastUtil.show(getApplicationContext(), "留言成功,我们会尽快处理");
			finish();
		}
	}

	private void uploadAttachments() {
		// Sets uploadTotal to the number of remaining bitmaps, so the round ends after exactly
		// that many replies.
		uploadTotal = photoBitmaps.size();
		LoadingDialog.show(this, "");
		Map<String, String> params = new HashMap<String, String>();
		// Each request carries skey plus a content object naming the common_feedback table and
		// contentId, wrapped as val under the DingHuo uploadAttachment action.
		params.put("skey", AppConfig.skey);
		Map<String, String> contentParams = new HashMap<String, String>();
		contentParams.put("content_table", "common_feedback");
		contentParams.put("content_id", contentId);
		params.put("content", JsonUtils.toJsonString(contentParams));
		//最后是val的json格式数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "DingHuo");
		map.put("a", "uploadAttachment");
		map.put("val", JsonUtils.toJson(params));
		// Files are staged in DHBupload on external storage, and the directory is created when
		// missing.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DHBupload";
		File dir = new File(path);
		if(!dir.exists() && !dir.isDirectory()){
			dir.mkdirs();
		}
		for (Integer key : photoBitmaps.keySet()) {
			try {
				Bitmap bitmap = photoBitmaps.get(key);
				// Each bitmap is written as JPEG at quality 80 to a file named after its key, then
				// sent in its own request. An IOException is counted as a failed upload of that
				// photo.
				File photo = new File(path + "/" + key);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photo));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				ApkInstaller.uploadFile(C.BaseUrl, String.valueOf(key), photo, map, this);
			} catch (IOException e) {
				e.printStackTrace();
				networkFailure(9527, null);
			}
		}
	}

	@Override
	public void networkFailure(int tag, Object result) {
		// A failed submit only shows a message and leaves the typed text in place for another try.
		if (tag == 901) {//提交意见失败
			ToastUtil.show(getApplicationContext(), "留言失败！");
		} else if (tag == 9527) {
			// A failed upload counts toward the round like a success but keeps its bitmap, so when
			// the round's last reply arrives with photos left the retry dialog appears. The
			// IOException path in uploadAttachments also lands here.
			uploadDone++;
			LoadingDialog.dismiss();		
			if (uploadDone == uploadTotal && !photoBitmaps.isEmpty()) {
				uploadDone = 0;
				LoadingDialog.dismiss();
				retryDialog = new ConfirmDialog(this, R.style.Translucent_NoTitle, dialogCallback, "提示", "图片上传失败，是否重新上传?", null);
				retryDialog.show();
			}
		}
	}

	/**
	 * Category entry for the type popup, holding a name and a selected flag; the no-argument
	 * instance in onCreate serves only to build the default list of five names.
	 */
	private class FeedbackCategory {
		
		private String name;
		private boolean selected;

		public FeedbackCategory() {
		}
		
		public FeedbackCategory(String name) {
			this.name = name;
		}
		
		public List<FeedbackCategory> getDefaultCategories() {
			List<FeedbackCategory> list = new ArrayList<FeedbackCategory>();
			list.add(new FeedbackCategory("功能建议"));
			list.add(new FeedbackCategory("用户体验"));
			list.add(new FeedbackCategory("视觉设计"));
			list.add(new FeedbackCategory("系统BUG"));
			list.add(new FeedbackCategory("其他意见"));
			return list;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
	
    /**
     * Returns the type code chosen in the grid, which submitFeedback sends as feedback_type.
     */
    public String getFeedbackType() {
        return this.feedbackType;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
			
		// The text must be non-empty and at least 4 characters long, so "abc" is rejected with a
		// toast and nothing is sent.
		case R.id.btn_add:
			String suggestionStr = edtSuggestion.getText().toString();
			if (StringUtils.isEmpty(suggestionStr)) {
				ToastUtil.show(getApplicationContext(), "请输入您要反馈的内容");
				return;
			}
			if (suggestionStr.length() < 4) {
				ToastUtil.show(getApplicationContext(), "请输入4-200字符");
				return;
			}
			submitFeedback(suggestionStr);
			break;
			
		case R.id.lay_fdbk_type:
			toggleTypePopup();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Posts skey, the text and the type as JSON in val under the DingHuo feedBack action with tag
	 * 901, so the reply reaches networkSuccess or networkFailure with that tag.
	 */
	private void submitFeedback(String suggestionStr) {
		LoadingDialog.show(this, "加载中...");
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppConfig.skey);
		params.put("feedback_value", suggestionStr);
		params.put("feedback_type", this.getFeedbackType());
		Map<String, String> map = new HashMap<String, String>();
		map.put("c", "DingHuo");
		map.put("a", "feedBack");
		map.put("val", JsonUtils.toJson(params));
		RequestSender.post(FeedbackAddActivity.this, url, 901, map);
	}
	
	/**
	 * Clicking the type row opens the popup, or closes it when it is already showing.
	 */
	private void toggleTypePopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			showTypePopup();
		}
	}

	/**
	 * Opens the category list below the type row at 80% of screen width, shifted right by 10% so
	 * it is centred; a 1080 px screen gives 864 px width at an x offset of 108.
	 */
	private void showTypePopup() {
		View contentView = getLayoutInflater().inflate(R.layout.popwind_layout, null, false);
		int width = (int) (AppConfig.screenWidth * 0.8);
		int height = (int) (AppConfig.screenHeight * 0.4);
		int offsetX = (int) (AppConfig.screenWidth * 0.1);
		final ListView typeLv = (ListView) contentView.findViewById(R.id.pop_type_lv);
		final FeedbackCategoryAdapter adapter = new FeedbackCategoryAdapter();
		typeLv.setAdapter(adapter);
		
		popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A touch on the popup content closes it, and returning false leaves the event unconsumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		
		typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				FeedbackCategory category = categories.get(position);
				String str = category.getName();
				typeV.setText(str);
				// Matching by name marks only the clicked entry as long as names are distinct, as
				// they are in the default list.
				for (FeedbackCategory cat : categories) {
					if (str.equals(cat.getName())) {
						cat.setSelected(true);
					} else {
						cat.setSelected(false);
					}
				}
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		popupWindow.showAsDropDown(typeChoiseLayout, offsetX, 10);
	}
	
	/**
	 * Adapter over the shared categories list; it reuses rows through CategoryViewHolder and
	 * reflects each category's selected flag on likeView.
	 */
	private class FeedbackCategoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FeedbackCategoryAdapter() {
			this.inflater = LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder viewHolder;
			
			final FeedbackCategory cat = categories.get(position);
			if (convertView == null) {
				viewHolder = new CategoryViewHolder();
				convertView = inflater.inflate(R.layout.od_filter_lv_layout, null);
				viewHolder.titleView = (TextView)convertView.findViewById(R.id.pp_lv_tv);
				viewHolder.likeView = (TextView)convertView.findViewById(R.id.pp_lv_like);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CategoryViewHolder) convertView.getTag();
			}
			viewHolder.titleView.setText(cat.getName());
			// Both branches are needed because a recycled row keeps the previous row's selected
			// state.
			if (cat.isSelected()) {
				viewHolder.likeView.setSelected(true);
			} else {
				viewHolder.likeView.setSelected(false);
			}
			return convertView;
		}
		
		class CategoryViewHolder {
			TextView titleView;
			TextView likeView;
		}
	}

  /**
   * 选中项显示选中标记和黄色背景
   */
	private static class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackTypeItem, BaseViewHolder> {
        /**
         * Starts at 3, the "其他" item, matching the default feedbackType of "other".
         */
        private int selectedPosition = 3;
		public FeedbackTypeAdapter(@Nullable List data) {
            super(R.layout.item_feedback_type, data);
        }
		
		/**
		 * Redraws every item so both the old and the new selection update.
		 */
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
		
        @Override
        protected void convert(BaseViewHolder helper, FeedbackTypeItem item) {
            bindItem(helper, item);
        }
        
        /**
         * Only the item at selectedPosition shows the check icon and yellow background; other
         * items get background 0, which clears a recycled highlight.
         */
        protected void bindItem(BaseViewHolder helper, FeedbackTypeItem item) {
            helper.setText(R.id.tv_type, item.getName())
                    .setImageResource(R.id.iv_icon, item.getIconRes())
                    .setVisible(R.id.iv_select, selectedPosition == helper.getAdapterPosition())
                    .setBackgroundRes(R.id.root, selectedPosition == helper.getAdapterPosition() ? R.drawable.shape_rect_yellow : 0);
        }
    }
	
	/**
	 * 实体
	 */
	private static class FeedbackTypeItem {
		/**
		 * Label and drawable resource for one grid item; getName returns "" when the name is null.
		 */
		String name;
		int iconRes;
		
		public FeedbackTypeItem(String name, int iconRes) {
			this.name = name;
			this.iconRes = iconRes;
		}
		
		public String getName() {
			return name == null ? "" : name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public int getIconRes() {
			return iconRes;
		}
		
		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}
	}
}
