package rs.dhb.manager.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ActionCallback;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.DownloadService;
import com.rs.dhb.me.bean.AboutDHBResult;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.UpdateDialog;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.file.ApkInstaller;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rs.dhb.network.request.RequestSender;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MAboutFragment extends DHBFragment implements View.OnClickListener,NetworkCallback{

	/**
	 * Page name reported to MobclickAgent, with onPageStart in onResume and onPageEnd in onPause.
	 */
	private static final String TAG = "MAccountInfoFragment";

	@BindView(R.id.lay_check)
	RelativeLayout layCheck;	//检查更新
	@BindView(R.id.lay_share)
	RelativeLayout layShare;		//进入分享
	@BindView(R.id.lay_show_official)
	RelativeLayout layShowOfficial;	//进入官网

	@BindView(R.id.lay_pb_progressbar)
	ProgressBar progressBar;	//软件更新进度条
	@BindView(R.id.lay_level)
	TextView updateHitV;//升级提示的TextView

	@BindView(R.id.about_qr_code)
	SimpleDraweeView qrCodeV;//二维码View
	@BindView(R.id.about_copy_right)
	TextView copyRightV; //版权
	@BindView(R.id.about_copy_right2)
	TextView companyV;//版权公司


    private AboutDHBResult.AboutDHBData aboutData;//关于页面的数据
    /**
     * Opened by the official-site row. It keeps this default unless an about reply with a
     * non-empty version replaces it with the mobile website url.
     */
    private String websiteUrl="http://official-site.example";//官网链接
	/**
	 * Stays empty until an about reply reports a new version; only then does the download dialog
	 * get a real package url.
	 */
	private String packageUrl="";//apk包
    /**
     * Empty until the 609 reply arrives, so tapping share earlier passes an empty map to
     * MShareActivity.
     */
    private Map<String,String > shareMap=new HashMap<>();//分享的内容
    /**
     * Set when the receiver is registered and cleared wherever it is unregistered.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered;//下载广播是否仍在注册中


	public static MAboutFragment newInstance() {
		return new MAboutFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fgm_m_about_dhb, null);
		ButterKnife.bind(this, v);
        setListeners();
		requestAboutData();
        requestShareContent();

		// Registered with the view so progress broadcasts can be caught once a download starts
		// from the update dialog.
		IntentFilter intentFilter = new IntentFilter("dhb.broadcast.action");
		getActivity().registerReceiver(downloadReceiver,intentFilter);
		receiverRegistered = true;


		return v;
	}

    //设置点击事件
    private void setListeners() {
        // Stays disabled until updateAboutUi sees a non-empty new version. This is what keeps
        // showUpdateDialog from reading a null aboutData.
        layCheck.setEnabled(false);
        layCheck.setOnClickListener(this);
        layShare.setOnClickListener(this);
        layShowOfficial.setOnClickListener(this);
    }

    //请求关于页面的数据
    private void requestAboutData(){

        LoadingDialog.show(getActivity(), "");
        String url= C.BaseUrl;
        // The inner params are serialized to JSON under "val", and "c" and "a" pick the server
        // controller and action. Tag 608 is how networkSuccess recognises the reply.
        Map<String,String> params=new HashMap();
        params.put("skey", AppConfig.skey);
        params.put("device_type","Android");
        params.put("current_version",AppConfig.getVersionName());
        params.put("company_id",C.getCurrentCompanyId());
        Map<String,String> paramsData=new HashMap();
        paramsData.put("c", "MyManager");
        paramsData.put("a", "aboutDHB");
        paramsData.put("val", JsonUtils.toJson(params));
        RequestSender.send(this,url, 608,paramsData);
    }

	//获取分享的内容
	private void requestShareContent(){
		LoadingDialog.show(getActivity(), "");
		String url= C.BaseUrl;
		Map<String,String> params=new HashMap();
		params.put("skey", AppConfig.skey);
		Map<String,String> paramsData=new HashMap();
		paramsData.put("c", "MyManager");
		paramsData.put("a", "shareContent");
		paramsData.put("val", JsonUtils.toJson(params));
		RequestSender.send(this,url, 609,paramsData);
	}

	private void updateAboutUi(){

        // Fills the page only when the reply has data with a non-empty version. Otherwise both the
        // check and share rows are disabled and only the installed version name is shown.
        if(aboutData!=null&&!StringUtils.isEmpty(aboutData.getVersion())){

            //二维码
            qrCodeV.setImageURI(Uri.parse(aboutData.getQr_code_url()));
            websiteUrl=aboutData.getMobile_website_url();
            //版权
            copyRightV.setText(aboutData.getCopyright());
            companyV.setText(aboutData.getCompany());

            // An empty new_version means the installed build is current, so the row stays disabled
            // and no package url is kept.
            if(StringUtils.isEmpty(aboutData.getNew_version())){//没有新的版本
                updateHitV.setText(AppConfig.getVersionName()+"(已是最新版本)");
                layCheck.setEnabled(false);
            }else{
                updateHitV.setText(""+aboutData.getNew_version()+")");
                layCheck.setEnabled(true);
				// Kept for downloadCallback, which hands it to the download dialog.
				packageUrl=aboutData.getPackage_url();
            }

        }else{
            layCheck.setEnabled(false);
            layShare.setEnabled(false);
            updateHitV.setText(AppConfig.getVersionName());
        }

	}

    /**
     * Called by UpdateDialog. position and data are ignored. The hint text is cleared so the
     * percentage from downloadReceiver replaces it.
     */
    private ActionCallback downloadCallback=new ActionCallback() {
        @Override
        public void callBack(int position, Object data) {

           DHBDownloadDialog dialog=new DHBDownloadDialog(getActivity(),packageUrl, R.style.Translucent_NoTitle);
		    dialog.show();
            updateHitV.setText("");

        }
    };
    //显示升级的dialog
    private void showUpdateDialog(){
        // The update details are passed as strings in a map. aboutData is non-null here because
        // the only caller is the check row, which updateAboutUi enables only inside its aboutData
        // != null branch.
        Map<String,String> params=new HashMap();
        params.put("version",aboutData.getNew_version());
        params.put("size",aboutData.getPackage_size());
        params.put("content",aboutData.getUpdate_content());
        params.put("force",aboutData.getIs_force_update());

        UpdateDialog dialog=new UpdateDialog(getActivity(),R.style.Translucent_NoTitle,downloadCallback,params);
        dialog.setAnimStyle(R.style.dialog_up_anim);
        dialog.show();
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	@Override
	public void networkSuccess(final int tag, Object data) {

		switch (tag){
            case 608:

                // The whole reply is mapped onto AboutDHBResult and only its data part is kept
                // before the UI is redrawn.
                AboutDHBResult result=(AboutDHBResult) JsonUtils.fromJson(data.toString(),AboutDHBResult.class);
                aboutData =result.getData();
                updateAboutUi();

                break;
            case 609:

                JSONObject j;
                try {
                    // getString throws JSONException for any missing key. Keys stored before that
                    // point stay in shareMap, so a partial reply leaves a partial map.
                    j = new JSONObject(data.toString()).getJSONObject("data");
                    shareMap.put("share_title", j.getString("share_title"));
                    shareMap.put("share_content", j.getString("share_content"));
                    shareMap.put("share_url", j.getString("share_url"));
                    // The server's share_picture value is stored under share_img, the key the
                    // share screen receives.
                    shareMap.put("share_img", j.getString("share_picture"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:

                break;
        }


	}


	/**
	 * Failures are ignored, so a failed about request leaves the check row disabled and the
	 * default website url in place.
	 */
	@Override
	public void networkFailure(final int tag, Object data) {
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
	public void onDestroy() {
		super.onDestroy();

		// Skips unregistering when the completion branch of downloadReceiver has already done it.
		if (receiverRegistered) {
			getActivity().unregisterReceiver(downloadReceiver);
			receiverRegistered = false;
		}

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_check://检查更新

                showUpdateDialog();

                break;

            case  R.id.lay_show_official:

                // Opens websiteUrl with the system VIEW action, which normally hands it to a
                // browser.
                Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(websiteUrl));
                startActivity(intent);

                break;

            case  R.id.lay_share:

                Intent intent1=new Intent(getActivity(), MShareActivity.class);
				// The cast picks the Serializable overload of putExtra; HashMap implements
				// Serializable.
				intent1.putExtra("share_map", (Serializable) shareMap);
				startActivity(intent1);

                break;
        }
    }

	/**
	 * The broadcast "type" selects the step: 0 sets the bar's maximum to size, 1 sets the current
	 * progress to size, and -1 shows a toast.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", -1);//广播内容
			int size = intent.getIntExtra("size", 0);//广播内容
			switch (type) {
				case 0:
					progressBar.setMax(size);
					break;

				case 1:
					progressBar.setProgress(size);
					// Percent done from progress over max. Example: max 2000, progress 500 gives
					// 0.25 × 100 = 25, shown as "25%".
					int i = (int) (((float) progressBar.getProgress() / (float) progressBar.getMax()) * 100);
					updateHitV.setText(i+"%");

					// ProgressBar clamps progress to its max, so a size equal to or above the max
					// counts as finished.
					if (progressBar.getProgress() == progressBar.getMax()){
						ToastUtil.show(getActivity(),"");
						// Unregistered before installing, and the flag is cleared so onDestroy
						// does not unregister a second time. The installer reads the apk from
						// DownloadService.apkPath.
						getActivity().unregisterReceiver(downloadReceiver);
						receiverRegistered = false;
						ApkInstaller.install(DownloadService.apkPath,context);
					}
					break;

				// Also reached when the intent carries no "type" extra, because -1 is the default
				// read above.
				case -1:
					ToastUtil.show(getActivity(),"");
					break;
			}
		}

	};

}
