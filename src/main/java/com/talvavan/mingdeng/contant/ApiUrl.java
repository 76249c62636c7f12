/*
 * Holds the two service base addresses as mutable static fields. useTestEnvironment overwrites
 * both, and only code reading them afterwards sees the test values.
 */
package com.talvavan.mingdeng.contant;

public class ApiUrl {

    public static String lampBaseUrl = "https://lamp.service.example";
    public static String prayBaseUrl = "https://pray.service.example/api/v4/treasure/god";


    public static void useTestEnvironment() {
        lampBaseUrl = "http://test-lamp.service.example";
        prayBaseUrl = "http://sandbox-pray.service.example/api/v4/treasure/god";
    }

}
