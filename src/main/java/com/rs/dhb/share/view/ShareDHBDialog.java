/*
 * Gives BaseShareDialog four grid entries (WeChat friend, WeChat moments, QQ friend, QZone) and
 * maps a tap at each grid position to the matching inherited share method.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.rs.dhb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享应用本身（管理端“关于”页的分享内容）：微信好友、微信朋友圈、QQ好友、QQ空间
 */
public class ShareDHBDialog extends BaseShareDialog {

	public ShareDHBDialog(Context context, int theme, Activity activity,
			Map<String, String> shareParams) {
		super(context, theme, activity, shareParams);
	}

	@Override
	List<Map<String, Object>> buildShareItems() {
		// The entry order is the contract with bindItemClicks: position 0 to 3 there indexes this
		// list, so inserting an entry shifts every case.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(item(R.drawable.wechat, "微信好友"));
		items.add(item(R.drawable.wechat2, "微信朋友圈"));
		items.add(item(R.drawable.qq, "QQ好友"));
		items.add(item(R.drawable.qzone, "QQ空间"));
		return items;
	}

	/**
	 * Each entry is a map with ItemImage holding the drawable id and ItemText holding the label.
	 */
	private Map<String, Object> item(int image, String text) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("ItemImage", image);
		m.put("ItemText", text);
		return m;
	}

	@Override
	void bindItemClicks() {
		shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					shareToWeChat();
					break;
				case 1:
					shareToWxCircle();
					break;
				case 2:
					shareToQQ();
					break;
				case 3:
					shareToQZone();
					break;
				// Positions outside 0 to 3 are ignored.
				default:
					break;
				}
			}
		});
	}
}
