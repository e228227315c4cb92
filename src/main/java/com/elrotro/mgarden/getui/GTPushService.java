package com.elrotro.mgarden.getui;

import com.igexin.sdk.PushService;

/**
 * The Getui push service, run in its own process as the manifest declares.
 */
public class GTPushService extends PushService {
}
