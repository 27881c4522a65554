/*
 * Extracts every entry of a zip archive under a destination directory. It creates directories for
 * directory entries and for the parents of file entries, and copies file data through one 8 KB
 * buffer reused for all entries. The archive is closed in a finally block even if an entry fails,
 * so an exception can leave some entries already written.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipHelper {

	private ZipHelper() {
	}

	/** 把 zipFile 解压到 destDir 下(包括其中的目录) */
	public static void unZip(String zipFile, String destDir) throws FileNotFoundException,
			ZipException, IOException {
		File src = new File(zipFile);
		// Checked first so a missing archive gives FileNotFoundException with the path, before
		// ZipFile is opened.
		if (!src.exists()) {
			throw new FileNotFoundException(zipFile);
		}
		ZipFile zip = new ZipFile(src);
		try {
			byte[] buffer = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names are resolved relative to destDir, e.g. "a/b.txt" under "/x" gives
				// "/x/a/b.txt".
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent directories are made here too because an archive need not contain
				// directory entries before the files inside them.
				File parent = target.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				// Both streams of an entry are closed before the next entry is read.
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
