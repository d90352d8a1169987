/*
 * Holds string constants for user roles and, in an inner class, a user source value; the role
 * fields are public static but not final, so they can be reassigned at runtime.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;

public class UserBeanFactory implements Serializable{

    private static final long serialVersionUID = 2130771976L;
    public static String Teacher = "teacher";
    public static String Student = "student";
    public static String UnKonwUser = "unKnow";
    public static String Parent = "parent";

    public class UserSourceFactory implements Serializable{
        public static final String TianYi = "tianyi";
        private static final long serialVersionUID = -7704238891397968262L;
    }
}
