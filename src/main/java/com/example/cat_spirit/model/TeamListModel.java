/*
 * Team list response made of the inherited status fields plus data, which holds two member lists.
 * Both one_users and two_users use OneUsersBean, so each entry in either list has the same fields,
 * all kept as Strings.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class TeamListModel extends SuccessModel{

    public DataBean data;

    public static class DataBean {
        public List<OneUsersBean> one_users;
        public List<OneUsersBean> two_users;

        public static class OneUsersBean {

            public String id;
            public String nickname;
            public String mobile;
            public String email;
            public String create_time;
            public String com_lv;
            public String performance;
            public String own_order;

        }
    }
}
