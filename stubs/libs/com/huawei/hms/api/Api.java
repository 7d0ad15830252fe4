package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS (2.x) Api: names a service a HuaweiApiClient is built with.
 */
public class Api<O> {
}
