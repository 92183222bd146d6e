/*
 * Maps each supported language to the short code stored for it; getLanguage returns "ko" only if
 * the code is null.
 */
package com.example.cat_spirit.utils;

public enum  LanguageType {
    CHINESE("cn"),
    ENGLISH("en"),
    KOREA("kr");
    private String language;
    LanguageType(String language){
        this.language =language;
    }

    public String getLanguage(){
        if(language==null){
            return "ko";
        }else {
            return language;
        }
    }

}
