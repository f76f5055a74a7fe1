/*
 * Lets the user pick one file, copies it into the app cache under its display name, and uploads it
 * for the order. The choose button opens a system picker, and onActivityResult copies the picked
 * content and records chosenFile. The submit button calls upload, which checks the file and the
 * count before sending. networkSuccess reads the reply body from the second element of a String
 * array, then broadcasts and leaves through back() on success. controller() and back() are
 * protected so a subclass can change the controller name and the return step.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增订单附件：选一个文件，上传到订单（uploadAttachment），成功后广播 com.upload.ok 让附件列表重新加载并返回。
 * 一个订单最多 5 个附件。
 */
public class MOrderUpdateFragment extends DHBFragment implements NetworkCallback {

    /**
     * Matched in onActivityResult so that other results are ignored.
     */
    private static final int CHOOSE_FILE_REQUEST_CODE = 1;
    private static final int MAX_FILES = 5;

    private int count;// 已有附件数
    private String orderId;
    /**
     * Set only after a full copy succeeds; upload refuses to run while it is null.
     */
    private File chosenFile;
    private TextView nameV;

    public static MOrderUpdateFragment newInstance(int count, String orderId) {
        MOrderUpdateFragment fragment = new MOrderUpdateFragment();
        Bundle args = new Bundle();
        args.putInt("count", count);
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order_update, null);
        // count is read once from the arguments and is compared against MAX_FILES in upload.
        count = getArguments().getInt("count");
        orderId = getArguments().getString("orderId");
        nameV = (TextView) view.findViewById(R.id.update_file_name);
        view.findViewById(R.id.update_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), CHOOSE_FILE_REQUEST_CODE);
            }
        });
        view.findViewById(R.id.update_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and empty results are ignored, leaving any
        // earlier choice in place.
        if (requestCode != CHOOSE_FILE_REQUEST_CODE || resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // 选中的内容先复制到缓存目录，以原文件名上传
        File file = new File(getContext().getCacheDir(), displayName(uri));
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            // FileOutputStream truncates an existing file, so two picks with the same name reuse
            // one cache file.
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks; read returns -1 at the end and may fill less than the buffer,
            // which is why only n bytes are written.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            ToastUtil.showToast(getContext(), "文件读取失败");
            return;
        }
        chosenFile = file;
        nameV.setText(file.getName());
    }

    /**
     * Takes the provider's DISPLAY_NAME, falls back to the Uri's last path segment, and then
     * strips any directory part so the copy lands directly in the cache directory; for example, a
     * segment "a/b/report.pdf" gives "report.pdf".
     */
    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return new File(name).getName();
    }

    private void upload() {
        // The checks run in order: a file must be chosen, then count must be below MAX_FILES, so
        // count 5 is refused and count 4 goes ahead.
        if (chosenFile == null) {
            ToastUtil.showToast(getContext(), "请选择文件");
            return;
        }
        if (count >= MAX_FILES) {
            ToastUtil.showToast(getContext(), "最多上传5个附件");
            return;
        }
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        Map<String, String> content = new HashMap<>();
        content.put("content_table", "business_orders");
        content.put("content_id", orderId);
        // content is encoded on its own and nested as a string inside val, which is then converted
        // to JSON as a whole.
        val.put("content", JsonUtils.encodeParams(content));
        Map<String, String> params = new HashMap<>();
        params.put("c", controller());
        params.put("a", "uploadAttachment");
        params.put("val", JsonUtils.toJson(val));
        // The cached file's name is used as the upload name, and this fragment receives the
        // result.
        ApkInstaller.uploadFile(C.BaseUrl, chosenFile.getName(), chosenFile, params, this);
    }

    /** 管理端的接口；客户端的新增附件页用 DingHuo */
    protected String controller() {
        return "OrderManager";
    }

    /** 上传成功后回到附件列表 */
    protected void back() {
        getActivity().onBackPressed();
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        LoadingDialog.dismiss();
        String[] reply = (String[]) result;
        if (JsonUtils.isSuccess(reply[1])) {
            ToastUtil.showToast(getContext(), "上传成功");
            // The broadcast goes out before back(), so listeners reload while this page is
            // leaving.
            getContext().sendBroadcast(new Intent("com.upload.ok"));
            back();
        } else {
            // Shows the server's message under C.MESSAGE when one is present, otherwise a generic
            // failure text.
            Object message = JsonUtils.getValue(reply[1], C.MESSAGE);
            ToastUtil.showToast(getContext(), message != null ? message.toString() : "上传失败");
        }
    }

    @Override
    public void networkFailure(int tag, Object result) {
        LoadingDialog.dismiss();
        ToastUtil.showToast(getContext(), "上传失败");
    }
}
