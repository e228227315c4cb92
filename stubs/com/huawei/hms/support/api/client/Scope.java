// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client, not on Maven Central): an account scope asked for.
package com.huawei.hms.support.api.client;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
