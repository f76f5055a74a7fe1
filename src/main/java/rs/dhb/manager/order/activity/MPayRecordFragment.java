/*
 * Shows an order's payment records with an amount summary, and records a manual receipt.
 * newInstance keeps the order map in a field and also as a HashMap argument. onCreateView falls
 * back to that argument when the field is null, so the map must be reachable before the view is
 * built. Creating the view starts the record request. The collect button pushes
 * MPayMethodChoiseFragment with this fragment as its listener, and onEvent turns the chosen method
 * into a receipt request. Both replies come back through networkSuccess, told apart by their
 * action codes.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.pay.MPayMethodChoiseFragment;

/**
 * 订单的付款记录。可付款时“收款”打开选择支付方式（MPayMethodChoiseFragment，事件 600 交给本页），
 * 选定方式和金额后记一笔收款。点一条记录看付款详情。
 */
public class MPayRecordFragment extends DHBFragment implements NetworkCallback, EventListener {

    /**
     * Action code for the record-list request; the network callbacks receive it back to tell this
     * reply from a receipt reply.
     */
    private static final int LOAD_RECORDS = 697;
    /**
     * Action code for the receipt request sent from onEvent.
     */
    private static final int RECEIPT = 698;

    /**
     * Order values from the caller, read by the keys canPay, need_pay, should_pay, has_pay,
     * orderNum and orders_id; must be non-null when onCreateView reads canPay.
     */
    private Map<String, String> maps;
    private TextView amountsV;
    private ListView recordLV;

    public static MPayRecordFragment newInstance(Map<String, String> maps) {
        MPayRecordFragment fragment = new MPayRecordFragment();
        fragment.maps = maps;
        Bundle args = new Bundle();
        // Copied into a HashMap because a Bundle needs a Serializable value; this copy is what the
        // fragment recovers when it is rebuilt and the field is null.
        args.putSerializable("maps", new HashMap<>(maps));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The field is null after the system recreates the fragment through its empty constructor,
        // so the map is restored from the arguments.
        if (maps == null && getArguments() != null) {
            maps = (Map<String, String>) getArguments().getSerializable("maps");
        }
        View view = inflater.inflate(R.layout.fgm_m_pay_record, null);
        amountsV = (TextView) view.findViewById(R.id.pay_record_amounts);
        recordLV = (ListView) view.findViewById(R.id.pay_record_lv);
        View payV = view.findViewById(R.id.pay_record_pay);
        // The collect button shows only when canPay is exactly the string true; any other value,
        // or a missing key, hides it.
        payV.setVisibility("true".equals(maps.get("canPay")) ? View.VISIBLE : View.GONE);
        payV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this fragment as listener makes the chosen method come back through
                // onEvent; need_pay is handed over as the amount to collect.
                MPayMethodChoiseFragment fragment = new MPayMethodChoiseFragment(MPayRecordFragment.this,
                        maps.get("need_pay"), maps.get("orderNum"), null, maps.get("orders_id"));
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.home_framel, fragment, fragment.getClass().toString())
                        .addToBackStack(fragment.getClass().getName()).commit();
            }
        });
        // Fills the summary at once from the passed-in values; the server amounts replace them
        // when the record reply arrives.
        showAmounts(maps.get("should_pay"), maps.get("has_pay"), maps.get("need_pay"));
        loadRecords();
        return view;
    }

    private void showAmounts(String shouldPay, String hasPay, String needPay) {
        amountsV.setText("订单号：" + maps.get("orderNum") + "\n订单金额：" + shouldPay + "\n已付款：" + hasPay + "\n待付款：" + needPay);
    }

    /**
     * The loading dialog opened here is closed in networkSuccess or networkFailure, whichever
     * answers.
     */
    private void loadRecords() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", maps.get("orders_id"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", C.ActionODPMT);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, LOAD_RECORDS, params);
    }

    /**
     * 选好支付方式（事件 600）：按所填金额记一笔收款
     */
    @Override
    public void onEvent(int eventId, int result, Object obj) {
        // Other event ids are ignored. The amount sent is the one held by the chosen method
        // object, not need_pay from the map.
        if (eventId == MPayMethodChoiseFragment.PAY_CHOICE_CODE) {
            PayMethodsResult.PayMethods method = (PayMethodsResult.PayMethods) obj;
            LoadingDialog.show(getContext(), "");
            Map<String, String> val = new HashMap<>();
            val.put("skey", AppConfig.skey);
            val.put("orders_id", maps.get("orders_id"));
            val.put(C.Amount, method.getShouldPay());
            val.put("paytype", method.getPaytype());
            val.put("paytype_value", method.getPaytype_value());
            Map<String, String> params = new HashMap<>();
            params.put("c", "OrderManager");
            params.put("a", C.ActionMoneyOrdersReceipts);
            params.put("val", JsonUtils.toJson(val));
            RequestSender.send(this, C.BaseUrl, RECEIPT, params);
        }
    }

    @Override
    public void networkSuccess(int action, Object data) {
        LoadingDialog.dismiss();
        if (action == LOAD_RECORDS) {
            // The server's should_pay, has_pay and need_pay overwrite the summary shown at
            // creation.
            RecordsResult records = (RecordsResult) JsonUtils.fromJson(data.toString(), RecordsResult.class);
            showAmounts(records.data.should_pay, records.data.has_pay, records.data.need_pay);
            List<String> rows = new ArrayList<>();
            // Each record becomes a two-line row, date and type first, then amount and status; a
            // record with amount 50 shows ¥50 at the start of its second line.
            for (Map<String, String> record : records.data.list) {
                rows.add(record.get("create_date") + "  " + record.get("type_id") + "\n¥" + record.get("amount") + "  " + record.get("status"));
            }
            recordLV.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
            // Rows and list share indexes, so a click position picks the same record its row was
            // built from.
            final List<Map<String, String>> list = records.data.list;
            recordLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 付款详情（订单详情的页 300）
                    ((MOrderDetailActivity) getActivity()).pageHandler.onEvent(300, 0, list.get(position).get(C.ReceiptsId));
                }
            });
        } else if (action == RECEIPT) {
            // On success the reply's data.pay_status is handed to the detail activity before this
            // page is popped.
            ToastUtil.showToast(getContext(), "收款成功");
            MOrderDetailActivity activity = (MOrderDetailActivity) getActivity();
            // 返回订单详情时重新加载
            activity.setPendingRefresh(JsonUtils.getValue(data.toString(), "data", "pay_status").toString());
            activity.onBackPressed();
            loadRecords();
        }
    }

    @Override
    public void networkFailure(int action, Object data) {
        LoadingDialog.dismiss();
        // Shows the server message from the reply when present, otherwise a generic failure text.
        Object message = JsonUtils.getValue(data.toString(), C.MESSAGE);
        ToastUtil.showToast(getContext(), message != null ? message.toString() : "操作失败");
    }

    /** ordersPayment 的返回 */
    static class RecordsResult {
        /**
         * Filled from the reply's data object; null if the reply has none.
         */
        RecordsData data;

        static class RecordsData {
            /**
             * Amounts are kept as the server's strings and shown without conversion.
             */
            String should_pay;
            String has_pay;
            String need_pay;
            /**
             * Each record is a string map read by create_date, type_id, amount, status and
             * C.ReceiptsId.
             */
            List<Map<String, String>> list;
        }
    }
}
