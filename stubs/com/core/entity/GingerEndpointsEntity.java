// Stand-in for the SingEngine speech SDK's endpoint lists (com.core.entity), which is not
// available here: the scoring servers by protocol.
package com.core.entity;

import java.util.ArrayList;

public class GingerEndpointsEntity {
    private ArrayList<String> ws;
    private ArrayList<String> wss;
    private ArrayList<String> http;
    private ArrayList<String> https;

    public void setWs(ArrayList<String> ws) {
        this.ws = ws;
    }

    public void setWss(ArrayList<String> wss) {
        this.wss = wss;
    }

    public void setHttp(ArrayList<String> http) {
        this.http = http;
    }

    public void setHttps(ArrayList<String> https) {
        this.https = https;
    }
}
