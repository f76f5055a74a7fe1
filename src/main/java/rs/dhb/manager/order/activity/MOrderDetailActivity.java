/*
 * Hosts the manager-side order detail screen as a stack of fragments inside R.id.home_framel,
 * starting with the detail fragment. Child pages ask for the next page through onEvent, which goes
 * through pageHandler into showPage; showPage maps a numeric page code to a fragment, a title and
 * a right-button state, then pushes it onto the back stack. The titles list runs alongside that
 * back stack, and back() pops both together and restores the bar for the page underneath. Server
 * replies for address saving (508) and order copying (1031) come back through networkSuccess, and
 * results from the invoice editor and order editor arrive in onActivityResult.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.order.activity.ShowExtraFragment;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.PopupMenu;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.tencent.open.utils.Global;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.CartDatabase;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.me.activity.MPrintPreviewActivity;
import rs.dhb.manager.me.activity.PrintSettingActivity;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;

@SuppressLint("RestrictedApi")
public class MOrderDetailActivity extends DHBActivity implements View.OnClickListener,NetworkCallback,EventListener{

	private static final String TAG = "MOrderDetailActivity";
	@BindView(R.id.home_nav)
	RelativeLayout navgationBar;
	@BindView(R.id.ibtn_back)
	ImageButton backbtn;
	@BindView(R.id.home_title)
	TextView tvTitle;
	@BindView(R.id.home_right2)
	TextView btn2;
	@BindView(R.id.home_right1)
	TextView btn1;

	/**
	 * Static, so one value is seen by every instance of this activity; cases 400, 408 and 3001
	 * pass it to their pages, and 408 uses it to pick the title.
	 */
	public static boolean sDirty = false;
	public static int sDeliveryType = -1; // 出库/发货类型

	private String orderId;
	private MOrderDetailResult.MInvoiceInfo invoiceInfo;
	/**
	 * One title per fragment pushed by showPage, in push order, so back() can restore the title of
	 * the page below the top.
	 */
	private List<String> titles = new ArrayList<String>();
    private boolean isUnion;
    private String extraText;
    /**
     * While non-null, every return to the detail page through back() reloads the detail; back()
     * never resets it to null.
     */
    private String pendingRefresh;
    /**
     * One-shot flag: back() clears it after it makes the detail page reload once.
     */
    private boolean needsRefresh;


	private static final int DETAIL_ACTION = 1;
	private static final int INVOICE_ACTION = 2;






	/**
	 * Every page event, whether it comes from a fragment or from this activity, goes through this
	 * listener into showPage, so the event type is the page code used in showPage's switch.
	 */
	public EventListener pageHandler = new EventListener() {
		@Override
		public void onEvent(int type, int flag, Object obj) {
			showPage(type, obj);
		}
	};

	/** 页面（与客户端共用的页面）经宿主打开下一页 */
	@Override
	public void onEvent(int type, int flag, Object obj) {
		pageHandler.onEvent(type, flag, obj);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent data){
		super.onActivityResult(arg0, arg1, data);
		// Code 9999 is the request code used when networkSuccess opens the order editor after a
		// copy; only the topmost fragment is refreshed, and only if it is the goods list.
		if (arg0 == 9999){//商品清单更改状态
			Fragment fragment = getSupportFragmentManager().getFragments().get
					(getSupportFragmentManager().getFragments().size() - 1);
			if (fragment instanceof MOrderGoodsFragment){
				((MOrderGoodsFragment) fragment).refresh();
			}
		}else if (arg0 == 8888 && arg1 == RESULT_OK){//修改发票
			needsRefresh = true;
			btn2.setVisibility(View.GONE);
			back();
			ToastUtil.show(getApplicationContext(), "修改成功");
		}
	}


	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_order);
		ButterKnife.bind(this);
		orderId = getIntent().getStringExtra("id");
        isUnion = getIntent().getBooleanExtra("isUnion", false);

		setListeners();

		// Pushed first, so the detail fragment is the bottom entry that refreshDetail pops back to
		// and that back() checks for.
		showPage(DETAIL_ACTION, null);

        // When opened for editing, the goods list (800) is pushed right away with null data, which
        // in showPage leaves the right button hidden.
        if (getIntent().getBooleanExtra("IsEditOrder", false)) {
			showPage(800, null);
		}
	}

	private void setListeners() {
		backbtn.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	public void setPendingRefresh(String refreshStatus){this.pendingRefresh = refreshStatus;}
	/**
	 * Updates the status on the first detail fragment found. With popFragment true, it pops every
	 * entry above the one named after MOrderDetailFragment; flag 0 keeps that entry, so the detail
	 * page stays showing.
	 */
	public void refreshDetail(String status, boolean popFragment) {
		for (Fragment fragment2 : getSupportFragmentManager().getFragments())
		{
			if (fragment2 instanceof MOrderDetailFragment)
			{
				((MOrderDetailFragment) fragment2).updateStatus(status);
				break;

			}

		}
		if (popFragment)
			getSupportFragmentManager().popBackStackImmediate(MOrderDetailFragment.class.getName(), 0);
	}

	/**
	 * Both nav buttons are hidden first, so each case shows only the button it needs. A case that
	 * sets fragment adds a title and pushes the fragment; cases that leave it null
	 * (INVOICE_ACTION, 1001 and unknown codes) change neither the stack nor the titles.
	 */
	private void showPage(int type, Object text) {
		Fragment fragment = null;
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
		switch (type) {

			case DETAIL_ACTION:
				btn2.setVisibility(View.VISIBLE);
				btn2.setText("打印");
				tvTitle.setText("订单详情");
				titles.add("订单详情");
				fragment = MOrderDetailFragment.newInstance(orderId, getIntent().getStringExtra("company_id"), isUnion);
				break;
			// Opens the invoice editor as a separate activity instead of a fragment; its result
			// returns to onActivityResult under 8888.
			case INVOICE_ACTION:
				btn2.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this, MInvoiceEditActivity.class);
				intent.putExtra("data", invoiceInfo);
				intent.putExtra("order_id", orderId);
				AppConfig.startActivityForResult(intent, this, 8888);
				break;
			case 100:
				tvTitle.setText("订单状态");
				titles.add("订单状态");
				fragment = MOrderStatusFragment.newInstance((Map) text);
				break;
			case 200:
				tvTitle.setText("付款记录");
				titles.add("付款记录");
				fragment = MPayRecordFragment.newInstance((Map) text);
				break;
			case 222:
				tvTitle.setText("图片详情");
				titles.add("图片详情");
				fragment = MBudgetPictureDetailFragment.newInstance(text.toString());
				break;
			case 300:
				tvTitle.setText("付款详情");
				titles.add("付款详情");
				fragment = MBudgetDetailFragment.newInstance(text.toString(), 0);
				break;
			case 400:
				tvTitle.setText("出库/发货记录");
				titles.add("出库/发货记录");
				fragment = MOutStoreFragment.newInstance(text.toString(), sDeliveryType, isUnion);
				break;
			case 405:
				tvTitle.setText("商品清单");
				titles.add("商品清单");
				// Expects an Object[] holding an id-like value at 0 and a List at 1.
				fragment = MOrderOutGoodsFragment.newInstance(((Object[])text)[0].toString(),  (List) ((Object[])text)[1]);
				break;
			case 406:
				tvTitle.setText("物流信息");
				titles.add("物流信息");
				fragment = MShipsInfoFragment.newInstance((OrderDetailResult.OrderShipsList) text);
				break;
			case 407:
				tvTitle.setText("商品清单");
				titles.add("商品清单");
				// Expects a String[] of two values, passed as the two strings.
				fragment = MOrderOutGoodsFragment.newInstance(((String[])text)[0],  ((String[])text)[1], isUnion);
				break;
			case 408:
                // The title depends on both the union flag and the shared delivery type; for
                // example, isUnion true with sDeliveryType 0 gives the shipping-list title, and
                // any other combination gives the out-store list title.
                if (isUnion && sDeliveryType == 0) {
                    tvTitle.setText("发货清单");
                    titles.add("发货清单");
                } else {
                    tvTitle.setText("出库清单");
                    titles.add("出库清单");
                }
				fragment = MOutStoreGoodsFragment.newInstance(((Object[])text)[0].toString(),  sDeliveryType, isUnion);
				break;
			case 500:
				// The invoice is kept so that INVOICE_ACTION can later hand it to the editor.
				invoiceInfo = ((MOrderDetailResult.MOrderDetailData) text).getInvoice();
				btn2.setVisibility(View.VISIBLE);
				btn2.setText("编辑");
				tvTitle.setText("发票信息");
				titles.add("发票信息");
				fragment = MInvoiceFragment.newInstance(invoiceInfo, ((MOrderDetailResult.MOrderDetailData) text).getStatus());
				break;
			case 600:

				tvTitle.setText("订单附件");
				titles.add("订单附件");
				fragment = MOrderExtraFileFragment.newInstance(text.toString(),false);
				break;
            case 700:
                tvTitle.setText("操作日志");
                titles.add("操作日志");
                fragment = MOperateLogFragment.newInstance((List) text);
                break;
			case 800:
				MOrderDetailResult.MOrderDetailData data = (MOrderDetailResult.MOrderDetailData)text;
				tvTitle.setText("商品清单");
				titles.add("商品清单");
				fragment = MOrderGoodsFragment.newInstance(data, isUnion);
				// The edit button appears only for non-union orders whose status equals the
				// pending-review string; null data, as sent from onCreate, hides it.
				if (data != null && "待审核".equals(data.getStatus()) && !isUnion) {
					btn2.setVisibility(View.VISIBLE);
					btn2.setText("编辑");
				} else
				btn2.setVisibility(View.GONE);
				break;
            case 900:
                tvTitle.setText("收货地址");
                titles.add("收货地址");
                fragment = MReceiveAddrListFragment.newInstance(((MOrderDetailResult.MOrderDetailData) text).getOrders_id(), null);
                break;
			case 910:
				tvTitle.setText("附件");
                titles.add("附件");
                fragment = ShowExtraFragment.newInstance(text.toString());
                break;
			case 909:
				tvTitle.setText("新增附件");
                titles.add("新增附件");
				String[] msg = (String[])text;
				// msg[0] must parse as an int; otherwise Integer.parseInt throws
				// NumberFormatException.
				fragment = MOrderUpdateFragment.newInstance(Integer.parseInt(msg[0]), msg[1]);
				break;
			case 1000:
				btn2.setText("确定");
				btn2.setVisibility(View.VISIBLE);
				tvTitle.setText("新增收货地址");
                titles.add("新增收货地址");
				fragment = new MReceiveAddrAddFragment(orderId, null);
				break;
			// Pushes no page. For each detail fragment on the stack, it sends the chosen address
			// to the server under request code 590 and applies it to that fragment at once,
			// without waiting for the reply.
			case 1001:
				btn2.setVisibility(View.VISIBLE);
				btn2.setText("打印");
				for (Fragment fragment1 : getSupportFragmentManager().getFragments()){
					if (fragment1 instanceof MOrderDetailFragment){
						MOrderAddressModel address = (MOrderAddressModel) text;
						Map<String,String> params = new HashMap<>();
						params.put("skey", AppConfig.skey);
						params.put("orders_id",this.orderId);
						params.put("consignee",address.getConsignee());
						params.put("consignee_contact",address.getConsignee_contact());
						params.put("consignee_phone",address.getConsignee_phone());
						params.put("consignee_address",address.getConsignee_address());
						params.put("city_id",address.getCity_id());
						Map<String,String> paramst = new HashMap<>();
						paramst.put("c","OrderManager");
						paramst.put("a","updateInfoAddress");
						paramst.put("val", JsonUtils.toJson(params));
						RequestSender.sendRequest(this, C.BaseUrl,590,paramst);
						((MOrderDetailFragment)fragment1).setAddress((MOrderAddressModel) text);
					}
				}
				break;
			case 1100:
				List list = (List) text;
                tvTitle.setText("凭证图片");
                titles.add("凭证图片");
                fragment = MBudgetPictureListFragment.newInstance(list, false);
				break;

			case 1200:
                tvTitle.setText("订单留言");
                titles.add("订单留言");
                fragment = new MOrderCommentNewFragment(orderId);
				break;

            case 3002:
                tvTitle.setText("选择物流公司");
                titles.add("选择物流公司");
                Map map = null;
                List strings = null;
                // Any value that is not an Object[] leaves both the map and the list null for the
                // logistics picker.
                if (text instanceof Object[]) {
                    map = (Map) ((Object[])text)[0];
                    strings = (List) ((Object[])text)[1];
                }
                fragment = MLogisticsChoiseFragment.newInstance(map, strings);
                break;
            case 3001:
                tvTitle.setText("填写发货信息");
                titles.add("填写发货信息");
                // A null text is passed on as a null JSON string instead of throwing.
                String json = (text != null) ? text.toString() : null;
                fragment = MSendGoodsInfoFragment.newInstance(json, isUnion, sDeliveryType);
                break;
			default:
				break;
		}
		if (fragment != null) {
			// The tag uses getClass().toString(), which includes a "class " prefix, while the
			// back-stack name uses getName(); refreshDetail's pop looks up the getName() form.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.home_framel, fragment, fragment.getClass().toString())
					.addToBackStack(fragment.getClass().getName()).commit();
		}
	}


	/**
	 * Leaves the current page, then searches from the top index down to index 1 for the out-store
	 * list. When it finds one, it updates the detail status without popping and reloads that list.
	 */
	public void refreshOutStore(String status) {
		back();
		int size = getSupportFragmentManager().getBackStackEntryCount();
		for (int i = size - 1; i > 0; i--) {
			Fragment fragment1 = getSupportFragmentManager().getFragments().get
					(i);
			if (fragment1 != null && fragment1 instanceof MOutStoreFragment) {
                refreshDetail(status, false);
                ((MOutStoreFragment) fragment1).refresh();
			}
		}
	}

    /**
     * 返回并把两个值交给发货信息页
     */
    public void updateSendGoodsInfo(String key, String val) {
        // Leaves the current page, then hands the key/value pair to any send-goods-info fragment
        // found between the top index and index 1.
        back();
        int size = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = size - 1; i > 0; i--) {
            Fragment fragment1 = getSupportFragmentManager().getFragments().get
                    (i);
            if (fragment1 != null && fragment1 instanceof MSendGoodsInfoFragment) {
                ((MSendGoodsInfoFragment) fragment1).setLogisticsInfo(key, val);
            }
        }
    }

    private void back(){
        // Checks in order: a single remaining fragment ends the activity; a null at fragment index
        // 1 also clears titles and ends it.
        if (getSupportFragmentManager().getFragments().size()==1){//只剩一个fragment时直接结束该activity
            finish();
            return;
        }else {
            for (int i = 0;i < getSupportFragmentManager().getFragments().size();i++){//第二个fragment为空时结束该界面
                if (getSupportFragmentManager().getFragments().get(i) == null&& i == 1){
                    titles.clear();
                    finish();
                    return;
                }
            }
        }
		// For example, with detail plus status pages, num is 2: titles has two entries, so index 1
		// is removed and titles[0] becomes the title again.
		int num = getSupportFragmentManager().getBackStackEntryCount();
		if (titles.size() > num-1){
			titles.remove(num - 1);
		}
		if (titles.size()>0){
			tvTitle.setText(titles.get(num - 2));
		}

		// popBackStack is asynchronous, so the getFragments().get(num - 2) lookups below still see
		// the list as it was before the pop; that index is the page being returned to.
		getSupportFragmentManager().popBackStack();
		//返回到订单详情fragment
		if (getSupportFragmentManager().getFragments().get(num - 2) instanceof MOrderDetailFragment){
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
            // Reloads only when a refresh was requested; clearing needsRefresh here keeps later
            // returns from reloading again unless pendingRefresh is still set.
            if (pendingRefresh != null || needsRefresh) {//刷新订单状态
                needsRefresh = false;
                ((MOrderDetailFragment) getSupportFragmentManager().getFragments().get(num - 2)).loadDetail(orderId);
            }

		}if (getSupportFragmentManager().getFragments().get(num - 2) instanceof MInvoiceFragment){
			btn2.setText("编辑");
		}
		if (getSupportFragmentManager().getFragments().get(num - 2) instanceof MReceiveAddrListFragment){
			btn2.setVisibility(View.GONE);
		}
		// Runs after the hide above, so returning to the detail page always ends with the print
		// button shown.
		if (getSupportFragmentManager().getFragments().get(num - 2) instanceof MOrderDetailFragment){
			btn2.setVisibility(View.VISIBLE);
			btn2.setText("打印");
		}
	}

	@Override
	public void onBackPressed() {
        back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MOrderDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MOrderDetailActivity");
		MobclickAgent.onPause(this);
	}

    public void onContainerClick(View view) {

    }

    @Override
    public void networkSuccess(int i, Object o) {
        switch (i){
            // Reply to the new-address save sent from onClick. The first back() leaves the add
            // page. The second is delayed 300 ms so the first asynchronous pop has been applied
            // before it leaves the address list, and with needsRefresh set it reloads the detail.
            case 508://添加收货地址完成
				needsRefresh = true;
                ToastUtil.show(getApplicationContext(), "添加收货地址成功");
                back();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        back();
                    }
                }, 300);
                break;
            case 1031:
                // The shared cart map and the cart database are cleared before the copied order's
                // goods are added, so the editor starts with only that order's items.
                MHomeActivity.cartMap.clear();
                CartDatabase.clearAll();

                MSubmitReturnModel submitReturnModel = (MSubmitReturnModel) JsonUtils.fromJson(o.toString(), MSubmitReturnModel.class);
				if (submitReturnModel != null && submitReturnModel.getData() != null) {
					MHomeActivity.addGoods(submitReturnModel.getData().getList(), true);
					Intent intent = new Intent(this, MNewPlaceODActivity.class);
					intent.putExtra("orders_id", orderId);
					intent.putExtra("IsEditOrder", true);
					intent.putExtra("client_id", submitReturnModel.getData().getClient_id());
					// Started with 9999, which onActivityResult uses to refresh the goods list
					// when the editor returns.
					AppConfig.startActivityForResult(intent, this, 9999);
					MOrderValetActivity.isOrderMode  = true;
				}

                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int i, Object o) {

    }


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ibtn_back:
				back();
				break;
			case R.id.home_right2:
				// Scans from the topmost fragment down, and the first matching case decides what
				// the right button does; cases that break stop the scan.
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				for (int i = fragments.size() - 1; i >= 0; i--){
					Fragment fragment = fragments.get(i);
					if (fragment instanceof MReceiveAddrAddFragment){ //确定收货地址

						String client = ((MReceiveAddrAddFragment) fragment).edtClient.getText().toString().trim();
						String contact = ((MReceiveAddrAddFragment) fragment).edtContact.getText().toString().trim();
						String phone = ((MReceiveAddrAddFragment) fragment).edtPhone.getText().toString().trim();
						String address = ((MReceiveAddrAddFragment) fragment).tvAddress.getText().toString().trim();
						String detailAdds = ((MReceiveAddrAddFragment) fragment).tvDeailAddress.getText().toString().trim();

						// Client, contact, phone and region are required in that order, and the
						// first empty one is reported. The detail address is optional and is
						// appended to the region text in the request.
						if (StringUtils.isEmpty(client)) {
							ToastUtil.show(getApplicationContext(), "请输入客户名称");
							LoadingDialog.dismiss();
							return;
						} else if (StringUtils.isEmpty(contact)) {
							ToastUtil.show(getApplicationContext(), "请输入收货人");
							LoadingDialog.dismiss();
							return;
						} else if (StringUtils.isEmpty(phone)) {
							ToastUtil.show(getApplicationContext(), "请输入手机号码");
							LoadingDialog.dismiss();
							return;
						} else if (StringUtils.isEmpty(address)) {
							ToastUtil.show(getApplicationContext(), "请输入收货地址");
							LoadingDialog.dismiss();
							return;
						}else {
                            LoadingDialog.show(getApplicationContext(), "");
                            Map<String, String> params = new HashMap<>();
                            params.put("skey", AppConfig.skey);
                            params.put("orders_id", orderId);
                            params.put("consignee", client);
                            params.put("consignee_contact", contact);
                            params.put("consignee_phone", phone);
                            params.put("consignee_address", address+detailAdds);
                            params.put("city_id", ((MReceiveAddrAddFragment) fragment).selectedCity.getCityId());

                            Map<String, String> paramst = new HashMap<>();
                            paramst.put("c", "OrderManager");
                            paramst.put("a", "updateInfoAddress");
                            paramst.put("val", JsonUtils.toJson(params));
                            RequestSender.sendRequest(this, C.BaseUrl, 508, paramst);
                            break;
                        }
					}else if (fragment instanceof MInvoiceFragment){
						// Acts only while the invoice page is the visible title; otherwise the
						// scan continues to lower fragments.
						if ("发票信息".equals(tvTitle.getText().toString())) {
                            showPage(INVOICE_ACTION, null);
                            break;
                        }
					}else if (fragment instanceof MOrderGoodsFragment){ //复制订单
						copyOrder(orderId);
						break;
					}else if (fragment instanceof MOrderDetailFragment){ //打印订单
                        // This case has no break, so the scan continues below it. Union orders get
                        // a menu with print and settings; other orders print directly.
                        if (isUnion) {
                            showPrintMenu();
                        } else
						    printOrder();
					}
				}
				break;
		}
	}

	/**
	 * 复制订单
	 */
	private void copyOrder(String id) {
		// Sends the copy request under code 1031; networkSuccess handles the reply by filling the
		// cart and opening the order editor.
		LoadingDialog.show(Global.getContext(), "");

		String baseUrl = C.BaseUrl;
		Map<String, String> params = new HashMap<>();
		params.put("skey", AppConfig.skey);
		params.put("orders_id", id);

		Map<String, String> paramst = new HashMap<>();
		paramst.put("c", "SynManager");
		paramst.put("a", "synorderCopy");
		paramst.put("val", JsonUtils.toJson(params));
		RequestSender.sendRequest(this, baseUrl, 1031, paramst);
	}

    private void showPrintMenu() {
        List<PopupMenu.MenuItem> items = new ArrayList<>();
        items.add(new PopupMenu.MenuItem(R.drawable.print,"打印"));
        items.add(new PopupMenu.MenuItem(R.drawable.bz,"设置"));

            new PopupMenu(MOrderDetailActivity.this,items, new ActionCallback() {
                @Override
                public void callBack(int action, Object msg) {
                    // Action indexes follow the order in which the items were added: 0 is print
                    // and 1 is printer settings.
                    if (action == 0) {
                        printOrder();
                    } else if (action == 1) {
                        Intent intent = new Intent(MOrderDetailActivity.this, PrintSettingActivity.class);
                        intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
                        intent.putExtra("orders_id", orderId);
                        AppConfig.startActivity(intent, MOrderDetailActivity.this);
                    }
                }
            }).show(btn2);
    }

    /**
     * 打印界面
     */
private void printOrder() {
	// Opens the preview only when the printer settings screen has a selected device that is also
	// connected. Otherwise a dialog offers cancel or a jump to those settings with the same
	// company and order ids.
	if (PrintSettingActivity.selectedDevice != null && PrintSettingActivity.isConnected) {
		Intent intent = new Intent(this, MPrintPreviewActivity.class);
		intent.putExtra("visible", true);
		intent.putExtra("order_id", orderId);
		intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
		AppConfig.startActivity(intent, this);
	} else {
		DHBConfirmDialog dialog = new DHBConfirmDialog(this,R.style.MyDialog,"未连接打印设备\n1、检查蓝牙打印机是否正常开机。\n2、检查手机蓝牙是否开启。","取消","去设置",new DHBConfirmDialog.ConfirmListener() {
			@Override
			public void onRightClick(Dialog dialog) {
				Intent intent = new Intent(MOrderDetailActivity.this, PrintSettingActivity.class);
				intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
				intent.putExtra("orders_id", orderId);
				AppConfig.startActivity(intent, MOrderDetailActivity.this);
				dialog.dismiss();
			}
			@Override
			public void onLeftClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
}
