package com.elrotro.garden.bus;

/**
 * 学习记录更新的事件
 */
public class RecordUpdateEvent {
}
