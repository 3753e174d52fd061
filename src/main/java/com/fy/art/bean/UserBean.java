/*
 * Holds the signed-in user's profile fields from the login reply. Every member except
 * getIsRealname is a setter, so the other values are written here and leave the object only
 * through serialization.
 */
package com.fy.art.bean;

/** The signed-in user, as the login reply gives it. */
public class UserBean {
    private String alias;
    private String phone;
    private String headImgurl;
    /**
     * These int flags default to 0 when never set.
     */
    private int isRealname;
    private int sex;
    private int rentState;
    private int voicePrompt;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public int getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(int isRealname) {
        this.isRealname = isRealname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setRentState(int rentState) {
        this.rentState = rentState;
    }

    public void setVoicePrompt(int voicePrompt) {
        this.voicePrompt = voicePrompt;
    }
}
