/*
 * Lets the customer enter return quantities for an order's returnable goods. onCreateView requests
 * the order content, and networkSuccess adds one input row for each line with something left to
 * return. confirmReturn checks each entered count against what remains and stores the accepted
 * counts on the lines. It then locks the inputs and sends the order number with the chosen lines
 * to the host activity as event 300.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货：订单中可退的商品，填写退货数量后进入确认退货页 (事件 300)
 */
public class ReturnGoodsFragment extends DHBFragment implements NetworkCallback {

    private static final int CONFIRM_RETURN_CODE = 300;

    private String ordersId;
    private String ordersNum;
    private LinearLayout goodsLayout;
    private Button nextBtn;
    /**
     * Kept parallel to countViews: index i in both lists refers to the same goods line, because
     * networkSuccess appends to them together.
     */
    private List<OrderDetailResult.OrderList> returnable = new ArrayList<>();
    private List<EditText> countViews = new ArrayList<>();

    /**
     * Only arguments are set; onCreateView reads both values back from them.
     */
    public static ReturnGoodsFragment newInstance(String ordersId, String ordersNum) {
        ReturnGoodsFragment fragment = new ReturnGoodsFragment();
        Bundle args = new Bundle();
        args.putString("ordersId", ordersId);
        args.putString("ordersNum", ordersNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            ordersId = getArguments().getString("ordersId");
            ordersNum = getArguments().getString("ordersNum");
        }
        View view = inflater.inflate(R.layout.fgm_return_goods, null);
        goodsLayout = (LinearLayout) view.findViewById(R.id.return_goods_list);
        nextBtn = (Button) view.findViewById(R.id.return_goods_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReturn();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppConfig.skey);
        params.put("orders_id", ordersId);
        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", "ordersContent");
        m.put("val", JsonUtils.toJson(params));
        // networkSuccess does not check request code 413, because this is the only request sent.
        RequestSender.send(this, C.BaseUrl, 413, m);
        return view;
    }

    /**
     * 确认退货页打开时不能再改数量，返回本页时恢复
     */
    public void setEditState(boolean confirming) {
        for (EditText countV : countViews) {
            countV.setEnabled(!confirming);
        }
        nextBtn.setEnabled(!confirming);
    }

    /**
     * Ordered minus already returned; for example, 10 ordered and 3 returned leaves 7. Both values
     * must be numeric strings, or Double.valueOf throws.
     */
    private double canReturn(OrderDetailResult.OrderList line) {
        return Double.valueOf(line.getOrders_number()) - Double.valueOf(line.getReturned_number());
    }

    private void confirmReturn() {
        List<OrderDetailResult.OrderList> selected = new ArrayList<>();
        for (int i = 0; i < returnable.size(); i++) {
            OrderDetailResult.OrderList line = returnable.get(i);
            String count = countViews.get(i).getText().toString();
            // Lines whose entry isNonZeroNumber rejects are left out rather than treated as
            // errors.
            if (!StringUtils.isNonZeroNumber(count)) {
                continue;
            }
            // One count above its limit, e.g. 8 where 7 is returnable, aborts the whole
            // confirmation with a toast, and nothing is sent. Lines earlier in the loop keep the
            // count already set on them.
            if (Double.valueOf(count) > canReturn(line)) {
                ToastUtil.show(getContext(), "退货数量不能大于可退数量");
                return;
            }
            line.setSelCount(count);
            selected.add(line);
        }
        // At least one line must carry a count.
        if (selected.isEmpty()) {
            ToastUtil.show(getContext(), "请选择退货商品");
            return;
        }
        // Inputs are locked before the event goes out, so the counts just checked are the ones
        // displayed. The host activity must implement EventListener, and the payload is an Object
        // array of the order number and the selected lines.
        setEditState(true);
        ((EventListener) getActivity()).onEvent(CONFIRM_RETURN_CODE, 0, new Object[]{ordersNum, selected});
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        OrderDetailResult detail = JsonUtils.fromJson(result.toString(), OrderDetailResult.class);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (OrderDetailResult.OrderList line : detail.getData().getList()) {
            // Fully returned lines are skipped; for example, 5 ordered and 5 returned gives 0.
            if (canReturn(line) <= 0) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_return_goods_choose, goodsLayout, false);
            ((TextView) row.findViewById(R.id.return_choose_name)).setText(line.getGoods().getGoods_name());
            ((TextView) row.findViewById(R.id.return_choose_max)).setText("可退" + NumberParser.format(canReturn(line)) + line.getUnits());
            // Added together with returnable so the indices stay aligned.
            countViews.add((EditText) row.findViewById(R.id.return_choose_count));
            returnable.add(line);
            goodsLayout.addView(row);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
