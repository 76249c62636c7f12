package com.evtaza.calendar.bean;

/** A solar term on a day: its name and its code ("N" + MMDD). */
public class SolaTerms {
    private final String name;
    private final String code;

    public SolaTerms(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
