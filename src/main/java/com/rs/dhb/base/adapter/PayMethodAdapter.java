/*
 * Lists payment methods with an icon resource, a name and a check mark on the selected one. Rows
 * are inflated with the stored context and reused without a holder, so every bind sets all views
 * again.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.pay.model.PayMethodsResult;

import java.util.List;

/**
 * 支付方式列表：图标、名称、选中标记；供货商或客户未开通的方式不可用
 */
public class PayMethodAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private List<PayMethodsResult.PayMethods> payMethods;

    public PayMethodAdapter(Context context, List<PayMethodsResult.PayMethods> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        return payMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false);
        }
        PayMethodsResult.PayMethods payMethod = payMethods.get(position);
        ((ImageView) convertView.findViewById(R.id.pay_method_icon)).setImageResource(payMethod.getImgIcon());
        ((TextView) convertView.findViewById(R.id.pay_method_name)).setText(payMethod.getPaytype());
        // INVISIBLE keeps the mark's space, so names stay aligned whether selected or not.
        convertView.findViewById(R.id.pay_method_check).setVisibility(payMethod.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A row is enabled unless is_manager or is_client is exactly "F"; null or other values
        // count as enabled. Example: "T" and "F" gives a disabled row. Only the view state
        // changes, because isEnabled is not overridden.
        convertView.setEnabled(!"F".equals(payMethod.getIs_manager()) && !"F".equals(payMethod.getIs_client()));
        return convertView;
    }
}
