/*
 * Collects the logistics company and tracking number for one shipment record and submits them. The
 * ship id comes from the json argument. Tapping the company field requests the company list, which
 * networkSuccess turns into a name-to-id map plus a name list and hands to the detail activity as
 * event 3002. The chosen company may arrive before or after the view exists, so it is kept in
 * fields and also applied in onCreateView. A successful submit passes the new status to the
 * activity's refreshOutStore.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写一条出库记录的发货信息：物流公司（3002 选择后由 setLogisticsInfo 带回）和物流单号，提交后记录即为已发货。
 */
public class MSendGoodsInfoFragment extends DHBFragment implements NetworkCallback {

    /**
     * Action code for the company-list request; the callbacks branch on it.
     */
    private static final int LOAD_LOGISTICS = 620;
    /**
     * Action code for the send request built in submit.
     */
    private static final int SUBMIT = 1037;

    /**
     * Taken from the C.ShipsId entry of the json argument; becomes the text null when that entry
     * is absent, since String.valueOf turns a null object into that text.
     */
    private String shipsId;
    /**
     * Set only through setLogisticsInfo; submit refuses to send while it is empty.
     */
    private String logisticsId;
    private String logisticsName;
    private TextView logisticsV;
    private EditText numberV;

    /**
     * The json must carry the ship id under C.ShipsId; isUnion decides whether submit adds
     * company_id.
     */
    public static MSendGoodsInfoFragment newInstance(String json, boolean isUnion, int deliveryType) {
        MSendGoodsInfoFragment fragment = new MSendGoodsInfoFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_send_goods_info, null);
        String json = getArguments().getString("json");
        shipsId = json == null ? null : String.valueOf(JsonUtils.getValue(json, C.ShipsId));
        logisticsV = (TextView) view.findViewById(R.id.send_info_logistics);
        numberV = (EditText) view.findViewById(R.id.send_info_number);
        // Shows a company picked while the view did not exist, since setLogisticsInfo could only
        // store it then.
        if (logisticsName != null) {
            logisticsV.setText(logisticsName);
        }
        logisticsV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLogistics();
            }
        });
        view.findViewById(R.id.send_info_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    /**
     * 选好的物流公司
     */
    public void setLogisticsInfo(String key, String val) {
        // The id is what gets submitted; the name is only displayed.
        logisticsId = key;
        logisticsName = val;
        // Before onCreateView the view is null; the stored name is shown once the view is built.
        if (logisticsV != null) {
            logisticsV.setText(val);
        }
    }

    private void loadLogistics() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", C.ActionGTLGTCS);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, LOAD_LOGISTICS, params);
    }

    private void submit() {
        // Stops with a prompt when no company is picked; the tracking number may be empty and is
        // sent trimmed.
        if (StringUtils.isEmpty(logisticsId)) {
            ToastUtil.showToast(getContext(), "请选择物流公司");
            return;
        }
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put(C.ShipsId, shipsId);
        val.put("logistics_id", logisticsId);
        val.put(C.ExpressNumber, numberV.getText().toString().trim());
        // Union orders also send the company_id extra from the hosting activity's intent.
        if (getArguments().getBoolean("isUnion")) {
            val.put("company_id", getActivity().getIntent().getStringExtra("company_id"));
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "orderSendGoods");
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, SUBMIT, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        if (action == LOAD_LOGISTICS) {
            // 物流公司名称 -> 编号，和名称列表
            Map<String, String> companies = new HashMap<>();
            List<String> names = new ArrayList<>();
            LogisticsResult logisticsResult = (LogisticsResult) JsonUtils.fromJson(result.toString(), LogisticsResult.class);
            // Names are the map keys, so two companies with the same name keep only the later id
            // in the map while the name list holds both.
            for (Map<String, String> company : logisticsResult.data) {
                companies.put(company.get("logistics_name"), company.get("logistics_id"));
                names.add(company.get("logistics_name"));
            }
            ((MOrderDetailActivity) getActivity()).pageHandler.onEvent(3002, 0, new Object[]{companies, names});
        } else if (action == SUBMIT) {
            // On success the reply's data.status goes to the activity so it can refresh the
            // outbound records.
            ToastUtil.showToast(getContext(), "发货成功");
            ((MOrderDetailActivity) getActivity()).refreshOutStore(JsonUtils.getValue(result.toString(), "data", "status").toString());
        }
    }

    @Override
    public void networkFailure(int action, Object result) {
        LoadingDialog.dismiss();
        // Shows the server message from the reply when present, otherwise a generic failure text.
        Object message = JsonUtils.getValue(result.toString(), C.MESSAGE);
        ToastUtil.showToast(getContext(), message != null ? message.toString() : "提交失败");
    }

    /** getLogistics 的返回 */
    static class LogisticsResult {
        /**
         * Each entry is read by logistics_name and logistics_id.
         */
        List<Map<String, String>> data;
    }
}
