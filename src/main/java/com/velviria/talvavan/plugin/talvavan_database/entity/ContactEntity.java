/*
 * Holds one contact as plain mutable fields with no validation. Every field is a String or a boxed
 * number or Boolean, so any of them may be null. An object built with the no-argument constructor
 * and setters holds the same values as one built with the all-fields constructor. Birthday and
 * default hour stay as text and the time zone as an Integer, and nothing here parses, converts or
 * checks them. Getters hand back the stored references unchanged.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

/**
 * Stored form of a contact (table MMC_CONTACT_TABLE).
 */
public class ContactEntity {

    private Long id;
    private String contactId;
    /**
     * The underscored name is matched by getContact_digest and setContact_digest, so renaming it
     * means renaming both accessors and every caller.
     */
    private String contact_digest;
    private String name;
    private Integer gender;
    private String calendarType;
    private String birthday;
    private Long umixTime;
    private String defaultHour;
    private Integer timeZone;
    /**
     * This is a boxed Boolean, so null is a third value apart from true and false, and unboxing
     * null to boolean throws NullPointerException.
     */
    private Boolean isExample;
    private String appId;
    private String extra;

    public ContactEntity() {
    }

    /**
     * Arguments follow field order. Runs of neighbours with the same type, such as contactId,
     * contact_digest and name, or calendarType and birthday, mean two swapped values still
     * compile, so match positions carefully.
     */
    public ContactEntity(Long id, String contactId, String contact_digest, String name, Integer gender, String calendarType, String birthday, Long umixTime, String defaultHour, Integer timeZone, Boolean isExample, String appId, String extra) {
        this.id = id;
        this.contactId = contactId;
        this.contact_digest = contact_digest;
        this.name = name;
        this.gender = gender;
        this.calendarType = calendarType;
        this.birthday = birthday;
        this.umixTime = umixTime;
        this.defaultHour = defaultHour;
        this.timeZone = timeZone;
        this.isExample = isExample;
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

    public String getContact_digest() {
        return contact_digest;
    }

    public void setContact_digest(String contact_digest) {
        this.contact_digest = contact_digest;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Long getUmixTime() {
        return umixTime;
    }

    public void setUmixTime(Long umixTime) {
        this.umixTime = umixTime;
    }

    public String getDefaultHour() {
        return defaultHour;
    }

    public void setDefaultHour(String defaultHour) {
        this.defaultHour = defaultHour;
    }

    public Integer getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public Boolean getIsExample() {
        return isExample;
    }

    public void setIsExample(Boolean isExample) {
        this.isExample = isExample;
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
