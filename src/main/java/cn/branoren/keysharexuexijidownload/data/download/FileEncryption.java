/*
 * Tags a file by appending a text trailer that binds it to its own length and the device id, and
 * checks that tag later. The trailer is 32 random characters, then MD5.encode of the pre-append
 * length followed by the device id, then random padding up to 100 characters. Verification
 * subtracts the trailer length from the current length, hashes again, and compares the result with
 * the 32 bytes stored at trailer offset 32. For example, a 1000-byte file with id D hashes "1000D"
 * and grows to 1100 bytes. Verify then hashes 1100−100 = 1000 with D and reads bytes 1032 to 1063.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.content.Context;

import cn.branoren.utils.DeviceIDUtil;
import cn.branoren.utils.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileEncryption {

    /**
     * Trailer length in characters. Because every character written is ASCII, it is also the
     * length in bytes.
     */
    public static final long mAppendFileLenth = 100 + 0;
    /**
     * Offset of the digest inside the trailer, and also the number of bytes read back as the
     * digest.
     */
    public static final int mEncryptionStart = 32;
    /**
     * End of the digest slot; random padding fills the rest of the trailer from here up to
     * mAppendFileLenth.
     */
    public static final int mEncryptionEnd = 64;

    public static void encryption(String filename, String mac) {
        String word = getEncrytionString(filename, mac);

        // write to file
        appendFile(filename, word);
    }

    public static void encryption(Context context, String filename) {
        String mac = DeviceIDUtil.getDeviceId(context);
        encryption(filename, mac);
    }

    /**
     * Opens its own read-only channel and closes it. If the file cannot be opened, the result is
     * false.
     */
    public static boolean verify(String filename, String mac) {
        FileChannel fc = null;
        try {
            RandomAccessFile raf = new RandomAccessFile(filename, "r");
            fc = raf.getChannel();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (fc != null) {
            File inputFile = new File(filename);
            if (inputFile.exists() && !inputFile.isDirectory()) {
                String after = MD5.encode(getRealContentAfterEncrytion(inputFile, mac));
                String xml = getFileContent(fc, inputFile.length());
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty read means the file is shorter than a trailer, so it always fails.
                if (after.equals(xml) && xml.length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The caller owns the channel; it is not closed here.
     */
    public static boolean verify(FileChannel fc, String filename, String mac) {
        File inputFile = new File(filename);
        if (inputFile.exists() && !inputFile.isDirectory()) {
            String after = MD5.encode(getRealContentAfterEncrytion(inputFile, mac));
            String xml = getFileContent(fc, inputFile.length());
            if (after.equals(xml) && xml.length() > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean verify(Context context, String filename) {
        String mac = DeviceIDUtil.getDeviceId(context);
        return verify(filename, mac);
    }

    private static String getFileContent(FileChannel fc, long fileLen) {
        String result = "";
        // Files shorter than a trailer cannot carry one, so "" is returned and verify fails.
        if (fileLen < mAppendFileLenth) {
            return result;
        }
        try {
            MappedByteBuffer inputBuffer = fc.map(FileChannel.MapMode.READ_ONLY, fileLen - mAppendFileLenth + mEncryptionStart,
                    mEncryptionStart);

            byte[] dst = new byte[mEncryptionStart];

            inputBuffer.get(dst);
            result = new String(dst, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getEncrytionString(String filename, String mac) {
        File inputFile = new File(filename);
        if (!inputFile.exists() || inputFile.isDirectory()) {
            return "";
        }
        String before = getRealContentBeforeEncrytion(inputFile, mac);
        StringBuffer buffer = new StringBuffer();
        // The digest is appended between the two padding runs, so its start lines up with
        // mEncryptionStart when read back.
        for (int i = 0; i < mEncryptionStart; i++) {
            buffer.append(getRandomChar());
        }
        buffer.append(MD5.encode(before));
        for (int i = mEncryptionEnd; i < mAppendFileLenth; i++) {
            buffer.append(getRandomChar());
        }

        return buffer.toString();
    }

    private static char getRandomChar() {
        char c = 0;
        // Math.random() is below 1, so i is 0..35: 0–9 map to '0'–'9' and 10–35 to 'a'–'z', e.g. i
        // = 12 gives 97 + 2 = 'c'.
        int i = (int) (Math.random() * 36);
        if (i < 10) {
            c = (char) (48 + i);
        } else if (i < 36) {
            c = (char) (97 + i - 10);
        }

        return c;
    }

    /**
     * Uses the length before the trailer is appended; getRealContentAfterEncrytion recovers this
     * same value from the longer file.
     */
    private static String getRealContentBeforeEncrytion(File file, String mac) {
        if (!file.exists() || file.isDirectory()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(file.length());
        builder.append(mac);

        return builder.toString();
    }

    private static String getRealContentAfterEncrytion(File file, String mac) {
        if (!file.exists() || file.isDirectory()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(file.length() - mAppendFileLenth);
        builder.append(mac);

        return builder.toString();
    }

    private static void appendFile(String filename, String text) {
        BufferedWriter bufWriter = null;
        try {
            // Append mode adds the trailer after the existing bytes. Errors are printed and
            // swallowed, so the caller cannot tell if the trailer was written.
            bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename, true), "UTF-8"));
            bufWriter.write(text);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
