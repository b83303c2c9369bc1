package cn.jpush.android.codec;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first (by last modification), so that the oldest is last: StorageDirs
 * sorts the message folders with it and deletes the last one.
 */
public final class FileAgeComparator implements Comparator<File> {

	@Override
	public int compare(File a, File b) {
		long ta = a.lastModified();
		long tb = b.lastModified();
		return ta > tb ? -1 : (ta < tb ? 1 : 0);
	}
}
