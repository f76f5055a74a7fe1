/*
 * A confirmation screen shown after a customer order or a return has been placed on someone's
 * behalf. newInstance packs the number, shop name and amount into arguments. onCreateView shows
 * them and chooses between order and return layouts from an "orderMode" flag. That flag is copied
 * once from the static MOrderValetActivity.isOrderMode into the arguments, and the static is then
 * reset to true. Button taps report back through MCartActivity's fragmentListener or restart the
 * valet flow.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.order.activity.MOrderValetActivity;

public class MAddOrderSuccessFragment extends DHBFragment {

    private static final String PAGE_NAME = "MAddOrderSuccessFragment";
    @BindView(R.id.od_num_v)
    TextView orderNumV;
    @BindView(R.id.look_order)
    Button orderBtn;
    @BindView(R.id.custom_std)
    Button customBtn;
    @BindView(R.id.client_name)
    TextView clientNameV;
    @BindView(R.id.od_money_v)
    TextView orderMoneyV;
    @BindView(R.id.order_num_layout)
    LinearLayout mOrderNumLayout;
    @BindView(R.id.client_name_layout)
    LinearLayout mOrderNameLayout;
    @BindView(R.id.tv_order_num_title)
    TextView mTvOrderNumTitle;
    @BindView(R.id.pay_finish_desc)
    TextView mPayFinishDesc;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;
    @BindView(R.id.addorder_pay_cancle_layout)
    LinearLayout mAddorderPayCancleLayout;
    @BindView(R.id.ok_icon)
    TextView mOkIcon;

    /**
     * Arguments are the only way data reaches the view, so a recreated fragment shows the same
     * values. A null shop name later hides the name row.
     */
    public static MAddOrderSuccessFragment newInstance(String orderNum, String cliShopName, String orderMoney) {
        MAddOrderSuccessFragment addOrderSuccessFragment = new MAddOrderSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("num", orderNum);
        bundle.putString("name", cliShopName);
        bundle.putString("money", orderMoney);
        addOrderSuccessFragment.setArguments(bundle);
        return addOrderSuccessFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_addorder_ok, null);
        ButterKnife.bind(this, view);
        String oderNum = getArguments().getString("num");
        String clientName = getArguments().getString("name");
        String orderMoney = getArguments().getString("money");
        orderNumV.setText(oderNum);
        // Only null hides the row; an empty name still shows it with blank text.
        if (clientName == null) {
            mOrderNameLayout.setVisibility(View.GONE);
        } else {
            clientNameV.setText(clientName);
        }
        orderMoneyV.setText(orderMoney);
        // Copying the static flag only when the key is missing fixes the mode on first creation. A
        // recreated fragment keeps its saved mode even though the static has since been reset.
        if (!getArguments().containsKey("orderMode")) {
            getArguments().putBoolean("orderMode", MOrderValetActivity.isOrderMode);
        }
        if (getArguments().getBoolean("orderMode")) {
            mAddorderPayCancleLayout.setVisibility(View.VISIBLE);
            mBtConfirm.setVisibility(View.GONE);
            // Order mode: the view-order button sends event 9 with "order" to the hosting
            // MCartActivity, then closes it. The host must be an MCartActivity for the cast to
            // hold.
            orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MCartActivity) getActivity()).fragmentListener.onEvent(9, 0, "order");
                    getActivity().finish();
                }
            });

            // Starts a fresh valet-order screen and closes this one, so a new order begins from
            // the start.
            customBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getContext(), MOrderValetActivity.class));
                    getActivity().finish();
                }
            });
        } else {
            // Return mode relabels the title, number and amount rows, and shows the single confirm
            // button in place of the two order buttons.
            mOkIcon.setText("代客退货成功！");
            mTvOrderNumTitle.setText("退货单号：");
            mPayFinishDesc.setText("退款金额：");
            mAddorderPayCancleLayout.setVisibility(View.GONE);
            mBtConfirm.setVisibility(View.VISIBLE);
            // Sends event 9 with "return_order". Unlike the order buttons, it leaves the activity
            // open.
            mBtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MCartActivity) getActivity()).fragmentListener.onEvent(9, 0, "return_order");
                }
            });
        }
        // Resetting after the read makes order mode the default for the next screen, unless a
        // caller sets the static to false again first.
        MOrderValetActivity.isOrderMode = true;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME); //统计页面
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
