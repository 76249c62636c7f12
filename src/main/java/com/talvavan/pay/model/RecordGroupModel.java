package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * A group of records.
 */
public class RecordGroupModel implements Serializable {
    private String groupId;
    private String name;
}
