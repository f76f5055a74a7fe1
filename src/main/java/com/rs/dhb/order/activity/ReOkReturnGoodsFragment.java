/*
 * Builds the screen where a buyer returns goods from one order: it lists the chosen order lines,
 * totals their value, collects a reason of at least four characters and up to five photos, then
 * submits. The submit request (id 506) returns a return id, and only after that are the photos
 * written to disk and uploaded one by one against that id (id 9527). Photos travel from the camera
 * or gallery through a crop step into onActivityResult, then into the imageBitmaps map that the
 * slot views, the uploader and onDestroy all share. Once every photo has uploaded, or the user
 * declines a retry, the fragment opens ReturnGoodsActivity with the return number and finishes its
 * activity.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnGoodsAdapter2;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.OrderDetailResult.OrderList;
import com.rs.dhb.order.model.ReturnSubmitItem;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.number.NumberParser;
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货
 *
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ReOkReturnGoodsFragment extends DHBFragment implements
        NetworkCallback {
    // Page name reported to the analytics agent in onResume and onPause so time on this screen is
    // recorded.
    private static final String PAGE_NAME = "ReOkReturnGoodsFragment";
    // Request code for the camera intent; onActivityResult matches it to crop the captured photo.
    private static final int REQUEST_CAPTURE = 1458;

    // Names of the two files inside CUT_PICTURE_DIR: photoFile receives the camera shot and the
    // gallery crop, thumbFile the crop of a camera shot.
    private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
    private static final String THUMB_FILE_NAME = "t_dhb_photo.jpg";

    // Resolved once when the class loads, so the directory is created on external storage before
    // any fragment instance exists.
    private static final String CUT_PICTURE_DIR = ApkInstaller.createDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");

    // Slot 1 is the fallback slot, filled only when slots 2 to 5 are all showing; its delete badge
    // imgV shows while it holds an image.
    @BindView(R.id.add_extra_img1)
    RelativeLayout img1;
    @BindView(R.id.add_extra_img2)
    RelativeLayout img2;
    @BindView(R.id.add_extra_img3)
    RelativeLayout img3;
    @BindView(R.id.add_extra_img4)
    RelativeLayout img4;
    @BindView(R.id.add_extra_img5)
    RelativeLayout img5;
    // The _l containers of slots 2 to 5 are hidden while empty; showPicture checks their
    // visibility to find the next free slot.
    @BindView(R.id.add_extra_img2_l)
    RelativeLayout img2_l;
    @BindView(R.id.add_extra_img3_l)
    RelativeLayout img3_l;
    @BindView(R.id.add_extra_img4_l)
    RelativeLayout img4_l;
    @BindView(R.id.add_extra_img5_l)
    RelativeLayout img5_l;
    // Return reason; submitReturn requires at least four characters and afterTextChanged mirrors
    // its length in maxV.
    @BindView(R.id.add_extra_remak)
    EditText editTextV;
    @BindView(R.id.add_extra_img1_l)
    RelativeLayout img1_l;
    @BindView(R.id.add_extra_img1_del)
    ImageView imgV;
    @BindView(R.id.add_extra_remak_count)
    TextView maxV;
    @BindView(R.id.return_goods_price)
    TextView priceV;
    @BindView(R.id.add_extra_price)
    TextView whole_priceV;
    @BindView(R.id.return_goods_ok)
    Button okBtn;
    @BindView(R.id.return_goods_item)
    RealHeightListView pullLV;
    @BindView(R.id.add_extra_consignee_address)
    TextView mAddressTv;
    @BindView(R.id.add_extra_consignee_contact)
    TextView mContactTv;
    @BindView(R.id.add_extra_consignee_phone)
    TextView mPhoneTv;
    //商品数量
    @BindView(R.id.return_goods_count)
    TextView goodsCountV;
    View rootView;

    // Order number copied into every submitted item.
    private String ordersNum;
    // True while slot 1 holds an image; decides whether tapping a slot removes, moves or asks for
    // a new picture.
    private boolean hasFirstImage;

    // Records which result started the current crop, 9162 for a gallery pick or REQUEST_CAPTURE
    // for the camera; handlePickResult uses it to know which file the crop wrote.
    private int pendingRequestCode;
    // Selected photos keyed by the string form of their slot view's id; the same key is the file
    // name written and sent on upload, and an entry is removed once its upload succeeds.
    private Map<String, Bitmap> imageBitmaps = new HashMap<String, Bitmap>();

    // Order lines offered for return, each carrying its unit price and selected count.
    private List<OrderDetailResult.OrderList> orderList;

    private ReturnGoodsAdapter2 returnAdapter;

    public static final int MAX_IMAGE_SIZE = 500;

    // Held so that the decline action in dialogCallback can dismiss it.
    private ConfirmDialog retryDialog;
    private PictureChoiseDialog pictureDialog;
    // Upload progress for the current round: uploadTotal is the number of photos sent,
    // uploadedCount the results received, success or failure; a round ends when they match.
    private int uploadTotal, uploadedCount;
    // Filled from the submit response; returnId links uploads to the return, and returnNum is
    // passed on to ReturnGoodsActivity.
    private String returnNum, returnId;
    private String contactName;
    private String contactPhone;
    private String address;

    private EventListener callback;
    // Scratch directory created by the constructor; the photo files live in CUT_PICTURE_DIR
    // instead.
    private File tempDir;
    // Created in onCreateView, so camera and crop calls can only run after the view exists.
    private File photoFile;
    private File thumbFile;

    // params must be an Object[] holding, in order, the order number, the list of order lines,
    // contact name, contact phone and address; any other shape fails on the casts.
    public ReOkReturnGoodsFragment(Object params) {
        Object[] values = (Object[]) params;
        this.ordersNum = (String) values[0];
        this.orderList = (List<OrderList>) values[1];
        this.contactName = (String) values[2];
        this.contactPhone = (String) values[3];
        this.address = (String) values[4];

        tempDir = new File(Environment.getExternalStorageDirectory(),
                "DHB_Temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    // 计算金额
    private void calculatePrice() {
        // The total is the sum of selected count times unit price. Example: a line at "12.5" with
        // count "2" and one at "3" with count "1" give 25 + 3 = 28. Lines with an empty price add
        // nothing.
        double whole_price = 0;
        for (OrderList order : orderList) {
            String orderPrice = order.getOrders_price();
            if (!StringUtils.isEmpty(orderPrice)) {
                double thisPrice = Double.valueOf(orderPrice);
                whole_price += Double.valueOf(order.getSelCount()) * thisPrice;
            }
        }
        // Decimal places come from the shop's goods settings and stay 0 when that setting is
        // empty.
        int priceAccuracy = 0;
        if (!StringUtils.isEmpty(DhbApplication.config.getGoods_set().getPrice_accuracy())) {
            priceAccuracy = Integer.valueOf(DhbApplication.config.getGoods_set().getPrice_accuracy());
        }
        // Both price fields show the same total.
        priceV.setText(NumberParser.format(whole_price, priceAccuracy));
        whole_priceV.setText(NumberParser.format(whole_price, priceAccuracy));
        // Shows the number of order lines, not the sum of their counts.
        goodsCountV.setText(orderList.size() + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled camera, gallery or crop leaves the
        // slots unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Gallery pick: the chosen image is cropped into photoFile, and pendingRequestCode
            // remembers this path.
            if (requestCode == 9162) {
                pendingRequestCode = requestCode;
                cropImage(data.getData(), Uri.fromFile(photoFile));
            } else if (requestCode == 6709) {
                handlePickResult(resultCode, data);
            } else if (requestCode == REQUEST_CAPTURE) {
                pendingRequestCode = requestCode;
                cropImage(Uri.fromFile(photoFile), Uri.fromFile(thumbFile));
            }
        }
    }

    /**
     * 图片剪裁
     *
     * @param input
     * @param output
     */
    private void cropImage(Uri input, Uri output) {
        // The result of the crop screen comes back through onActivityResult.
        ImageCropper.crop(this, input, output, AppConfig.REQUEST_CROP);
    }

    /**
     * 摄像 or 选取图片
     */
    private void handlePickResult(int resultCode, Intent data) {
        // pictureDialog is set when slot 1 opens the chooser, so this path expects that dialog to
        // exist.
        pictureDialog.dismiss();
        if (resultCode == Activity.RESULT_OK) {
            // Chooses the crop output file: a gallery crop wrote photoFile, a camera crop wrote
            // thumbFile.
            File file = pendingRequestCode == 9162 ? photoFile
                    : thumbFile;
            Bitmap bitmap = ImageLoader.loadBitmap(getContext(), file);
            showPicture(bitmap);
        }
    }

    // 图片显示
    private void showPicture(Bitmap bitmap) {
        // Fills the first hidden slot among 2 to 5 and makes it visible. When all four are
        // showing, the image goes into slot 1 and replaces any image there, since put under the
        // same key overwrites the old bitmap.
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        if (img2_l.getVisibility() == View.GONE) {
            img2_l.setVisibility(View.VISIBLE);
            img2.setBackgroundDrawable(bd);
            imageBitmaps.put(img2.getId() + "", bitmap);
        } else if (img3_l.getVisibility() == View.GONE) {
            img3_l.setVisibility(View.VISIBLE);
            img3.setBackgroundDrawable(bd);
            imageBitmaps.put(img3.getId() + "", bitmap);
        } else if (img4_l.getVisibility() == View.GONE) {
            img4_l.setVisibility(View.VISIBLE);
            img4.setBackgroundDrawable(bd);
            imageBitmaps.put(img4.getId() + "", bitmap);
        } else if (img5_l.getVisibility() == View.GONE) {
            img5_l.setVisibility(View.VISIBLE);
            img5.setBackgroundDrawable(bd);
            imageBitmaps.put(img5.getId() + "", bitmap);
        } else {
            hasFirstImage = true;
            img1.setBackgroundDrawable(bd);
            imageBitmaps.put(img1.getId() + "", bitmap);
            imgV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启相机
     */
    private void openCamera() {
        // Does nothing when no SD card is present; the camera writes its full-size photo to
        // photoFile.
        if (ApkInstaller.hasSdcard()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    /**
     * 提交退货
     */
    private void submitReturn() {
        // With no order lines nothing is sent and no loading dialog appears.
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        // Checked after the loading dialog is shown, so each rejected case must dismiss it again
        // before returning.
        String returnReason = editTextV.getText().toString();
        if (StringUtils.isEmpty(returnReason)) {
            ToastUtil.show(getContext(), "请填写备注");
            LoadingDialog.dismiss();
            return;
        } else if (returnReason.length() < 4) {
            ToastUtil.show(getContext(), "请输入4-50字符");
            LoadingDialog.dismiss();
            return;
        }
        params.put("returns_reason", returnReason);
        params.put("source_device", "android");
        List<ReturnSubmitItem> items = new ArrayList<ReturnSubmitItem>();
        // One item per order line; the returned quantity is the line's selected count and the
        // price is its unit order price.
        for (OrderList orderList2 : orderList) {
            ReturnSubmitItem item = new ReturnSubmitItem();
            item.setOrders_list_id(orderList2.getOrders_list_id());
            item.setOrders_num(ordersNum);
            item.setGoods_id(orderList2.getGoods_id());
            item.setOptions_id(orderList2.getOptions_id());
            item.setReturns_number(orderList2.getSelCount());
            item.setReturns_price(orderList2.getOrders_price());
            item.setConversion_number(orderList2.getGoods().getConversion_number());
            items.add(item);
        }
        params.put("returnslist", new Gson().toJson(items));
        // The server expects controller c, action a and the JSON-encoded real parameters in val;
        // uploadImages uses the same wrapping.
        Map<String, String> wrapedParams = new HashMap<String, String>();
        wrapedParams.put("c", "DingHuo");
        wrapedParams.put("a", "returnsGoodsSubmit");
        wrapedParams.put("val", JsonUtils.encode(params));
        // 506 is the id networkSuccess matches for this submit response.
        RequestSender.send(this, url, 506, wrapedParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must run before initViews and calculatePrice, which use the bound views.
        rootView = inflater.inflate(R.layout.fgm_re_return_goods, null);
        ButterKnife.bind(this, rootView);
        // The hosting activity must implement EventListener or this cast throws.
        callback = (EventListener) getActivity();
        initViews();
        calculatePrice();
        photoFile = ApkInstaller.createFile(CUT_PICTURE_DIR + "/" + PHOTO_FILE_NAME);
        thumbFile = ApkInstaller.createFile(CUT_PICTURE_DIR + "/" + THUMB_FILE_NAME);
        return rootView;
    }

    private void initViews() {
        mContactTv.setText(contactName);
        mPhoneTv.setText(contactPhone);
        // An empty address shows a placeholder string instead of a blank field.
        mAddressTv.setText(TextUtils.isEmpty(address) ? getString(R.string.consignee_address_none) : address);

        pullLV.setAdapter(returnAdapter = new ReturnGoodsAdapter2(orderList, getContext()));
        okBtn.setText("确定");
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitReturn();
            }
        });

        // All five slots share one listener class, which dispatches on the clicked view's id.
        img1.setOnClickListener(new ImageClickListener());
        img2.setOnClickListener(new ImageClickListener());
        img3.setOnClickListener(new ImageClickListener());
        img4.setOnClickListener(new ImageClickListener());
        img5.setOnClickListener(new ImageClickListener());
        editTextV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 100, e.g. "12/100"; nothing here
                // stops longer input.
                int max = editTextV.getText().toString().length();
                maxV.setText(max + "/100");
            }
        });


    }

    // Tapping a filled slot removes its image, and tapping slot 1 while it is empty opens the
    // camera or gallery chooser. Slots 2 to 5 can only be tapped while their container is visible,
    // which showPicture sets when it fills them.
    private class ImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_extra_img1:
                    // A filled slot 1 is cleared back to the add icon instead of opening the
                    // chooser.
                    if (hasFirstImage) {
                        hasFirstImage = false;
                        img1.setBackgroundResource(R.drawable.add);
                        imgV.setVisibility(View.GONE);
                        imageBitmaps.remove(img1.getId() + "");
                    } else {
                        pictureDialog = new PictureChoiseDialog(
                                getContext(),
                                R.style.Translucent_NoTitle, new ActionCallback() {
                            @Override
                            public void callBack(int actionId, Object params) {
                                switch (actionId) {
                                    case R.id.pic_choise_btn_xj:
                                        openCamera();
                                        break;
                                    case R.id.pic_choise_btn_tk:
                                        ImageCropper.pickImage(ReOkReturnGoodsFragment.this);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        pictureDialog.setWindowAnimations(R.style.dialog_up_anim);
                        pictureDialog.show();
                    }
                    break;
                case R.id.add_extra_img2:
                    // Slot 2's own image is dropped first. If slot 1 holds an image, that image
                    // moves into slot 2, which stays visible, and slot 1 goes back to the add
                    // icon; otherwise slot 2 is hidden. Example: with all five full, tapping slot
                    // 2 leaves slots 2 to 5 full and slot 1 empty. Slots 3 to 5 below follow the
                    // same steps.
                    imageBitmaps.remove(img2.getId() + "");
                    if (hasFirstImage) {
                        img1.setBackgroundResource(R.drawable.add);
                        imgV.setVisibility(View.GONE);
                        // The bitmap must be read before its slot-1 entry is removed.
                        Bitmap bitmap = imageBitmaps.get(img1.getId() + "");
                        BitmapDrawable bd2 = new BitmapDrawable(bitmap);
                        img2.setBackgroundDrawable(bd2);
                        imageBitmaps.remove(img1.getId() + "");
                        imageBitmaps.put(img2.getId() + "", bitmap);
                        hasFirstImage = false;
                    } else {
                        img2_l.setVisibility(View.GONE);
                    }
                    break;
                case R.id.add_extra_img3:
                    imageBitmaps.remove(img3.getId() + "");
                    if (hasFirstImage) {
                        img1.setBackgroundResource(R.drawable.add);
                        imgV.setVisibility(View.GONE);
                        Bitmap bitmap = imageBitmaps.get(img1.getId() + "");
                        BitmapDrawable bd2 = new BitmapDrawable(bitmap);
                        img3.setBackgroundDrawable(bd2);
                        imageBitmaps.remove(img1.getId() + "");
                        imageBitmaps.put(img3.getId() + "", bitmap);
                        hasFirstImage = false;
                    } else {
                        img3_l.setVisibility(View.GONE);
                    }
                    break;
                case R.id.add_extra_img4:
                    imageBitmaps.remove(img4.getId() + "");
                    if (hasFirstImage) {
                        img1.setBackgroundResource(R.drawable.add);
                        imgV.setVisibility(View.GONE);
                        Bitmap bitmap = imageBitmaps.get(img1.getId() + "");
                        BitmapDrawable bd2 = new BitmapDrawable(bitmap);
                        img4.setBackgroundDrawable(bd2);
                        imageBitmaps.remove(img1.getId() + "");
                        imageBitmaps.put(img4.getId() + "", bitmap);
                        hasFirstImage = false;
                    } else {
                        img4_l.setVisibility(View.GONE);
                    }
                    break;
                case R.id.add_extra_img5:
                    imageBitmaps.remove(img5.getId() + "");
                    if (hasFirstImage) {
                        img1.setBackgroundResource(R.drawable.add);
                        imgV.setVisibility(View.GONE);
                        Bitmap bitmap = imageBitmaps.get(img1.getId() + "");
                        BitmapDrawable bd2 = new BitmapDrawable(bitmap);
                        img5.setBackgroundDrawable(bd2);
                        imageBitmaps.remove(img1.getId() + "");
                        imageBitmaps.put(img5.getId() + "", bitmap);
                        hasFirstImage = false;
                    } else {
                        img5_l.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles every bitmap still held, that is, photos not yet uploaded; entries already
        // removed after a successful upload are not touched here.
        Set<String> keys = imageBitmaps.keySet();
        for (String key : keys) {
            imageBitmaps.get(key).recycle();
        }
        imageBitmaps.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }


    /**
     * 上传图片
     */
    private void uploadImages() {
        // Each call uploads whatever is still in imageBitmaps, so a retry resends only the photos
        // that have not yet succeeded. Example: with 3 photos of which 1 fails, the retry round
        // has uploadTotal 1.
        uploadTotal = imageBitmaps.size();
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppConfig.skey);
        Map<String, String> uploadParams = new HashMap<String, String>();
        // Attaches the files to the return record by returnId, which the submit response must have
        // provided.
        uploadParams.put("content_table", "business_returns");
        uploadParams.put("content_id", returnId);
        params.put("content", JsonUtils.toJson(uploadParams));
        Map<String, String> wrapedParams = new HashMap<String, String>();
        wrapedParams.put("c", "DingHuo");
        wrapedParams.put("a", "uploadAttachment");
        wrapedParams.put("val", JsonUtils.encode(params));
        // Each bitmap is saved under DHBupload with its map key as the file name and uploaded as a
        // separate request.
        String uploadDirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DHBupload";
        File uploadDir = new File(uploadDirPath);
        if (!uploadDir.exists() && !uploadDir.isDirectory()) {
            uploadDir.mkdirs();
        }
        Set<String> keys = imageBitmaps.keySet();
        for (String key : keys) {
            try {
                Bitmap bitmap = imageBitmaps.get(key);
                File file = new File(uploadDirPath + "/" + key);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                // Each bitmap is written out as JPEG at quality 80 before upload. If writing one
                // file fails, that image is counted as a failed upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                // Results arrive in networkSuccess or networkFailure, and each is counted toward
                // uploadTotal.
                ApkInstaller.uploadFile(url, key, file, wrapedParams, this);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed local write is reported as a failed upload under the same id 9527, so
                // the round count still reaches uploadTotal.
                networkFailure(9527, e);
            }
        }
    }

    @Override
    public void networkSuccess(int requesId, Object result) {
        switch (requesId) {
            // Submit succeeded. returnNum and returnId are read from the data object; if parsing
            // fails they keep their previous values and the flow continues.
            case 506:
                ToastUtil.show(getContext(), "提交成功");
                try {
                    JSONObject data = new JSONObject(result.toString())
                            .getJSONObject("data");
                    if (!data.equals("") && !data.equals("{}")) {
                        returnNum = data.getString("returns_num");
                        returnId = data.getString("returns_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without photos the return is finished here; otherwise leaving the screen waits
                // for the upload round.
                if (imageBitmaps == null || imageBitmaps.size() <= 0) {
                    Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                    intent.putExtra("submit", returnNum);
                    AppConfig.start(intent, getActivity());
                    getActivity().finish();
                } else {
                    uploadImages();
                }
                break;
            case 9527:
                // Counted before the response is checked, so a rejected upload still ends the
                // round but keeps its bitmap for a retry.
                uploadedCount++;
                // 图片上传成功，移除对应的图片缓存
                String[] ress = (String[]) result;
                String picName = ress[0];
                String response = ress[1];
                if (JsonUtils.isSuccess(response)) {
                    imageBitmaps.remove(picName);
                }
                // A round ends when every result is in. If all photos are gone from the map the
                // screen moves on; if some remain, the counter resets and the user is asked
                // whether to retry. Example: 3 sent and 2 accepted means one photo remains after
                // the third result, so the retry dialog appears.
                if (uploadedCount == uploadTotal && imageBitmaps.isEmpty()) {
                    LoadingDialog.dismiss();
                    Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                    intent.putExtra("submit", returnNum);
                    AppConfig.start(intent, getActivity());
                    getActivity().finish();
                } else {
                    if (uploadedCount == uploadTotal && !imageBitmaps.isEmpty()) {
                        uploadedCount = 0;
                        retryDialog = new ConfirmDialog(getContext(),
                                R.style.Translucent_NoTitle, dialogCallback,
                                "提示", "图片上传失败，是否重新上传?", null);
                        retryDialog.show();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void networkFailure(int requesId, Object exception) {
        switch (requesId) {
            case 9527:
                // Any failure hides the loading dialog at once, even while other uploads of the
                // round are still pending. When this is the last result and photos remain, the
                // counter resets and the retry dialog opens.
                uploadedCount++;
                LoadingDialog.dismiss();
                if (uploadedCount == uploadTotal && !imageBitmaps.isEmpty()) {
                    uploadedCount = 0;
                    LoadingDialog.dismiss();
                    retryDialog = new ConfirmDialog(getContext(),
                            R.style.Translucent_NoTitle, dialogCallback,
                            "提示", "图片上传失败，是否重新上传?", null);
                    retryDialog.show();
                }
                break;
            default:
                break;
        }

    }

    // Action 1 starts another upload round with the remaining photos; action 2 gives up on them
    // and opens ReturnGoodsActivity with the return number anyway.
    private ActionCallback dialogCallback = new ActionCallback() {
        @Override
        public void callBack(int arg0, Object arg1) {
            Intent intent;
            switch (arg0) {
                case 1:
                    uploadImages();
                    break;
                case 2:
                    retryDialog.dismiss();
                    intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                    intent.putExtra("submit", returnNum);
                    AppConfig.start(intent, getActivity());
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 计算合计
     */
    private AdapterClickListener adapterListener = new AdapterClickListener() {

        @Override
        public void adapterViewClicked(int what, View view, Object selData) {
            // Recomputes the count and total from a map of selected lines. Each selected line adds
            // its unit price once, with no count factor; e.g. prices "12.5" and "3" give 15.5
            // whatever the counts.
            if (selData != null) {
                Map<Integer, OrderList> selDatas = (Map<Integer, OrderList>) selData;
                goodsCountV.setText(selDatas.size() + "");
                double whole_price = 0;
                Set<Integer> keys = selDatas.keySet();
                for (Integer key : keys) {
                    OrderList value = selDatas.get(key);
                    whole_price += Double.valueOf(value.getOrders_price()) ;
                }
                int priceAccuracy = 0;
                if (!StringUtils.isEmpty(DhbApplication.config.getGoods_set().getPrice_accuracy())) {
                    priceAccuracy = Integer.valueOf(DhbApplication.config.getGoods_set().getPrice_accuracy());
                }
                priceV.setText(NumberParser.format(whole_price, priceAccuracy));
                whole_priceV.setText(NumberParser.format(whole_price, priceAccuracy));
            }
        }

        @Override
        public void valueChange(int what, Object newValue) {
        }
    };
}
