/*
 * Holds one boolean flag with a getter and setter. It reads false until it is set.
 */
package com.example.cat_spirit.model;

public class UseNature {
    private boolean use_nature;

    public boolean isUse_nature() {
        return use_nature;
    }

    public void setUse_nature(boolean use_nature) {
        this.use_nature = use_nature;
    }
}
