package com.xiaomi.mipush.sdk;

/** Stand-in for the MiPush SDK's message (the push service can't be had here). */
public class MiPushMessage {
}
