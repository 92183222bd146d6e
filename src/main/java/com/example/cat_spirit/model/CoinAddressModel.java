/*
 * Wraps a response whose whole data payload is one String.
 */
package com.example.cat_spirit.model;

public class CoinAddressModel extends SuccessModel{

    public String data;

}
