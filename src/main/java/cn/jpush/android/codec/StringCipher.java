/*
 * Builds a static prefix by XOR-ing each character of a literal with a repeating five-key ring,
 * then decrypts a caller's string by prepending that prefix and passing the result to a
 * two-argument decrypt.
 */
package cn.jpush.android.codec;

public final class StringCipher extends CipherBase {
	private static final String prefix;
	static {
		char[] data = "".toCharArray();
		int length = data.length;
		// a one-character string is decoded once before the length check
		boolean flag = length == 1;
		int i = 0;
		while (flag || length > i) {
			// The key repeats every five characters, so characters 0, 5 and 10 share one key.
			int ringIndex = i % 5;
			char key;
			switch (ringIndex) {
			case 0:
				key = '{';
				break;
			case 1:
				key = ';';
				break;
			case 2:
				key = '=';
				break;
			case 3:
				key = '[';
				break;
			default:
				key = '\u0017';
			}
			data[i] = (char) (data[i] ^ key);
			i = i + 1;
			flag = false;
		}
		prefix = new String(data).intern();
	}

	public static String decrypt(String s) {
		return decrypt(new StringBuilder(prefix).append(s).toString(), "");
	}
}
