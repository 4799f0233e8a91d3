/*
 * Static and instance helpers for the app's private storage: deleting single files, image files in
 * an img subfolder, or every file with a given suffix; checking existence; clearing the cache; and
 * copying from assets or between paths. The deleting and copying methods other than clearCache
 * hold the lock on MainActivity.EMPTY_ARRAY, so they run one at a time across threads; clearCache
 * and the existence checks take no lock. Errors are printed, logged or swallowed rather than
 * thrown. Only copyFileChecked tells the caller whether a copy succeeded.
 */
package sk.melverio.meninyamena;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Trieda obsahuje metody pre pracu so subormi a adresarmi
 */
public class FileUtils {

    /**
     * Public switches that start true; as plain static fields, any class can read or change them.
     */
    public static boolean flagA = true;
    public static boolean flagB = true;
    public static boolean flagC = true;
    public static boolean flagD = true;
    public static boolean flagE = true;
    public static boolean flagF = true;
    public static boolean flagG = true;
    public static boolean flagH = true;
    public static boolean flagI = true;
    /**
     * Copies ThoughtManager.enabled once when this class initialises; later changes to that field
     * are not reflected here.
     */
    public static boolean flagJ = ThoughtManager.enabled;

    public static void deleteImage(Context context, String imageFileName) {
        // The shared lock serialises this delete with the other locked writes and deletes in this
        // class, including copies that may be replacing the same file.
        synchronized (MainActivity.EMPTY_ARRAY) {
            try {
                // Images live in an img folder inside the app's private files directory.
                File imageStorageDir = new File(context.getFilesDir().toString() + File.separator + "img");
                File file = new File(imageStorageDir + File.separator + imageFileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } // endof deleteImage

    public static boolean imageExists(Context context, String imageFileName) {
        boolean found = false;
        File imageStorageDir = new File(context.getFilesDir().toString() + File.separator + "img");
        File file = new File(imageStorageDir + File.separator + imageFileName);
        if (file.exists()) {
            found = true;
        }
        return found;

    } // endof imageExists

    public void deleteFile(Context context, String fileName) {
        synchronized (MainActivity.EMPTY_ARRAY) {
            try {
                File file = new File(context.getFilesDir().toString() + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } // endof deleteFile

    public void deleteFilesWithSuffix(Context context, final String ending) {
        synchronized (MainActivity.EMPTY_ARRAY) {
            try {
                // Only direct children of the files directory are examined; ending ".bkp" deletes
                // inemena.bkp but nothing inside subfolders. A folder with a matching name is
                // passed to delete too, which succeeds only if it is empty.
                File dir = new File(context.getFilesDir().toString());
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        File f = new File(dir, children[i]);
                        if (f.getName().endsWith(ending)) {
                            f.delete();
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } // endof deleteFilesWithSuffix

    public boolean fileExistsInFiles(Context context, String fileName) {
        boolean found = false;
        File file = new File(context.getFilesDir().toString() + "/" + fileName);
        if (file.exists()) {
            found = true;
        }
        return found;

    } // endof fileExistsInFiles

    public static boolean fileExists(String path) {
        // True only when the path exists; any exception while checking yields false.
        boolean exists = true;
        try {
            File file = new File(path);
            if (file.exists()) {
                exists = true;
            } else {
                exists = false;
            }
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    } // endof fileExists

    public static void clearCache(Context context) {
        try {
            // Deletes only plain files directly inside the cache directory; subfolders and their
            // contents are kept. A failure is written through FileLogger instead of being thrown.
            File dir = new File(context.getCacheDir().toString());
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    File f = new File(dir, children[i]);
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        } catch (Exception ex) {
            FileLogger.log(context, ex.getLocalizedMessage());
        }
    } // endof clearCache

    public void deleteBackups(Context context) {
        // Removes a fixed set of eleven names from the files directory; deleteFile skips any that
        // are absent.
        deleteFile(context, "vzorysms.bkp");
        deleteFile(context, "uzaliasy.bkp");
        deleteFile(context, "inedatumy.bkp");
        deleteFile(context, "inemena.bkp");
        deleteFile(context, "app_preferences.bkp");
        deleteFile(context, "widget_preferences.bkp");
        deleteFile(context, "sablonywdg.bkp");
        deleteFile(context, "mam.info");
        deleteFile(context, "nnk.bkp");
        deleteFile(context, "mysl.bkp");
        deleteFile(context, "inedatumyobr.bkp");
    } // endof deleteBackups

    public void copyFromAssets(Context context, final String filenameIn, final String filenameOut) {
        File fileOut = new File(context.getFilesDir().toString() + "/" + filenameOut);
        // deleteFile takes the same lock inside this block, which Java allows because monitors are
        // reentrant.
        synchronized (MainActivity.EMPTY_ARRAY) {
            if (fileOut.exists()) {
                deleteFile(context, filenameOut);
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(filenameIn);
                out = new FileOutputStream(fileOut);
                //copy file from assets to files
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            } catch (Exception ex) {
            } finally {
                // Closing again here covers the path where an exception skipped the explicit
                // closes; close errors are ignored.
                closeQuietly(in);
                closeQuietly(out);
            }
        } // end of synchronized block
    } // endof copyFromAssets

    public void copyFile(Context context, String filenameIn, String filenameOut) {
        File fileIn = new File(context.getFilesDir().toString() + "/" + filenameIn);
        File fileOut = new File(context.getFilesDir().toString() + "/" + filenameOut);
        synchronized (MainActivity.EMPTY_ARRAY) {
            // A missing source leaves the destination untouched; both names are relative to the
            // files directory.
            if (fileIn.exists()) {
                if (fileOut.exists()) {
                    deleteFile(context, filenameOut);
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(fileIn);
                    out = new FileOutputStream(fileOut);
                    //copy file
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.close();
                } catch (Exception ex) {
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
        } // end of synchronized block
    } // endof copyFile

    // returns true when the copy did not complete
    public boolean copyFileChecked(Context context, String filenameIn, String filenameOut) {
        // Unlike copyFile, both arguments are full paths. error is cleared only after every byte
        // is written and both streams close without an exception, so a missing source, a failed
        // open, a read or write error, or a failing close all return true.
        boolean error;
        File fileIn = new File(filenameIn);
        File fileOut = new File(filenameOut);
        synchronized (MainActivity.EMPTY_ARRAY) {
            error = true;
            if (fileIn.exists()) {
                if (fileOut.exists()) {
                    deleteFile(context, filenameOut);
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(fileIn);
                    out = new FileOutputStream(fileOut);
                    //copy file
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.close();
                    error = false;
                } catch (Exception ex) {
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }
        } // end of synchronized block
        return error;
    } // endof copyFileChecked

    /**
     * Accepts null and swallows any exception from close, so it fits finally blocks on streams
     * that may never have been opened or are already closed.
     */
    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
} // endof class
