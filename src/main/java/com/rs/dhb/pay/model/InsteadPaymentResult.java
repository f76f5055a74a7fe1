/*
 * Holds the pay-for-another reply: the title, text, link and picture to share, each read as a
 * plain string from the data object.
 */
package com.rs.dhb.pay.model;

/**
 * 找人代付 (ZhongjinPayApi/createPayForAnother)：分享到微信的内容
 */
public class InsteadPaymentResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The four fields have getters and no setters, so they keep exactly what the parsed reply
     * supplied, including null when the reply leaves a key out.
     */
    public static class DataBean {
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_picture;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_picture() {
            return share_picture;
        }
    }
}
