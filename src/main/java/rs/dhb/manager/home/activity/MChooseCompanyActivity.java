/*
 * Shows a plain list of company names built in code, fetches the companies once in onCreate, and
 * on a tap writes the chosen company into one of two id/name pairs on MHomeActivity.systemInfo
 * before closing with RESULT_OK. The companies list and the adapter's names are built in the same
 * order, so a tapped position indexes both; on the goods tab the all-goods row sits at index 0 of
 * both.
 */
package rs.dhb.manager.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.base.activity.DHBActivity;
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

/**
 * 联合开单选择商家：列出服务器给的联合商家（Manager/getAllCompanyInfo），商品页（fragmentPosition 为 1）另有
 * “全部商品”（本公司的商品）。选中后设为 MHomeActivity.systemInfo 里订单页的当前商家或商品页的商品来源商家，返回 RESULT_OK
 */
public class MChooseCompanyActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request code of the company list; networkSuccess ignores any other code.
     */
    private static final int REQUEST_COMPANIES = 100;

    private ListView listView;
    private List<Company> companies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file: the ListView is the whole content view.
        listView = new ListView(this);
        setContentView(listView);
        // Until the reply arrives the list has no rows, so no tap can reach the empty companies
        // list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Company company = companies.get(position);
                if (isGoodsTab()) {
                    MHomeActivity.systemInfo.setCompany_union_goods_id(company.company_id);
                    MHomeActivity.systemInfo.setCompany_union_goods_name(company.company_name);
                } else {
                    MHomeActivity.systemInfo.setCompany_union_id(company.company_id);
                    MHomeActivity.systemInfo.setCompany_union_name(company.company_name);
                }
                // Only a tap sets RESULT_OK; leaving with back keeps the default cancelled result
                // and leaves systemInfo untouched.
                setResult(RESULT_OK);
                finish();
            }
        });

        LoadingDialog.show(this, "加载中...");
        // The session key goes inside a JSON string under val, beside the controller c and action
        // a.
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerM);
        params.put("a", C.ActionACIF);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.send(this, C.BaseUrl, REQUEST_COMPANIES, params);
    }

    private boolean isGoodsTab() {
        // Read from the intent on each use; a missing fragmentPosition counts as 0, the order tab.
        return getIntent().getIntExtra("fragmentPosition", 0) == 1;
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode == REQUEST_COMPANIES) {
            CompanyResult companyResult = JsonUtils.fromJson(result.toString(), CompanyResult.class);
            // A reply that does not parse, or has no data, gives an empty list rather than null,
            // so the all-goods row can still be added.
            companies = companyResult == null || companyResult.data == null
                    ? new ArrayList<Company>() : companyResult.data;
            if (isGoodsTab()) {
                Company all = new Company();
                // An empty id stands for the company's own goods, matching the goods-company field
                // of ManagerSystemInfo.
                all.company_id = "";
                all.company_name = "全部商品";
                companies.add(0, all);
            }
            List<String> names = new ArrayList<>();
            for (Company company : companies) {
                names.add(company.company_name);
            }
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // On failure the list stays empty and nothing retries the request.
        LoadingDialog.dismiss();
    }

    /** Manager/getAllCompanyInfo 的返回：data 为联合商家 */
    private static class CompanyResult {
        private List<Company> data;
    }

    private static class Company {
        private String company_id;
        private String company_name;
    }
}
