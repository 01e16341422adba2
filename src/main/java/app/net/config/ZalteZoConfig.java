/*
 * Holds the network engine choice as a constant, set to Volley.
 */
package app.net.config;

import com.common.net.common.NetEngineType;

/**
 * 网络引擎切换配置
 */
public class ZalteZoConfig {
    public static final NetEngineType engineType = NetEngineType.VOLLEY;
}
