/*
 * Stand-in for the unserved RxPermissions 2 library (com.tbruyelle.rxpermissions2): the result
 * for one runtime permission.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
