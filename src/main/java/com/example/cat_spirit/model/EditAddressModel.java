/*
 * Three nested classes mirror the tree, each with its name n and a public check flag. The two
 * upper levels also have a child list c, and the leaf level has none. The getters only return
 * parsed values; check is for callers to set.
 */
package com.example.cat_spirit.model;

import java.util.List;

/**
 * The province, city and district tree of assets/address.json: n is a name, c its children;
 * check marks the picker's selection.
 */
public class EditAddressModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String n;
        private List<CBeanX> c;
        /**
         * A public mutable field, unlike n and c, so the picker can flip it in place on the parsed
         * objects.
         */
        public boolean check;

        public String getN() {
            return n;
        }

        public List<CBeanX> getC() {
            return c;
        }

        public static class CBeanX {
            private String n;
            private List<CBean> c;
            public boolean check;

            public String getN() {
                return n;
            }

            public List<CBean> getC() {
                return c;
            }

            public static class CBean {
                private String n;
                public boolean check;

                public String getN() {
                    return n;
                }
            }
        }
    }
}
