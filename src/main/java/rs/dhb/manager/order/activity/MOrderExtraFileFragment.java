/*
 * Shows the attachment list of an order or a return order and lets the user open, download or add
 * attachments. onCreateView reads the order id and the return flag from the arguments, registers a
 * broadcast receiver and sends one of two list requests, tagged 550 for orders and 905 for
 * returns. networkSuccess parses the reply, and showFileData fills extraFiles and attaches a new
 * ExtraFileAdapter over it. Each row either opens the file or downloads it. Add-file and
 * image-open events go to the host activity, which must implement EventListener. Upload and
 * download broadcasts reload the list or redraw the rows.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.ExtraFileResult;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单的附件对应的页面
 */

public class MOrderExtraFileFragment extends Fragment implements NetworkCallback {

    // Log标签，同友盟统计的页面名称
    private static final String TAG = "OrderExtraFileFragment";

    /**
     * Replaced on every newInstance call, so it refers to the most recently created fragment.
     */
    private static MOrderExtraFileFragment sInstance;

    /**
     * Request codes passed to the host activity's onEvent: 909 when the add button is tapped, 910
     * when an image attachment is opened.
     */
    public static final int ADD_FILE_REQUEST_CODE = 909;
    public static final int OPEN_FILE_REQUEST_CODE = 910;

    // 附件列表
    private List<ExtraFileResult.EXtraFile> extraFiles;
    private String orderId;// 订单编号
    /**
     * True for return-order attachments. These are read-only: the add area is hidden and the list
     * is loaded with tag 905.
     */
    private boolean from;// 判断是订单还是退单的附件

    private ExtraFileAdapter adapter;// 附件列表的适配器

    @BindView(R.id.extra_layout)
    RelativeLayout layout;

    @BindView(R.id.extra_file_item)
    ListView pullLV;

    @BindView(R.id.extra_file_add)
    Button addV;
    @BindView(R.id.extra_file_tips)
    TextView tipsV;
    @BindView(R.id.extra_file_add_layout)
    LinearLayout addLayout;
    // 保存文件的目录
    private String storageDir;

    /**
     * The id and flag go into the arguments bundle under "orderId" and "from", and onCreateView
     * reads them back from there. Arguments survive when the framework recreates the fragment.
     */
    public static MOrderExtraFileFragment newInstance(String orderId, boolean isReturn) {
        sInstance = null;
        sInstance = new MOrderExtraFileFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putBoolean("from", isReturn);
        sInstance.setArguments(args);

        return sInstance;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_extra_file, null);
        ButterKnife.bind(this, view);

        orderId = getArguments().getString("orderId");
        from = getArguments().getBoolean("from", false);

        // Rows look for a downloaded copy at this directory plus the last segment of file_path.
        // The "/dhb/files/" part matches the directory passed to ApkInstaller.downloadFile in the
        // adapter.
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhb/files/";

        // 上传订单附件成功后，刷新列表
        IntentFilter mFilter = new IntentFilter("com.files.download");
        // One receiver serves both actions. "com.upload.ok" reloads the order list, and
        // "com.files.download" with a non-empty download_url redraws the rows so their button
        // labels are recomputed.
        mFilter.addAction("com.upload.ok");
        getContext().registerReceiver(downloadReceiver, mFilter);

        if (from) {
            loadReturnAttachments();
            addLayout.setVisibility(View.GONE);
            tipsV.setText("若无法打开，请使用电脑，在退单详情页面，下载查看附件");
        } else {
            loadOrderAttachments();
            addV.setVisibility(View.VISIBLE);
            // The event carries a string array of the current attachment count (0 while the list
            // has not loaded) and the order id.
            addV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到选择上传类别的界面
                    ((EventListener) getActivity()).onEvent(MOrderExtraFileFragment.ADD_FILE_REQUEST_CODE, 0, new String[]{String.valueOf(extraFiles == null ? 0 : extraFiles.size()), orderId});
                }
            });
        }

        // When MOrderDetailActivity.sDirty is set, the add area is hidden for either kind of
        // attachment, overriding the branch above.
        if (MOrderDetailActivity.sDirty) {
            addLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 显示加载完成的数据
     *
     * @param data 附件列表
     */
    private void showFileData(ExtraFileResult.ExtraFileData data) {
        // A non-empty list replaces extraFiles. At exactly 5 entries the add button is disabled
        // and greyed out. Null or empty data gives an empty list plus a hint. A new adapter is
        // built on every call, so a reload rebinds the ListView.
        if (data != null && data.getList().size() > 0) {
            extraFiles = data.getList();
            if (extraFiles.size() == 5) {
                addV.setEnabled(false);
                addV.setText("新增附件(最多5个)");
                addV.setBackgroundResource(R.drawable.btn_rect_gray_bg);
            }
        } else {
            extraFiles = new ArrayList<>();
            tipsV.setText("暂无附件，您可以选择新增附件");
        }

        adapter = new ExtraFileAdapter();
        pullLV.setAdapter(adapter);
    }

    // 加载退单附件列表
    private void loadReturnAttachments() {
        // With an empty id only a toast is shown, so no adapter is created. Otherwise a
        // DingHuo/getReturnAttachment request is sent, with skey and returns_id packed as JSON in
        // "val".
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.show(getContext(), "退单编号错误");
        } else {
            LoadingDialog.show(getContext(), "加载中...");
            // 请求体
            String baseUrl = C.BaseUrl;
            Map<String, String> map = new HashMap<>();
            map.put("skey", AppConfig.skey);
            map.put("returns_id", orderId);
            Map<String, String> mObject = new HashMap<>();
            mObject.put("c", "DingHuo");
            mObject.put("a", "getReturnAttachment");
            mObject.put("val", JsonUtils.toJson(map));
            RequestSender.send(this, baseUrl, 905, mObject);
        }
    }

    // 加载订单附件列表
    private void loadOrderAttachments() {
        // Same request shape as the return list, but with orders_id, the controller from
        // controller(), and tag 550 so networkSuccess can tell the replies apart.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.show(getContext(), "订单编号错误");
        } else {
            LoadingDialog.show(getContext(), "加载中...");
            // 请求体
            String baseUrl = C.BaseUrl;
            Map<String, String> map = new HashMap<>();
            map.put("skey", AppConfig.skey);
            map.put("orders_id", orderId);
            Map<String, String> mObject = new HashMap<>();
            mObject.put("c", controller());
            mObject.put("a", "getOrderAttachment");
            mObject.put("val", JsonUtils.toJson(map));
            RequestSender.send(this, baseUrl, 550, mObject);
        }
    }

    /** 管理端的接口；客户端的附件页用 DingHuo */
    protected String controller() {
        // Subclasses can override this to send the order-list request to another controller.
        return "OrderManager";
    }

    /**
     * onPause and onResume bracket the page in the MobclickAgent statistics under TAG.
     */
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
    public void onDestroy() {
        // Releases the receiver registered in onCreateView.
        getContext().unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        ExtraFileResult result;
        switch (tag) {
            // Both tags share the ExtraFileResult shape. If parsing yields null, the list is left
            // as it was.
            case 550:
                result = (ExtraFileResult) JsonUtils.fromJson(data.toString(), ExtraFileResult.class);
                if (result != null)
                    showFileData(result.getData());
                break;
            case 905:
                result = (ExtraFileResult) JsonUtils.fromJson(data.toString(), ExtraFileResult.class);
                if (result != null)
                    showFileData(result.getData());
                break;
        }
    }

    @Override
    public void networkFailure(int tag, Object msg) {
        // Failures keep the list at its last state and show a message.
        switch (tag) {
            // Only the two list requests show a message; any other tag is ignored.
            case 550:
            case 905:
                ToastUtil.show(getContext(), "附件加载失败");
                break;
            default:
                return;
        }
    }

    // 监听广播：上传附件成功之后，需要重新加载订单附件列表数据。
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Upload success always reloads the order list. Any other action redraws only when
            // download_url is present.
            if (intent.getAction().equals("com.upload.ok"))
                // 加载订单的附件
                loadOrderAttachments();
            else if (!StringUtils.isEmpty(intent.getStringExtra("download_url")))
                adapter.notifyDataSetChanged();
        }
    };

    // 附件列表的适配器
    private class ExtraFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // extraFiles is always assigned before an adapter is created in showFileData, so it is
            // set here.
            return extraFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return extraFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position is the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, which avoids repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.extra_file_lv_layout, null);
                holder = new ViewHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.extra_file_name);
                holder.openButton = (Button) convertView.findViewById(R.id.extra_file_open);
                holder.lineView = (TextView) convertView.findViewById(R.id.extra_file_line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 绑定数据
            final ExtraFileResult.EXtraFile extraFile = extraFiles.get(position);
            holder.nameView.setText(extraFile.getOld_name());

            // Example: file_path "up/a/123.pdf" and old_name "contract.pdf" give fileName
            // "123.pdf", fileExt "pdf" and localPath storageDir + "123.pdf". An old_name with no
            // dot makes lastIndexOf return -1, so the whole name becomes the extension.
            final int index = extraFile.getFile_path().lastIndexOf("/");

            final int lastImageIndex = extraFile.getOld_name().lastIndexOf(".");
            final String fileName = extraFile.getFile_path().substring(index + 1);
            final String fileExt = extraFile.getOld_name().substring(lastImageIndex + 1);
            final String localPath = storageDir + fileName;

            // 若文件已下载，显示打开按钮，否则显示下载按钮
            File file = new File(localPath);
            // The label is "打开" if a local copy exists or the file is an image, otherwise "下载".
            // The click handler branches on that label for non-image files.
            if (file.exists()) {
                holder.openButton.setText("打开");
                holder.openButton.setTextColor(Color.parseColor("#fe4600"));
            } else if (ApkInstaller.isImageType(fileExt)) {
                holder.openButton.setText("打开");
                holder.openButton.setTextColor(Color.parseColor("#fe4600"));
            } else {
                holder.openButton.setText("下载");
                holder.openButton.setTextColor(Color.parseColor("#333333"));
            }

            // 隐藏最后一条列表的分割线
            if (position == extraFiles.size() - 1)
                holder.lineView.setVisibility(View.INVISIBLE);
            else
                holder.lineView.setVisibility(View.VISIBLE);

            // The listener is replaced on every bind, so a recycled row always acts on its current
            // attachment.
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Button clickView = (Button) view;

                    // Images are not downloaded. The activity receives the server path with code
                    // 910, and the container is stretched to the screen height. The cast requires
                    // the layout's parent to use FrameLayout.LayoutParams.
                    if (ApkInstaller.isImageType(fileExt)) {
                        ((EventListener) getActivity()).onEvent(OPEN_FILE_REQUEST_CODE, 0, extraFile.getFile_path());
                        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) layout.getLayoutParams();
                        para.height = AppConfig.screenHeight;
                        layout.setLayoutParams(para);
                    } else {
                        // 点击打开事件
                        if (clickView.getText().equals("打开"))
                            ApkInstaller.openFile(getContext(), new File(localPath));
                            // 点击下载事件
                        else
                            ApkInstaller.downloadFile(getContext(), extraFile.getFile_path(), "/dhb/files/", false);
                    }
                }
            });

            // The last row hides its divider; every other row shows it, because recycled rows may
            // carry either state.
            return convertView;
        }

        /**
         * Holds the name, divider and button views of a row between reuses.
         */
        class ViewHolder {
            TextView nameView;
            TextView lineView;
            Button openButton;
        }
    }

}
