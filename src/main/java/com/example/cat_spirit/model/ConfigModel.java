/*
 * Holds a configuration payload: version and download strings, contact fields and several link
 * lists, with three banner lists that share the AppBannerBean row type.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class ConfigModel extends SuccessModel{

    public DataBean data;

    public static class DataBean {

        public String platform;
        public String cs_wechat_qrcode;
        public String cs_email;
        /**
         * Typed as Object, so it holds whatever value arrives and must be type-checked before use.
         */
        public Object share_url;
        public String version;
        public String version_native;
        public String upgrade_tips;
        public String download_url;
        public String download_url_native;
        public String shop_status;
        /**
         * An int rather than a boolean, so it reads 0 until set.
         */
        public int force_update;
        public List<String> cs_qq;
        public List<FriendLinkBean> friendLink;
        public List<AnnouncementBean> announcement;
        public List<AppBannerBean> app_banner;
        public List<AppBannerBean> web_banner;
        public List<AppBannerBean> device_banner;

        public static class FriendLinkBean {

            public String title;
            public String links;
        }

        public static class AnnouncementBean {

            public String title;
            public String links;
        }

        public static class AppBannerBean {

            public String title;
            public String image;
            public String links;
        }
    }
}
