package com.zenrotor.huounion.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zenrotor.huounion.sdk";
    public static final String CHANNEL = "libRelease";

    public static final int VERSION_CODE = 1008;
    public static final String VERSION_NAME = "1.0.8";

    public static final String EXTRA = "";
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcZ8b5rpYKrlVr7XSQJawtde5LlPEba/NURRHyuXj1slT0sDGjPQXviMv8Gn/Of7EDE6prdGJNuvOKNizXnuoDekUTtaDqdlbfoKHmjzmLSH9e5SyRXfm4w76q1uV1/ep+sfCJq8pLMmERQsgW4eLzGj40ne5YIQDa7wes4SbGOQIDAQAB";
    public static final String API_BASE_URL = "https://api.example/v8/";

}
