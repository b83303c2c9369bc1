package cn.jpush.android.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class ZipCodec {
	private static final String[] strings;
	static {
		String[] table = new String[4];
		int stringsIndex = -1;
		String string = "";
		int i = 0;
		boolean done = false;
		while (!done) {
			char[] data = string.toCharArray();
			int length = data.length;
			// a one-character string is decoded once before the length check
			boolean flag = length == 1;
			int j = 0;
			while (flag || length > j) {
				int ringIndex = j % 5;
				char key;
				switch (ringIndex) {
				case 0:
					key = '|';
					break;
				case 1:
					key = '/';
					break;
				case 2:
					key = 'C';
					break;
				case 3:
					key = '\u0003';
					break;
				default:
					key = '\u000b';
				}
				data[j] = (char) (data[j] ^ key);
				j = j + 1;
				flag = false;
			}
			string = new String(data).intern();
			switch (stringsIndex) {
			default:
				table[i] = string;
				string = "";
				i = 1;
				stringsIndex = 0;
				break;
			case 0:
				table[i] = string;
				string = "";
				i = 2;
				stringsIndex = 1;
				break;
			case 1:
				table[i] = string;
				string = "";
				i = 3;
				stringsIndex = 2;
				break;
			case 2:
				table[i] = string;
				done = true;
				break;
			}
		}
		strings = table;
	}

	// 字符串压缩
	public static byte[] compress(String pData) {
		byte[] output = null;

		if (pData == null || pData.equals("")) {
			return null;
		}
		Deflater compresser = new Deflater();
		ByteArrayOutputStream bos = null;
		try {
			byte[] input = pData.getBytes(strings[3]);
			compresser.setLevel(Deflater.BEST_COMPRESSION);
			compresser.setInput(input);
			compresser.finish();
			bos = new ByteArrayOutputStream(input.length);
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
			if (output.length > 1000) {
				new StringBuilder(strings[1]).append(input.length).append(strings[2]).append(output.length).toString();
				Logger.onEmptyResponse();
			}
		} catch (Exception e) {
			new StringBuilder(strings[0]).append(pData).toString();
			Logger.onEmptyResponse();
			return null;
		} finally {
			compresser.end();
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					Logger.onRequestError();
				}
			}
		}

		return output;
	}

	// 每次只解析一段，压缩部分
	public static String decompressSlice(byte[] input, int initPos, int length) {
		byte[] buffer = newZeroBytes(length);

		System.arraycopy(input, initPos, buffer, 0, buffer.length);

		return decompress(buffer);
	}

	public static byte[] writeString(byte[] buffer, String content, int initPos) {
		byte[] temp = null;
		try {
			temp = content.getBytes();
			System.arraycopy(temp, 0, buffer, initPos, temp.length);

			return buffer;
		} catch (Exception e) {
			return null;
		}

	}

	public static int readInt(byte[] buffer, int initPos, int length) {
		byte[] temp = newZeroBytes(length);
		System.arraycopy(buffer, initPos, temp, 0, temp.length);
		long number = 0L;
		long power = 0L;
		for (int i = 0; i < temp.length - 1; i++) {
			power = temp.length - 1 - i;
			number += ((temp[i]) & 0xffL) << power * 8L;
		}
		number += ((temp[temp.length - 1]) & 0xffL);

		return ((int) number);
	}

	private static byte[] newZeroBytes(int pLength) {
		byte[] temp = new byte[pLength];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = 0;
		}
		return temp;
	}

	public static byte[] writeInt(byte[] buffer, int value, int initPos) {
		byte[] temp = null;
		try {
			temp = intToBytes(value);
			System.arraycopy(temp, 0, buffer, initPos, 4);
			return buffer;
		} catch (Exception e) {
			Logger.resetState();
			return null;
		}
	}

	public static String readString(byte[] buffer, int initPos, int length) {
		String p;
		try {
			byte[] temp = newZeroBytes(length);
			System.arraycopy(buffer, initPos, temp, 0, temp.length);
			p = new String(temp, strings[3]);
		} catch (Exception e) {
			Logger.resetState();
			p = "";
		}
		return p;
	}

	private static String decompress(byte[] input) {
		String decompressed = "";
		if (input == null || input.length == 0) {
			return decompressed;
		}

		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(input);
		ByteArrayOutputStream o = new ByteArrayOutputStream();

		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				if (i == 0 && decompresser.needsInput()) {
					throw new DataFormatException();
				}
				o.write(buf, 0, i);
			}
			byte[] output = o.toByteArray();
			decompressed = new String(output, strings[3]);
		} catch (Exception e) {
			Logger.resetState();
		} finally {
			decompresser.end();
			try {
				o.close();
			} catch (IOException e) {
				Logger.resetState();
				decompressed = "";
			}
		}
		return decompressed;
	}

	public static byte[] intToShortBytes(int value, int length) {
		byte[] temp = intToBytes(value);
		byte[] buffer = new byte[2];
		System.arraycopy(temp, temp.length - buffer.length, buffer, 0,
				buffer.length > temp.length ? temp.length : buffer.length);

		return buffer;

	}
	private static byte[] intToBytes(int p) {
		byte[] temp = new byte[4];
		for (int i = 0; i < temp.length; i++) {
			int offset = (temp.length - 1 - i) * 8;
			temp[i] = (byte) ((p >>> offset) & 0xFF);
		}
		return temp;
	}

}
