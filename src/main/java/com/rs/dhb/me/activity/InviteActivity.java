package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.bean.InviteBean;
import com.rs.dhb.me.bean.InviteRewardBean;
import com.rs.dhb.me.presenter.InvitePresenter;
import com.rs.dhb.me.presenter.RewardPresenter;
import com.rs.dhb.me.presenter.impl.InvitePresenterImpl;
import com.rs.dhb.me.presenter.impl.RewardPresenterImpl;

/**
 * 邀请有奖：邀请内容与邀约奖励，分享到微信 / QQ
 */
public class InviteActivity extends DHBActivity implements BaseView, View.OnClickListener {

    private InvitePresenter presenter;
    private RewardPresenter rewardPresenter;
    private TextView titleV;
    private TextView subtitleV;
    private TextView rewardV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        titleV = (TextView) findViewById(R.id.tv_title);
        subtitleV = (TextView) findViewById(R.id.tv_subtitle);
        rewardV = (TextView) findViewById(R.id.tv_reward);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.btn_share_wx).setOnClickListener(this);
        findViewById(R.id.btn_share_qq).setOnClickListener(this);
        presenter = new InvitePresenterImpl(this);
        presenter.loadInvite();
        rewardPresenter = new RewardPresenterImpl(this);
        rewardPresenter.loadReward();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_share_wx:
                presenter.shareToWeixin();
                break;
            case R.id.btn_share_qq:
                presenter.shareToQq();
                break;
        }
    }

    @Override
    public void loadDataSuccess(int requestCode, Object data) {
        if (requestCode == 2013) {
            InviteBean.InviteDataBean invite = (InviteBean.InviteDataBean) data;
            titleV.setText(invite.getTitle());
            subtitleV.setText(invite.getSubtitle());
        } else if (requestCode == 2014) {
            InviteRewardBean.InviteRewardData reward = (InviteRewardBean.InviteRewardData) data;
            rewardV.setText("每成功邀请一位好友，可得 ¥" + reward.getValue() + " " + reward.getCoupon_name() + "（" + reward.getLimit_value() + "）");
        }
    }

    @Override
    public void loadDataFailure(int requestCode, Object data) {
    }
}
