/*
 * Holds the input fields for a new order delivery address and lets the user pick a region. Tapping
 * the area field requests city data. The reply opens CitySelectDialog, and the chosen entry sets
 * both the area text and selectedCity. Nothing is submitted from this fragment itself.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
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
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.view.CitySelectDialog;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增订单收货地址：填写后由订单详情页的“确定”（home_right2）读取这些输入并提交。
 */
@SuppressLint("ValidFragment")
public class MReceiveAddrAddFragment extends DHBFragment implements NetworkCallback {

    /**
     * Package-visible input fields; they stay null until onCreateView has run.
     */
    EditText edtClient;
    EditText edtContact;
    EditText edtPhone;
    TextView tvAddress;
    EditText tvDeailAddress;
    /**
     * Null until a city is picked in the dialog; replaced on every new pick.
     */
    City selectedCity;

    private String orderId;

    /**
     * Empty constructor used when the system recreates the fragment; orderId then stays null.
     */
    public MReceiveAddrAddFragment() {
    }

    /**
     * Keeps the order id this address form belongs to.
     */
    public MReceiveAddrAddFragment(String orderId, String addressId) {
        this.orderId = orderId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_receive_addr_add, null);
        edtClient = (EditText) view.findViewById(R.id.addr_add_client);
        edtContact = (EditText) view.findViewById(R.id.addr_add_contact);
        edtPhone = (EditText) view.findViewById(R.id.addr_add_phone);
        tvAddress = (TextView) view.findViewById(R.id.addr_add_area);
        tvDeailAddress = (EditText) view.findViewById(R.id.addr_add_detail);
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCities();
            }
        });
        return view;
    }

    private void loadCities() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", "ClientManager");
        params.put("a", "getCityInfo");
        params.put("val", JsonUtils.toJson(val));
        // This is the only request the fragment sends, so networkSuccess treats any success as the
        // city reply without checking the action code.
        RequestSender.send(this, C.BaseUrl, 1006, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        // The raw reply goes straight to the dialog, which passes the picked entry to the
        // callback.
        new CitySelectDialog(getActivity(), R.style.Translucent_NoTitle, new ActionCallback() {
            @Override
            public void callBack(int actionId, Object obj) {
                // "地区名称_city_id"
                String chosen = obj.toString();
                // Splits on the last underscore so a region name that holds underscores stays
                // whole; for example A_B_12 gives the text A_B and city id 12.
                int index = chosen.lastIndexOf("_");
                tvAddress.setText(chosen.substring(0, index));
                selectedCity = new City(chosen.substring(index + 1));
            }
        }, result, 0).show();
    }

    @Override
    public void networkFailure(int action, Object result) {
        // Only the loading dialog is closed; no message is shown.
        LoadingDialog.dismiss();
    }

    /** 选中的城市 */
    static class City {
        private String cityId;

        City(String cityId) {
            this.cityId = cityId;
        }

        public String getCityId() {
            return cityId;
        }
    }
}
