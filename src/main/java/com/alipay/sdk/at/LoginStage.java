/*
 * Frames a Statement's header and body into one byte stream in which each segment carries a length
 * prefix. The body may be compressed first. With encryption on, pack also adds this instance's
 * session key, encrypted with KeyCipher, and the body, encrypted with SymmetricCipher using that
 * key. unpack reverses the framing and decrypts with the same instance key, so data must be
 * unpacked by a LoginStage holding the key it was encrypted with.
 */
package com.alipay.sdk.at;

import com.alipay.sdk.am.Compressor;
import com.alipay.sdk.am.KeyCipher;
import com.alipay.sdk.am.SymmetricCipher;
import com.alipay.sdk.util.KeyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

public final class LoginStage {
	/**
	 * 密钥
	 */
	private String key;

	/**
	 * 是否启用加密
	 */
	private boolean encrypted;

	/**
	 * 构造函数
	 * 
	 * @param encrypted
	 *            是否启用加密
	 */
	public LoginStage(boolean encrypted) {
		this.encrypted = encrypted;
		// A new session key is made per instance and used by both pack and unpack.
		this.key = KeyUtils.newKey();
	}

	/**
	 * 将应用输入打包成二进制流
	 * 
	 * @param msg
	 *            发送的信息
	 * @param compress
	 *            是否启用压缩
	 * @return 打包之后的消息
	 */
	public final Packed pack(Statement msg, boolean compress) {
		byte[] header = msg.envelop.getBytes();
		byte[] data = msg.body.getBytes();

		if (compress) {
			try {
				data = Compressor.compress(data);
			} catch (Exception e) {
				// If compression fails, the raw body is sent and the flag is cleared, so unpack
				// will not try to decompress it.
				compress = false;
			}
		}

		byte[] body = null;
		if (encrypted) {
			// 头部、加密后的密钥、加密后的数据依次拼接
			byte[] sec_pack = KeyCipher.encrypt(key, com.alipay.sdk.do_.Constants.CIPHER_KEY);
			byte[] dat_pack = SymmetricCipher.encrypt(key, data);

			// This gives three segments in this order; unpack reads the header segment and then
			// takes the next segment as the body.
			body = join(header, sec_pack, dat_pack);
		} else {
			body = join(header, data);
		}

		Packed p = new Packed(compress, body);
		return p;
	}

	/**
	 * 将打包好的二进制流解析成消息
	 * 
	 * @param bin
	 *            pack生成的消息
	 * @return 解析出的消息，无法解析则返回null
	 */
	public final Statement unpack(Packed bin) {
		ByteArrayInputStream is = null;

		String header = null;
		String body = null;

		try {
			is = new ByteArrayInputStream(bin.data);

			byte[] headerLen = new byte[5];
			is.read(headerLen);

			// Each segment starts with a five-byte ASCII decimal length, for example "00012" for a
			// 12-byte header.
			byte[] dstHeader = new byte[Integer.parseInt(new String(headerLen))];
			is.read(dstHeader);
			header = new String(dstHeader);

			byte[] bodyLen = new byte[5];
			is.read(bodyLen);

			int dstLength = Integer.parseInt(new String(bodyLen));
			// A zero length leaves body null.
			if (dstLength > 0) {
				byte[] dstBodyEncrypted = new byte[dstLength];
				is.read(dstBodyEncrypted);

				// Decryption comes before decompression, the reverse of pack's
				// compress-then-encrypt order.
				if (encrypted) {
					dstBodyEncrypted = SymmetricCipher.decrypt(key, dstBodyEncrypted);
				}

				if (bin.compressed) {
					dstBodyEncrypted = Compressor.decompress(dstBodyEncrypted);
				}

				body = new String(dstBodyEncrypted);
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

		// Any parse or cipher failure is swallowed and whatever was read before it is kept; null
		// is returned only when neither part was read.
		Statement msg = null;
		if (header != null || body != null) {
			msg = new Statement(header, body);
		}

		return msg;
	}

	private static byte[] join(byte[]... datas) {
		if (datas.length == 0) {
			return null;
		}

		ByteArrayOutputStream fpXOut = null;
		DataOutputStream out = null;

		byte[] reply = null;
		try {
			fpXOut = new ByteArrayOutputStream();
			out = new DataOutputStream(fpXOut);

			for (int i = 0; i < datas.length; i++) {
				int size = datas[i].length;
				// Padded to five digits, so a segment must be at most 99999 bytes to fit unpack's
				// fixed five-byte length read.
				String sizeStr = String.format(Locale.US, "%05d", size);
				out.write(sizeStr.getBytes());
				out.write(datas[i]);
			}

			out.flush();
			reply = fpXOut.toByteArray();
		} catch (Exception e) {
		} finally {
			if (fpXOut != null) {
				try {
					fpXOut.close();
				} catch (Exception e) {
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}

		return reply;
	}
}
