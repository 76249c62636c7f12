/*
 * Declares only empty nested classes: RecordsBean, with ExtendInfoBean inside it.
 */
package com.velviria.huangli.bean;

public class UploadBean {

    public static class RecordsBean {

        public static class ExtendInfoBean {
        }
    }
}
