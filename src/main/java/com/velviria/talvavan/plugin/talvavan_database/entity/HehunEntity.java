/*
 * Holds one couple record as mutable, nullable fields: a contact id, a name and a birthday for
 * each partner, the app id and an extra string. They are set through the eight-argument
 * constructor or one setter at a time. Birthdays are kept as plain text with no format check, and
 * the only tie to a contact is the matching contactId string.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

/**
 * Stored form of a couple (合婚) record (table MMC_HEHUN_TABLE).
 */
public class HehunEntity {

    /**
     * This is a boxed Long, so it stays null until a value is given.
     */
    private Long id;
    private String contactId;
    private String maleName;
    private String maleBirthday;
    private String femaleName;
    private String femaleBirthday;
    private String appId;
    private String extra;

    public HehunEntity() {
    }

    /**
     * Every argument after id is a String, so passing the male and female values in swapped
     * positions still compiles and stores them under the wrong partner.
     */
    public HehunEntity(Long id, String contactId, String maleName, String maleBirthday, String femaleName, String femaleBirthday, String appId, String extra) {
        this.id = id;
        this.contactId = contactId;
        this.maleName = maleName;
        this.maleBirthday = maleBirthday;
        this.femaleName = femaleName;
        this.femaleBirthday = femaleBirthday;
        this.appId = appId;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public String getMaleBirthday() {
        return maleBirthday;
    }

    public void setMaleBirthday(String maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public String getFemaleBirthday() {
        return femaleBirthday;
    }

    public void setFemaleBirthday(String femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
