/*
 * Lets a user reorder, add and submit the pictures of one goods item inside MGoodsModifyActivity.
 * On creation it asks the presenter to load the existing pictures. They arrive in showPicture and
 * back the RecyclerView, and drags swap entries in that same list. New pictures come from the
 * camera or the album, go through a crop step and are appended with their bitmap and not yet
 * uploaded. Submitting numbers the list in display order, then either uploads pictures that hold
 * bitmaps first, with uploadSuccess and uploadFailure collecting the replies, or goes straight to
 * modifyPicture.
 */
package rs.dhb.manager.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.image.ImageLoader;
import com.rsung.dhbplugin.image.crop.ImageCropper;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rs.dhb.manager.adapter.MModifyPictureAdapter;
import rs.dhb.manager.goods.model.MPictureResult.MPictureData;
import rs.dhb.manager.goods.present.MModifyPictruePresent;
import rs.dhb.manager.goods.view.MModifyPictureView;

/**
 * 修改商品图片
 */

public class MModifyPictureFragment extends Fragment implements MModifyPictureView {
    /**
     * The album crop and the camera shot both write to PHOTO_FILE_NAME, and the camera crop writes
     * to CROP_FILE_NAME. Each new capture reuses the same files, and addPicture reads the bitmap
     * into memory as soon as a crop comes back.
     */
    private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";//图片名
    private static final String CROP_FILE_NAME = "t_dhb_photo.jpg";//图片名
    /**
     * Resolved once, when the class loads, and shared by every instance.
     */
    private static final String CACHE_DIR = ApkInstaller.createDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");//图片缓存路径
    /**
     * Request code for the camera intent, which lets onActivityResult tell a finished capture
     * apart from an album pick or a crop.
     */
    private static final int REQUEST_CAPTURE = 0x5B2;

    private static final String TAG = "MModifyPictureFragment";
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.btn_ok)
    TextView okBtn;

    private ConfirmDialog tipDialog;

    /**
     * Both counters are static, so every instance of this fragment shares them. submitPictures
     * resets both to 0, and uploadSuccess and uploadFailure close an upload round only when the
     * two are equal.
     */
    public static int uploadedCount = 0;//已上传的图片数
    public static int uploadTotal = 0;//需要上传的图片数
    private ItemTouchHelper touchHelper;
    private MModifyPictureAdapter adapter;
    private PictureChoiseDialog choiceDialog;
    private File cameraFile;//相机拍摄的文件(照片)
    private File cropFile;//裁剪后的照片
    /**
     * The same list object the adapter shows, so drags and additions change both. submitPictures
     * takes each picture's sort value from its position here.
     */
    private List<MPictureData> pictures;
    private String goodsId;
    private MModifyPictruePresent presenter;

    /**
     * Create the fragment through this factory. onCreateView reads goods_id from the arguments and
     * fails on a fragment that has none.
     */
    public static MModifyPictureFragment newInstance(String goodsId) {
        MModifyPictureFragment fragment = new MModifyPictureFragment();
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the list changes only after a capture or
        // pick and its crop both succeed.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 9162:  //从相册选取照片
                // Records the source so that handleCropResult knows this crop was written into
                // cameraFile, not cropFile.
                this.requestCode = requestCode;
                startCrop(data.getData(), Uri.fromFile(cameraFile));
                break;
            case 6709:   //裁剪后回调
                handleCropResult(resultCode, data);
                break;
            case REQUEST_CAPTURE:   //拍照后回调
                this.requestCode = requestCode;
                // The photo just written to cameraFile is the crop input and cropFile is the
                // output, so on this path the input and output files are different.
                startCrop(Uri.fromFile(cameraFile), Uri.fromFile(cropFile));
                break;
        }
    }

    //发起裁剪的来源请求码（相册或相机）
    private int requestCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_mdf_picture, null);
        // Views must be bound before initViews touches recyclerView and okBtn, and goodsId must be
        // read before initPresenter passes it to loadData.
        ButterKnife.bind(this, view);
        goodsId = getArguments().getString("goods_id");
        initViews();
        initPresenter();
        return view;
    }

    private void initPresenter() {
        presenter = new MModifyPictruePresent(this);
        // The loaded pictures come back through the MModifyPictureView callbacks, and showPicture
        // installs them.
        presenter.showLoding();
        presenter.loadData(this, goodsId);
    }

    private void initViews() {
        // Both files are prepared each time the view is created and are then reused for every
        // capture and crop.
        cameraFile = ApkInstaller.createFile(CACHE_DIR + "/" + PHOTO_FILE_NAME);
        cropFile = ApkInstaller.createFile(CACHE_DIR + "/" + CROP_FILE_NAME);
        recyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//允许上下的拖动
                final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//允许左右的滑动
                int defaultFlags = makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags | swipeFlags);
                makeMovementFlags(ItemTouchHelper.UP, swipeFlags);
                return makeMovementFlags(defaultFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                // Called for each step of a drag. Swapping the backing list and notifying the
                // adapter keeps list order equal to screen order, and submitPictures turns that
                // order into sort values. For example, dragging the first row below the second
                // swaps them, so the former first picture later gets sort "2".
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                Collections.swap(pictures, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }
        });
        // Without this attach, no drag reaches onMove.
        touchHelper.attachToRecyclerView(recyclerView);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPictures();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void showLoding() {
        // The loading dialog opened here is closed by LoadingDialog.dismiss in the upload
        // callbacks.
        LoadingDialog.show(getActivity(), "加载中...");
    }

    @Override
    public void showPicture(List<MPictureData> pictures) {
        // The fragment keeps the very list it gives the adapter, so later swaps in onMove and
        // appends in addPicture are seen by both.
        this.pictures = pictures;
        adapter = new MModifyPictureAdapter(pictures, getContext());
        adapter.setOnChangedListener(new MModifyPictureAdapter.OnChangedListener() {
            @Override
            public void onChanged() {
                // Shows the host's add button again once the list is below 24, the count at which
                // addPicture hides it. The cast means the host must be MGoodsModifyActivity.
                if (24 > MModifyPictureFragment.this.pictures.size()) {
                    ((MGoodsModifyActivity) getActivity()).addBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnStartDragListener(new MModifyPictureAdapter.OnStartDragListener() {
            @Override
            public void back(ViewHolder holder) {
                // The adapter decides when a drag begins and hands the row to the touch helper
                // here.
                touchHelper.startDrag(holder);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void showChoiceDialog() {
        // Each call builds a new dialog and keeps it in choiceDialog, which handleCropResult
        // dismisses once a crop returns.
        choiceDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ActionCallback() {
            @Override
            public void callBack(int actionId, Object actionValue) {
                switch (actionId) {
                    case R.id.pic_choise_btn_xj:
                        takePhoto();
                        break;
                    case R.id.pic_choise_btn_tk:
                        ImageCropper.pickImage(MModifyPictureFragment.this);
                        break;
                }
            }
        });
        choiceDialog.setAnimStyle(R.style.dialog_up_anim);
        choiceDialog.show();
    }

    private void takePhoto() {
        // Without an SD card nothing happens and no message is shown. EXTRA_OUTPUT makes the
        // camera write the full image into cameraFile, which onActivityResult then sends to the
        // cropper.
        boolean hasSdCard = ApkInstaller.hasSdCard();
        if (hasSdCard) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(cameraIntent, REQUEST_CAPTURE);
        }
    }


    private void startCrop(Uri source, Uri out) {
        ImageCropper.crop(this, source, out, AppConfig.REQUEST_CROP);
    }

    private void handleCropResult(int resultCode, Intent data) {
        // Closes the source dialog whatever the crop outcome, before the picture is added.
        choiceDialog.dismiss();
        if (resultCode == Activity.RESULT_OK) {
            // Album picks were cropped into cameraFile and camera shots into cropFile, so the
            // stored source code selects the file that holds the crop output.
            File showFile = requestCode == 9162 ? cameraFile : cropFile;
            addPicture(showFile);
        }
    }

    private void addPicture(File showFile) {
        // A pick that finishes before the initial load has delivered a list still works: a new
        // list is created here, and a new adapter below.
        if (pictures == null) {
            pictures = new ArrayList<MPictureData>();
        }
        // The bitmap is also what marks this picture as needing an upload when submitPictures
        // runs.
        Bitmap bitmap = ImageLoader.loadBitmap(getActivity(), showFile);
        MPictureData picTemp = new MPictureData();
        picTemp.setBitmap(bitmap);
        picTemp.setUploaded(false);
        pictures.add(picTemp);
        if (adapter == null) {
            adapter = new MModifyPictureAdapter(pictures, getContext());
            recyclerView.setAdapter(adapter);
        } else {
            // Only the new last row is announced. With 5 pictures after the add, position 4 is
            // inserted.
            adapter.notifyItemInserted(pictures.size() == 0 ? 0 : pictures.size() - 1);
        }
        // Reaching exactly 24 pictures hides the host's add button. The cast requires the host to
        // be MGoodsModifyActivity.
        if (24 == this.pictures.size()) {
            ((MGoodsModifyActivity) getActivity()).addBtn.setVisibility(View.GONE);
        }
    }

    //提交图片，准备上传
    private void submitPictures() {
        if (pictures != null) {
            for (int i = 0; i < pictures.size(); i++) {
                // Sort values follow screen order and start at 1, so three pictures get "1", "2"
                // and "3". uploadSuccess later finds a picture by this string.
                pictures.get(i).setSort((i + 1) + "");//转换为从1开始
            }
            //上传图片
            uploadedCount = 0;
            uploadTotal = 0;
            // If any picture still holds a bitmap, the whole list goes through uploadPicture
            // first. Only when none does is it saved directly with modifyPicture. A retry from the
            // failure dialog runs this method again, renumbering the list and resetting the
            // counters.
            boolean isTwo = false;//点击上传之后，判断有没有图片需要上传
            for (MPictureData data : pictures) {
                if (data.getBitmap() != null) {
                    isTwo = true;
                    break;
                }
            }
            if (isTwo) {
                presenter.uploadPicture(getContext(), pictures, goodsId);
            } else {
                presenter.modifyPicture(this, pictures, goodsId);
            }
        } else {
            // Nothing has loaded or been added yet, so there is nothing to submit.
            ToastUtil.show(getContext(), "请重试");
        }
    }

    @Override
    public void uploadSuccess(String... result) {
        // result[0] is the sort string of the uploaded picture and result[1] is the JSON reply.
        // The casts expect data.is_success and data.resource_id to be present.
        String index = result[0];
        boolean isSuccess = (Boolean) JsonUtils.getValue(result[1], "data", "is_success");
        String resource_id = JsonUtils.getValue(result[1], "data", "resource_id")
                .toString();

        if (isSuccess) {
            for (MPictureData data : pictures) {
                // Sort values are unique after submitPictures numbered them, so at most one
                // picture matches.
                if (data.getSort().equals(index)) {
                    data.setUploaded(true);
                    data.setResource_id(resource_id);
                    break;
                }
            }
        }
        // Until the counters match, each reply only updates its own picture.
        if (uploadedCount == uploadTotal) {
            //全部图片已上传
            boolean is_all_success = true;
            // Every picture, including the ones loaded from the server, must hold a resource id. A
            // single empty id, for example 2 of 3 uploaded, opens the retry dialog instead of
            // saving.
            for (MPictureData picArea : pictures) {
                if (StringUtils.isEmpty(picArea.getResource_id())) {
                    is_all_success = false;
                    break;
                }
            }
            if (!is_all_success) {
                LoadingDialog.dismiss();
                tipDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, dialogCallback, "提示",
                        "图片上传失败，是否重新上传?", null, true);
                tipDialog.show();
            } else {
                LoadingDialog.dismiss();
                // Every picture now has a resource id, so the reordered list is saved.
                presenter.modifyPicture(this, pictures, goodsId);
            }
        }
    }


    @Override
    public void uploadFailure() {
        // A failed reply changes no picture. If it is the last reply of the round, the same
        // resource-id check decides whether to offer a retry, and when every id is present nothing
        // further happens here.
        if (uploadedCount == uploadTotal) {
            LoadingDialog.dismiss();
            //全部图片已上传
            boolean is_all_success = true;
            for (MPictureData picArea : pictures) {
                if (StringUtils.isEmpty(picArea.getResource_id())) {
                    is_all_success = false;
                    break;
                }
            }
            if (!is_all_success) {
                tipDialog = new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, dialogCallback, "提示",
                        "图片上传失败，是否重新上传?", null, true);
                tipDialog.show();
            }
        }
    }

    @Override
    public void modifyPicterSuccess() {
        ToastUtil.show(getActivity(), "修改图片成功");
        // Tells the host activity that the pictures were saved.
        if (getActivity() != null) {
            ((MGoodsModifyActivity) getActivity()).onPictureModified();
        }
    }

    @Override
    public void modifyFailure() {
        ToastUtil.show(getActivity(), "修改图片失败");
    }

    /**
     * Action 1 comes from the confirm choice of the retry dialog and resubmits everything. Action
     * 2 only closes the dialog.
     */
    private ActionCallback dialogCallback = new ActionCallback() {
        @Override
        public void callBack(int actionId, Object actionValue) {
            switch (actionId) {
                case 1: //继续上传
                    submitPictures();
                    break;
                case 2: //取消继续修改图片
                    tipDialog.dismiss();
                    ToastUtil.show(getActivity(), "取消修改图片");
                    break;
            }
        }
    };
}
