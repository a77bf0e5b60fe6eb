package com.velrotor.tools.constant;

/**
 * Cache-related HTTP header names in lowercase; HTTP header names are case-insensitive.
 */
public class HttpConstants {

    /**
     * HTTP 1.0 header, a balance of date information and max age.
     */
    public static final String EXPIRES = "expires";

    /**
     * HTTP 1.1 header, tighter control on caches, is date independent.
     */
    public static final String CACHE_CONTROL = "cache-control";
}
