package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 权限
 */
public class GrantUserUnlockResponse implements Serializable {
}
