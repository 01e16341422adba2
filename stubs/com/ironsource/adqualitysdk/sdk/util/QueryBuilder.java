package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): builds a FieldQuery.
 */
final class QueryBuilder {
    private Class<?> type;
    private int flag;
    private int mask;

    static QueryBuilder instance() {
        return new QueryBuilder();
    }

    QueryBuilder type(Class<?> type) {
        this.type = type;
        return this;
    }

    QueryBuilder flag(int flag) {
        this.flag = flag;
        return this;
    }

    QueryBuilder mask(int mask) {
        this.mask = mask;
        return this;
    }

    FieldQuery build() {
        return new FieldQuery(type, flag, mask);
    }
}
