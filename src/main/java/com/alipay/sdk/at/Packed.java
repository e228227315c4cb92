/*
 * Holds packed bytes and whether their body segment was compressed.
 */
package com.alipay.sdk.at;

public final class Packed {
	byte data[];

	/**
	 * 是否使用了压缩
	 */
	boolean compressed;

	public Packed(boolean compressed, byte[] data) {
		this.compressed = compressed;
		this.data = data;
	}
}
