/*
 * Static helpers for closing streams and for checking, reading, renaming and writing files given
 * by path or File. Failures are reported through return values (false, 0 or null) rather than
 * exceptions, and most exceptions are swallowed or only printed.
 */
package com.torbedor.utilnew;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FILE {

    /**
     * Null is ignored and an IOException on close is printed, not rethrown, so this can be called
     * in finally blocks on streams that may never have opened.
     */
    public final static void close(Closeable io) {
        try {
            if (io != null) {
                io.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only regular files are deleted; directories and missing paths give false.
     */
    public static boolean delete(String path) {
        boolean result = false;
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.isFile() && file.exists()) {
                result = file.delete();
            }
        }
        return result;
    }
    
    /**
     * Returns 0 for an empty path, a directory or a missing file, so 0 does not tell an empty file
     * apart from an absent one.
     */
    public static long getSize(String path) {
        long length = 0;
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.isFile()) {
                length = file.length();
            }
        }
        return length;
    }
    
    /**
     * True for any existing path that is not a directory.
     */
    public static boolean isExist(String path) {
        boolean result = false;
        if(!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if(!file.isDirectory() && file.exists()) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Reads the whole file into memory and decodes it as UTF-8. Gives null for a missing file, an
     * empty file or any read error.
     */
    public static String read(File file) {
        String result = null;
        if(file.isFile() && file.exists()) {
            BufferedInputStream in = null;
            ByteArrayOutputStream stream = null;
            try {
                stream = new ByteArrayOutputStream();
                in = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[4096];
                int length;
                while((length = in.read(buffer, 0, buffer.length)) > 0) {
                    stream.write(buffer, 0, length);
                }
                if(stream.size() > 0) {
                    result = new String(stream.toByteArray(), "UTF-8");
                }
            } catch(Exception e) {
            } finally {
                close(in);
                close(stream);
            }
        }
        return result;
    }
    
    public static String read(String path) {
        String str = null;
        if(!TextUtils.isEmpty(path)) {
            str = read(new File(path));
        }
        return str;
    }
    
    /**
     * Any existing file at newPath is removed first and missing parent directories are created, so
     * the result depends only on renameTo.
     */
    public static boolean rename(String oldPath, String newPath) {
        boolean result = false;
        if(!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            delete(newPath);
            
            final File oldFile = new File(oldPath);
            final File newFile = new File(newPath);
            
            final File newFileDir = newFile.getParentFile();
            if(newFileDir != null && !newFileDir.exists()) {
                newFileDir.mkdirs();
            }
            
            result = oldFile.renameTo(newFile);
        }
        return result;
    }
    
    /**
     * Any existing file is deleted and then recreated by FileOutputStream. Returns true once the
     * data is written and flushed; any exception gives false.
     */
    public static boolean writeFile(byte[] data, String file) {
        boolean result = false;
        OutputStream out = null;

        try {
            final File f = new File(file);
            if(f.exists()) {
                f.delete();
            } else {
                f.createNewFile();
            }

            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(data);
            out.flush();
            result = true;
        } catch (Exception e) {
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Copies the stream into the file in 1 KB chunks. Returns true only if at least one byte was
     * copied, so an empty stream gives false even though the file is created. The caller keeps
     * ownership of in, which is not closed here.
     */
    public static boolean writeFile(InputStream in, String file) {
        int readed = 0;
        int total = 0;
        boolean result = false;
        OutputStream out = null;

        try {
            final File f = new File(file);
            if (f.exists()) {
                f.delete();
            } else {
                f.createNewFile();
            }

            out = new BufferedOutputStream(new FileOutputStream(file));

            final byte[] bytes = new byte[1024];
            while ((readed = in.read(bytes, 0, bytes.length)) > 0) {
                out.write(bytes, 0, readed);
                total += readed;
            }
            if (total > 0) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
