package com.rsung.dhbplugin.common;

import android.content.Context;

import com.google.gson.Gson;
import com.rsung.dhbplugin.util.PageTracker;

import java.util.List;

/** Keeps a list, as its JSON text, under the given key of the app's preferences. */
public class ListStore {

    public static void save(Context context, List<?> list, String key) {
        // A null list is passed on as null rather than as JSON text.
        PageTracker.putString(context, key, list == null ? null : new Gson().toJson(list));
    }
}
