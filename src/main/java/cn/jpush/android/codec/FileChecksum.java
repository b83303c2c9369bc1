/*
 * Checks a file against an expected hex digest. verifyChecksum settles the trivial cases itself.
 * Otherwise it calls fileMd5, which gets the raw digest bytes from computeDigest and formats them
 * as lowercase hex. The algorithm name comes from hashNames[0], filled by the static block at the
 * end.
 */
package cn.jpush.android.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileChecksum {

	private static final String[] hashNames;

	/** 校验文件摘要是否与给定值一致；给定值为空时不做校验，直接视为通过。 */
	public static boolean verifyChecksum(String hashText, File targetFile) {
		boolean hashValid;
		new StringBuilder(hashNames[2]).append(hashText).toString();
		Logger.onEmptyResponse();

		// A null or empty expected value skips the check and passes. A missing or zero-length file
		// fails without being hashed.
		if (hashText == null || "".equals(hashText)) {

			new StringBuilder(hashNames[1]).append(hashText).append(hashNames[4]).toString();
			Logger.onEmptyResponse();
			hashValid = true;

		} else if (!targetFile.exists() || targetFile.length() == 0) {

			hashValid = false;

		} else {

			String actualDigest = fileMd5(targetFile);

			new StringBuilder(hashNames[3]).append(actualDigest).toString();
			Logger.onEmptyResponse();

			// The comparison is exact and case-sensitive, so an expected value in uppercase hex
			// never matches. An empty digest, produced when reading fails, also fails.
			if (actualDigest == null || "".equals(actualDigest)
					|| !actualDigest.equals(hashText)) {
				Logger.onEmptyResponse();
				hashValid = false;
			} else {
				Logger.onEmptyResponse();
				hashValid = true;
			}
		}

		return hashValid;
	}

	private static byte[] computeDigest(File targetFile) {

		InputStream inStream = null;
		byte[] digestResult = null;

		try {
			inStream = new FileInputStream(targetFile);
			MessageDigest digestMachine;
			byte[] buffer;
			int bytesRead;

			buffer = new byte[1024];
			digestMachine = MessageDigest.getInstance(hashNames[0]);
			// Reads 1024-byte chunks until read returns -1. A read of 0 bytes neither updates the
			// digest nor ends the loop.
			while (true) {
				bytesRead = inStream.read(buffer);
				if (bytesRead > 0)
					digestMachine.update(buffer, 0, bytesRead);
				if (bytesRead == -1)
					break;
			}

			digestResult = digestMachine.digest();
		} catch (Exception e) {
			Logger.onRequestError();
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
				Logger.onRequestError();
				// 关闭失败时不返回摘要
				return null;
			}
		}

		return digestResult;
	}

	private static String fileMd5(File targetFile) {
		byte[] digestBytes = computeDigest(targetFile);
		String hexDigest = "";

		if (digestBytes != null && digestBytes.length > 0) {
			for (int i = 0; i < digestBytes.length; i++) {
				// Adding 256 forces three hex digits, so substring(1) keeps exactly two with a
				// leading zero: byte 0x0A gives 10 + 256 = 266, then "10a", then "0a".
				hexDigest += Integer.toString((digestBytes[i] & 0xFF) + 256, 16)
						.substring(1);
			}
		}

		return hexDigest;
	}

	// 解码混淆的字符串常量
	static {
        String[] strs = new String[5];
        String[] encoded = { "", "", "", "", "" };
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            int i = 0;
            while (data.length > i) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 'a';
                    break;
                case 2:
                    key = '+';
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 112;
                }
                data[i] = (char) (data[i] ^ key);
                i++;
            }
            strs[idx] = new String(data).intern();
        }
        hashNames = strs;
    }
}
