/*
 * Holds a record as the pay server stores it: one person's name, gender, birthday, calendar type
 * and timezone, plus parallel male/female and A/B field sets for two people, free attributes,
 * services, an extension and group info. setMale, setSolar and the two setDefaultHour overloads
 * turn booleans or text into the stored form. Custom writeObject and readObject carry the Gson
 * attributes object as JSON text, because JsonObject is not Serializable.
 */
package com.talvavan.pay.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A record (the person or couple an order is for), as the pay server stores it.
 */
public class RecordModel implements Serializable {
    private String id;
    private String name;
    private String familyName;
    private String givenName;
    private String gender;
    private String birthday;
    private String calendarType;
    /**
     * Primitive int, so an unset timezone is 0, while the male, female, A and B timezones are
     * boxed Integers that stay null when unset.
     */
    private int timezone;
    private String relation;
    private String maleName;
    private String maleBirthday;
    private String maleCalendarType;
    private String maleDefaultHour;
    private Integer maleTimezone;
    private String femaleName;
    private String femaleBirthday;
    private String femaleCalendarType;
    private String femaleDefaultHour;
    private Integer femaleTimezone;
    private String nameA;
    private String genderA;
    private String birthdayA;
    /**
     * Underscore names such as calendar_typeA and default_hourA are kept as written; renaming them
     * can change the JSON key Gson uses.
     */
    private String calendar_typeA;
    private String default_hourA;
    private Integer timezoneA;
    private String appRegionIdA;
    private String nameB;
    private String genderB;
    private String birthdayB;
    private String calendar_typeB;
    private String default_hourB;
    private Integer timezoneB;
    private String appRegionIdB;
    /**
     * Left out of default serialization by writeObject and written as a string after the other
     * fields instead.
     */
    private JsonObject attributes;
    private ResultModel<ServiceModel> services;
    private Extension extension;
    private GroupInfo groupInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public void setMaleBirthday(String maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public void setMaleCalendarType(String maleCalendarType) {
        this.maleCalendarType = maleCalendarType;
    }

    public void setMaleDefaultHour(String maleDefaultHour) {
        this.maleDefaultHour = maleDefaultHour;
    }

    public void setMaleTimezone(Integer maleTimezone) {
        this.maleTimezone = maleTimezone;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public void setFemaleBirthday(String femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public void setFemaleCalendarType(String femaleCalendarType) {
        this.femaleCalendarType = femaleCalendarType;
    }

    public void setFemaleDefaultHour(String femaleDefaultHour) {
        this.femaleDefaultHour = femaleDefaultHour;
    }

    public void setFemaleTimezone(Integer femaleTimezone) {
        this.femaleTimezone = femaleTimezone;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public void setGenderA(String genderA) {
        this.genderA = genderA;
    }

    public void setBirthdayA(String birthdayA) {
        this.birthdayA = birthdayA;
    }

    public void setCalendar_typeA(String calendar_typeA) {
        this.calendar_typeA = calendar_typeA;
    }

    public void setDefault_hourA(String default_hourA) {
        this.default_hourA = default_hourA;
    }

    public void setTimezoneA(Integer timezoneA) {
        this.timezoneA = timezoneA;
    }

    public void setAppRegionIdA(String appRegionIdA) {
        this.appRegionIdA = appRegionIdA;
    }

    public void setNameB(String nameB) {
        this.nameB = nameB;
    }

    public void setGenderB(String genderB) {
        this.genderB = genderB;
    }

    public void setBirthdayB(String birthdayB) {
        this.birthdayB = birthdayB;
    }

    public void setCalendar_typeB(String calendar_typeB) {
        this.calendar_typeB = calendar_typeB;
    }

    public void setDefault_hourB(String default_hourB) {
        this.default_hourB = default_hourB;
    }

    public void setTimezoneB(Integer timezoneB) {
        this.timezoneB = timezoneB;
    }

    public void setAppRegionIdB(String appRegionIdB) {
        this.appRegionIdB = appRegionIdB;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public ResultModel<ServiceModel> getServices() {
        return services;
    }

    public void setServices(ResultModel<ServiceModel> services) {
        this.services = services;
    }

    public Extension getExtension() {
        return extension;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Primitive, so it reads false when absent; it can be set from a boolean or from text through
     * the two setDefaultHour overloads.
     */
    private boolean defaultHour;

    /**
     * getDefaultHour and isDefaultHour return the same field.
     */
    public boolean getDefaultHour() {
        return defaultHour;
    }

    public boolean isDefaultHour() {
        return defaultHour;
    }

    public void setDefaultHour(boolean defaultHour) {
        this.defaultHour = defaultHour;
    }

    /** The server keeps the flag as text: "yes"/"true" is set. */
    public void setDefaultHour(String defaultHour) {
        // Exact, case-sensitive match: "yes", "true" and "1" give true, while null, "YES", "0" or
        // any other text give false.
        this.defaultHour = "yes".equals(defaultHour) || "true".equals(defaultHour) || "1".equals(defaultHour);
    }

    public void setMale(boolean male) {
        // A false input writes "female"; only setGender(null) clears the gender back to null.
        gender = male ? "male" : "female";
    }

    public void setSolar(boolean solar) {
        // false writes "lunar"; only setCalendarType(null) clears the calendar type back to null.
        calendarType = solar ? "solar" : "lunar";
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // JsonObject is not Serializable, so the field is nulled while defaultWriteObject runs and
        // is restored in finally, even if the write throws.
        JsonObject a = attributes;
        attributes = null;
        try {
            out.defaultWriteObject();
        } finally {
            attributes = a;
        }
        // Written after the default fields, so readObject must read it in the same position; a
        // null attributes is written as a null object.
        out.writeObject(a == null ? null : a.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores every non-transient field first; attributes is null at this point, as it was
        // when written.
        in.defaultReadObject();
        String s = null;
        try {
            s = (String) in.readObject();
        } catch (OptionalDataException e) {
            // stream written without the attributes text
        }
        // The text came from JsonObject.toString, so it parses back to an object; null text leaves
        // attributes null.
        attributes = s == null ? null : new JsonParser().parse(s).getAsJsonObject();
    }
    /**
     * Extra fields sent beside a record.
     */
    public static class Extension implements Serializable {
        private String remarks;
        private String appRegionId;
        /**
         * A JSON string kept as text; nothing here parses it.
         */
        private String producesJsonStr;

        public String getRemarks() {
            return remarks;
        }

        public String getAppRegionId() {
            return appRegionId;
        }

        public String getProducesJsonStr() {
            return producesJsonStr;
        }
    }
    /**
     * The group a record belongs to.
     */
    public static class GroupInfo implements Serializable {
        private String groupId;

        public String getGroupId() {
            return groupId;
        }
    }
}
