package com.evtaza.calendar.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SolaTermsUtilsTest {

    /** 寒露 2089 falls on October 7 (the sun reaches 195° that evening, Beijing time). */
    @Test
    public void coldDew2089IsOnOctober7() {
        assertNotNull(SolaTermsUtils.getSolaTerm(2089, 10, 7));
        assertNull(SolaTermsUtils.getSolaTerm(2089, 10, 8));
    }
}
