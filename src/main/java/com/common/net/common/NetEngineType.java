package com.common.net.common;

/**
 * The HTTP engine NetLib sends through: OkHttp, or Volley (the default, see ZalteZoConfig).
 */
public enum NetEngineType {
    OKHTTP,
    VOLLEY
}
