/*
 * Shows one shipment: the logistics company, the tracking number, and a list of trace records
 * through ShipsListViewAdapter. The shipment is passed in through the constructor and only read in
 * onCreateView, so when it is absent the layout appears with no data filled in.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ShipsListViewAdapter;
import com.rs.dhb.order.model.OrderDetailResult;

/**
 * 物流信息：一次发货的物流公司、单号和跟踪记录
 */
@SuppressLint("ValidFragment")
public class ShipsInfoFragment extends DHBFragment {

    private OrderDetailResult.OrderShipsList shipsInfo;

    /**
     * This constructor leaves shipsInfo null, so onCreateView inflates the layout but fills
     * nothing.
     */
    public ShipsInfoFragment() {
    }

    public ShipsInfoFragment(OrderDetailResult.OrderShipsList shipsInfo) {
        this.shipsInfo = shipsInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent; the fragment manager attaches the view that is
        // returned.
        View view = inflater.inflate(R.layout.fgm_ships_info, null);
        if (shipsInfo != null) {
            ((TextView) view.findViewById(R.id.ships_info_company)).setText(shipsInfo.getLogistics_name());
            ((TextView) view.findViewById(R.id.ships_info_number)).setText(shipsInfo.getShips_num());
            ((ListView) view.findViewById(R.id.ships_info_lv)).setAdapter(new ShipsListViewAdapter(getContext(), shipsInfo.getTrace()));
        }
        return view;
    }
}
