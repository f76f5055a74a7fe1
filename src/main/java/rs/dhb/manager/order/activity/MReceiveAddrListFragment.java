/*
 * Lists the delivery addresses an order can use and passes the picked one to the order detail
 * activity. Only the order id goes into the arguments, and onCreateView reads it back, wires the
 * list and add button, and starts the request. The reply fills addresses and the adapter rows in
 * the same order, so a click position indexes straight into addresses.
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

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.MOrderAddressModel;

/**
 * 订单客户的收货地址：点一条即改为订单的收货地址（1001）并返回详情，也可新增（1000）
 */
public class MReceiveAddrListFragment extends DHBFragment implements NetworkCallback {

    private String ordersId;
    private ListView addrLV;
    /**
     * Null until a successful reply; its indexes match the list row positions.
     */
    private List<MOrderAddressModel> addresses;

    /**
     * Only ordersId is stored in the arguments, which lets it survive fragment recreation.
     */
    public static MReceiveAddrListFragment newInstance(String ordersId, String addressId) {
        MReceiveAddrListFragment fragment = new MReceiveAddrListFragment();
        Bundle args = new Bundle();
        args.putString("orders_id", ordersId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_receive_addr_list, null);
        // Read from the arguments on every view creation, so the request always uses the order the
        // fragment was created for.
        ordersId = getArguments().getString("orders_id");
        addrLV = (ListView) view.findViewById(R.id.addr_list_lv);
        addrLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MOrderDetailActivity activity = (MOrderDetailActivity) getActivity();
                // The address is handed over before popping, while this page is still attached to
                // the activity.
                activity.pageHandler.onEvent(1001, 0, addresses.get(position));
                activity.onBackPressed();
            }
        });
        // The add button only asks the activity to open the add page; this list is not reloaded by
        // it.
        view.findViewById(R.id.addr_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MOrderDetailActivity) getActivity()).pageHandler.onEvent(1000, 0, null);
            }
        });
        loadAddresses();
        return view;
    }

    private void loadAddresses() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", C.ActionOADL);
        params.put("val", JsonUtils.toJson(val));
        // 674 is the action code passed back to the callbacks; networkSuccess does not check it
        // because only this request is sent.
        RequestSender.send(this, C.BaseUrl, 674, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        MOrderAddressModel.MOrderAddressResult addressResult = (MOrderAddressModel.MOrderAddressResult) JsonUtils.fromJson(result.toString(), MOrderAddressModel.MOrderAddressResult.class);
        // A reply that does not parse or has no data leaves any earlier list and adapter as they
        // were.
        if (addressResult == null || addressResult.getData() == null) {
            return;
        }
        addresses = addressResult.getData();
        List<String> rows = new ArrayList<>();
        for (MOrderAddressModel address : addresses) {
            // Each row shows consignee, contact and phone on one line and the address on the next.
            rows.add(address.getConsignee() + "  " + address.getConsignee_contact() + "  " + address.getConsignee_phone() + "\n" + address.getConsignee_address());
        }
        addrLV.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void networkFailure(int action, Object result) {
        // Only the loading dialog is closed; no message is shown.
        LoadingDialog.dismiss();
    }
}
