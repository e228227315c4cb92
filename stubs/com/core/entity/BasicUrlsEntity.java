// Stand-in for the SingEngine speech SDK's server-address entity (com.core.entity), which is not
// available here: what JsonUtils fills in from the engine's address list.
package com.core.entity;

public class BasicUrlsEntity {
    private GingerEndpointsEntity gingerEndpoints;

    public void setGingerEndpoints(GingerEndpointsEntity gingerEndpoints) {
        this.gingerEndpoints = gingerEndpoints;
    }
}
