/*
 * Static fields shared by the app's screens for the current user; signup_page3 reads the district
 * and block codes and names from here in onCreate.
 */
package com.example.masikprativedan;

public class user_info {

    public static int user_role;
    public static String ulevel;
    public static String clf_id;
    public static String block_code;
    public static String dist_code;
    public static String dist_nm;
    public static String block_nm;
    public static String user_id;
    public static String pwd;
    public static String user_nm;
    public static String clf_name;
    public static String panch_code;
    public static String panch_name;

}
