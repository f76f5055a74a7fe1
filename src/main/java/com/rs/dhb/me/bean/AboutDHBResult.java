package com.rs.dhb.me.bean;

/**
 * 关于订货宝 / 版本信息（DingHuo/aboutDHBnoSkey、MyManager/aboutDHB 的返回）
 */
public class AboutDHBResult {

    private AboutDHBData data;

    public AboutDHBData getData() {
        return data;
    }

    public static class AboutDHBData {
        private String version;
        private String new_version;
        private String package_url;
        private String package_size;
        private String update_content;
        private String is_force_update;
        private String qr_code_url;
        private String mobile_website_url;
        private String copyright;
        private String company;

        public String getVersion() {
            return version;
        }

        public String getNew_version() {
            return new_version;
        }

        public String getPackage_url() {
            return package_url;
        }

        public String getPackage_size() {
            return package_size;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public String getQr_code_url() {
            return qr_code_url;
        }

        public String getMobile_website_url() {
            return mobile_website_url;
        }

        public String getCopyright() {
            return copyright;
        }

        public String getCompany() {
            return company;
        }
    }
}
