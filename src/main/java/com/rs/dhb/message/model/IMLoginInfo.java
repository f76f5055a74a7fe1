package com.rs.dhb.message.model;

/**
 * IM 登录结果：loginStatus 为 1 表示已登录
 */
public class IMLoginInfo {
    /**
     * Defaults to 0 until set, which does not count as logged in.
     */
    public int loginStatus;
}
