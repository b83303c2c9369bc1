/*
 * Resolves and creates the directories this code uses: on external storage when PushHelper reports
 * it mounted, otherwise under the app files directory. External paths join the storage root, a
 * per-install folder name chosen once by resolveUserFolder and kept in default SharedPreferences,
 * and suffixes from pathSuffixes. createExternalDirs makes the whole tree, and the getters call it
 * when their directory is missing. In the internal case, getAppDir deletes one entry per call once
 * its base holds too many, and cleanStaleFiles removes matching entries from the files directory.
 */
package cn.jpush.android.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public final class StorageDirs {

	/**
	 * Seven strings from the static block: [0] is the folder prefix under the storage root, [1] is
	 * a regex for cleanStaleFiles, [2] and [3] are data and log subfolders, and [6] is the
	 * preference key for the user folder.
	 */
	private static final String[] pathSuffixes;
	/**
	 * Has File.separator on both sides, so callers can append it directly to getFilesDir() and
	 * then add a name.
	 */
	public static final String baseDir;


	public static String getPrivateDir(Context context, String name) {
		String str = (new StringBuilder()).append(context.getFilesDir()).append("").append(name).toString();
		File actualName = new File(str);
		// mkdir creates only the last level, and the path is returned whether or not creation
		// succeeded.
		if (!actualName.exists())
			actualName.mkdir();

		return (new StringBuilder()).append(str).append("").toString();
	}

	private static String appendSeparator(String str) {
		// Null or empty gives an empty string. Otherwise exactly one trailing separator is
		// ensured: "/sdcard" becomes "/sdcard/", and "/sdcard/" is left unchanged.
		if (TextUtils.isEmpty(str)) {
			str = "";
		} else if (!str.endsWith(File.separator)) {
			str = (new StringBuilder()).append(str).append(File.separator).toString();
		}

		return str;
	}

	/** 在外部存储中创建应用使用的各个目录。 */
	public static void createExternalDirs(Context context) {
		
		if (PushHelper.isExternalStorageMounted()) {
			
			// The user folder name is joined to the root path directly. Each level is created only
			// if it is not already a directory.
			String uuid = resolveUserFolder(context);
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File uuidDir = new File(rootPath + uuid);
			if (!uuidDir.isDirectory())
				uuidDir.mkdirs();
			
			File outDir = new File(rootPath + uuid + pathSuffixes[2]);
			if (!outDir.isDirectory())
				outDir.mkdirs();

			File logDir = new File(rootPath + uuid + pathSuffixes[3]);
			if (!logDir.isDirectory())
				logDir.mkdirs();

			File packageDir = new File(rootPath + uuid + File.separator + context.getPackageName());
			if (!packageDir.isDirectory()) 
				packageDir.mkdirs();

			return;
		}

		Logger.countStep();
	}

	/**
	 * Deletes depth-first and returns only whether the top-level delete succeeded; failed child
	 * deletes are not reported. A missing target returns false, and any exception is caught and
	 * yields false.
	 */
	private static boolean deleteRecursive(File targetFile) {
		boolean allDeleted = false;

		try {
			if (targetFile.exists())
				
				if (targetFile.isFile()) {

					allDeleted = targetFile.delete();

				} else {

					String[] innerPathes = targetFile.list();
					File childFile;
					for (String tempPath : innerPathes) {
						childFile = new File(targetFile, tempPath);
						if (childFile.isDirectory()) {
							deleteRecursive(childFile);
						} else {
							childFile.delete();
						}
					}

					allDeleted = targetFile.delete();

				}
		} catch (Exception e) {
			Logger.countStep();
		}

		return allDeleted;
	}

	public static String getExternalDataDir(Context context) {
		String pathWithSlash = "";

		if (PushHelper.isExternalStorageMounted()) {

			pathWithSlash = appendSeparator(Environment
					.getExternalStorageDirectory().getAbsolutePath())
					+ resolveUserFolder(context) + pathSuffixes[2];

			File dataDir = new File(pathWithSlash);
			// A missing data directory rebuilds the whole external tree, not just this folder.
			if (!dataDir.isDirectory()) {
				createExternalDirs(context);
			}

			pathWithSlash += File.separator;
		}

		return pathWithSlash;
	}

	public static String getAppDir(Context context, String name) {

		String dirName = "";

		if (PushHelper.isExternalStorageMounted()) {

			dirName = (new StringBuilder())
					.append(Environment.getExternalStorageDirectory().getAbsolutePath())
					.append(pathSuffixes[0])
					.append(context.getPackageName())
					.append(File.separator)
					.append(name)
					.append(File.separator).toString();

			File dir = new File(dirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}

		} else {

			String filesDir = context.getFilesDir()
					+ StorageDirs.baseDir;
			File internalDir = new File(filesDir);

			if (internalDir.exists() && internalDir.isDirectory()) {
				File[] subs = internalDir.listFiles();
				// With more than 10 entries, the one that FileAgeComparator sorts last is removed.
				// For example, 12 entries leave 11, so the limit is approached one deletion per
				// call rather than enforced at once.
				if (subs.length > 10) {

					Arrays.sort(subs, new FileAgeComparator());
					File deleteFile = subs[subs.length - 1];
					deleteRecursive(deleteFile);

				}
			}

			dirName = (new StringBuilder())
					.append(context.getFilesDir())
					.append(StorageDirs.baseDir).append(name)
					.toString();
			internalDir = new File(dirName);
			if (!internalDir.exists()) {
				internalDir.mkdirs();
			}

			dirName = (new StringBuilder()).append(dirName).append("")
					.toString();
		}

		return dirName;
	}

	public static String getExternalLogDir(Context context) {

		String pathWithSlash = "";
		if (PushHelper.isExternalStorageMounted()) {

			pathWithSlash = appendSeparator(Environment.getExternalStorageDirectory().getAbsolutePath()) + resolveUserFolder(context) + pathSuffixes[3];
			File logDir = new File(pathWithSlash);
			if (!logDir.isDirectory()) {
				createExternalDirs(context);
			}

			pathWithSlash = (new StringBuilder()).append(pathWithSlash).append("").toString();
		}

		return pathWithSlash;
	}

	public static void cleanStaleFiles(Context context) {
		File[] children = context.getFilesDir().listFiles();
		// Each child whose whole name matches the pathSuffixes[1] pattern is deleted recursively
		// through FileUtil.
		for (File child : children) {
			String tempPath = child.getName();
			if (!TextUtils.isEmpty(tempPath)
					&& Pattern.compile(pathSuffixes[1]).matcher(tempPath).matches()) {
				FileUtil.deleteRecursively(child.getAbsolutePath());
			}
		}
	}

	/** 读取保存的外部目录名；为空时选取已有目录或随机生成一个，并保存下来。 */
	private static String resolveUserFolder(Context context) {

		String userDir = "";
		SharedPreferences storageStore = PreferenceManager.getDefaultSharedPreferences(context);
		// A saved name is reused, so the folder chosen on the first call stays the same across
		// runs.
		userDir = storageStore.getString(pathSuffixes[6], userDir);
		
		if (TextUtils.isEmpty(userDir)) {
			
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String suffix = pathSuffixes[0];
			String candidateDir = rootPath + suffix;
			File dirHandle = new File(candidateDir);
			if (dirHandle.exists()) {

				List<String> dirNameList = new ArrayList<String>();
				for (File subFile : dirHandle.listFiles()) {
					if (subFile.isDirectory()) {
						dirNameList.add(subFile.getName());
						new StringBuilder(pathSuffixes[4]).append(subFile.getName()).toString();
						Logger.prepareLog();
					}
				}

				int currSize = dirNameList.size();
				String tempPath;
				if (currSize > 0) {
					// Picks the middle subfolder in listing order: 5 folders give index 2, and 4
					// folders also give index 2. listFiles order is not guaranteed, so the choice
					// depends on the file system.
					userDir = suffix + dirNameList.get(currSize / 2);
				} else {
					tempPath = UUID.randomUUID().toString();
					// Otherwise the name uses the first five characters of a random UUID, which
					// are hex digits.
					userDir = suffix + tempPath.substring(0, 5);
				}

				
			} else {

				dirHandle.mkdirs();
				String tempPath = UUID.randomUUID().toString();
				userDir = suffix + tempPath.substring(0, 5);
				
			}

			new StringBuilder(pathSuffixes[5]).append(userDir).toString();
			Logger.markStart();
			// commit writes synchronously, so the chosen name is stored before any directory is
			// built from it.
			storageStore.edit().putString(pathSuffixes[6], userDir).commit();
		}

		return userDir;
	}

	// 解码混淆的字符串常量
	static {
        String[] strs = new String[7];
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            int i = 0;
            while (data.length > i) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 'A';
                    break;
                case 2:
                    key = 'j';
                    break;
                case 3:
                    key = '>';
                    break;
                default:
                    key = 33;
                }
                // The same five-key positional XOR is applied to each of the seven entries, then
                // to the base directory name.
                data[i] = (char) (data[i] ^ key);
                i++;
            }
            strs[idx] = new String(data).intern();
        }
        pathSuffixes = strs;

        char[] data = "".toCharArray();
        int i = 0;
        while (data.length > i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 127;
                break;
            case 1:
                key = 'A';
                break;
            case 2:
                key = 'j';
                break;
            case 3:
                key = '>';
                break;
            default:
                key = 33;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        }
        baseDir = (new StringBuilder()).append(File.separator).append(new String(data).intern()).append(File.separator).toString();
    }
}
