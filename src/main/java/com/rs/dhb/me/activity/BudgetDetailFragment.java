/*
 * Shows one payment or deposit record as a two-line list of labels and values. newInstance stores
 * the id and type in the arguments. onCreateView picks the id key and the action by type and sends
 * one request with code 0. networkSuccess turns the reply's data map into rows from PAYMENT_ROWS
 * or DEPOSIT_ROWS. controller, paymentAction and picturesCode are protected hooks that a subclass
 * can override to use another endpoint or event code.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.EventListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收支详情：一条付款记录（type 0，receipts_id）或预存款明细（type 1，deposit_id）的各项，一项一行；
 * 有凭证图片时点“凭证图片”交给宿主看图（事件 111）
 */
public class BudgetDetailFragment extends DHBFragment implements NetworkCallback {

    /**
     * Each pair is a row label and the data key its value is read from; the order here is the
     * display order. A key missing from the reply leaves the second line empty.
     */
    private static final String[][] PAYMENT_ROWS = {{"订单号", "orders_num"}, {"付款金额", "amount"}, {"付款方式", "type_id"},
            {"状态", "status"}, {"付款时间", "create_date"}, {"备注", "remark"}};
    private static final String[][] DEPOSIT_ROWS = {{"金额", "amount"}, {"余额", "deposit_balance"}, {"时间", "pay_time"},
            {"备注", "remark"}};

    /**
     * Set by the host, or taken from the activity if still null when the view is created. In that
     * case the activity must implement EventListener.
     */
    private EventListener eventListener;
    private ListView listView;

    public static BudgetDetailFragment newInstance(String budgetId, int type) {
        return arguments(new BudgetDetailFragment(), budgetId, type);
    }

    /**
     * Generic and protected, so a subclass's factory can attach the same id and type arguments.
     */
    protected static <T extends Fragment> T arguments(T fragment, String budgetId, int type) {
        Bundle args = new Bundle();
        args.putString("id", budgetId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setBackgroundResource(R.color.white);
        if (eventListener == null) {
            eventListener = (EventListener) getActivity();
        }
        // Type 0 means a payment record; any other value is treated as a deposit.
        int type = getArguments().getInt("type");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        // Type 0 sends the id as C.ReceiptsId, otherwise as deposit_id.
        val.put(type == 0 ? C.ReceiptsId : "deposit_id", getArguments().getString("id"));
        LoadingDialog.show(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("c", controller());
        // Only the payment action is a hook; the deposit action is fixed at C.ActionMFC, while
        // controller() applies to both.
        params.put("a", type == 0 ? paymentAction() : C.ActionMFC);
        params.put("val", JsonUtils.toJson(val));
        // Request code 0. This fragment sends only this one request, so networkSuccess does not
        // check the code.
        RequestSender.send(this, C.BaseUrl, 0, params);
        return listView;
    }

    /** 客户端的接口；管理端的详情页用 OrderManager / ordersPaymentContent */
    protected String controller() {
        return "DingHuo";
    }

    protected String paymentAction() {
        return C.ActionMPIFCT;
    }

    /** 看凭证图片：交给宿主的事件 */
    protected int picturesCode() {
        return 111;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void networkSuccess(int requestId, Object result) {
        DetailResult detail = JsonUtils.fromJson(result.toString(), DetailResult.class);
        // Null when the reply has no pictures key.
        final List<String> pictures = (List<String>) detail.data.get("pictures");
        final List<String[]> rows = new ArrayList<>();
        // The type is read again from the arguments, so the rows match the request that was sent.
        for (String[] row : getArguments().getInt("type") == 0 ? PAYMENT_ROWS : DEPOSIT_ROWS) {
            rows.add(new String[]{row[0], (String) detail.data.get(row[1])});
        }
        if (pictures != null && !pictures.isEmpty()) {
            // For example, three pictures add a last row with 凭证图片 and 共3张. No row is added when
            // the list is null or empty.
            rows.add(new String[]{"凭证图片", "共" + pictures.size() + "张"});
        }
        // text1 is passed as the text view id. getView then overwrites both lines with the label
        // and the value.
        listView.setAdapter(new ArrayAdapter<String[]>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position)[0]);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position)[1]);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matched by label, so only the pictures row reacts; when present it is always the
                // last row.
                if ("凭证图片".equals(rows.get(position)[0])) {
                    // Sends the picture list with the event code from picturesCode and 0 as the
                    // second argument.
                    eventListener.onEvent(picturesCode(), 0, pictures);
                }
            }
        });
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        // Only a toast is shown; the list stays empty.
        ToastUtil.showToast(getContext(), "加载失败");
    }

    /** 详情的返回：data 为记录的各项，pictures 为凭证图片的地址 */
    static class DetailResult {
        /**
         * Values are plain Objects. Row values are cast to String, and pictures to a list of
         * strings.
         */
        Map<String, Object> data;
    }
}
