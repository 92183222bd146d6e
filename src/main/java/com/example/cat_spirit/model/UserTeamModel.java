/*
 * Team summary response whose data holds eleven String values. Even one_num and two_num are
 * Strings, so they need parsing before use.
 */
package com.example.cat_spirit.model;

public class UserTeamModel extends SuccessModel{

    public DataBean data;

    public static class DataBean {
        public String min_power;
        public String lottery_income;
        public String one_income;
        public String two_income;
        public String promote_income;
        public String com_income;
        public String one_amount;
        public String two_amount;
        public String power;
        public String one_num;
        public String two_num;

    }
}
