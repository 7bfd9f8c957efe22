/*
 * Holds the API's endpoint names as plain constants, and two page URLs joined onto Global.baseUrl.
 */
package com.welbeza.education.global;

/**
 * The API's endpoints, as paths after {@link Global#baseUrl}, and the pages the app shows.
 */
public class GlobalMethord {
    public static final String login_send_sms = "login_send_sms";
    public static final String teacher_login = "teacher_login";
    public static final String teacher_info = "teacher_info";
    public static final String register_send_sms = "register_send_sms";
    public static final String register_teacher = "register_teacher";
    public static final String find_pwd_send_sms = "find_pwd_send_sms";
    public static final String find_pwd = "find_pwd";
    public static final String rest_pwd = "rest_pwd";

    /**
     * These two are joined once, when this class is first loaded, so a later change to
     * Global.baseUrl does not reach them.
     */
    public static final String user_protocol = Global.baseUrl + "user_protocol";
    public static final String privacy_protocol = Global.baseUrl + "privacy_protocol";
}
