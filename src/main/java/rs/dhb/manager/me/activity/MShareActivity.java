/*
 * Shows a share sheet over a translucent screen, built from a string map passed in the intent.
 * onCreate reads the map and a goods flag and, when the map is present, opens one of two dialog
 * types that slide in from the bottom. layoutClicked dismisses the dialog if one was shown and
 * closes the activity.
 */
package rs.dhb.manager.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rs.dhb.R;
import com.rs.dhb.share.view.BaseShareDialog;
import com.rs.dhb.share.view.ShareDHBDialog;
import com.rs.dhb.share.view.ShareDialog;

import java.util.Map;

public class MShareActivity extends Activity {

	private BaseShareDialog shareDialog;
	@BindView(R.id.company_info_title)
	TextView titleV;
	private boolean shareGoods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that it applies to the inflated layout.
		setTheme(R.style.TranslucentFullScreenTheme);
		setContentView(R.layout.activity_m_share);
		@SuppressWarnings("unchecked")
		Map<String, String> shareMap = (Map<String, String>) getIntent().getSerializableExtra("share_map");
		shareGoods=getIntent().getBooleanExtra("isShareGoods",false);
		// Without a "share_map" extra no dialog is created, shareDialog stays null, and
		// layoutClicked skips the dismiss.
		if (shareMap != null) {
			showShareDialog(shareMap);
		}
	}

	public void layoutClicked(View v) {
		if (shareDialog != null) {
			shareDialog.dismiss();;
		}
		finish();
	}

	private void showShareDialog(Map<String, String> map) {
		// The "isShareGoods" flag picks the dialog: ShareDialog when true, ShareDHBDialog when
		// false or when the extra is missing.
		if(shareGoods){
			shareDialog = new ShareDialog(this, R.style.Translucent_NoTitle, this, map);
		}else{
			shareDialog = new ShareDHBDialog(this, R.style.Translucent_NoTitle, this, map);
		}
		shareDialog.applyBottomAnimation(R.anim.abc_slide_in_bottom);
		shareDialog.show();
	}
}
