/*
 * Lets the user choose a receipt width, find nearby Bluetooth printers and connect to or
 * disconnect from one. onCreate starts a BluetoothPrintService and device discovery; a broadcast
 * receiver adds each device found to the list, and tapping a row asks the service to connect. The
 * service reports back through messageHandler, which updates the shared static connection state
 * and the status label. The chosen width is stored under a key that includes the login name, so
 * each login keeps its own.
 */
package rs.dhb.manager.me.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.printer.bluetooth.service.BluetoothPrintService;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.other.FullyLinearLayoutManager;
import com.rsung.dhbplugin.util.PageTracker;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrintSettingActivity extends DHBActivity implements View.OnClickListener {

    private static final String PAGE_NAME = "PrintSettingActivity";
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_right)
    TextView mTvRtName;
    @BindView(R.id.tv_50mm)
    TextView mTv50mm;
    @BindView(R.id.tv_80mm)
    TextView mTv80mm;
    @BindView(R.id.rv_print_devices)
    RecyclerView mRvPrintDevices;
    @BindView(R.id.tv_default_devices)
    TextView mTvDefaultDevices;


    /**
     * These fields are static, so the service, connection flag and selected device outlive one
     * activity instance. Reopening the screen keeps a connected printer and shows it as connected.
     */
    public static BluetoothPrintService printer;
    public static boolean isConnected = false;
    public static final int MSG_CONNECTED = 1;
    public static final int MSG_CONNECT_FAILED = 2;
    public static final int MSG_DISCONNECTED = 3;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceAdapter deviceAdapter;
    private ArrayList<BluetoothDevice> devices=new ArrayList<>();
    public static BluetoothDevice selectedDevice;

    /**
     * Receives the connection results from BluetoothPrintService and is the only place that sets
     * isConnected to true.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECTED:
                    // A success only counts while a device is selected; the address is then saved
                    // as "default_bluetooth_device". The loading dialog is dismissed either way.
                    if (selectedDevice != null) {
                        isConnected = true;
                        ToastUtil.show(PrintSettingActivity.this, "连接成功");
                        PageTracker.putString(PrintSettingActivity.this, "default_bluetooth_device", selectedDevice.getAddress());
                        updateDeviceStatus(true);
                    }
                    LoadingDialog.dismiss();
                    break;
                case MSG_CONNECT_FAILED:
                    // Failure and disconnection both clear the selected device, so a later
                    // ACTION_FOUND for that device no longer triggers an automatic reconnect.
                    isConnected = false;
                    selectedDevice = null;
                    updateDeviceStatus(false);
                    ToastUtil.show(PrintSettingActivity.this, "连接失败,请重试");
                    LoadingDialog.dismiss();
                    break;
                case MSG_DISCONNECTED:
                    isConnected = false;
                    selectedDevice = null;
                    updateDeviceStatus(false);
                    LoadingDialog.dismiss();
                    ToastUtil.show(PrintSettingActivity.this, "已断开连接");
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    @RequiresApi(api = 18)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        // Views must be bound before initData and initViews, which both use them.
        ButterKnife.bind(this);
        initData();
        initBluetooth();
        initViews();
        // initViews has just reset the label to unconnected, so a connection kept in the static
        // fields from an earlier instance is shown again here.
        if(isConnected && selectedDevice!=null){
            updateDeviceStatus(true);
        }
        // A stored 0 becomes 80 in setPrintSize and is written back. For example, a first visit
        // with nothing saved stores 80 for that login.
        int size = PageTracker.getInt(this, "print_size" + PageTracker.getString(this, "login_name"));
        setPrintSize(size);
    }

    private void initViews() {
        mTv50mm.setOnClickListener(this);
        mTv80mm.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mTvRtName.setOnClickListener(this);
        mTvDefaultDevices.setOnClickListener(this);
        mRvPrintDevices.setLayoutManager(new FullyLinearLayoutManager(this));
        // While devices is empty the list stays hidden; the receiver builds the adapter when the
        // first device arrives.
        if(devices==null || devices.size()==0){
            mRvPrintDevices.setVisibility(View.GONE);
        }else {
            initAdapter();
        }
        updateDeviceStatus(false);
    }

    private void initAdapter() {
        deviceAdapter = new DeviceAdapter(R.layout.item_wifi_list, devices);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // connectToDevice does nothing while Bluetooth is off, so a tap made then only
                // opens the enable request and must be repeated once Bluetooth is on.
                if (!bluetoothAdapter.isEnabled()) {
                    requestBluetoothEnable();
                }
                String address = devices.get(position).getAddress();
                connectToDevice(address);
            }
        });
        mRvPrintDevices.setAdapter(deviceAdapter);
        mRvPrintDevices.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading dialog before connecting; messageHandler dismisses it when the service
     * reports success, failure or disconnection. An address that fails checkBluetoothAddress
     * leaves selectedDevice unchanged.
     */
    private void connectToDevice(String address) {
        if (bluetoothAdapter.isEnabled()) {
            LoadingDialog.show(PrintSettingActivity.this, "");
            if (BluetoothAdapter.checkBluetoothAddress(address)) {
                selectedDevice = bluetoothAdapter.getRemoteDevice(address);
                printer.connect(selectedDevice);
            }
        }
    }

    private void requestBluetoothEnable() {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivity(enabler);
    }


    @RequiresApi(api = 18)
    private void initBluetooth() {
        // An existing service is reused only while connected, so reopening the screen keeps a live
        // connection. Otherwise a new service is created with this instance's handler.
        if (printer == null || !isConnected) {
            printer = new BluetoothPrintService(this, messageHandler);
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returning here skips receiver registration and discovery on devices without Bluetooth.
        if (bluetoothAdapter == null) {
            ToastUtil.show(this, "手机不支持蓝牙");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            requestBluetoothEnable();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Discovery results arrive as ACTION_FOUND broadcasts to bluetoothReceiver.
        registerReceiver(bluetoothReceiver, filter);
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void initData() {
        mTvTitle.setText("打印设置");
        mIbtnRight.setVisibility(View.GONE);
        mTvRtName.setVisibility(View.VISIBLE);
        mTvRtName.setText("设置打印单");
    }

    private void setPrintSize(int size) {
        Drawable drawableLeft = getResources().getDrawable(R.drawable.check);
        Drawable drawableRight = getResources().getDrawable(R.drawable.uncheck);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        // Any size other than 80 checks the 50mm option; the 50mm option itself stores 58. Stored
        // 58 shows 50mm checked, and stored 80 shows 80mm checked.
        if (size == 0) {
            size = 80;
        }
        if (size == 80) {
            mTv50mm.setCompoundDrawables(drawableRight, null, null, null);
            mTv80mm.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            mTv50mm.setCompoundDrawables(drawableLeft, null, null, null);
            mTv80mm.setCompoundDrawables(drawableRight, null, null, null);
        }
        PageTracker.putInt(this, "print_size" + PageTracker.getString(this, "login_name"), size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(PrintSettingActivity.this, MPrintContentSettingActivity.class);
                // Passes this activity's company_id and orders_id extras on unchanged to the
                // content settings screen.
                intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
                intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                AppConfig.startActivity(intent, PrintSettingActivity.this);
                break;
            case R.id.tv_50mm:
                // The 50mm option saves the value 58, which setPrintSize shows as the 50mm choice
                // because it is not 80.
                setPrintSize(58);
                break;
            case R.id.tv_80mm:
                setPrintSize(80);
                break;
            case R.id.tv_default_devices:
                // This compares against the exact placeholder text set in updateDeviceStatus, so
                // changing that text also changes when the disconnect dialog appears.
                if(!"未连接设备".equals(mTvDefaultDevices.getText())) {
                    new DHBConfirmDialog(PrintSettingActivity.this, R.style.MyDialog, "断开打印设备?", "取消", "确定", new DHBConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (printer != null) {
                                printer.disconnect();
                                // The label is reset here without waiting for a message from the
                                // service.
                                updateDeviceStatus(false);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    private void updateDeviceStatus(boolean connected) {
        Drawable drawableLeft = getResources().getDrawable(R.drawable.device_checked);
        Drawable drawableRight = getResources().getDrawable(R.drawable.uncheck);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        String name = null;
        if (selectedDevice != null) {
            // A device with no name is shown by its address.
            name = selectedDevice.getName() == null ? selectedDevice.getAddress() : selectedDevice.getName();
        }
        if(!connected){
            mTvDefaultDevices.setText("未连接设备");
            mTvDefaultDevices.setCompoundDrawables(drawableRight,null,null,null);
        }else{
            mTvDefaultDevices.setText(name + "（已连接）");
            mTvDefaultDevices.setCompoundDrawables(drawableLeft,null,null,null);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The analytics page end here pairs with the page start in onResume, both under PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {    //搜索蓝牙成功
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // When the saved selected device shows up in discovery, a connection to it starts
                // again automatically.
                if(selectedDevice !=null){
                    if(device.getAddress().equals(selectedDevice.getAddress())){
                        connectToDevice(device.getAddress());
                    }
                }
                // Devices already in the list are skipped. Bonded ones are put first and others
                // appended, so paired printers appear at the top.
                if(!devices.contains(device)){
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    if (pairedDevices != null && pairedDevices.contains(device)) {
                        devices.add(0,device);
                    } else {
                        devices.add(device);
                    }
                    // The adapter is created on the first device found, which also makes the
                    // hidden list visible.
                    if(deviceAdapter==null){
                        initAdapter();
                    }else{
                        deviceAdapter.notifyDataSetChanged();
                    }
                }

            }
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){

                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_ON:
                            // Restarts discovery when Bluetooth turns on, for example after the
                            // user accepts the enable request.
                            bluetoothAdapter.startDiscovery();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            updateDeviceStatus(false);
                            selectedDevice=null;
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            updateDeviceStatus(false);
                            selectedDevice=null;
                            break;
                        default:
                            break;
                    }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is only registered when the device has Bluetooth
        if(bluetoothAdapter!=null){
            unregisterReceiver(bluetoothReceiver);
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Shows each device by name, or by address when it has no name, and switches between two
     * divider views by row position.
     */
    private class DeviceAdapter extends BaseQuickAdapter<BluetoothDevice,BaseViewHolder>{

        private DeviceAdapter(int layoutResId, List<BluetoothDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BluetoothDevice item) {
            convertDevice(helper,item);
        }

        protected void convertDevice(BaseViewHolder holder, BluetoothDevice device){
            String name=device.getName()!=null?device.getName():device.getAddress();
            holder.setText(R.id.tv_name,name);
            // Compares the holder's layout position with the data size to choose whether the
            // bottom divider or the inner divider is shown.
            if(holder.getLayoutPosition()==mData.size()){
                holder.setVisible(R.id.line,false);
                holder.setVisible(R.id.line_bottom,true);
            }else{
                holder.setVisible(R.id.line,true);
                holder.setVisible(R.id.line_bottom,false);
            }
        }
    }
}
