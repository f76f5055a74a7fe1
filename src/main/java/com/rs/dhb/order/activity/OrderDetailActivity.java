/*
 * Hosts the order detail page and a stack of sub-pages (shipping, status, goods, invoice,
 * payments, shipments, attachments, returns and vouchers) as fragments in one container. The root
 * fragment loads on create. onEvent maps each event id to a title, a state value and a fragment
 * pushed onto the back stack. The static state field records which sub-page is on top, and back()
 * uses it after a pop to restore the title and state of the page beneath. The title-bar button
 * posts a follow request with id 552, and its result flips the button label.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetPictureDetailFragment;
import com.rs.dhb.me.activity.BudgetPictureListFragment;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.utils.PriceFormatter;
import com.rs.dhb.view.imicon.IMIconController;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends DHBActivity implements EventListener, NetworkCallback {

    /**
     * Also the page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "OrderDetailActivity";

    /**
     * 详细页
     */
    private static final int STATE_SHIPS_INFO = 1;
    /**
     * Values stored in state; 0, which has no constant, means the root detail page is showing.
     */
    private static final int STATE_ORDER_STATUS = 2;
    private static final int STATE_GOODS = 3;
    private static final int STATE_INVOICE = 4;
    private static final int STATE_PAY_RECORD = 5;
    private static final int STATE_OUT_STORE =6;
    private static final int STATE_GOODS_ORDERED = 7;
    private static final int STATE_GOODS_SHIPPED = 8;
    private static final int STATE_SHIPS_DETAIL = 9;
    private static final int STATE_EXTRA_FILE = 10;
    private static final int STATE_OPERATE_LOG = 11;

    /**
     * 退货主页
     */
    private static final int STATE_RETURN_GOODS = 12;
    /**
     * 确认退货页
     */
    private static final int STATE_CONFIRM_RETURN = 13;


    @BindView(R.id.order_detail_back) ImageButton backBtn;
    @BindView(R.id.order_detail_sch) TextView navTitleV;
    @BindView(R.id.order_detail_right) TextView likeV;

    @BindView(R.id.im_container) FrameLayout imContainer;


    /**
     * Value of the "from" extra. When it is non-empty, back from the root goes through back(), and
     * "push" also opens the home screen.
     */
    private String fromPage;

    private String orderId;//从列表页获取得到
    private OrderDetailResult.OrderDetailData orderDetail;//详情页获取

    /**
     * Static, so every instance of this activity shares it; initViews resets it to 0 on each
     * create.
     */
    private static int state = 0;

    private IMIconController imController;

    public static final int REQUEST_CODE = 14;
    /**
     * 添加或修改
     */
    private static final int STATE_ADD_EXTRA = 15;

    /**
     * 附件详情
     */
    private static final int STATE_EXTRA_DETAIL = 16;

    /**
     * 凭证图片
     */
    private static final int STATE_VOUCHER_PICS = 17;

    /**
     * 图片详情
     */
    private static final int STATE_PICTURE_DETAIL = 18;

    private static final int STATE_BUDGET_DETAIL = 19;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        imController = new IMIconController(this);

        fromPage = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("orderid");
        state = 0;
        // The root fragment replaces the container with no back-stack entry, so the back stack
        // holds only sub-pages.
        switchFragment(OrderDetailFragment.newInstance(orderId), true);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same handling as the back key in onKeyUp.
                if (state == 0) {
                    if (!StringUtils.isEmpty(fromPage)) {
                        back();
                    } else {
                        finish();
                    }
                } else {
                    // popBackStack runs asynchronously, so back() still counts the entry being
                    // removed. A count of 1 therefore means the pop returns to the root.
                    getSupportFragmentManager().popBackStack();
                    back();
                }
            }
        });

        likeV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                followOrder();

            }
        });

        // Posted, so it runs after the container has been laid out, and only when IM is enabled.
        imContainer.post(new Runnable() {
            @Override public void run() {
                if (PriceFormatter.isImEnabled()) {
                    imController.show(imContainer);
                }
            }
        });
    }

    public void setNavTitle(String navTitle) {
        navTitleV.setText(navTitle);
    }

    private void followOrder(){
        // Sends skey and orders_id as one JSON string in "val", with c=DingHuo and a=followOrder.
        // The reply arrives in networkSuccess or networkFailure under id 552.
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppConfig.skey);
        map.put("orders_id", orderId);

        Map<String,String> p_Map = new HashMap<>();
        p_Map.put("c", "DingHuo");
        p_Map.put("a","followOrder");
        p_Map.put("val",JsonUtils.encode(map));

        RequestSender.post(this,url,552,p_Map);
    }

    //loadFirst true 主页面进来 list
    private void switchFragment(Fragment fragment, boolean loadFirst) {
        // With loadFirst, the container content is replaced and nothing goes on the back stack.
        // Otherwise the fragment is added over the current one under the back-stack name "back",
        // with slide animations, and the IM icon stays hidden until back() reaches the root.
        if (loadFirst) {
            getSupportFragmentManager().beginTransaction().replace(R.id.order_detail_l, fragment).commit();
        } else {
            imController.hide();//退出详情页，关闭悬浮球
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                    .add(R.id.order_detail_l, fragment).addToBackStack("back").commit();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause so that Umeng analytics records time on this page.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override public void onEvent(int id, int state, Object value) {
        // The state parameter is hidden by the field, hence this.state, and is never read. Each
        // case casts value to the type its fragment needs, so a value of the wrong type throws
        // ClassCastException.
        switch (id) {
            //物流信息
            case 100:
                setNavTitle("物流信息");
                this.state = STATE_SHIPS_INFO;
                switchFragment(new ShipsInfoFragment(null), false);
                break;
            //订单信息
            case 101:
                setNavTitle("订单状态");
                this.state = STATE_ORDER_STATUS;
                switchFragment(new OrderStatusFragment((Map) value), false);
                break;
            //商品清单
            case 102:
                setNavTitle("商品清单");
                this.state = STATE_GOODS;
                switchFragment(OrderGoodsFragment.newInstance(true, value.toString(), null, null), false);
                break;
            //发票信息
            case 103:
                // No title is set here, so the previous one stays.
                this.state = STATE_INVOICE;
                switchFragment(new InvoiceFragment((OrderDetailResult.OrderInvoice) value), false);
                break;
            //付款记录
            case 104:
                setNavTitle("付款记录");
                this.state = STATE_PAY_RECORD;
                switchFragment(new PayRecordFragment(this, (Map) value), false);
                break;
            //出库记录
            case 105:
                setNavTitle("出库发货记录");
                this.state = STATE_OUT_STORE;
                switchFragment(OutStoreFragment.newInstance(value.toString()), false);
                break;
            //附件
            case 106:
                setNavTitle("附件");
                this.state = STATE_EXTRA_FILE;
                switchFragment(OrderExtraFileFragment.newInstance(value.toString(), false), false);
                break;
            //操作日志
            case 107:
                setNavTitle("操作日志");
                this.state = STATE_OPERATE_LOG;
                List list = (List) value;
                switchFragment(new OperateLogFragment(list), false);
                break;
            //退货
            case 108:
                setNavTitle("退货");
                this.state = STATE_RETURN_GOODS;
                // value must be a String array with at least two elements.
                String[] rest = (String[]) value;
                switchFragment(ReturnGoodsFragment.newInstance(rest[0], rest[1]), false);
                break;

            //凭证图片页面
            case 111:
                List data = (List) value;
                setNavTitle("凭证图片");
                this.state = STATE_VOUCHER_PICS;
                switchFragment(new BudgetPictureListFragment(data, false), false);
                break;
            //凭证图片的详情页
            case 222:
                setNavTitle("图片详情");
                this.state = STATE_PICTURE_DETAIL;
                String id1 = value.toString();
                switchFragment(BudgetPictureDetailFragment.newInstance(id1), false);
                break;

            //订单商品
            case 405:
                setNavTitle("商品清单");
                this.state = STATE_GOODS_ORDERED;
                switchFragment(OrderGoodsFragment.newInstance(false, null, null, (List) value), false);
                break;

            //查看物流信息
            case 406:
                setNavTitle("物流信息");
                this.state = STATE_SHIPS_DETAIL;
                OrderDetailResult.OrderShipsList shipsInfo = (OrderDetailResult.OrderShipsList) value;
                switchFragment(new ShipsInfoFragment(shipsInfo), false);
                break;

            //出库发货商品
            case 407:
                setNavTitle("商品清单");
                this.state = STATE_GOODS_SHIPPED;
                switchFragment(OrderGoodsFragment.newInstance(false, null, value.toString(), null), false);
                break;
            case 300:
                setNavTitle("确认退货");
                this.state = STATE_CONFIRM_RETURN;
                Object[] rest2 = (Object[]) value;
                // Arrays.copyOf pads the array with nulls, or cuts it, to five slots, and slots 2
                // to 4 are then filled from the return address. Example: {a, b} becomes {a, b,
                // contact, phone, address}. setOrderDetail must have run first.
                Object[] args = Arrays.copyOf(rest2, 5);
                args[2] = orderDetail.getReturn_address().getContact();
                args[3] = orderDetail.getReturn_address().getPhone();
                args[4] = orderDetail.getReturn_address().getAddress();
                switchFragment(new ReOkReturnGoodsFragment(args), false);
                break;
            case 900:
                String budgetId = value.toString();
                //详情
                this.state = STATE_BUDGET_DETAIL;
                setNavTitle("详情");
                BudgetDetailFragment fragment = BudgetDetailFragment.newInstance(budgetId, 0);
                // Events from this fragment come back through onEvent.
                fragment.setEventListener(this);

                switchFragment(fragment, false);
                break;
            case 909:
                setNavTitle("新增附件");
                this.state = STATE_ADD_EXTRA;
                String[] strings = (String[]) value;
                // strings[0] must parse as an integer.
                switchFragment(OrderUpdateFragment.newInstance(Integer.parseInt(strings[0]), strings[1]), false);
                break;
            case 910:
                setNavTitle("附件详情");
                this.state = STATE_EXTRA_DETAIL;
                switchFragment(ShowExtraFragment.newInstance(value.toString()), false);
                break;
        }
        // Runs for every id, including unmatched ones, so any event hides the follow button.
        likeV.setVisibility(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    private void back() {
        // On the root page the activity finishes, and a push launch also starts the home screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (fromPage != null && fromPage.equals("push")) {
                AppConfig.startActivity(new Intent(this, HomeActivity.class), this);
            }
            finish();
            return;
        }

        // The pop in progress returns to the root, which gets back its title, its follow button
        // and, when enabled, the IM icon.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            setNavTitle("订单详情");
            likeV.setVisibility(View.VISIBLE);
            state = 0;
            // 回到列表页 显示 imId
            if (PriceFormatter.isImEnabled()) {
                imController.show(imContainer);
            }
        } else {
            // Otherwise state names the page being popped, and each case sets the title and state
            // of the page beneath it. States not listed leave both unchanged.
            switch (state) {
                case STATE_GOODS_ORDERED:
                    setNavTitle("出库发货记录");
                    this.state = STATE_OUT_STORE;
                    break;
                case STATE_GOODS_SHIPPED:
                    setNavTitle("出库发货记录");
                    this.state = STATE_OUT_STORE;
                    break;
                //退货详情
                case STATE_CONFIRM_RETURN:
                    setNavTitle("退货");
                    this.state = STATE_RETURN_GOODS;
                    // Only the first ReturnGoodsFragment found is taken out of edit mode.
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ReturnGoodsFragment) {
                            ((ReturnGoodsFragment) fragment).setEditState(false);
                            break;
                        }
                    }
                    break;
                case STATE_VOUCHER_PICS:
                    setNavTitle("详情");
                    this.state = STATE_BUDGET_DETAIL;
                    break;
                case STATE_PICTURE_DETAIL:
                    this.state = STATE_VOUCHER_PICS;
                    setNavTitle("凭证图片");
                    break;
                case STATE_BUDGET_DETAIL: //Fragment里面的
                    setNavTitle("付款记录");
                    this.state = STATE_PAY_RECORD;
                    break;
                case STATE_ADD_EXTRA:
                case STATE_EXTRA_DETAIL:
                    setNavTitle("附件");
                    this.state = STATE_EXTRA_FILE;
                    break;
            }
        }
    }

    /***
     * 监听键盘返回事件
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean superKeyUp;
        // The back key is always consumed and true is returned; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state == 0) {
                if (!StringUtils.isEmpty(fromPage)) {
                    back();
                } else {
                    finish();
                }
            } else {
                getSupportFragmentManager().popBackStack();
                back();
            }
            superKeyUp = true;
        } else {
            superKeyUp = super.onKeyUp(keyCode, event);
        }
        return superKeyUp;
    }

    public void onContainerClick(View v) {

    }

    public void setLikeText(String likeText) {
        likeV.setText(likeText);
    }

    public void setOrderDetail(OrderDetailResult.OrderDetailData orderDetail) {
        // Must run before event 300, which reads the return address from this object.
        this.orderDetail = orderDetail;
    }

    @Override public void networkSuccess(int requestId, Object result) {
        switch (requestId){
            case 552:
                // The label flips on its current text: "已收藏" becomes "收藏", and any other non-empty
                // text becomes "已收藏". An empty label is left alone.
                String like = likeV.getText().toString();
                if(!StringUtils.isEmpty(like)){
                    if(like.equals("已收藏")){
                        likeV.setText("收藏");
                        ToastUtil.show(this.getApplicationContext(), "取消收藏");
                    }else{
                        likeV.setText("已收藏");
                        ToastUtil.show(this.getApplicationContext(), "收藏成功");
                    }
                }
                break;
        }
    }

    @Override public void networkFailure(int resultId, Object error) {
        switch (resultId){
            case 552:
                ToastUtil.show(this.getApplicationContext(), "收藏失败");
                break;
        }
    }
}
