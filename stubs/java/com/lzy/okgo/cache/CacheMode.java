/*
 * Stand-in for the unserved OkGo 3 library: the cache mode the project sets (NO_CACHE only; the
 * stand-in keeps no response cache).
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
