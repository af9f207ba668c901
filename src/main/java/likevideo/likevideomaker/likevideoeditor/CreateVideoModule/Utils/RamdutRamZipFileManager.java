/*
 * Extracts each zip entry to the same relative path under the target directory, making folders as
 * it goes. File contents are streamed through RamdutRamuutils.copyStream. After extraction it
 * stores the target's path, taken relative to RamdutRamuutils.data_directory, in templateFolder.
 * getDataDirectoryPath must therefore have run first to set data_directory.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a template and records in RamdutRamuutils.templateFolder where its files landed under
 * the data directory.
 */
public class RamdutRamZipFileManager {

    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        try (InputStream in = new FileInputStream(zipFile); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDirectory, entry.getName());
                File folder = entry.isDirectory() ? file : file.getParentFile();
                // Parent folders are made for every file entry, so extraction works even when a
                // folder entry comes after its files or is absent.
                folder.mkdirs();
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // copyStream writes only this entry's bytes.
                    RamdutRamuutils.copyStream(zip, out);
                }
            }
        }
        // Assumes the target path starts with the data directory's path. For example, data /s/data
        // and target /s/data/t1 give "/t1", and a target equal to the data directory gives "".
        RamdutRamuutils.templateFolder = targetDirectory.getAbsolutePath().substring(RamdutRamuutils.data_directory.getAbsolutePath().length());
    }

    /**
     * Same as unzip; a failure comes as an IOError.
     */
    public static void unZipDirectory(String zipFile, String targetDirectory) {
        try {
            unzip(new File(zipFile), new File(targetDirectory));
        } catch (IOException e) {
            // IOError is unchecked, so callers need no try block, but a failure still ends the
            // call.
            throw new IOError(e);
        }
    }
}
