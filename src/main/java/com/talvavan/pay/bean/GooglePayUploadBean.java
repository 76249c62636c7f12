package com.talvavan.pay.bean;

import java.io.Serializable;

/**
 * Answer of the Google order upload.
 */
public class GooglePayUploadBean implements Serializable {
}
