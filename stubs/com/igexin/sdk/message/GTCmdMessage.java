// Stand-in for the Getui push SDK's command result (com.igexin.sdk.message), which is not
// available here.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
