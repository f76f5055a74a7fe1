/*
 * Lists one editable price row per customer type. Edits go straight into the MPriceData objects of
 * the caller's list, so the caller reads the new prices from that list rather than from the views.
 * Each row's holder keeps its current watcher so the watcher can be swapped when the row is
 * reused.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;

import java.util.List;

import rs.dhb.manager.goods.model.MModifyResult;

/**
 * The order price per customer type; a typed price is written straight into its row's data.
 */
public class MModifyLevelAdapter extends BaseAdapter {
    /**
     * Shared with the caller and changed in place by the watchers.
     */
    private List<MModifyResult.MPriceData> prices;

    public MModifyLevelAdapter(List<MModifyResult.MPriceData> prices) {
        this.prices = prices;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_m_level_price_layout, parent, false);
            holder = new Holder();
            holder.nameV = (TextView) convertView.findViewById(R.id.level_name);
            holder.priceV = (EditText) convertView.findViewById(R.id.level_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MModifyResult.MPriceData price = prices.get(position);
        // A recycled row drops the watcher of the row it showed before, so typing never writes
        // into another customer type's price.
        if (holder.watcher != null) {
            holder.priceV.removeTextChangedListener(holder.watcher);
        }
        holder.nameV.setText(price.getType_name());
        // The text is set before the new watcher is attached, so showing a price does not fire
        // afterTextChanged and write that price back.
        holder.priceV.setText(price.getWhole_price());
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke stores the raw text, including empty or partial input such as
                // "12.", and nothing here checks that it is a number.
                price.setWhole_price(s.toString());
            }
        };
        holder.priceV.addTextChangedListener(holder.watcher);
        return convertView;
    }

    private static class Holder {
        TextView nameV;
        EditText priceV;
        /**
         * Remembered so the next bind of this row can remove it.
         */
        TextWatcher watcher;
    }
}
