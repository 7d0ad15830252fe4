package com.xiaomi.mimc.data;

/**
 * Stand-in for the Xiaomi MIMC SDK's LaunchedResponse: a callee's answer to an incoming call.
 */
public class LaunchedResponse {
}
