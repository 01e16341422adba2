/*
 * Holds global network settings, filled through the nested Builder and fixed once built. The
 * constructor keeps two defaults unless the builder overrides them: a timeout of 10000 ms,
 * replaced only by a non-zero builder value, and the engine type from ZalteZoConfig.engineType,
 * replaced only by a non-null builder value. The params and headers lists are stored as passed, so
 * later changes to those lists show through.
 */
package com.common.net;

import androidx.annotation.Nullable;

import com.common.net.common.NetEngineType;

import app.net.config.ZalteZoConfig;

import java.util.List;

public class NetConfig {
    private final List<Param> params;
    private final List<Header2> headers;
    private long timeout = 10000;
    private final boolean debug;
    private NetEngineType engineType = ZalteZoConfig.engineType;
    private final NetLogs.Logger logger;

    public List<Param> getParams() {
        return params;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isDebug() {
        return debug;
    }

    public List<Header2> getHeaders() {
        return headers;
    }

    public NetEngineType getEngineType() {
        return engineType;
    }

    public NetLogs.Logger getLogger() {
        return logger;
    }

    private NetConfig(Builder builder) {
        this.params = builder.params;
        this.headers = builder.headers;
        // Zero means unset, so a timeout of 0 cannot be configured; a negative value is kept as
        // given.
        if (builder.timeout != 0) {
            this.timeout = builder.timeout;
        }
        this.debug = builder.debug;
        this.logger = builder.logger;
        if (builder.engineType != null) {
            this.engineType = builder.engineType;
        }
    }

    /**
     * Each setter returns the builder for chaining; build can be called more than once, each call
     * making a new config from the current values.
     */
    public static class Builder {
        private List<Param> params;

        private List<Header2> headers;
        private long timeout;

        private boolean debug;

        private NetEngineType engineType = null;

        private NetLogs.Logger logger;

        public NetConfig build() {
            return new NetConfig(this);
        }

        public Builder setParams(@Nullable List<Param> params) {
            this.params = params;
            return this;
        }

        public Builder setHeaders(@Nullable List<Header2> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEngineType(NetEngineType engineType) {
            this.engineType = engineType;
            return this;
        }

        public Builder setLogger(NetLogs.Logger logger) {
            this.logger = logger;
            return this;
        }
    }

}
