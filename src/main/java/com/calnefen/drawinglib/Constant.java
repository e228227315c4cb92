package com.calnefen.drawinglib;

import java.util.UUID;

/**
 * Bluetooth LE identifiers of the drawing pad: its transfer service with one write and four
 * notify characteristics, its firmware-update service, and the standard client configuration
 * descriptor that switches notifications on.
 */
public class Constant {

    public static class ServiceUUID {
        public static final UUID TRANSFER_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        public static final UUID TRANSFER_CHARACTERISTIC_UUID_WRITE_CMD = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        public static final UUID TRANSFER_CHARACTERISTIC_UUID_REALTIME_DATA_NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        public static final UUID TRANSFER_CHARACTERISTIC_UUID_SMALL_DATA_NOTIFY = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
        public static final UUID TRANSFER_CHARACTERISTIC_UUID_BIG_DATA_NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
        public static final UUID TRANSFER_CHARACTERISTIC_UUID_EVENT_NOTIFY = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb");
        public static final UUID DFU_SERVICE_UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}
