/*
 * Holds a list of Country entries and, unlike most models here, does not extend SuccessModel.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class CountryModel {

    public List<Country> data;
}
