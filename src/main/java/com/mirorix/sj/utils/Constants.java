/*
 * Integer codes 1 to 6 that tell plugin kinds apart: user, pay, push, share, analytics and
 * download.
 */
package com.mirorix.sj.utils;

/**
 * 类功能： 常量类
 */
public class Constants {
    
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
}
