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

import java.util.List;
import java.util.Map;

/**
 * 选择物流公司：选中后交回发货信息页（updateSendGoodsInfo）
 */
public class MLogisticsChoiseFragment extends DHBFragment {

    private Map<String, String> companies;// 名称 -> 编号
    private List<String> names;

    public static MLogisticsChoiseFragment newInstance(Map<String, String> companies, List<String> names) {
        MLogisticsChoiseFragment fragment = new MLogisticsChoiseFragment();
        fragment.companies = companies;
        fragment.names = names;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fgm_m_simple_list, null);
        if (names != null) {
            listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                ((MOrderDetailActivity) getActivity()).updateSendGoodsInfo(companies.get(name), name);
            }
        });
        return listView;
    }
}
