/*
 * Stand-in for the task centre's user data (com.yd.activity.helper.HDDataStorage), which the ad
 * service would fill; here the host puts the gold-to-money rate and the gold balance.
 */
package com.yd.activity.helper;

public class HDDataStorage {
    private static final HDDataStorage INSTANCE = new HDDataStorage();
    private int rate;
    private int balance;
    private int checkInRemainCount;

    public static HDDataStorage getInstance() {
        return INSTANCE;
    }

    /** Gold per unit of money, for example 10000. */
    public void putRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void putBalance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }

    public void putCheckInRemainCount(int checkInRemainCount) {
        this.checkInRemainCount = checkInRemainCount;
    }
}
