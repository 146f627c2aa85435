/*
 * Keeps one UserBean in a static field, loaded lazily from CommonUtils.getUserInfo.
 */
package com.sylevel.constant;

import android.content.Context;

import com.sylevel.bean.UserBean;
import com.sylevel.common.utils.CommonUtils;

public class UserManage {
    public static UserBean userBean=null;
    public  static  UserBean getUserBean(Context context){
        // Once set, stored info is not re-read; later changes need userBean cleared.
        if(null==userBean){
            if(null!=CommonUtils.getUserInfo(context)){
                userBean=CommonUtils.getUserInfo(context);
            }
        }
        return  userBean;
    }
    public static Long getLoginUserId(Context context){
        return  null;
    }

}
