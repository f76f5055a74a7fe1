/*
 * A thin variant of PopupMenu that fixes the item type to Item and exposes show as showAt; all
 * behaviour comes from PopupMenu.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.view.View;

import com.rs.dhb.base.callback.ActionCallback;

import java.util.List;

/**
 * 与 PopupMenu 相同的下拉菜单，菜单项为 Item，用 showAt 显示。
 */
public class MenuPopup extends PopupMenu {

    public static class Item extends PopupMenu.MenuItem {
        public Item(int icon, String title) {
            super(icon, title);
        }
    }

    public MenuPopup(Context context, List<Item> items, ActionCallback callback) {
        super(context, items, callback);
    }

    public void showAt(View anchor) {
        show(anchor);
    }
}
