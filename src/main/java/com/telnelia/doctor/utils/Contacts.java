/*
 * Holds app-wide constants and mutable static state: preference and extra key strings, server base
 * URLs, the local database location and session values such as the token and two message lists.
 * Fields that are not final act as global state that any caller can reassign, so readers see
 * whatever was last written. Several of them start empty or null.
 */
package com.telnelia.doctor.utils;

import com.telnelia.doctor.database.beans.EfangMsgList;

import java.util.List;

public class Contacts {
    /**
     * Has no initializer, so it stays null until some caller assigns a directory.
     */
    public static  String Cache_Root_Dir;
    public static String dbDir = "";
    public static String dbName = "base.db";
    public static final String CACHE_DIR="http_cache_dir";//缓存目录
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_HOUSE_USED = "house_used";
    public static final String KEY_WEB_URL ="KEY_WEB_URL";


    /**
     * This base has no trailing slash, while SERVER below has one, so a relative path must be
     * joined to the matching constant.
     */
    public static final String SEVER_HOST = "https://api.service.example/cpap_client/djm/api";
    public static final String SERVER ="https://api.service.example/cpap_client/djm/api/";
    /**
     * Starts empty and is shared by every reader until it is reassigned.
     */
    public static String token ="";
    public static String FOLLOW_DISEASEID="";
    public static String MEDICINE_DISEASEID="";

    /**
     * 记住手机号和密码
     */
    public static final String TEL = "tel";
    public static final String PWD = "pwd";

    /**
     * 版本更新
     */
    public static final String PATIENT_URL = "https://api.service.example/cpap_client/djm/api/doctor/getVersionInfo.do";

    public static final String ESTATE_KEY = "ESTATE_KEY";
    public static final String PHONE_KEY = "PHONE_KEY";
    public static final String LATLNG_KEY = "LATLNG_KEY";
    public static final String ONSALE_KEY = "ONSALE_KEY";
    public static final String POSITION_KEY = "POSITION_KEY";
    public static final String PHOTO_LIST_KEY = "PHOTO_LIST_KEY";
    public static final String KEY_PHOTOS = "KEY_PHOTOS";

    public static final String ML_ACTION_CONNCETION = "ml_action_connection";
    public static final String ML_ATTR_LAST_TIME = "ml_attr_list_time";
    public static final String ML_ATTR_RECALL = "ml_attr_recall";


    //im
    public static List<EfangMsgList> zongMsgList = null;
    /**
     * Both message lists start null and remain null until assigned, so a reader has to handle
     * null.
     */
    public static List<EfangMsgList> efangMsgList = null;
    public static final String ISOPEN="ISOPEN";
}
