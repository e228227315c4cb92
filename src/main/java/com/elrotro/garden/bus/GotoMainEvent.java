package com.elrotro.garden.bus;

/**
 * 跳转到主页的标识
 */
public class GotoMainEvent {
}
