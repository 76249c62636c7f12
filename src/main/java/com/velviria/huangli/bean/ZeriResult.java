package com.velviria.huangli.bean;

import java.io.Serializable;

/** A date-selection answer: the people's profile and the matching dates (also the server's JSON). */
public class ZeriResult implements Serializable {
    public ResultProfile profile;
    public ResultData dates;
}
