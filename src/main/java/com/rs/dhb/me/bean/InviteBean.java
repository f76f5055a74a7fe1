package com.rs.dhb.me.bean;

/**
 * 邀请有奖（Coupon/couponInvitation）：分享出去的标题、摘要、链接与图片
 */
public class InviteBean {

    private InviteDataBean data;

    public InviteDataBean getData() {
        return data;
    }

    public static class InviteDataBean {
        private String title;
        private String subtitle;
        private String share_link;
        private String picture;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getShare_link() {
            return share_link;
        }

        public String getPicture() {
            return picture;
        }
    }
}
