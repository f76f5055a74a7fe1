/*
 * Shows a list of multi entries that ends in an add row. The last position is drawn by a footer
 * holder with an add button, so the last element of items is counted but never shown as an entry.
 * Every other position shows its name; a selected entry gets a white background, visible select
 * text and a hidden divider. Clicks on entries and on the add button both go to the listener's
 * adapterViewClicked: entries pass their multi_id from the row tag, and the footer passes null.
 */
package rs.dhb.manager.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.List;

import rs.dhb.manager.goods.model.MOptionsResult;

public class MultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int typeItem = 1;
    private int typeFooter = 2;
    private List<MOptionsResult.MOptionsMultiItem> items;
    private AdapterClickListener listener;

    public MultiItemAdapter(List<MOptionsResult.MOptionsMultiItem> items) {
        this.items = items;
    }

    public void setListener(AdapterClickListener l) {
        this.listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // With a single element, position 0 is the footer and no entries appear.
        if (position == items.size() - 1)
            return typeFooter;
        else return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeItem) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_layout, parent, false);
            return new ItemHolder(v);
        } else if (viewType == typeFooter) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_item_footer_layout, parent, false);
            return new FooterHolder(v);
        }
        // getItemViewType returns only the two known types, so this null is never reached through
        // it.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder h = (ItemHolder) holder;
            MOptionsResult.MOptionsMultiItem item = items.get(position);
            h.name.setText(item.getMulti_name());
            // The id stored here is what the click below hands to the listener.
            h.rootLayout.setTag(item.getMulti_id());

            if (item.isSelected()) {
                h.selectText.setVisibility(View.VISIBLE);
                h.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                h.divider.setVisibility(View.GONE);
            } else {
                h.selectText.setVisibility(View.GONE);
                h.rootLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                h.divider.setVisibility(View.VISIBLE);
            }
            h.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the footer click, this one is not null-checked, so setListener must
                    // be called before any entry is clicked.
                    listener.adapterViewClicked(position, v, v.getTag());
                }
            });
        } else if (holder instanceof FooterHolder) {
            FooterHolder h = (FooterHolder) holder;
            // The position passed here is the footer's, equal to items.size() - 1 at bind time.
            h.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.adapterViewClicked(position, v, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView selectText;
        TextView name;
        RelativeLayout rootLayout;
        TextView divider;

        public ItemHolder(View itemView) {
            super(itemView);
            selectText = (TextView) itemView.findViewById(R.id.select_text);
            name = (TextView) itemView.findViewById(R.id.multi_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            divider = (TextView) itemView.findViewById(R.id.line);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        ImageButton addButton;

        public FooterHolder(View itemView) {
            super(itemView);
            addButton = (ImageButton) itemView.findViewById(R.id.add_btn);
        }
    }
}
