/*
 * Two sort directions, descending and ascending.
 */
package com.example.cat_spirit.model;

@SuppressWarnings("all")
public enum OrderType {

    DESC, //降序

    ASC //升序
}
