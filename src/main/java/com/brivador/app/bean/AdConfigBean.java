/*
 * Read-only view of the ad config reply: data wraps the open flag and the ad type, and neither
 * field has a setter.
 */
package com.brivador.app.bean;

/**
 * The splash ad config: {"data": {"open": 1, "adtype": "CSJ"}}.
 */
public class AdConfigBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int open;
        private String adtype;

        public int getOpen() {
            return open;
        }

        public String getAdtype() {
            return adtype;
        }
    }
}
