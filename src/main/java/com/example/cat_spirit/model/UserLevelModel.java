/*
 * Level response whose data has two Strings and a list of LevelsBean. Each level carries its own
 * min_performance, separate from the one on data.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class UserLevelModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {

        public String min_performance;
        public String old_power;
        public List<LevelsBean> levels;

        public static class LevelsBean {

            public int id;
            public int level;
            public String min_performance;

        }
    }
}
