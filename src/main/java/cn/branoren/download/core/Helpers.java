/*
 * Two file helpers: a check that a path's storage is available, and the choice of an unused save
 * file name.
 */
package cn.branoren.download.core;

import android.os.Environment;

import java.io.File;

/**
 * 下载库的辅助方法
 */
public class Helpers {

    private Helpers() {
    }

    /**
     * 文件所在的存储是否可用: 主外部存储看它的挂载状态, 其他存储看它的目录是否还在。
     */
    public static boolean isExternalMediaMounted(String path) {
        if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        File parent = new File(path).getParentFile();
        return parent != null && parent.exists();
    }

    /**
     * 在目录中找一个未被占用的文件名: 已有同名文件或其临时文件时依次尝试 name-1.ext, name-2.ext…
     */
    static File generateSaveFile(String dir, String name) {
        // The extension starts at the last dot, provided that dot is not the first character.
        // app.apk gives app-1.apk, app-2.apk and so on, a.tar.gz gives a.tar-1.gz, and .nomedia
        // has no extension and gives .nomedia-1.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int i = 1; file.exists() || new File(file.getPath() + Constants.TEMP_FILE_EXTENTION).exists(); i++) {
            file = new File(dir, base + "-" + i + extension);
        }
        return file;
    }
}
