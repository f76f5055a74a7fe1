/*
 * Lists goods options in a RecyclerView, each with its name, whether a type price has been set, an
 * editable goods count, and delete and set-price buttons. Edits to the count are written straight
 * into the option objects of the list passed to the constructor, so the caller reads the results
 * from that same list. Delete and set-price taps are reported to the listener with the row
 * position.
 */
package rs.dhb.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.List;

import rs.dhb.manager.goods.model.MMultiPriceResult;

public class MOptionsPriceSetAdapter extends RecyclerView.Adapter<MOptionsPriceSetAdapter
        .OptionHolder> {
    /**
     * Held by reference, so the item count and every bind follow changes the caller makes to this
     * list.
     */
    private List<MMultiPriceResult.MOptionsList> options;
    private AdapterClickListener listener;

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        bindOption(holder,position);
    }

    public void setListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    public MOptionsPriceSetAdapter(List<MMultiPriceResult.MOptionsList> options) {
        this.options = options;
    }
    public OptionHolder createOptionHolder(ViewGroup parent, int viewType) {
        OptionHolder holder = new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.options_item_layout, parent, false));
        return holder;
    }
    /**
     * Delete reports the option id with a null view; set-price reports the whole option with the
     * tapped view. Both use the position captured at bind time.
     */
    public void bindOption(OptionHolder holder, final int position) {
        final MMultiPriceResult.MOptionsList option = options.get(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.adapterViewClicked(position, null, option.getOptions_id());
                }
            }
        });

        holder.setPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.adapterViewClicked(position, view, option);
                }
            }
        });

        holder.optionNameText.setText(option.getOptions_name());
        // "T" shows the already-set label; any other value, including null, shows the not-set
        // label.
        holder.setPriceButton.setText("T".equals(option.getIs_set_type_price()) ? "已设置" : "未设置");

        // The watcher from the previous bind is kept in the tag; it must be removed before
        // setText, or the text change on a reused holder would write this row's count into the
        // option bound earlier, and watchers would pile up on the view.
        if(holder.goodsNumEdit.getTag() instanceof TextWatcher) {
            holder.goodsNumEdit.removeTextChangedListener((TextWatcher)holder.goodsNumEdit.getTag());
        }
        holder.goodsNumEdit.setText(option.getOptions_goods_num());
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                option.setOptions_goods_num(editable.toString());
            }
        };
        holder.goodsNumEdit.addTextChangedListener(tw);
        // Stores the new watcher so the next bind of this holder can remove it.
        holder.goodsNumEdit.setTag(tw);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Looks up the row's four views once, when the row is inflated, so binds can reuse them.
     */
    public class OptionHolder extends RecyclerView.ViewHolder{
        ImageView deleteButton;
        TextView optionNameText;
        EditText goodsNumEdit;
        TextView setPriceButton;

        public OptionHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView)itemView.findViewById(R.id.delete);
            optionNameText = (TextView)itemView.findViewById(R.id.options_name_text);
            goodsNumEdit = (EditText)itemView.findViewById(R.id.goods_num_edt);
            setPriceButton = (TextView)itemView.findViewById(R.id.set_btn);
        }
    }
}
