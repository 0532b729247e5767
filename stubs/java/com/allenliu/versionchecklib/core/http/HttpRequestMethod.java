/*
 * Stand-in for the unserved versionchecklib (com.allenliu.versionchecklib): how the version
 * check request is sent. GET (query string) is the default, POST sends a form body.
 */
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET,
    POST
}
