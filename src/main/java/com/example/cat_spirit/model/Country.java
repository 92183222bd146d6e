/*
 * A bean with a getter and setter for each field. Nothing here derives sortLetters; it holds
 * whatever a caller sets.
 */
package com.example.cat_spirit.model;

/** A country or area with its dialling code; sortLetters is the pinyin initial of name_cn, set by the picker. */
public class Country {
    private String id;
    private String area_code;
    private String name_cn;
    private String name_en;
    private String name_kr;
    /**
     * Null until a caller sets it, so any sort on it must handle null.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_kr() {
        return name_kr;
    }

    public void setName_kr(String name_kr) {
        this.name_kr = name_kr;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
