/*
 * Packs files into a zip archive, unpacks an archive into a directory, pulls only the mam.info
 * entry out of an archive, and checks an mam.info file in app storage against the package name.
 * unzip and readInfoFromZip join the directory and archive name as plain strings, so the directory
 * must end with a separator. restoreBackup adds that separator to the app files directory and uses
 * the sablonywdg.bkp archive. Each archive method reports failure as false and closes its streams
 * in finally through FileUtils.closeQuietly.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupArchive {

    public BackupArchive(Context context) {
        this.context = context;
    }
    private Context context;

    /**
     * Returns true when mam.info in the app's private files has no first line, or its first line
     * equals this package name. If the file can't be opened or read, fail stays true and the
     * result is false. Example: a first line "com.other" sets mismatch to true, so the method
     * returns false.
     */
    public static boolean isInstalledFor(Context context) {
        boolean fail = true;
        try {
            InputStream inputStream = context.openFileInput("mam.info");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String info = bufferedReader.readLine();
                // A missing first line counts as a match
                boolean mismatch = info != null && !info.equals(context.getPackageName());
                inputStream.close();
                fail = mismatch;
            } else {
                fail = false;
            }
        } catch (Throwable ignored) {
        }
        return !fail;
    }

    public boolean unzip(String dirToExtract, String archive) {
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            FileInputStream fis = new FileInputStream(dirToExtract + archive);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            int size;
            byte[] buffer = new byte[1024];
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                File target = new File(dirToExtract + name);
                // An entry such as "../x" resolves outside the target directory and is dropped
                // without an error.
                if (!isInsideDir(dirToExtract, target)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // fos is reassigned for each entry, so the finally block only needs to close the
                // last one; the earlier ones were closed inside the loop.
                fos = new FileOutputStream(target);
                while ((size = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, size);
                }
                fos.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException ioe) {
            return false;
        } finally {
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(zis);
        }

        return true;
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The separator
     * added to base stops a sibling such as /data/files2/a from matching the base /data/files. An
     * empty dir stands for the current directory.
     */
    private static boolean isInsideDir(String dir, File target) throws IOException {
        String base = new File(dir.isEmpty() ? "." : dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Writes only an entry named exactly mam.info into dirToExtract and returns true if one was
     * found; the other entries are read past and not written. Any IOException, including a missing
     * archive, gives false.
     */
    public boolean readInfoFromZip(String dirToExtract, String archive) {
        boolean fileInfoInFilesDir;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            fileInfoInFilesDir = false;
            FileInputStream fis = new FileInputStream(dirToExtract + archive);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            int size;
            byte[] buffer = new byte[1024];
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();

                if (name.equals("mam.info")) {
                    fos = new FileOutputStream(dirToExtract + name);
                    while ((size = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    zis.closeEntry();
                    fileInfoInFilesDir = true;
                }
            }
            zis.close();
        } catch (IOException ioe) {
            return false;
        } finally {
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(zis);
        }

        return fileInfoInFilesDir;
    }

    /**
     * Unpacks sablonywdg.bkp from the app files directory when it exists. Returns true even when
     * there is no backup and even when unzip reports false.
     */
    public boolean restoreBackup() {
        String cestaSubor = context.getFilesDir().toString();
        cestaSubor = cestaSubor + "/";
        if (FileUtils.fileExists(cestaSubor + "sablonywdg.bkp")) {
            unzip(cestaSubor, "sablonywdg.bkp");
        }
        return true;
    }

    /**
     * Writes each path in _files as one entry of zip_name, named by the text after its last "/",
     * so "/a/b/c.txt" becomes "c.txt". Two paths with the same last part give a duplicate entry
     * name, which ZipOutputStream rejects with an exception, so the result is false. An unreadable
     * input file also ends the method with false.
     */
    public boolean zip(String[] _files, String zip_name) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(zip_name);
            out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[1024];

            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, 1024);

                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            return false;
        } finally {
            FileUtils.closeQuietly(origin);
            FileUtils.closeQuietly(out);
        }
        return true;
    }

}
