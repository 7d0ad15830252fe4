package com.xiaomi.mimc.json;

/**
 * Stand-in for the JSON array type bundled in the Xiaomi MIMC SDK (resolver answers).
 */
public class JSONArray {
}
