package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MPrintSettingAdapter;
import rs.dhb.manager.me.model.MPrintSettingContent;
import rs.dhb.manager.me.model.MSettingResult;

/**
 * 设置打印单：列出可打印的项（MyManager/showPrint），勾选、填写后保存（MyManager/setPrintInfo）
 */
public class MPrintContentSettingActivity extends DHBActivity implements NetworkCallback {

    private RecyclerView contentV;
    /**
     * A flat list of header and item rows in display order. Adapter positions index straight into
     * it, and save walks it.
     */
    private List<MPrintSettingContent> sections = new ArrayList<MPrintSettingContent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_print_content_setting);
        contentV = (RecyclerView) findViewById(R.id.rv_print_content);
        contentV.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.tv_title)).setText("设置打印单");
        TextView saveV = (TextView) findViewById(R.id.tv_right);
        saveV.setText("保存");
        saveV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePrintInfo();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    @Override
    protected void initData() {
        // The loading dialog is dismissed in both network callbacks.
        LoadingDialog.show(this, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppConfig.skey);
        Map<String, String> paramsData = new HashMap<String, String>();
        paramsData.put(C.Controller, C.ControllerMMG);
        paramsData.put("a", C.ActionSPT);
        paramsData.put("val", JsonUtils.toJson(params));
        // Tag 1101 marks the load response in networkSuccess.
        RequestSender.sendRequest(this, C.BaseUrl, 1101, paramsData);
    }

    private void savePrintInfo() {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (MPrintSettingContent section : sections) {
            // Header rows carry no bean, so only item rows are sent. Each item sends its id, its
            // selection flag and its value.
            if (!section.isHeader) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("set_id", section.t.getSet_id());
                item.put("is_selected", section.t.getIs_selected());
                item.put("name_value", section.t.getName_value());
                items.add(item);
            }
        }
        LoadingDialog.show(this, "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("skey", AppConfig.skey);
        // The item list is nested in params and serialised, together with skey, into the val JSON
        // string.
        params.put("setting_content", items);
        Map<String, String> paramsData = new HashMap<String, String>();
        paramsData.put(C.Controller, C.ControllerMMG);
        paramsData.put("a", C.ActionSPIF);
        paramsData.put("val", JsonUtils.toJson(params));
        // Tag 1102 marks the save response.
        RequestSender.sendRequest(this, C.BaseUrl, 1102, paramsData);
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        LoadingDialog.dismiss();
        if (tag == 1101) {
            MSettingResult result = JsonUtils.fromJson(data.toString(), MSettingResult.class);
            // Cleared first so that a repeated load does not duplicate rows.
            sections.clear();
            for (MSettingResult.DataBean.PrintBean print : result.getData().getPrint()) {
                // Each group becomes a header row followed by its items. For example, groups of 2
                // and 3 items give 7 rows, with headers at positions 0 and 3.
                sections.add(new MPrintSettingContent(true, print.getTitle()));
                for (MSettingResult.DataBean.PrintBean.SettingContentBean bean : print.getSetting_content()) {
                    sections.add(new MPrintSettingContent(bean));
                }
            }
            MPrintSettingAdapter adapter = new MPrintSettingAdapter(R.layout.item_m_print_setting, R.layout.item_m_print_setting_head, sections);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    MSettingResult.DataBean.PrintBean.SettingContentBean bean = sections.get(position).t;
                    // Only items not marked readonly are toggled. The change is kept in the bean
                    // and sent on save.
                    if (!"T".equals(bean.getIs_readonly())) {
                        // Flips the flag. "T" becomes "F", and any other value becomes "T".
                        bean.setIs_selected("T".equals(bean.getIs_selected()) ? "F" : "T");
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            contentV.setAdapter(adapter);
        } else if (tag == 1102) {
            ToastUtil.show(this, "保存成功");
            finish();
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
        LoadingDialog.dismiss();
        // Any failure other than a save failure is reported as a load failure.
        ToastUtil.show(this, tag == 1102 ? "保存失败" : "加载失败");
    }
}
