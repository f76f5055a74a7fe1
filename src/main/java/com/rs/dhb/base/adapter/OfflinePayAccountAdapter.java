/*
 * Lists the transfer accounts for offline payment. Each row fills bank, account name and account
 * number from one entry, and a check mark is shown only for the default account. Rows have no
 * holder, so each bind looks up all four views again.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.pay.model.OfflineMethodResult;

import java.util.List;

/**
 * 转账支付的收款账户：银行、户名、账号；默认 (选中) 的账户带选中标记
 */
public class OfflinePayAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount calls size() without a check.
     */
    private List<OfflineMethodResult.OfflineMethods> accounts;

    public OfflinePayAccountAdapter(Context context, List<OfflineMethodResult.OfflineMethods> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the stored context, not the parent's, and reused as-is when recycled;
            // every field is rewritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_account, parent, false);
        }
        OfflineMethodResult.OfflineMethods account = accounts.get(position);
        ((TextView) convertView.findViewById(R.id.offline_account_bank)).setText(account.getBank_name());
        ((TextView) convertView.findViewById(R.id.offline_account_name)).setText(account.getAccount_name());
        ((TextView) convertView.findViewById(R.id.offline_account_number)).setText(account.getAccount_number());
        // Only the exact string "T" marks the default; null or any other value hides the mark.
        // INVISIBLE keeps the mark's space, so the texts line up across rows.
        convertView.findViewById(R.id.offline_account_check).setVisibility("T".equals(account.getIs_default()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
