/*
 * Holds the jwt and mobile, both read-only and null when the payload omits them.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 登录/注册结果
 */
public class LoginResponse implements Serializable {
    private String jwt;
    private String mobile;

    public String getJwt() {
        return jwt;
    }

    public String getMobile() {
        return mobile;
    }
}
