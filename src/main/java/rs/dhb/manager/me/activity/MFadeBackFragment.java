/*
 * Lets the user write a feedback message of at least four characters, attach up to five photos
 * from the camera or gallery, and submit both. Photos pass through a picture dialog and a cropper
 * and are then shown on a row of buttons. The bitmaps map, keyed by button ID, holds every photo
 * still to be sent. The submit button posts the text under tag 901, and the returned content_id
 * then links each photo upload, reported under tag 9527, to that message. Failed uploads stay in
 * the map and can be retried through a confirm dialog; when nothing is left, the activity's back
 * stack is popped.
 */
package rs.dhb.manager.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.image.ImageLoader;
import com.rsung.dhbplugin.image.crop.ImageCropper;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MFadeBackFragment extends DHBFragment implements View.OnClickListener, NetworkCallback {
    private static final String PAGE_NAME = "MAccountInfoFragment";
    private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
    private static final String THUMB_FILE_NAME = "t_dhb_photo.jpg";
    /**
     * Resolved once, at class load, under external storage; the crop input and output files live
     * here and are reused for every photo.
     */
    private static final String photoDir = ApkInstaller.resolveDir(Environment.getExternalStorageDirectory()+"/DHBCutPicture");
    private File photoFile; // 上传图片
    private File thumbFile; // 上传图片缩略图
    /**
     * Holds 9162 or REQUEST_CAMERA, whichever source fed the current crop, so onPictureResult
     * knows which file the cropped image is in.
     */
    private int requestCode; // 请求码

    @BindView(R.id.add_extra_remark_l)
    RelativeLayout inputLayout;
    /**
     * Buttons in left-to-right order; each is either an add button tagged "F" or a photo button
     * tagged "T".
     */
    private List<Button> photoButtons = new ArrayList<>();
    /**
     * Photos still to be uploaded, keyed by the ID of the button showing them; a successful upload
     * removes its entry, so a retry sends only the rest.
     */
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();
    private final static int REQUEST_CAMERA = 0x005b2;
    @BindView(R.id.edt_suggestion)
    EditText edtSuggestion;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_add)
    Button okBtn;
    private PictureChoiseDialog pictureDialog;

    private ConfirmDialog confirmDialog;
    /**
     * uploadTotal is the number of uploads in the current round and uploadDone counts their
     * replies, success or failure alike; the round ends when the two are equal.
     */
    private int uploadTotal;
    private int uploadDone;
    /**
     * Taken from the reply to the text submission and sent with every upload to tie it to the
     * message.
     */
    private String contentId;

    public static MFadeBackFragment newInstance() {
        return new MFadeBackFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9162) { // 相册
                this.requestCode = requestCode;
                cropPhoto(data.getData(), Uri.fromFile(photoFile));
            } else if (requestCode == 6709) {
                onPictureResult(resultCode, data);
            } else if (requestCode == REQUEST_CAMERA) { // 相机
                this.requestCode = requestCode;
                cropPhoto(Uri.fromFile(photoFile), Uri.fromFile(thumbFile));
            }
        }
    }
    /**
     * Answers the retry dialog: action 1 starts a new round for the photos still in bitmaps,
     * action 2 gives them up, reports the message as sent and leaves the page.
     */
    private ActionCallback dialogCallback = new ActionCallback() {

        @Override
        public void callBack(int actionId, Object obj) {
            switch (actionId) {
                case 1: // 确定上传
                    uploadPhotos();
                    break;
                case 2: // 取消上传
                    confirmDialog.dismiss();
                    ToastUtil.show(getActivity(),"留言成功,我们会尽快处理");
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
            }
        }

    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fgm_m_fadeback_add, null);
        ButterKnife.bind(this, root);
        // Both files must exist before any picture is taken, since openCamera and onActivityResult
        // build URIs from them.
        photoFile = ApkInstaller.getOrCreateFile(photoDir+"/" + PHOTO_FILE_NAME);
        thumbFile = ApkInstaller.getOrCreateFile(photoDir+"/" + THUMB_FILE_NAME);
        initListeners();
        return root;
    }

    private void initListeners(){

        okBtn.setOnClickListener(this);
        edtSuggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. 12 characters gives "12/200".
                tvCount.setText(s.toString().length()+"/200");
            }
        });

        // The row starts with a single add button at the left margin.
        addAddButton(false);
    }

    /** 调整按钮位置 */
    private void rearrangeButtons() {
        int photoSize = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int marginLeft = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        for (int i = 0; i < photoButtons.size(); i++) {
            Button button = photoButtons.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (button.getLayoutParams());
            params.leftMargin = marginLeft + margin * i + photoSize * i;
            button.setLayoutParams(params);
        }
    }

    /** 根据拍的照片修改拍照按钮显示 */
    private void showPhoto(File file) {
        Button btn = null;
        if (photoButtons.size() < 5) {
            addAddButton(false);
            btn = photoButtons.get(photoButtons.size() - 1);
        } else if (photoButtons.size() == 5) {
            btn = photoButtons.get(0);
        }
        Bitmap photo = ImageLoader.decodeFile(getActivity(), file);
        Bitmap deleteRes = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
        btn.setBackgroundDrawable(new BitmapDrawable(ImageLoader.overlayBitmap(photo, deleteRes)));
        btn.setTag("T");

        bitmaps.put(btn.getId(), photo);
    }

    // ---------------打开系统相册或相机 start---------------//
    /**
     * 裁剪图片（相册和相机的入口）
     */
    private void cropPhoto(Uri uri, Uri targetUri) {
        ImageCropper.crop(this, uri, targetUri, AppConfig.REQUEST_CROP);
    }

    /**
     * Needs pictureDialog to have been built by showPictureChoiceDialog. Shows photoFile for a
     * gallery crop and thumbFile for a camera crop, going by requestCode.
     */
    private void onPictureResult(int resultCode, Intent data) {
        pictureDialog.dismiss();
        if (resultCode == Activity.RESULT_OK) {
            showPhoto(requestCode == 9162 ? photoFile : thumbFile);
        }
    }

    private void showPictureChoiceDialog() {
        pictureDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ActionCallback() {
            @Override
            public void callBack(int actionId, Object obj) {
                switch (actionId) {
                    case R.id.pic_choise_btn_xj: // 打开相机
                        openCamera();
                        break;
                    case R.id.pic_choise_btn_tk: // 打开相册
                        ImageCropper.pickFromGallery(MFadeBackFragment.this);
                        break;
                }
            }
        });
        pictureDialog.setAnimStyle(R.style.dialog_up_anim);
        pictureDialog.show();
    }

    private void openCamera() {
        // Without available storage the camera is not opened and nothing happens.
        if (ApkInstaller.isStorageAvailable()) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes its full image to photoFile, which later becomes the crop input.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(getImageByCamera, REQUEST_CAMERA);
        }
    }
    /**
     * Appended buttons go right of the n existing ones at 30dip + n × (29dip + 110dip); with
     * isFirst the button goes to index 0 at 30dip and the caller repositions the rest.
     */
    private void addAddButton(boolean isFirst) {
        int photoSize = (int) getResources().getDimension(R.dimen.dimen_110_dip);
        int marginLeft = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int margin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
        int marginID = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        int marginTop = (int) getResources().getDimension(R.dimen.dimen_10_dip);
        if (photoButtons.size() > 0) {
            marginLeft += marginID * photoButtons.size() + photoButtons.size() * photoSize;
        }
        Button newButton = new Button(getContext());
        newButton.setBackgroundResource(R.drawable.add);
        newButton.setTag("F");
        // The ID is the current minute and second parsed as a number, e.g. 07:12 gives 712; it is
        // also the bitmaps key and later the upload file name.
        newButton.setId(Integer.parseInt(DateUtils.format("mmss")));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoSize, photoSize);
        params.addRule(RelativeLayout.BELOW, tvCount.getId());
        if (isFirst) {
            params.leftMargin = margin;
        } else {
            params.leftMargin = marginLeft;
        }
        params.topMargin = marginTop;
        newButton.setLayoutParams(params);
        newButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getTag().equals("F")) { // 加号按钮
                    // The picture dialog opens only while at most five bitmaps are stored.
                    if(bitmaps.size()<=5)
                    showPictureChoiceDialog();
                } else {
                    removePhotoButton(view);
                }
            }
        });
        if (isFirst) {
            photoButtons.add(0, newButton);
        } else {
            photoButtons.add(newButton);
        }
        inputLayout.addView(newButton);

    }
    /** 删除照片 */
    private void removePhotoButton(View v) {
        bitmaps.remove(v.getId());
        photoButtons.remove(v);
        inputLayout.removeView(v);
        if (bitmaps.size() == 4) { //通过bitmap的大小来判断是否要添加加号图片
            addAddButton(true);
        }
        rearrangeButtons();
    }

    /**
     * 提交反馈内容
     */
    private void submitFeedback(String inputValue) {
        LoadingDialog.show(getActivity(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("skey", AppConfig.skey);
        paramMap.put("feedback_value",inputValue);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "MyManager");
        requestParams.put("a", "feedBack");
        requestParams.put("val", JsonUtils.toJson(paramMap));
        RequestSender.post(this, url, 901, requestParams);
    }


    /**
     * Runs once the text has been accepted; with no photos the message is complete and the page
     * closes at once.
     */
    private void uploadOrFinish() {
        if (bitmaps != null && bitmaps.size() > 0) {
            uploadPhotos();
        }else{
            ToastUtil.show(getActivity(),"留言成功,我们会尽快处理");
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    /**
     * Starts a round for every bitmap left in the map: each is written as a quality-80 JPEG named
     * after its key in the DHBupload folder, then uploaded with the content_id, passing the key
     * along so the reply can name its photo.
     */
    private void uploadPhotos() {

        // Set here so a retry counts only the photos that failed before; e.g. if one of three
        // failed, the retry round expects a single reply.
        uploadTotal = bitmaps.size();
        LoadingDialog.show(getActivity(), "");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("skey", AppConfig.skey);
        Map<String, String> content = new HashMap<>();
        content.put("content_table", "common_feedback");
        content.put("content_id", contentId);
        paramMap.put("content", JsonUtils.encodeParams(content));

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("c", "MyManager");
        requestParams.put("a", "uploadAttachment");
        requestParams.put("val", JsonUtils.toJson(paramMap));
        final String uploadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DHBupload";
        File fileUpload = new File(uploadDir);
        //创建上传图片文件夹
        if (!fileUpload.exists() && !fileUpload.isDirectory())
        {
            fileUpload.mkdirs();
        }
        Bitmap bitmap = null;
        Iterator iter=bitmaps.keySet().iterator();
        while(iter.hasNext()){
            File file = null;
            int key = (int)iter.next();
            BufferedOutputStream bos = null;
            try {
                bitmap = bitmaps.get(key);
                file = new File(uploadDir+"/"+key);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                ApkInstaller.uploadFile(C.BaseUrl, String.valueOf(key), file, requestParams, this);
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure counts as a failed reply for that photo, so the round can still
                // reach uploadTotal.
                networkFailure(9527, null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void networkSuccess(int tag, Object obj) {
        // On acceptance the input is cleared and content_id kept for the uploads; on rejection the
        // loading dialog is closed.
        if (tag == 901) { // 响应反馈
            if (JsonUtils.isSuccess(obj.toString())) {
                edtSuggestion.setText("");
                contentId = JsonUtils.getField(obj.toString(), "data", "content_id").toString();
                uploadOrFinish();
            } else {
                ToastUtil.show(getActivity(),"留言失败");
                LoadingDialog.dismiss();
            }
        }else if(tag==9527){ // 上传图片的callback
            uploadDone ++;
            // For uploads obj is a pair of the photo key and the server reply; only a successful
            // reply removes that photo.
            String[] params = (String[]) obj;
            String key = params[0];
            if (JsonUtils.isSuccess(params[1])) {
                bitmaps.remove(Integer.parseInt(key));
            }
            // Once every reply of the round is in: with nothing left, the page closes; otherwise
            // uploadDone is reset and a retry is offered. Example: three photos with one failure
            // leave one bitmap after three replies, so the dialog appears.
            if (uploadDone == uploadTotal && bitmaps.isEmpty()) {
                LoadingDialog.dismiss();
                ToastUtil.show(getActivity(),"留言成功,我们会尽快处理");
                getActivity().getSupportFragmentManager().popBackStack();
            }else{
                if (uploadDone == uploadTotal) {
                    if(!bitmaps.isEmpty()){
                        uploadDone = 0;
                        LoadingDialog.dismiss();
                        confirmDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, dialogCallback, "提示", "图片上传失败，是否重新上传?", null, true);
                        confirmDialog.show();
                    }
                }
            }

        }
    }

    @Override
    public void networkFailure(int tag, Object obj) {
        // A failed text submission only shows a toast.
        if (tag == 901) {
            ToastUtil.show(getActivity(),"留言失败！");

        }else if(tag==9527){
            // A failed upload still counts towards the round, and its bitmap stays in the map for
            // the retry dialog.
            uploadDone ++;
            LoadingDialog.dismiss();
            if (uploadDone == uploadTotal) {
                if(!bitmaps.isEmpty()){
                    uploadDone = 0;
                    LoadingDialog.dismiss();
                    confirmDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, dialogCallback, "提示", "图片上传失败，是否重新上传?", null, true);
                    confirmDialog.show();
                }
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Empty input and input under four characters only show a toast; anything longer
                // is submitted.
                String content = edtSuggestion.getText().toString();
                if(StringUtils.isEmpty(content)){
                    ToastUtil.show(getActivity(),"请输入您要反馈的内容");
                }else if(content.length()<4){
                    ToastUtil.show(getActivity(),"请输入4-200字符");
                }else{
                    submitFeedback(content);
                }
                break;
        }
    }
}
