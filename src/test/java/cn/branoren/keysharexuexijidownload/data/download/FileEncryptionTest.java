/*
 * Checks that signing a file binds it to the id it was signed with. A 300-byte file is signed for
 * one id and must verify for that id only. It must then fail after one extra byte is appended, and
 * fail again once it is replaced by a file too short to hold a tag.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileEncryptionTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void signedFileVerifiesWithItsIdOnly() throws Exception {
        File file = temp.newFile("lesson.dat");
        Files.write(file.toPath(), new byte[300]);
        FileEncryption.encryption(file.getPath(), "device-1");
        // Signing grows the file by 100 bytes here (300 to 400), so the tag is appended rather
        // than written over the content.
        assertEquals(400, file.length());
        assertTrue(FileEncryption.verify(file.getPath(), "device-1"));
        // The same bytes checked against another id must fail, so the tag depends on the id as
        // well as the content.
        assertFalse(FileEncryption.verify(file.getPath(), "device-2"));
        // Opening the stream in append mode adds a single zero byte after the tag, so verification
        // now has to reject a file whose length and content changed.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(0);
        }
        assertFalse(FileEncryption.verify(file.getPath(), "device-1"));
        // too short to hold the tag
        Files.write(file.toPath(), new byte[20]);
        assertFalse(FileEncryption.verify(file.getPath(), "device-1"));
    }
}
