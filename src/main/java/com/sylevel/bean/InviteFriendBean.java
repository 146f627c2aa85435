/*
 * Holds invite-screen data: a filled-in flag, a picture string, an invite code and two string
 * lists, all plain stored values.
 */
package com.sylevel.bean;

import java.util.List;

public class InviteFriendBean extends BDBean {

    /**
     * Accessors drop the "is" prefix (isFillInviteCode, setFillInviteCode), so JavaBeans
     * introspection names the property fillInviteCode while the field itself is named
     * isFillInviteCode; it reads false until set.
     */
    private boolean isFillInviteCode;
    private String headerPicture;
    private String inviteCode;
    /**
     * Both lists are stored by reference and stay null until set; entries are strings, so any
     * numeric use needs parsing by the caller.
     */
    private List<String> stepCredits;
    private List<String> ruleDescList;

    public boolean isFillInviteCode() {
        return isFillInviteCode;
    }

    public void setFillInviteCode(boolean fillInviteCode) {
        isFillInviteCode = fillInviteCode;
    }

    public String getHeaderPicture() {
        return headerPicture;
    }

    public void setHeaderPicture(String headerPicture) {
        this.headerPicture = headerPicture;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public List<String> getStepCredits() {
        return stepCredits;
    }

    public void setStepCredits(List<String> stepCredits) {
        this.stepCredits = stepCredits;
    }

    public List<String> getRuleDescList() {
        return ruleDescList;
    }

    public void setRuleDescList(List<String> ruleDescList) {
        this.ruleDescList = ruleDescList;
    }
}
