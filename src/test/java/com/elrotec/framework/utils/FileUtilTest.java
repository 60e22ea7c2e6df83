/*
 * Runs FileUtil's copy, overwrite, hash, path and delete helpers over files in the app cache
 * folder.
 */
package com.elrotec.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void copiesReplacesHashesAndDeletesFiles() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File origin = new File(dir, "origin.bin");
        // 700 KiB with a nonzero last byte, so a copy that lost or zeroed the tail would not
        // match.
        byte[] content = new byte[700 * 1024];
        content[content.length - 1] = 7;
        Files.write(origin.toPath(), content);

        // The parent folders a/b do not exist yet, and the copy is expected to create them.
        File copy = new File(dir, "a/b/copy.bin");
        assertTrue(FileUtil.copyFile(origin, copy));
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        // A null source gives false rather than an exception.
        assertFalse(FileUtil.copyFile(null, copy));

        // Writes the stream's bytes over the existing copy, and the file is expected to hold only
        // new afterwards.
        FileUtil.zipFileToDest(new ByteArrayInputStream("new".getBytes(StandardCharsets.UTF_8)), copy.getAbsolutePath());
        assertEquals("new", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // The expected value is a lowercase 64-character hex digest of the three bytes read from
        // the stream.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                FileUtil.getFileSha256(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8))));
        // A missing file gives null. getFilePath returns the parent folder of an absolute path,
        // and null for a bare name with no separator.
        assertNull(FileUtil.getFileSha256(new File(dir, "missing").getAbsolutePath()));
        assertEquals(new File(dir, "a/b").getAbsolutePath(), FileUtil.getFilePath(copy.getAbsolutePath()));
        assertNull(FileUtil.getFilePath("copy.bin"));
        assertArrayEquals(content, FileUtil.inputStream2Bytes(new ByteArrayInputStream(content)));

        FileUtil.recursiveDelete(new File(dir, "a"));
        assertFalse(new File(dir, "a").exists());
    }
}
