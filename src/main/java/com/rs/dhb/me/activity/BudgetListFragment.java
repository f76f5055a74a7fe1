package com.rs.dhb.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.rs.dhb.me.bean.BudgetFilterResult;
import com.rs.dhb.me.bean.BudgetListResult;
import com.rs.dhb.network.request.RequestSender;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.util.PageTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预算消费明细：预存款的收支记录，按类型筛选 (筛选条件缓存在 "budgetFilter")；点一条看详情 (事件 8)
 */
public class BudgetListFragment extends DHBFragment implements NetworkCallback {

    private static final int DETAIL_CODE = 8;
    private static final String FILTER_KEY = "budgetFilter";

    private EventListener eventListener;
    private ListView listView;
    private List<BudgetFilterResult.BudgetFilterType> types;
    private Map<String, String> typeNames = new HashMap<>();

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setBackgroundResource(R.color.white);
        String filter = PageTracker.getString(getContext(), FILTER_KEY);
        if (StringUtils.isEmpty(filter)) {
            request("myFinanceScreening", 1, new HashMap<String, String>());
        } else {
            showFilter(filter);
        }
        return listView;
    }

    /**
     * 右上角：按类型筛选
     */
    public void onRightClick() {
        if (types == null) {
            return;
        }
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = StringUtils.isEmpty(types.get(i).getName()) ? "全部" : types.get(i).getName();
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadList(types.get(which).getValue());
            }
        }).show();
    }

    private void request(String action, int requestCode, Map<String, String> values) {
        values.put("skey", AppConfig.skey);
        Map<String, String> m = new HashMap<>();
        m.put("c", "DingHuo");
        m.put("a", action);
        m.put("val", JsonUtils.toJson(values));
        RequestSender.send(this, C.BaseUrl, requestCode, m);
    }

    private void showFilter(String filter) {
        BudgetFilterResult filterResult = JsonUtils.fromJson(filter, BudgetFilterResult.class);
        types = filterResult.getData().getType_id();
        for (BudgetFilterResult.BudgetFilterType type : types) {
            typeNames.put(type.getValue(), type.getName());
        }
        loadList(null);
    }

    private void loadList(String typeId) {
        Map<String, String> values = new HashMap<>();
        if (typeId != null) {
            values.put("type_id", typeId);
        }
        request("myFinanceDeposit", 2, values);
    }

    private void showList(final List<BudgetListResult.BudgetList> budgets) {
        listView.setAdapter(new ArrayAdapter<BudgetListResult.BudgetList>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, budgets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                BudgetListResult.BudgetList budget = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(typeNames.get(budget.getType_id()) + "  " + budget.getAmount());
                ((TextView) view.findViewById(android.R.id.text2)).setText(budget.getShowTime() + "  余额 " + budget.getDeposit_balance());
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventListener.onEvent(DETAIL_CODE, 0, budgets.get(position).getDeposit_id());
            }
        });
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1:
                PageTracker.putString(getContext(), FILTER_KEY, result.toString());
                showFilter(result.toString());
                break;
            case 2:
                BudgetListResult list = JsonUtils.fromJson(result.toString(), BudgetListResult.class);
                showList(BudgetListResult.setShow(list.getData().getList()));
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
