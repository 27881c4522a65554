/*
 * Post-processes a finished download looked up by its id through DownloadUtil; both methods do
 * nothing when no file name is found. unZipFile extracts an archive next to itself or into a
 * folder named after it without the extension, renames the download entry to the extensionless
 * path, and deletes the archive. encryptFile passes either the single file or each matching file
 * in a directory to FileEncryption.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.content.Context;

import cn.branoren.utils.File.FileExtensionFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

public class ProcessFielUtil {
    private ProcessFielUtil() {
    }

    public static void unZipFile(Context context, long id, boolean unziptoDir) {
        String filename = DownloadUtil.getInstance(context).getFileName(context, id);
        if (filename != null) {
            int index;
            // For "/sdcard/a/book.zip", extracting beside the file cuts at the last separator and
            // gives "/sdcard/a", while extracting to its own folder cuts at the last dot and gives
            // "/sdcard/a/book".
            if (!unziptoDir) {
                index = filename.lastIndexOf(File.separator);
            } else {
                index = filename.lastIndexOf(".");
            }
            // A missing separator or dot gives -1 and the whole step is skipped.
            if (index >= 0 && index < filename.length()) {
                String unzipDir = filename.substring(0, index);
                // Any extraction error returns early, leaving the archive and the entry name as
                // they were.
                try {
                    ZipHelper.unZip(filename, unzipDir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (ZipException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                int lastIndex = filename.lastIndexOf(".");
                if (lastIndex >= 0 && index < filename.length()) {
                    // The entry is pointed at the path without its extension, e.g.
                    // "/sdcard/a/book".
                    DownloadUtil.getInstance(context).renameFileName(context, id, filename.substring(0, lastIndex));
                }
                File file = new File(filename);
                // The archive is removed after extraction; the result of delete is ignored.
                file.delete();
            }
        }
    }

    public static void encryptFile(Context context, long id, String extension) {
        String filename = DownloadUtil.getInstance(context).getFileName(context, id);
        if (filename != null) {
            File file = new File(filename);
            if (file.exists()) {
                // For a directory, only its direct children accepted by FileExtensionFilter are
                // tagged. A single file is tagged only if its path ends with the extension.
                if (file.isDirectory()) {
                    File[] files = file.listFiles(new FileExtensionFilter(extension));
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            file = files[i];
                            FileEncryption.encryption(context, file.getPath());
                        }
                    }
                } else if (file.getPath().endsWith(extension)) {
                    FileEncryption.encryption(context, file.getPath());
                }
            }
        }
    }
}
