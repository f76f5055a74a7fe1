/*
 * Maps the claim reply: whether the user follows the account, and the WeChat nickname that goes
 * into the success toast.
 */
package com.rs.dhb.redpack.model;

/**
 * 领取红包的结果 (DingHuo/sendRed)：是否已关注公众号，微信昵称
 */
public class RedPackReceiveSuccessResult {

    private ReceiveData data;

    public ReceiveData getData() {
        return data;
    }

    public static class ReceiveData {
        /**
         * A raw string flag; callers must compare it themselves, because no boolean helper exists
         * here.
         */
        private String is_follow;
        private String nickname;

        public String getIs_follow() {
            return is_follow;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
