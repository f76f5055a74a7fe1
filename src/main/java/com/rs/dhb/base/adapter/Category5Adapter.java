/*
 * Shows a category tree as a flat RecyclerView list. `all` holds every category, `shown` holds the
 * rows visible in display order, and `opened` holds the rows whose children are visible. Tapping a
 * row that has children inserts its direct children after it, or removes its whole visible
 * subtree. Tapping a leaf highlights it and reports its path to the listener. Parent, child and
 * depth lookups rescan `all` on every call. `selected` is an index into `shown`, so it is shifted
 * whenever rows are inserted or removed above it.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类树：先列一级分类，点有下级的分类展开 / 收起它的下级，点没有下级的分类即选中它
 */
public class Category5Adapter extends RecyclerView.Adapter<Category5Adapter.Holder> {

    public interface CategorySelectListener {
        /**
         * @param id             选中分类的 category_id
         * @param chooseNamesStr 从一级到它的分类名，如 "饮料/茶饮"
         * @param ids            从一级到它的 category_id，如 "100,101"
         * @param gdClass        它的级数，一级为 "1"
         */
        void onSelect(String id, String chooseNamesStr, String ids, String gdClass);
    }

    private Context context;
    private List<ItemData> all;
    /** 当前显示的行（一级分类及已展开的下级） */
    private List<ItemData> shown = new ArrayList<>();
    /**
     * Rows currently expanded; whether remove() finds the tapped item is what makes onItemClick
     * collapse rather than expand.
     */
    private List<ItemData> opened = new ArrayList<>();
    private CategorySelectListener listener;
    private RecyclerView recyclerView;
    /**
     * Index in `shown` of the highlighted leaf, or -1 for none.
     */
    private int selected = -1;

    public Category5Adapter(Context context, CategoryResult.CategoryData data) {
        this.context = context;
        this.all = data.getCategory();
        for (ItemData item : all) {
            // Only categories whose parent_id is exactly "0" start visible; the rest appear only
            // once their ancestors are expanded.
            if ("0".equals(item.getParent_id())) {
                shown.add(item);
            }
        }
    }

    public void setOnSelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    /** 该分类在当前列表中的位置，不在列表中时为 -1 */
    public int findPosition(ItemData item) {
        return shown.indexOf(item);
    }

    /** 标出当前选中的行（-1 为不标），并把它滚到距顶部 offset 像素处 */
    public void select(int position, int offset) {
        selected = position;
        // The whole list is redrawn because both the previously highlighted row and the new one
        // change background.
        notifyDataSetChanged();
        // Scrolling needs the RecyclerView captured in onAttachedToRecyclerView, and it assumes a
        // LinearLayoutManager. Before attachment, or with -1, only the highlight changes.
        if (position >= 0 && recyclerView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ItemData item = shown.get(position);
        int level = levelOf(item);
        holder.nameV.setText(item.getCategory_name());
        // Indent is 40 px per level; a third-level row (level 2) starts 80 px in.
        holder.nameV.setPadding(level * 40, 0, 0, 0);
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#FFF2F2F2") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of capturing the bound one, because
                // rows shift when rows above them expand or collapse. NO_POSITION means the row is
                // on its way out and the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    private void onItemClick(int position) {
        ItemData item = shown.get(position);
        List<ItemData> children = childrenOf(item);
        if (children.isEmpty()) {
            select(position, 0);
            if (listener != null) {
                String names = item.getCategory_name();
                String ids = item.getCategory_id();
                // Walks up the ancestors, prepending names and ids. For 茶饮 (101) under 饮料 (100),
                // this yields "饮料/茶饮" and "100,101".
                for (ItemData p = parentOf(item); p != null; p = parentOf(p)) {
                    names = p.getCategory_name() + "/" + names;
                    ids = p.getCategory_id() + "," + ids;
                }
                // levelOf is 0-based, so adding 1 gives the 1-based class: a top-level leaf
                // reports "1".
                listener.onSelect(item.getCategory_id(), names, ids, String.valueOf(levelOf(item) + 1));
            }
        } else if (opened.remove(item)) {
            // 收起：去掉紧跟其后、级数更深的行
            int level = levelOf(item);
            // Scans forward to the first row whose level is not deeper. Example: item at 2, level
            // 0; rows 3 to 5 are deeper and row 6 is level 0, so end is 6 and three rows go.
            int end = position + 1;
            while (end < shown.size() && levelOf(shown.get(end)) > level) {
                // Expanded descendants are also dropped from `opened`, so re-expanding the parent
                // shows only its direct children, all collapsed.
                opened.remove(shown.get(end));
                end++;
            }
            shown.subList(position + 1, end).clear();
            // Continuing the example, a selection at 7 moves to 4, and a selection at 4 (inside
            // the removed range) is cleared to -1.
            if (selected >= end) {
                selected -= end - position - 1;
            } else if (selected > position) {
                selected = -1;
            }
            notifyItemRangeRemoved(position + 1, end - position - 1);
        } else {
            opened.add(item);
            // Only direct children are inserted, in the order they appear in `all`; a selection
            // after the tapped row moves down by their count.
            shown.addAll(position + 1, children);
            if (selected > position) {
                selected += children.size();
            }
            notifyItemRangeInserted(position + 1, children.size());
        }
    }

    private List<ItemData> childrenOf(ItemData item) {
        List<ItemData> children = new ArrayList<>();
        for (ItemData c : all) {
            if (item.getCategory_id().equals(c.getParent_id())) {
                children.add(c);
            }
        }
        return children;
    }

    private ItemData parentOf(ItemData item) {
        for (ItemData p : all) {
            // Returns the first category whose id equals this item's parent_id; when none matches,
            // the walk up the tree stops.
            if (p.getCategory_id().equals(item.getParent_id())) {
                return p;
            }
        }
        return null;
    }

    /** 一级分类为 0 */
    private int levelOf(ItemData item) {
        // Depth equals the number of ancestors found. Each step is a full scan of `all`, so cost
        // grows with depth times list size, and this runs on every bind.
        int level = 0;
        for (ItemData p = parentOf(item); p != null; p = parentOf(p)) {
            level++;
        }
        return level;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameV;

        Holder(View itemView) {
            super(itemView);
            nameV = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
