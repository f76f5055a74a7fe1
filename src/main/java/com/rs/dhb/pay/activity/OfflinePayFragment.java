/*
 * Records an offline payment: it loads the payee accounts, lets the user set a pay date, a remark
 * and up to five proof images, then submits the payment and uploads each image. onCreateView binds
 * the views and requests the account list (code 801), and the reply fills the list and selects the
 * first row. Submitting sends code 900, and when images are held, its reply starts one upload per
 * image, whose replies arrive under code 9527. The bitmaps list holds the images in slot order,
 * and bitmapMap holds the ones still waiting to upload. uploadCount and uploadedCount decide when
 * a round of upload replies is complete.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OfflinePayAccountAdapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.DatePickerDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.image.ImageLoader;
import com.rsung.dhbplugin.image.crop.ImageCropper;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下支付Fragment
 */
public class OfflinePayFragment extends DHBFragment implements NetworkCallback {
    public static int THUMB_SIZE = 400;
    /**
     * Page label passed to MobclickAgent in onResume and onPause, so each start has a matching
     * end.
     */
    private static final String PAGE_NAME = "OfflienPayFragment";
    public static final int PAGE_SIZE_LIMIT = 500;

    /**
     * ButterKnife fills these in onCreateView; they stay null until the view is inflated.
     */
    @BindView(R.id.return_goods_bar) RelativeLayout rlSubmit;
    @BindView(R.id.edt_suggestion) EditText remarkV;
    @BindView(R.id.offline_pay_paydate) TextView timeV;
    @BindView(R.id.return_goods_price) TextView priceV;
    @BindView(R.id.offline_pay_rec_account) RealHeightListView rcvAccountV;
    @BindView(R.id.tv_count) TextView remarkAccountV;
    @BindView(R.id.add_extra_img1_l) LinearLayout addImgV;

    /**
     * The five delete icons, frames and image views are copied into index-ordered lists in
     * onCreateView, so slot i shows bitmaps.get(i); the fifth slot also works as the add button
     * while fewer than five images are held.
     */
    @BindView(R.id.delete1) ImageView delete1;
    @BindView(R.id.delete2) ImageView delete2;
    @BindView(R.id.delete3) ImageView delete3;
    @BindView(R.id.delete4) ImageView delete4;
    @BindView(R.id.delete5) ImageView delete5;

    @BindView(R.id.fl_img1) FrameLayout flImg1;
    @BindView(R.id.fl_img2) FrameLayout flImg2;
    @BindView(R.id.fl_img3) FrameLayout flImg3;
    @BindView(R.id.fl_img4) FrameLayout flImg4;
    @BindView(R.id.fl_img5) FrameLayout flImg5;

    @BindView(R.id.img1) ImageView img1;
    @BindView(R.id.img2) ImageView img2;
    @BindView(R.id.img3) ImageView img3;
    @BindView(R.id.img4) ImageView img4;
    @BindView(R.id.img5) ImageView img5;
    @BindView(R.id.ll_submit) LinearLayout llSubmit;

    /**
     * Built in initDatePicker right after the pay-date click listener is set in initListeners, so
     * it exists before any tap can reach it.
     */
    DatePickerDialog datePickerDialog;
    private PictureChoiseDialog pictureChoiseDialog;

    private OfflinePayAccountAdapter accountAdapter;
    private List<OfflineMethodResult.OfflineMethods> offlineMethods;
    private OfflineMethodResult.OfflineMethods selectedMethod;

    /**
     * bitmaps is the ordered source of truth for the slots; bitmapMap is rebuilt from it on every
     * refreshImages, keyed by the slot ImageView id, and loses each key whose upload succeeds, so
     * during uploads it holds only pending images.
     */
    private List<Bitmap> bitmaps = new ArrayList<>(); //记录当前的图片
    private Map<Integer, Bitmap> bitmapMap = new HashMap<>(); //记录当前的图片map
    private List<FrameLayout> frameLayouts;
    private List<ImageView> imageViews;
    private List<ImageView> deleteViews;
    /**
     * Read from the arguments in onCreate; isCombinePay is kept as the "T"/"F" text that
     * submitPayment sends as is_combined.
     */
    private String price,ordersNum,isCombinePay;
    /**
     * photoFile receives the camera shot and is the crop target for gallery picks; cropFile is the
     * crop target for camera shots. Both are reused, so each new pick overwrites the last.
     */
    private File photoFile;
    private File cropFile;
    private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
    private static final String CROP_PHOTO_FILE_NAME = "t_dhb_photo.jpg";
    /**
     * Evaluated once when the class loads, from the external storage root.
     */
    private static final String CUT_PICTURE_DIR = ApkInstaller.createDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");
    private static final int CAMERA_REQUEST_CODE = 1458;

    private Activity activity;
    private ConfirmDialog retryDialog;
    /**
     * uploadContent is the content array text from the submit reply, kept so a retry can resend
     * it; uploadCount is the number of uploads started in the current round; uploadedCount counts
     * replies, success or failure, in that round.
     */
    private String uploadContent;
    private int uploadCount;
    private int uploadedCount;
    /**
     * Records whether the crop was started from a gallery pick or a camera shot, so
     * handlePictureResult reads the file the crop wrote.
     */
    private int requestCode;

    /**
     * A compare result of 1 shows a toast and keeps the old date; any other result is written into
     * timeV, whose text submitPayment sends as receipts_date.
     */
    private ActionCallback dateCallback = new ActionCallback() {
        @Override
        public void callBack(int actionId, Object obj) {
            String time = obj.toString();
            if (DateUtils.compareDate(time, DateUtils.getCurrentDate("yyyy-MM-dd")) == 1) {
                  ToastUtil.show(getContext(),"\u9009\u62e9\u7684\u65e5\u671f\uff0c\u4e0d\u5f97\u5927\u4e8e\u5f53\u524d\u65e5\u671f");
            } else {
                timeV.setText(time);
            }
        }
    };

    /**
     * The boolean is stored as "T" or "F"; for example newInstance("99.5", "A1") gives
     * isCombinePay "F" through the two-argument overload.
     */
    public static OfflinePayFragment newInstance(String price, String ordersNum,boolean isCombinePay) {
        Bundle args = new Bundle();
        args.putString("price",price);
        args.putString("ordersNum",ordersNum);
        args.putString("isCombinePay",isCombinePay?"T":"F");
        OfflinePayFragment fragment = new OfflinePayFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static OfflinePayFragment newInstance(String price, String ordersNum) {
        return newInstance(price,ordersNum,false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, price stays null, so initListeners shows a toast and wires none of
        // the click handlers.
        Bundle arguments = getArguments();
        if(arguments != null){
            price= arguments.getString("price");
            ordersNum = arguments.getString("ordersNum");
            isCombinePay = arguments.getString("isCombinePay");
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(EventListener event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9162) {
                // 从图库选择了图片
                this.requestCode = requestCode;
                cropPhoto(data.getData(), Uri.fromFile(photoFile));
            } else if(requestCode == 6709) {
                // 剪切完成
                handlePictureResult(resultCode, data);
            } else if(requestCode == CAMERA_REQUEST_CODE){
                this.requestCode = requestCode;
                cropPhoto(Uri.fromFile(photoFile), Uri.fromFile(cropFile));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_offline_pay, null);
        ButterKnife.bind(this,view);
        // The order of the adds sets the slot order that refreshImages indexes as 0 to 4.
        frameLayouts = new ArrayList<>();
        imageViews = new ArrayList<>();
        deleteViews = new ArrayList<>();
        frameLayouts.add(flImg1);
        frameLayouts.add(flImg2);
        frameLayouts.add(flImg3);
        frameLayouts.add(flImg4);
        frameLayouts.add(flImg5);

        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        imageViews.add(img4);
        imageViews.add(img5);

        deleteViews.add(delete1);
        deleteViews.add(delete2);
        deleteViews.add(delete3);
        deleteViews.add(delete4);
        deleteViews.add(delete5);
        photoFile = ApkInstaller.createFile(CUT_PICTURE_DIR+"/"+PHOTO_FILE_NAME);
        cropFile = ApkInstaller.createFile(CUT_PICTURE_DIR+"/"+CROP_PHOTO_FILE_NAME);
        // The account list arrives later in networkSuccess; until then offlineMethods is null and
        // submitPayment cannot pick a payee.
        loadOfflineMethods();
        initListeners();
        initDatePicker();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放图片
        if (bitmapMap != null) {
            for (int key : bitmapMap.keySet()) {
                bitmapMap.get(key).recycle();
            }
            bitmapMap.clear();
        }

        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps = null;

    }

    /**
     * Posts c, a and a val JSON holding skey to the base URL; request code 801 routes the reply to
     * showOfflineMethods.
     */
    private void loadOfflineMethods(){
        LoadingDialog.show(getContext(), "\u52a0\u8f7d\u4e2d...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);

        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "offlineList");
        map.put("val", JsonUtils.toJson(params));
        RequestSender.sendRequest(this,url, 801,map);
    }
    /**
     * Shows today's date first. When price is missing, a toast is shown and no listeners are
     * wired. A price that is not numeric makes Double.valueOf throw NumberFormatException.
     */
    private void initListeners() {

        String nowTime = DateUtils.getCurrentDate("yyyy-MM-dd");
        timeV.setText(nowTime);

        if (price == null || price.equals("")) {
            ToastUtil.show(getContext(), "\u52a0\u8f7d\u5931\u8d25");
        } else {
            priceV.setText(PriceFormatter.format(Double.valueOf(price)));
            remarkV.addTextChangedListener(new RemarkWatcher());
            addImgV.setOnClickListener(new ClickListener());
            rlSubmit.setOnClickListener(new ClickListener());
            timeV.setOnClickListener(new ClickListener());
            // The fifth slot starts as the add button; refreshImages rewires it whenever fewer
            // than five images are held.
            img5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureChoise();
                }
            });


            // Selects the tapped account and flags only that entry is_default "T". For example,
            // tapping position 2 of 3 gives F, F, T, and the adapter then redraws the rows.
            rcvAccountV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedMethod = offlineMethods.get(position);
                    for (int i = 0; i < offlineMethods.size(); i++) {
                        OfflineMethodResult.OfflineMethods offlineMethods = OfflinePayFragment.this.offlineMethods.get(i);
                        if (position == i) {
                            offlineMethods.setIs_default("T");
                        } else {
                            offlineMethods.setIs_default("F");
                        }
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    private void initDatePicker() {
        datePickerDialog = new DatePickerDialog(getContext(), R.style.Translucent_NoTitle, dateCallback);
    }

    /**
     * A new dialog is built on each call, and the field keeps the latest one so
     * handlePictureResult can dismiss it after the crop.
     */
    private void showPictureChoise() {
        pictureChoiseDialog = new PictureChoiseDialog(activity, R.style.Translucent_NoTitle, new ActionCallback() {
            @Override
            public void callBack(int actionId, Object obj) {
                switch (actionId) {
                    case R.id.pic_choise_btn_xj:
                        openCamera();
                        break;

                    case R.id.pic_choise_btn_tk:
                        ImageCropper.pickImage(OfflinePayFragment.this);
                        break;

                    default:
                        break;
                }
            }
        });
        pictureChoiseDialog.setAnimation(R.style.dialog_up_anim);
        pictureChoiseDialog.show();
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image into photoFile, and the result returns
     * under CAMERA_REQUEST_CODE. Without an SD card, only a toast is shown.
     */
    private void openCamera() {
        if (ApkInstaller.hasSdCard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            ToastUtil.show(getContext(), "\u8bf7\u5b89\u88c5\u5185\u5b58\u5361");
        }
    }

    /**
     * The crop result comes back to this fragment's onActivityResult with AppConfig.REQUEST_CROP
     * as its request code.
     */
    private void cropPhoto(Uri pickUri, Uri cropUri) {
        ImageCropper.startCrop(this, pickUri, cropUri, AppConfig.REQUEST_CROP);
    }

    /**
     * 图片选择、剪切后的回调处理
     *
     * @param resultCode resultCode
     * @param data       data
     */
    private void handlePictureResult(int resultCode, Intent data) {
        // Needs showPictureChoise to have run first, because pictureChoiseDialog is only set
        // there.
        pictureChoiseDialog.dismiss();
        if (resultCode == Activity.RESULT_OK) {
            File file;
            // The crop target depends on the source: gallery picks were cropped into photoFile and
            // camera shots into cropFile.
            if (requestCode == 9162) {
                file = photoFile;
            } else {
                file = cropFile;
            }
            addBitmap(file);
        }
    }

    /**
     * Shows the length against 200; for example, 12 typed characters show "12/200". It only
     * displays the count and does not cut the text.
     */
    private class RemarkWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int len = editable.toString().length();
            remarkAccountV.setText(len + "/" + 200);
        }
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.return_goods_bar:
                    // When the config demands an attachment and no image is held, a toast blocks
                    // the submit; with a null config the check is skipped.
                    if(DhbApplication.config != null && DhbApplication.config.getOrder_set().getOffline_attachment()
                            && bitmaps.size() == 0){
                        ToastUtil.show(getContext(),"\u8bf7\u4e0a\u4f20\u51ed\u8bc1");
                    }else{
                        submitPayment();
                    }
                    break;
                case R.id.offline_pay_paydate:
                    datePickerDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * If no row was tapped, the first account flagged is_default "T" is used; if none is flagged,
     * or the list has not loaded, a toast asks for a payee and nothing is sent.
     */
    private void submitPayment() {
        if(selectedMethod == null && offlineMethods != null){
            for(OfflineMethodResult.OfflineMethods methods:offlineMethods){
                if("T".equals(methods.getIs_default())){
                    selectedMethod = methods;
                    break;
                }
            }
        }

        if (selectedMethod == null) {
            ToastUtil.show(getContext(), "\u8bf7\u9009\u62e9\u6536\u6b3e\u4eba");
            return;
        }else {

            String date = timeV.getText().toString();
            String bankId = selectedMethod.getBank_id();
            String remark = remarkV.getText().toString();

            LoadingDialog.show(getContext(), "\u52a0\u8f7d\u4e2d...");
            String url = C.BaseUrl;
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppConfig.skey);
            params.put("bank_id", bankId);
            // An empty ordersNum leaves orders_num out; the same test picks the "cz" or "pay" type
            // on the result page.
            if(!StringUtils.isEmpty(ordersNum)){
                params.put("orders_num", ordersNum);
            }
            params.put("remark", remark);
            params.put("amount", price);
            params.put("is_combined",isCombinePay);
            params.put("receipts_date", date);
            params.put("source_device","android");

            Map<String, String> map = new HashMap<>();
            map.put("c", "DingHuo");
            map.put("a", "offlineSubmit");
            map.put("val", JsonUtils.toJson(params));
            // Request code 900 routes the reply to networkSuccess or networkFailure. The image
            // uploads only start from that success reply.
            RequestSender.sendRequest(this, url,900, map);
        }

    }

    /**
     * Appends the loaded image and redraws every slot from the list.
     */
    private void addBitmap(File file) {
        Bitmap bitmap = ImageLoader.loadBitmap(getContext(), file);
        bitmaps.add(bitmap);
        refreshImages();
    }

    /**
     * Rebuilds bitmapMap from scratch and lays the slots out from bitmaps. With 5 images, every
     * slot shows an image. With fewer, images fill the first slots, unused slots among the first
     * four are hidden, and the fifth shows the add icon.
     */
    private void refreshImages() {
        bitmapMap.clear();
        if (bitmaps.size() == 5) {
            for (int i = 0; i < bitmaps.size(); i++) {
                frameLayouts.get(i).setVisibility(View.VISIBLE);
                deleteViews.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setImageBitmap(bitmaps.get(i));
                bitmapMap.put(imageViews.get(i).getId(), bitmaps.get(i));
                // Tapping an image removes its index and redraws, which rebinds every listener to
                // its new index. For example, removing index 1 of 3 moves the old index 2 into
                // slot 1.
                final int position = i;
                imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitmaps.remove(position);
                        refreshImages();
                    }
                });
            }
        } else {
            // With no images, the first four frames and their delete icons are hidden.
            if (bitmaps.size() == 0) {
                for (int i = 0; i < 4; i++) {
                    frameLayouts.get(i).setVisibility(View.GONE);
                    deleteViews.get(i).setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < bitmaps.size(); i++) {
                    frameLayouts.get(i).setVisibility(View.VISIBLE);
                    deleteViews.get(i).setVisibility(View.VISIBLE);
                    imageViews.get(i).setImageBitmap(bitmaps.get(i));
                    bitmapMap.put(imageViews.get(i).getId(), bitmaps.get(i));
                    final int position = i;
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bitmaps.remove(position);
                            refreshImages();
                        }
                    });
                }
                // For example, with 2 images, slots 0 and 1 show them, and frames 2 and 3 are
                // hidden.
                if(bitmaps.size() < 4){
                    for(int i = bitmaps.size();i< 4;i++){
                        frameLayouts.get(i).setVisibility(View.GONE);
                    }
                }
            }
            // Whenever fewer than five images are held, the fifth slot reverts to the add icon
            // that opens the picture dialog, and its delete icon stays invisible.
            imageViews.get(4).setImageResource(R.drawable.add);
            delete5.setVisibility(View.INVISIBLE);
            imageViews.get(4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureChoise();
                }
            });
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {
        switch (requestCode){
            case 801:
                // The parsed account data goes straight to showOfflineMethods, which replaces the
                // list and adapter.
                OfflineMethodResult result = (OfflineMethodResult) JsonUtils.fromJson(response.toString(),OfflineMethodResult.class);
                OfflineMethodResult.OfflineMethodData data = result.getData();
                showOfflineMethods(data);
                break;
            case 9527:
                uploadedCount++;
                LoadingDialog.dismiss();
                // An upload reply is a String array: element 0 is the bitmapMap key that
                // uploadImages sent, and element 1 is the server reply text.
                String[] arrays = (String[]) response;
                int key = Integer.valueOf(arrays[0]);
                String keyResponse = arrays[1];
                if(JsonUtils.isSuccess(keyResponse)){
                    bitmapMap.remove(key);
                    // The result page opens only when the last reply to arrive succeeds and no
                    // image remains; an earlier success just removes its own entry from bitmapMap.
                    if(uploadedCount == uploadCount && bitmapMap.isEmpty()){
                        Intent intent = new Intent(activity, PayFinishActivity.class);
                        intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
                        intent.putExtra("method", "offline");
                        intent.putExtra("paymoney", price);
                        intent.putExtra("orderNum", ordersNum);
                        intent.putExtra("offlineInfo", selectedMethod);
                        AppConfig.startActivity(intent, activity);
                        activity.finish();

                    }else if(uploadedCount == uploadCount){
                        uploadedCount = 0;
                        retryDialog = new ConfirmDialog(getContext(), R.style.Translucent_NoTitle, payCallback, "\u63d0\u793a", "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u662f\u5426\u91cd\u65b0\u4e0a\u4f20?", null);
                        retryDialog.show();
                    }
                }else{
                    // A failed reply only acts when it is the last of the round; a retry is then
                    // offered if images remain.
                    if(uploadedCount == uploadCount){
                        if(!bitmapMap.isEmpty()) {
                            uploadedCount = 0;
                            retryDialog = new ConfirmDialog(getContext(), R.style.Translucent_NoTitle, payCallback, "\u63d0\u793a", "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u662f\u5426\u91cd\u65b0\u4e0a\u4f20?", null);
                            retryDialog.show();
                        }
                    }
                }
                break;
            case 900:

                // A failed reply shows a toast and stays on the page so the user can submit again.
                if (!JsonUtils.isSuccess(response.toString())) {
                    ToastUtil.show(getContext(), "\u5145\u503c\u5931\u8d25");
                } else {

                    try {
                        JSONObject json = new JSONObject(response.toString());
                        JSONObject dataJson = json.getJSONObject("data");
                        // If parsing throws, uploadContent keeps its previous value, which is null
                        // before any successful submit.
                        uploadContent = dataJson.getJSONArray("content").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With no images held, the result page opens at once; otherwise each pending
                    // image is uploaded with the returned content.
                    if (bitmapMap == null || bitmapMap.size() <= 0) {
                        Intent intent = new Intent(activity, PayFinishActivity.class);
                        intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
                        intent.putExtra("method", "offline");
                        intent.putExtra("paymoney", price);
                        intent.putExtra("orderNum", ordersNum);
                        intent.putExtra("offlineInfo", selectedMethod);
                        AppConfig.startActivity(intent, activity);
                        activity.finish();
                    }else {
                        uploadImages(uploadContent);
                    }


                }

                break;
            default:
                break;
        }
    }

    /**
     * Slot lists are filled in onCreateView, before the account list loads; refreshImages
     * reads them by index.
     */
    private void showOfflineMethods(OfflineMethodResult.OfflineMethodData data) {
        offlineMethods = data.getOfflineList();
        accountAdapter = new OfflinePayAccountAdapter(getContext().getApplicationContext(), offlineMethods);
        rcvAccountV.setAdapter(accountAdapter);
        // Simulates a tap on row 0 so the item listener selects the first account and flags it
        // "T"; an empty list leaves nothing selected.
        if(offlineMethods.size() > 0){
            rcvAccountV.performItemClick(rcvAccountV.getChildAt(0), 0, rcvAccountV.getItemIdAtPosition(0));
        }
    }

    private void uploadImages(String content) {
        // The round size is taken before any upload starts, so the reply handlers can tell which
        // reply is the last; a retry sends only the keys still in bitmapMap.
        uploadCount = bitmapMap.size();
        LoadingDialog.show(getContext(), "");
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("content",content);

        Map<String, String> model = new HashMap<>();
        model.put("c", "DingHuo");
        model.put("a", "uploadAttachment");
        model.put("val", JsonUtils.toJson(map));
        String base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DHBupload";
        File sub = new File(base);// SD卡根目录下的上传文件夹
        if (!sub.exists() && !sub.isDirectory()) {
            sub.mkdirs();
        }
        BufferedOutputStream outputStream;
        // Each image is written as a quality-80 JPEG named after its key under DHBupload, and sent
        // with that key as its name, so the reply can be matched back to its map entry.
        for (int key : bitmapMap.keySet()) {
            try {
                Bitmap bm = bitmapMap.get(key);
                String newImgFileName = base + "/" + key;
                File imgFile = new File(newImgFileName);
                outputStream = new BufferedOutputStream(new FileOutputStream(imgFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

                outputStream.flush();
                outputStream.close();
                ApkInstaller.uploadFile(C.BaseUrl, String.valueOf(key),imgFile, model, this);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write counts as a failed reply, so uploadedCount still reaches
                // uploadCount and the retry logic runs.
                networkFailure(9527, null);
            }

        }



    }

    @Override
    public void networkFailure(int requestCode, Object response) {
        switch (requestCode) {
            // A failed submit opens the result page with pay_status false and closes the host.
            case 900:
                Intent intent = new Intent(activity, PayFinishActivity.class);
                intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
                intent.putExtra("method", "offline");
                intent.putExtra("pay_status",false);
                intent.putExtra("paymoney", price);
                intent.putExtra("orderNum", ordersNum);
                intent.putExtra("offlineInfo", selectedMethod);
                AppConfig.startActivity(intent, activity);
                activity.finish();
                break;
            case 9527:

                // A failed upload counts toward the round; only the last reply of the round offers
                // a retry, and only when images are still pending.
                uploadedCount++;
                LoadingDialog.dismiss();
                if(uploadedCount == uploadCount){
                    if(!bitmapMap.isEmpty()) {
                        uploadedCount = 0;
                        LoadingDialog.dismiss();
                        retryDialog = new ConfirmDialog(getContext(), R.style.Translucent_NoTitle, payCallback, "\u63d0\u793a", "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u662f\u5426\u91cd\u65b0\u4e0a\u4f20?", null);
                        retryDialog.show();
                    }
                }
                break;

            default:
                break;
        }
    }

    private ActionCallback payCallback = new ActionCallback() {
        @Override
        public void callBack(int actionId, Object obj) {
            // Action 1 resends only the images still in bitmapMap, using the stored uploadContent.
            // Action 2 drops the pending images and opens the result page without pay_status or
            // offlineInfo.
            switch (actionId) {
                case 1:
                    // 重新上传图片
                    uploadImages(uploadContent);
                    break;

                case 2:
                    // 放弃上传，进入支付结果页
                    retryDialog.dismiss();
                    Intent intent = new Intent(activity, PayFinishActivity.class);
                    intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
                    intent.putExtra("method", "offline");
                    intent.putExtra("paymoney", price);
                    intent.putExtra("orderNum", ordersNum);
                    bitmapMap.clear();
                    AppConfig.startActivity(intent, activity);
                    activity.finish();

                    break;
            }

        }
    };

    /**
     * Opens the result page with pay_status false and finishes the host activity; the host calls
     * it to leave this page.
     */
    public void back(){
        Intent intent = new Intent(activity, PayFinishActivity.class);
        intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
        intent.putExtra("method", "offline");
        intent.putExtra("pay_status",false);
        intent.putExtra("paymoney", price);
        intent.putExtra("orderNum", ordersNum);
        intent.putExtra("offlineInfo", selectedMethod);
        AppConfig.startActivity(intent, activity);
        activity.finish();
    }






}
