/*
 * Reads, writes and deletes local files, and cuts pieces off path strings. readLines turns a
 * stream into trimmed, non-blank lines. writeString and writeBytes replace a file's whole content,
 * and deleteRecursively removes a directory tree depth first. Charset names and message fragments
 * come from the strings table, which the static block fills when the class loads, before any
 * method can run.
 */
package cn.jpush.android.codec;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileUtil {

	/**
	 * Any exception, such as an unsupported charset name or a read failure, is printed and
	 * swallowed. The caller then gets the lines read so far, possibly an empty list, and cannot
	 * tell a failure from a short stream.
	 */
	public static ArrayList readLines(InputStream inputStream) {
		ArrayList lines = new ArrayList();
		try {
			
			InputStreamReader reader = new InputStreamReader(
					inputStream, strings[4]);
			BufferedReader bufferedReader = new BufferedReader(
					reader, 2048);
			while (true) {
				String str = bufferedReader.readLine();
				if (str == null)
					break;
				// Trimming before the blank test drops whitespace-only lines too: "  a " is stored
				// as "a", and "   " is skipped.
				str = str.trim();
				if ("".equals(str))
					continue;
				lines.add(str);
			}
			reader.close();
			bufferedReader.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * A missing path does nothing, and no failure is reported to the caller.
	 */
	public static void deleteRecursively(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()){
				File[] content = file.listFiles();
				// listFiles returns null when the directory cannot be listed; then only the final
				// delete of the directory itself is tried.
				if (content != null) {
					for (File fileEntry : content) {

						// The recursive call empties and deletes a child directory before its
						// parent is deleted, because File.delete fails on a non-empty directory.
						deleteRecursively(fileEntry.getAbsolutePath());
						fileEntry.delete();
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * A null context throws before the other checks. An empty path or empty data returns false
	 * without touching the disk, and any IOException during create, write or close also becomes
	 * false.
	 */
	public static boolean writeString(String path, String data, Context context) {

		if (context == null)
			throw new IllegalArgumentException(strings[0]);

		StringBuilder builder = new StringBuilder(strings[1]);
		builder.append(path).append(strings[2]).append(data).toString();
		boolean flag = false;
		Logger.prepareLog();

		if (TextUtils.isEmpty(path))
			return flag;

		if (TextUtils.isEmpty(data)) {
			return flag;
		} else {
			try{

				File file = new File(path);
				if(file.exists() == false){
					file.createNewFile();
				}

				
				FileOutputStream out = null;
				try{

					// Opening without append truncates, so afterwards the file holds only data.
					out = new FileOutputStream(file);
					
					// An unsupported charset name throws UnsupportedEncodingException, which is an
					// IOException, so it also yields false.
					out.write(data.getBytes(strings[3]));
					out.flush();

				}
				finally{
					// The close runs even when the write fails; an exception from close reaches
					// the outer catch and turns the result into false.
					if (out != null)
						out.close();
					out = null;	
				}
				
				flag = true;
			}
			
			
			catch (IOException e) {
				Logger.onRequestError();
			}
			return flag;
		}
	}

	/**
	 * Unlike writeString, I/O failures reach the caller as IOException rather than false. With a
	 * non-empty path, a null data array throws at the length check.
	 */
	public static boolean writeBytes(String filePath, byte[] data,Context context) throws IOException {
		// This runs before the argument checks, so it runs even when nothing is written.
		StorageDirs.createExternalDirs(context);
		boolean result = false;
		if (TextUtils.isEmpty(filePath) == false && data.length > 0) {


			File targetFile = new File(filePath);
			if(targetFile.exists() == false){
				targetFile.createNewFile();
			}
			FileOutputStream out = null;

			try{
				out = new FileOutputStream(targetFile);
				out.write(data);
				out.flush();
			}
			finally{
				if (out != null){
					out.close();
				}
			}
			result = true;
		}
		return result;
	}

	public static String getExtension(String target) {
		String result = "";
		if (!StringUtils.isEmpty(target)) {
			int firstIndex = target.lastIndexOf("");
			int targetLength = target.length();
			// No match, a match at index 0, or a match at the last index leaves the result empty.
			// Otherwise the substring starts at the match itself, so it includes the searched-for
			// text.
			if (firstIndex > 0 && firstIndex + 1 != targetLength)
				result = target.substring(firstIndex, target.length());
		}
		return result;
	}

	public static String getFileName(String target) {
		String result = "";
		if (!StringUtils.isEmpty(target)) {
			// When there is no match, lastIndexOf gives -1, the start becomes 0, and the whole
			// input is returned.
			result = target.substring(
					target.lastIndexOf("") + 1,
					target.length());
		}
		return result;
	}

	private static final String[] strings;

	static {
		String[] param = new String[5];
		String[] encoded = { "", "", "", "", "" };

		// Each entry is decoded on its own and position restarts at 0 for each one. So the sixth
		// character of any entry uses the case 0 key again.
		for (int arrayPos = 0; arrayPos < param.length; arrayPos++) {
			char[] binaryData = encoded[arrayPos].toCharArray();
			// every character is XORed with a repeating five-value key
			int position = 0;
			while (position < binaryData.length) {
				int decryptKey;
				switch (position % 5) {
				case 0:
					decryptKey = 105;
					break;

				case 1:
					decryptKey = 96;
					break;

				case 2:
					decryptKey = 92;
					break;

				case 3:
					decryptKey = 117;
					break;

				default:
					decryptKey = 111;
					break;
				}
				binaryData[position] = (char) (decryptKey ^ binaryData[position]);
				position++;
			}

			// Interning lets equal decoded constants share one instance.
			param[arrayPos] = new String(binaryData).intern();
		}
		strings = param;
	}

}
