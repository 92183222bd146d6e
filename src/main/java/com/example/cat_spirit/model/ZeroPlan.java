/*
 * Holds twelve String values and a list of ZeroPlanRecord entries, with one plain getter and
 * setter per field and no other logic. Nothing derives one value from another, so each value stays
 * whatever was set. Because every value is a String, numeric use needs parsing, and a value never
 * set reads as null.
 */
package com.example.cat_spirit.model;

import java.util.List;

/**
 * Unlike the response models, it does not extend SuccessModel, so it has no code, status, msg or
 * timestamp fields.
 */
public class ZeroPlan {

    private String hmoda_rate; //昨日H值
    private String recommend; //推荐
    private String team; //团队
    private String mini; //最低门槛
    private String week; //一周
    private String income_amount; //总收入
    private String use_amount; //产生H值
    private String device_amount; //设备DAPP
    private String exchange_hmode; // 兑换H值
    private String locks_hmode; // 盲盒H值
    private String release_hmode; // 待释放H
    private String  mini_device_sum;// 单个设备
    /**
     * data is null until setData is called or a parser fills it, so check for null before
     * iterating.
     */
    private List<ZeroPlanRecord> data;

    public String getHmoda_rate() {
        return hmoda_rate;
    }

    public void setHmoda_rate(String hmoda_rate) {
        this.hmoda_rate = hmoda_rate;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getMini() {
        return mini;
    }

    public void setMini(String mini) {
        this.mini = mini;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }

    public String getUse_amount() {
        return use_amount;
    }

    public void setUse_amount(String use_amount) {
        this.use_amount = use_amount;
    }

    public String getDevice_amount() {
        return device_amount;
    }

    public void setDevice_amount(String device_amount) {
        this.device_amount = device_amount;
    }

    public String getExchange_hmode() {
        return exchange_hmode;
    }

    public void setExchange_hmode(String exchange_hmode) {
        this.exchange_hmode = exchange_hmode;
    }

    public String getLocks_hmode() {
        return locks_hmode;
    }

    public void setLocks_hmode(String locks_hmode) {
        this.locks_hmode = locks_hmode;
    }

    public String getRelease_hmode() {
        return release_hmode;
    }

    public void setRelease_hmode(String release_hmode) {
        this.release_hmode = release_hmode;
    }

    public String getMini_device_sum() {
        return mini_device_sum;
    }

    public void setMini_device_sum(String mini_device_sum) {
        this.mini_device_sum = mini_device_sum;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object. setData
     * likewise keeps the caller's list without copying it.
     */
    public List<ZeroPlanRecord> getData() {
        return data;
    }

    public void setData(List<ZeroPlanRecord> data) {
        this.data = data;
    }
}
