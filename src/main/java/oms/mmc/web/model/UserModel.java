/*
 * Mutable bean for one order's person data: one person's name, birth time, gender and isUnHour
 * flag, separate male and female names, birth times and flags, plus the order id and other text
 * fields. UserModelOtherTrans copies each field to and from database rows and JSON, so a field
 * added here must be added there too.
 */
package oms.mmc.web.model;

/**
 * One row of the web pages' local order table new_online (OnlineDatabase): who an online order
 * was bought for.
 */
public class UserModel {
    /**
     * An int code copied unchanged to the userType column and JSON key.
     */
    private int userType;
    private String name;
    private String familyName;
    /**
     * A long copied unchanged to and from the birthday column; the same holds for the male and
     * female birth fields.
     */
    private long birthday;
    private int gender;
    private String email;
    private String orderId;
    private String calravioName;
    /**
     * The male and female fields are independent of name, birthday and isUnHour; nothing in this
     * class keeps them consistent.
     */
    private String maleName;
    private long maleBirthday;
    private String femaleName;
    private long femaleBirthday;
    /**
     * Int flags rather than booleans, matching the integer columns they are stored in.
     */
    private int isUnHour;
    private int maleIsUnHour;
    private int femaleIsUnHour;
    private String calravioType;

    /**
     * Leaves numbers at 0 and texts at null; cursorToModel starts from this and then sets every
     * field.
     */
    public UserModel() {
    }

    /**
     * Sets only the single-person fields; the male, female, family name, email, order id and other
     * text fields keep their defaults until set.
     */
    public UserModel(int userType, String name, long birthday, int gender, int isUnHour) {
        this.userType = userType;
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.isUnHour = isUnHour;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCalravioName() {
        return calravioName;
    }

    public void setCalravioName(String calravioName) {
        this.calravioName = calravioName;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public long getMaleBirthday() {
        return maleBirthday;
    }

    public void setMaleBirthday(long maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public long getFemaleBirthday() {
        return femaleBirthday;
    }

    public void setFemaleBirthday(long femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public int getIsUnHour() {
        return isUnHour;
    }

    public void setIsUnHour(int isUnHour) {
        this.isUnHour = isUnHour;
    }

    public int getMaleIsUnHour() {
        return maleIsUnHour;
    }

    public void setMaleIsUnHour(int maleIsUnHour) {
        this.maleIsUnHour = maleIsUnHour;
    }

    public int getFemaleIsUnHour() {
        return femaleIsUnHour;
    }

    public void setFemaleIsUnHour(int femaleIsUnHour) {
        this.femaleIsUnHour = femaleIsUnHour;
    }

    public String getCalravioType() {
        return calravioType;
    }

    public void setCalravioType(String calravioType) {
        this.calravioType = calravioType;
    }
}
