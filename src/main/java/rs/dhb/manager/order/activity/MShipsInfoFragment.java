/*
 * Builds a read-only list for one shipment: number, company and date, then one row per tracking
 * entry, or C.NOSHIPS when there are none. The shipment object lives only in a field set by
 * newInstance, so a fragment created without it shows an empty list.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条出库 / 发货记录的物流信息：单号、物流公司、日期和物流跟踪
 */
public class MShipsInfoFragment extends DHBFragment {

    /**
     * Set only by newInstance; it is not put in the arguments.
     */
    private OrderDetailResult.OrderShipsList shipsInfo;

    public static MShipsInfoFragment newInstance(OrderDetailResult.OrderShipsList shipsInfo) {
        MShipsInfoFragment fragment = new MShipsInfoFragment();
        fragment.shipsInfo = shipsInfo;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root is cast to ListView, so fgm_m_simple_list must have a ListView as its
        // root.
        ListView listView = (ListView) inflater.inflate(R.layout.fgm_m_simple_list, null);
        if (shipsInfo == null) {
            return listView;
        }
        List<String> lines = new ArrayList<>();
        lines.add("发货单号：" + shipsInfo.getShips_num());
        // A missing or empty company name is shown as 无.
        lines.add("物流公司：" + (StringUtils.isEmpty(shipsInfo.getLogistics_name()) ? "无" : shipsInfo.getLogistics_name()));
        lines.add("发货日期：" + shipsInfo.getShips_date());
        // A null or empty trace list gives a single C.NOSHIPS row instead of trace rows.
        if (shipsInfo.getTrace() == null || shipsInfo.getTrace().isEmpty()) {
            lines.add(C.NOSHIPS);
        } else {
            for (OrderDetailResult.ShipsTrace trace : shipsInfo.getTrace()) {
                // Each trace row shows the time on one line and the trace text on the next.
                lines.add(trace.getTime() + "\n" + trace.getContext());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, lines));
        return listView;
    }
}
