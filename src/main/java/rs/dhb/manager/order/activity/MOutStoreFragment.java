/*
 * Shows an order's shipment records in a ListView through the inner RecordAdapter, which reads the
 * shared records field on every call. onCreateView reads the order id, delivery type and union
 * flag from the arguments, sets the adapter and calls refresh. networkSuccess swaps in the new
 * list, toggles the empty text and notifies the adapter. The buttons open nothing themselves: they
 * pass event codes and arguments to the host MOrderDetailActivity's pageHandler, so the fragment
 * must live in that activity.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单的出库 / 发货记录：每条记录可看商品清单（407）、物流信息（406），还没有物流的记录可以发货（3001）；
 * 底部按钮去出库 / 发货清单（408）。
 */
public class MOutStoreFragment extends DHBFragment implements NetworkCallback {

    private String ordersId;
    private int deliveryType;
    private boolean isUnion;
    private ListView recordLV;
    private TextView emptyV;
    /**
     * Starts empty so the adapter can report a count before the first reply; each reply replaces
     * it rather than changing it in place.
     */
    private List<OrderDetailResult.OrderShipsList> records = new ArrayList<>();

    public static MOutStoreFragment newInstance(String ordersId, int deliveryType, boolean isUnion) {
        MOutStoreFragment fragment = new MOutStoreFragment();
        Bundle args = new Bundle();
        args.putString("orders_id", ordersId);
        args.putInt("delivery_type", deliveryType);
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_out_store, null);
        ordersId = getArguments().getString("orders_id");
        deliveryType = getArguments().getInt("delivery_type");
        isUnion = getArguments().getBoolean("isUnion");
        recordLV = (ListView) view.findViewById(R.id.out_store_lv);
        emptyV = (TextView) view.findViewById(R.id.out_store_empty);
        Button outStoreBtn = (Button) view.findViewById(R.id.out_store_btn);
        // The label is "发货" only for a union order with delivery type 0; for example, isUnion
        // false with type 0 still shows "出库".
        outStoreBtn.setText(isUnion && deliveryType == 0 ? "发货" : "出库");
        // Event 408 carries only the order id, in a one-element Object array.
        outStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MOrderDetailActivity) getActivity()).pageHandler.onEvent(408, 0, new Object[]{ordersId});
            }
        });
        // The adapter is set before refresh so networkSuccess can cast it back to BaseAdapter and
        // notify it.
        recordLV.setAdapter(new RecordAdapter());
        // This runs on every view creation, so coming back to the page reloads the records.
        refresh();
        return view;
    }

    /**
     * 重新加载记录
     */
    public void refresh() {
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", ordersId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        if (isUnion) {
            params.put("a", C.ActionUnionShipList);
            // For union orders, company_id comes from the host activity's intent.
            val.put("company_id", getActivity().getIntent().getStringExtra("company_id"));
        } else {
            params.put("a", C.ActionOrderShipList);
        }
        params.put("val", JsonUtils.toJson(val));
        // Request code 1034 is not checked in either callback.
        RequestSender.send(this, C.BaseUrl, 1034, params);
    }

    @Override
    public void networkSuccess(int action, Object result) {
        LoadingDialog.dismiss();
        ShipsResult shipsResult = (ShipsResult) JsonUtils.fromJson(result.toString(), ShipsResult.class);
        // A failed parse or missing data leaves both the records and the empty view as they were.
        if (shipsResult == null || shipsResult.data == null) {
            return;
        }
        // A missing list becomes an empty one; for example, data present but list null gives count
        // 0 and a visible empty text.
        records = shipsResult.data.list != null ? shipsResult.data.list : new ArrayList<OrderDetailResult.OrderShipsList>();
        emptyV.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        ((BaseAdapter) recordLV.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void networkFailure(int action, Object result) {
        // A failure only closes the dialog; the records shown stay the same.
        LoadingDialog.dismiss();
    }

    /** orderShipList 的返回 */
    static class ShipsResult {
        ShipsData data;

        /**
         * Only the list field of the reply's data object is read.
         */
        static class ShipsData {
            List<OrderDetailResult.OrderShipsList> list;
        }
    }

    /**
     * Reads the outer records field directly, so reassigning it and calling notifyDataSetChanged
     * is enough to refresh the rows.
     */
    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when the records reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every listener and visibility below is set again for each
            // position, replacing those of the earlier record.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_m_out_store, null);
            }
            // record and activity are final so the listeners can capture them. The row text shows
            // the ships number and date, then the logistics name, or "待发货" when that name is
            // empty.
            final OrderDetailResult.OrderShipsList record = records.get(position);
            final MOrderDetailActivity activity = (MOrderDetailActivity) getActivity();
            ((TextView) convertView.findViewById(R.id.out_store_info)).setText(record.getShips_num() + "  " + record.getShips_date()
                    + "\n" + (StringUtils.isEmpty(record.getLogistics_name()) ? "待发货" : record.getLogistics_name()));
            convertView.findViewById(R.id.out_store_goods).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event 407 gets a String array holding the order id and this record's ships
                    // id.
                    activity.pageHandler.onEvent(407, 0, new String[]{ordersId, record.getShips_id()});
                }
            });
            convertView.findViewById(R.id.out_store_ships).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event 406 gets the record object itself.
                    activity.pageHandler.onEvent(406, 0, record);
                }
            });
            View sendV = convertView.findViewById(R.id.out_store_send);
            // 还没有物流信息的记录可以发货
            sendV.setVisibility(StringUtils.isEmpty(record.getLogistics_name()) ? View.VISIBLE : View.GONE);
            // The listener is set even when the button is hidden; it sends event 3001 with the
            // record converted to JSON.
            sendV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.pageHandler.onEvent(3001, 0, JsonUtils.toJson(record));
                }
            });
            return convertView;
        }
    }
}
