/*
 * Holds one boolean display flag, which reads false when never set.
 */
package com.sylevel.bean;

public class YiyuanShowBean extends BDBean {

    private boolean showGuidanceWithdraw;

    public boolean isShowGuidanceWithdraw() {
        return showGuidanceWithdraw;
    }

    public void setShowGuidanceWithdraw(boolean showGuidanceWithdraw) {
        this.showGuidanceWithdraw = showGuidanceWithdraw;
    }
}
