/*
 * Pairs a typed list with paging counts held in Page.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class RespPage<T> {

    public Page page;

    public List<T> list;

    /**
     * An inner, non-static class, so creating a Page directly needs an enclosing RespPage
     * instance.
     */
    @SuppressWarnings("unused")
    public class Page {

        public int totalElements;
        public int totalPages;
        public int pageSize;
        public int pageNumber;
    }
}
