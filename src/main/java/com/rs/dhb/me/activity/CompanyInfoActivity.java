package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票资质：读取并保存公司的开票信息
 */
public class CompanyInfoActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.com_open_bank)
    EditText edtComOpenBank;
    @BindView(R.id.com_bank_account)
    EditText edtComBankAccount;
    @BindView(R.id.com_tax_num)
    EditText edtComTaxNum;
    @BindView(R.id.com_invoice_title)
    EditText edtComInvoiceTitle;
    @BindView(R.id.reg_addr)
    EditText edtComRegAddr;
    @BindView(R.id.reg_phone)
    EditText edtComRegPhone;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        ButterKnife.bind(this);
        ibtnBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        send(C.ActionMAT, new HashMap<String, String>(), 603);
    }

    private void send(String action, Map<String, String> map, int requestId) {
        map.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(map));
        RequestSender.sendRequest(this, C.BaseUrl, requestId, params);
    }

    private void save() {
        EditText[] fields = {edtComInvoiceTitle, edtComTaxNum, edtComOpenBank, edtComBankAccount, edtComRegAddr, edtComRegPhone};
        for (EditText field : fields) {
            if (StringUtils.isEmpty(field.getText().toString())) {
                ToastUtil.showToast(this, "请完善发票信息");
                return;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("invoice_title", edtComInvoiceTitle.getText().toString());
        map.put("taxpayer_number", edtComTaxNum.getText().toString());
        map.put("bank", edtComOpenBank.getText().toString());
        map.put("bank_account", edtComBankAccount.getText().toString());
        map.put("register_address", edtComRegAddr.getText().toString());
        map.put("register_tel", edtComRegPhone.getText().toString());
        send(C.ActionMAS, map, 604);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_confirm:
                save();
                break;
        }
    }

    @Override
    public void networkSuccess(int requestId, Object result) {
        if (requestId == 603) {
            Map<String, String> info = JsonUtils.toMap(String.valueOf(JsonUtils.getValue(result.toString(), C.DATA)));
            edtComInvoiceTitle.setText(info.get("invoice_title"));
            edtComTaxNum.setText(info.get("taxpayer_number"));
            edtComOpenBank.setText(info.get("bank"));
            edtComBankAccount.setText(info.get("bank_account"));
            edtComRegAddr.setText(info.get("register_address"));
            edtComRegPhone.setText(info.get("register_tel"));
        } else if (requestId == 604) {
            ToastUtil.showToast(this, "保存成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void networkFailure(int requestId, Object result) {
        if (requestId == 604) {
            ToastUtil.showToast(this, "保存失败");
        }
    }
}
