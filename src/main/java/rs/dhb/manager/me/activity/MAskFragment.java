/*
 * Shows a manager's invitation code, how many customers joined through it, and a code image. A
 * presenter does the work: onCreateView creates MAskedPresent with this fragment as its view, then
 * asks it to show loading, load the data and put the picture into codeImgV. The presenter's
 * showData callback fills the code and count text and keeps the share url and image. The share
 * button is hidden, but if shown, its click packs these values into a map and opens
 * MShareActivity.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppConfig;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.me.present.MAskedPresent;
import rs.dhb.manager.me.view.MAskedRegistView;

public class MAskFragment extends Fragment implements MAskedRegistView{

	private static final String TAG = "MAskFragment";

	@BindView(R.id.code_d)
	TextView codeV;
	@BindView(R.id.count)
	TextView countV;
	@BindView(R.id.barcode)
	SimpleDraweeView codeImgV;
	@BindView(R.id.share_btn)
	TextView moreBtn;

	/**
	 * Null until showData runs; shareCode turns a null into an empty string.
	 */
	private String shareUrl;
	private String shareImg;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fgm_m_ask, null);
		ButterKnife.bind(this, v);

		MAskedPresent present=new MAskedPresent(this);
		present.showLoding();
		present.loadData(this);
		present.showPicture(getActivity().getApplicationContext(),codeImgV);
		// Hidden here, so shareCode runs only if the button is made visible again.
		moreBtn.setVisibility(View.GONE);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareCode();
			}
		});
		return v;
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void showLoding() {
		LoadingDialog.show(getActivity(),"");
	}

	@Override
	public void showData(String code, String nuber, String str1, String str2) {
		codeV.setText(code);
		// nuber is placed inside a fixed sentence saying how many people became customers this
		// way.
		countV.setText("通过该方式已有"+nuber+"人成为您的客户");
		shareUrl=str1;
		shareImg=str2;
	}

	/**
	 * Every map value has its nulls replaced by empty strings, so MShareActivity always gets all
	 * four keys. share_title is always empty.
	 */
	private void shareCode(){

		String contentStr = ""+codeV.getText().toString()+"";
		String shareUrlStr = shareUrl;
		String shareImgStr = shareImg;

		Map<String,String> shareMap = new HashMap<>();
		shareMap.put("share_title", ""==null?"":"");
		shareMap.put("share_content", contentStr==null?"":contentStr);
		shareMap.put("share_url", shareUrlStr==null?"":shareUrlStr);
		shareMap.put("share_img", shareImgStr==null?"":shareImgStr);

		Intent shareIntent = new Intent(getActivity(), MShareActivity.class);
		shareIntent.putExtra("share_map", (Serializable) shareMap);
		// Marks the share as a goods share for MShareActivity. Sharing from MAboutFragment does
		// not set this extra.
		shareIntent.putExtra("isShareGoods", true);
		AppConfig.startActivity(shareIntent, getActivity());
	}
}
