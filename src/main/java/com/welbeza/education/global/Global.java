package com.welbeza.education.global;

import com.welbeza.education.model.TeacherModel;

public class Global {
    /**
     * The API server that every request goes to, ending in "/".
     */
    public static String baseUrl = "http://127.0.0.1:8080/";

    /**
     * The teacher who is logged in.
     */
    public static TeacherModel mUser;
}
