package com.welbeza.education.model;

import java.io.Serializable;

/**
 * The teacher who logs in, as the server's teacher info gives it.
 */
public class TeacherModel implements Serializable {
    public String id;
    public String phonenumber;
}
