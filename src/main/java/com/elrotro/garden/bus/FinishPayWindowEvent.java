package com.elrotro.garden.bus;

/**
 * 关闭支付窗口的事件
 */
public class FinishPayWindowEvent {
}
