/*
 * Request body for account calls such as login and cancellation. It adds phone, password,
 * validation code and device fields to BaseReqEntity, plus int constants for request types and for
 * the purposes a validation code is requested for.
 */
package com.pelbelor.qiaokao.aphone.person.entity;

import android.annotation.SuppressLint;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

/**
 * Silences the lint warning raised for a Parcelable type without its own CREATOR field; none is
 * declared here.
 */
@SuppressLint("ParcelCreator")
public class ReqPerson extends BaseReqEntity {

    public static final int CODE_REQUEST_TYPE_LOGIN_15 = 15; //登录请求类型
    public static final int CODE_REQUEST_TYPE_CANCELLATION_11 = 11; //注销请求类型
    /**
     * 注册
     */
    public static final int TYPPE_GET_VALIDATE_CODE_REGISTER = 1;
    /**
     * 忘记密码
     */
    public static final int TYPPE_GET_VALIDATE_CODE_FORGET_PWD = 2;
    /**
     * 修改手机号
     */
    public static final int TYPPE_GET_VALIDATE_CODE_MODIFY_PHONE = 3;
    /**
     * 绑定手机号
     */
    public static final int TYPPE_GET_VALIDATE_CODE_PHONE_BIND = 6;
    /**
     * 老的手机号换绑
     */
    public static final int TYPPE_GET_VALIDATE_CODE_OLD_PHONE_BIND = 9;

    public int type;
    /**
     * user_id is a long here, while the login response carries it as an int.
     */
    public long user_id;
    public String phone;
    public String real_name;
    public String new_password;
    public String old_password;
    public String old_phone;
    public String password;
    public String code;
    public String device_id;
}
