// Stand-in for Huawei HMS 2.x (com.huawei.hms.api, not on Maven Central): names one HMS service an ApiClient is built for.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }

    /** The options type of a service that takes none. */
    public static final class NoOptions {
    }
}
