/*
 * Concrete share sheet offering WeChat friends, WeChat Moments, optionally QQ and QZone, and a
 * QR-code share. buildShareItems and bindItemClicks both check C.needExtraDeal("143368"): when
 * true the grid has three items and the QQ entries are left out, otherwise five, and each click
 * switch maps positions to match. The QR option skips the social SDK and opens QRCodeShareActivity
 * with the caller's map copied into extras.
 */
package com.rs.dhb.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rs.dhb.share.activity.QRCodeShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends BaseShareDialog {
	/**
	 * Set only for a non-empty map and otherwise stays an empty map, so shareQrCode then passes
	 * null values.
	 */
	private Map<String, String> shareParams = new HashMap<String, String>();

	public ShareDialog(Context context, int theme, Activity activity,
			Map<String, String> shareParams) {
		// The base keeps only four text fields; the whole non-empty map is kept here because the
		// QR share also needs keys such as share_price and btn_color.
		super(context, theme, activity, shareParams);
		if (null != shareParams && shareParams.size() > 0) {
			this.shareParams = shareParams;
		}
	}

	/**
	 * With no map, social shares use the base class defaults.
	 */
	public ShareDialog(Context context) {
		super(context);

	}

	@Override
	List<Map<String, Object>> buildShareItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// 添加分享项
		Map<String, Object> m1 = new HashMap<String, Object>();
		m1.put("ItemImage", R.drawable.wechat);
		m1.put("ItemText", "微信好友");
		items.add(m1);
		Map<String, Object> m2 = new HashMap<String, Object>();
		m2.put("ItemImage", R.drawable.wechat2);
		m2.put("ItemText", "微信朋友圈");
		items.add(m2);
		// Must give the same answer as in bindItemClicks; if it differed, position 2 would open QQ
		// while the grid shows the QR item, or the reverse.
		boolean needFlag = C.needExtraDeal("143368");
		if (!needFlag) {
			Map<String, Object> m3 = new HashMap<String, Object>();
			m3.put("ItemImage", R.drawable.qq);
			m3.put("ItemText", "QQ好友");
			items.add(m3);
			Map<String, Object> m4 = new HashMap<String, Object>();
			m4.put("ItemImage", R.drawable.qzone);
			m4.put("ItemText", "QQ空间");
			items.add(m4);
		}

		Map<String, Object> m5 = new HashMap<String, Object>();
		m5.put("ItemImage", R.drawable.qrcode);
		m5.put("ItemText", "二维码分享");
		items.add(m5);// 添加图像的项

		return items;
	}

	@Override
	void bindItemClicks() {
		shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				boolean needFlag = C.needExtraDeal("143368");
				if (needFlag) {
					// Three-item layout: position 2 is the QR item because QQ and QZone were left
					// out.
					switch (position) {
					case 0:
						shareToWeChat();
						break;
					case 1:
						shareToWxCircle();
						break;
					case 2:
						shareQrCode();
						break;
					default:
						break;

					}
				} else {
					// 分享到各渠道
					switch (position) {
					// Five-item layout in build order: 0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 QR.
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
					case 4:
						shareQrCode();
						break;
					default:
						break;

					}
				}
			}
		});
	}

	private void shareQrCode() {

		// Copies eleven keys under the same names; keys missing from the map become null extras.
		Intent intent = new Intent(activity, QRCodeShareActivity.class);
		Bundle b = new Bundle();
		b.putString("share_title", shareParams.get("share_title"));
		b.putString("share_content", shareParams.get("share_content"));
		b.putString("share_url", shareParams.get("share_url"));
		b.putString("share_img", shareParams.get("share_img"));
		b.putString("share_end_date", shareParams.get("share_end_date"));
		b.putString("share_store_name", shareParams.get("share_store_name"));
		b.putString("share_contact", shareParams.get("share_contact"));
		b.putString("share_phone", shareParams.get("share_phone"));
		b.putString("share_base_units", shareParams.get("share_base_units"));
		b.putString("share_price", shareParams.get("share_price"));
		b.putString("btn_color", shareParams.get("btn_color"));
		intent.putExtras(b);
		activity.startActivity(intent);
	}

}
