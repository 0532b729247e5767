/*
 * Stand-in for the unserved versionchecklib (com.allenliu.versionchecklib): how the version
 * check request is sent. The project sends it as POST (a form body) only.
 */
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    POST
}
