/*
 * Holds a boolean flag and a list of description strings. The flag has two getter/setter pairs.
 */
package com.sylevel.bean;

import java.util.List;

public class LoginAwardShowBean extends BDBean {

    /**
     * Both accessor pairs, isPhoneOrWeixinRegiser/setPhoneOrWeixinRegiser and
     * isIsPhoneOrWeixinRegiser/setIsPhoneOrWeixinRegiser, read and write this one field, so a
     * write through either pair is seen by both getters.
     */
    private boolean isPhoneOrWeixinRegiser;
    private List<String> descList;

    public List<String> getDescList() {
        return descList;
    }

    public void setDescList(List<String> descList) {
        this.descList = descList;
    }

    public boolean isPhoneOrWeixinRegiser() {
        return isPhoneOrWeixinRegiser;
    }

    public void setPhoneOrWeixinRegiser(boolean phoneOrWeixinRegiser) {
        isPhoneOrWeixinRegiser = phoneOrWeixinRegiser;
    }

    public boolean isIsPhoneOrWeixinRegiser() {
        return isPhoneOrWeixinRegiser;
    }

    public void setIsPhoneOrWeixinRegiser(boolean isPhoneOrWeixinRegiser) {
        this.isPhoneOrWeixinRegiser = isPhoneOrWeixinRegiser;
    }
}
