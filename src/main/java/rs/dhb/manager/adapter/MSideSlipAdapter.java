/*
 * Shows SideSlipBean rows as a title plus a select icon, and tracks which rows are chosen. Each
 * item's own selected flag drives the drawing. The adapter also keeps a list of selected items,
 * which bind and the icon's click handler both update. In multi-select mode a click toggles just
 * that item; otherwise the click unflags every item in the list and selects only the tapped one.
 * After each click the listener gets the position and the selected list, and the whole list is
 * redrawn so the colours of the other rows follow.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.goods.model.SideSlipBean;

public class MSideSlipAdapter extends RecyclerView.Adapter {
    private List<SideSlipBean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place these holders come from.
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MSideSlipAdapter(List<SideSlipBean> items) {
        this.items = items;
    }

    /**
     * Holds the items currently marked selected; it is filled both by clicks and by bind, and
     * bind skips items it already holds.
     */
    private List<SideSlipBean> selected = new ArrayList<>();

    private AdapterClickListener listener;

    public void setListener(AdapterClickListener l) {
        this.listener = l;
    }

    /**
     * Starts false, so a click replaces the selection until setMultiSelect(true) is called.
     */
    private boolean multiSelect;

    public void setMultiSelect(boolean m) {
        this.multiSelect = m;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item_layout, parent, false);
        return new Holder(v);
    }

    public void bindHolder(Holder h, int pos) {
        // Positions index items directly, because the adapter has no header or footer rows.
        h.bind(items.get(pos), pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView selectIcon;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            selectIcon = (ImageView) itemView.findViewById(R.id.select);

        }

        public void bind(final SideSlipBean item, final int position) {
            if (item.isSelected()) {
                title.setTextColor(Color.parseColor("#0068b8"));
                selectIcon.setSelected(true);
                // Bind adds each selected item it draws, unless it is already held here.
                if (!selected.contains(item))
                    selected.add(item);
            } else {
                title.setTextColor(Color.parseColor("#1f1f1f"));
                selectIcon.setSelected(false);
            }

            title.setText(item.getName());
            title.setTag(item.getId());
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiSelect) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            // Removal goes through List.remove(Object), so it matches the first
                            // element that equals this item.
                            selected.remove(item);
                        } else {
                            item.setSelected(true);
                            selected.add(item);
                        }
                    } else {
                        // Single mode: every previously held item is unflagged and the list is
                        // emptied, so afterwards selected holds exactly the tapped item. Tapping
                        // an item that is already selected leaves it selected.
                        for (SideSlipBean side : selected) {
                            side.setSelected(false);
                        }
                        selected.clear();
                        item.setSelected(true);
                        selected.add(item);
                    }
                    // The listener receives the adapter's own selected list, so later clicks
                    // change the same list it was given.
                    if (listener != null)
                        listener.valueChange(position, selected);
                    // A full redraw is needed because single mode may have unflagged rows other
                    // than the clicked one.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
