/*
 * Static file helpers that read streams and files into bytes or text, copy assets, files and
 * streams, write text, download a URL to a file with progress, and hash a string to hex. copyAsset
 * and copyFile share copyStream's 1 KB loop, and readText and readFileToString build on readBytes
 * and readFileBytes. Each method reports failure in its own way: some throw IOException, some log
 * and return false, readFileBytes returns null, and md5 returns an empty string.
 */
package com.norromex.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * Decodes with the platform default charset. The stream is read to its end and is not closed.
     */
    public static String readText(InputStream in) throws IOException {
        return new String(readBytes(in));
    }

    /**
     * The file must be readable: readFileBytes returns null otherwise, and new String(null) then
     * throws NullPointerException.
     */
    public static String readFileToString(String path){
        return new String(readFileBytes(path));
    }

    /**
     * Overwrites dstFile with the named asset. An IOException is logged and not passed to the
     * caller.
     */
    public static void copyAsset(Context ctx, String asset, String dstFile) {
        AssetManager assetManager = ctx.getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(asset);
            out = new FileOutputStream(dstFile);
            FileUtils.copyStream(in, out);
            // Closing here lets a failed flush or close reach the catch and be logged. The second
            // close in finally then has no effect, as Closeable specifies for an already closed
            // stream.
            in.close();
            out.flush();
            out.close();

        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + asset, e);
        } finally {
            closeSilently(in, out);
        }

    }


    /**
     * Closes each stream that is not null; a failure to close is ignored.
     */
    public static void closeSilently(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }

    /**
     * Neither stream is flushed or closed; the caller owns both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Replaces any existing content, encoding with the platform default charset. The parent
     * directory must already exist.
     */
    public static void writeStringToFile(String path, String content) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(content.getBytes());
        } finally {
            fos.close();
        }
    }

    /**
     * Downloads url to dstFname through a .part file, making up to four attempts, and returns true
     * only when the final rename succeeds. Too little free external storage returns false at once,
     * without retrying. If pl is non-null, it receives the download fraction together with key.
     */
    public static boolean downloadFile(String url,String dstFname,String key,ProgressListener pl){
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplied as longs so that large volumes do not overflow int.
        long sdAvailSize = (long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize();

        boolean ret = false;
        int maxRetry = 3;
        int retry = 0;

        // Takes everything up to and including the last '/'; a name without '/' gives an empty
        // path.
        String parentDir = dstFname.substring(0,dstFname.lastIndexOf('/')+1);
        File file = new File(parentDir);
        file.mkdirs();

        // retry is 0, 1, 2 and 3 before each increment, so at most four attempts run.
        while(retry <= maxRetry && !ret){
            retry++;
            HttpURLConnection conn = null;
            FileOutputStream fos = null;
            try {
                URL _url = new URL(url);
                conn= (HttpURLConnection) _url.openConnection();
                conn.setConnectTimeout(4 * 1000);
                conn.setRequestMethod("GET");

                conn.connect();

                // This is -1 when the server sends no length, and -1 always passes the space check
                // below.
                long totalBytes = conn.getContentLength();

                Log.d("FILESIZE", "" + totalBytes);
                if (sdAvailSize > totalBytes) {
                    long bytesRead = 0;
                    int progress = 0;

                    // An unknown length is treated as 100 KB so the percentage arithmetic has a
                    // divisor.
                    if (totalBytes < 0) {
                        totalBytes = 100*1024;
                    }
                    // Written beside dstFname and moved over it when complete, so a reader never
                    // sees the old file emptied while the new one downloads.
                    fos = new FileOutputStream(new File(dstFname + ".part"));
                    InputStream is = conn.getInputStream();

                    byte[] data = new byte[10*1024];
                    int read;
                    while ((read = is.read(data)) > 0) {
                        // Reports at most about every 5 percent, counting bytes from before this
                        // chunk. Example: with totalBytes 1000 and 420 bytes read, 42 > 0 reports,
                        // and the next threshold becomes max(0+5, 42) = 42.
                        if (bytesRead * 100 / totalBytes > progress && pl != null) {
                            // The integer percent is turned into a fraction, so 42 becomes 0.42.
                            pl.onProgress(bytesRead * 100 / totalBytes / 100.0F, key);
                            progress += 5;
                            progress = Math.max(progress, (int) (bytesRead * 100 / totalBytes));
                        }
                        fos.write(data, 0, read);
                        bytesRead += read;
                    }
                    // Closed before renaming so that the written data is complete in the .part
                    // file.
                    fos.close();
                    // A failed rename leaves ret false, and the loop tries again.
                    ret = new File(dstFname + ".part").renameTo(new File(dstFname));
                } else {
                    // not enough free space
                    return false;
                }
            }catch (Exception e) {
                // retry on failure
            } finally {
                closeSilently(fos);
                if (conn != null)
                    conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * Overwrites dstFname. Returns false only when an IOException occurs, after logging it.
     */
    public static boolean copyFile(String srcFname, String dstFname){
        boolean ret = true;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(srcFname);
            out = new FileOutputStream(dstFname);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();

        } catch (IOException e)
        {
            Log.e("tag", "Failed to copy file: " + srcFname, e);
            ret = false;
        } finally {
            closeSilently(in, out);
        }
        return ret;
    }

    /**
     * Reads in until end of stream and leaves it open. Closing the ByteArrayOutputStream has no
     * effect.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while((read = in.read(buffer)) != -1){
            byteArrayOutputStream.write(buffer, 0, read);
        }

        byte[] content = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();

        return content;
    }

    /**
     * Any Throwable, including a missing file, yields null, so callers must check the result.
     */
    public static byte[] readFileBytes(String path){

        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            try {
                return readBytes(fis);
            } finally {
                fis.close();
            }
        }catch(Throwable e){
            // unreadable file yields null
        }

        return null;

    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or "" if
     * the MD5 algorithm is unavailable.
     */
    public static final String md5(final String toEncrypt) {
        String hashMD5String = "";
        try {
            final MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(toEncrypt.getBytes());
            byte digest[] = md5Digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns the signed byte into a value from 0 to 255, so -1 becomes 255 and
                // gives "ff".
                String hex = Integer.toHexString(0xFF & digest[i]);
                // A value below 16 has one hex digit, so 10 gives "a", which is padded to "0a".
                while (hex.length() < 2) {
                    // could use a for loop, but we're only dealing with a single
                    // byte
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            hashMD5String = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashMD5String;
    }

}
