/*
 * Writes text or bytes to files. Two helpers append a string to a path, one through FileWriter and
 * one through a BufferedWriter over a FileOutputStream in append mode. writeFileToSDCard writes
 * bytes under external storage, either appending them after a timestamp header or replacing the
 * file. Every method here catches I/O errors and prints them instead of throwing, so callers get
 * no sign of failure.
 */
package com.cylalix.smartpos.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    //直接向文件中追加
    public static void appendFileContentThroughFileWriter(String fullFileName, String contentToAppend) {
        // Opens in append mode and closes through try-with-resources; a missing file is created,
        // and failures are only printed.
        try (FileWriter writer = new FileWriter(fullFileName, true)) {
            writer.write(contentToAppend);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //向fileoutputstream中追加内容
    public static void appendFileContentThroughBufferedWriter(String fullFileName, String contentToAppend) {
        BufferedWriter writer = null;
        try {
            // Appends the same way, but closes in finally; the text is encoded with the platform
            // default charset.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fullFileName, true)));
            writer.write(contentToAppend);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declared synchronized on the class, so two calls never interleave their seek and write.
     */
    public synchronized static void writeFileToSDCard(byte[] bytesToWrite, String sdCardDir,
                                                      String fileName, boolean append, boolean wrap) {
        String fileDir = "";
        // An empty or null sdCardDir writes straight under the external storage root; otherwise a
        // subdirectory is used, and if it can't be created the method returns without writing.
        if (TextUtils.isEmpty(sdCardDir)) {
            fileDir = Environment.getExternalStorageDirectory() + File.separator;
        } else {
            fileDir = Environment.getExternalStorageDirectory() + File.separator
                    + sdCardDir + File.separator;
        }
        File dirFile = new File(fileDir);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs())
                return;
        }

        File targetFile = null;
        // An empty or null fileName falls back to app_log.txt.
        if (TextUtils.isEmpty(fileName)) {
            targetFile = new File(fileDir + "app_log" + ".txt");
        } else {
            targetFile = new File(fileDir + fileName);
        }

        RandomAccessFile output = null;
        FileOutputStream fic = null;
        try {
            if (append) {
                Log.d("xxxxxxxxx", "写入了文件");
                // Seeks to the current end, then writes the local time with two newlines on each
                // side, then the bytes, then one newline if wrap is set.
                output = new RandomAccessFile(targetFile, "rw");
                output.seek(targetFile.length());

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = new Date();
                String dateFormat = formatter.format(date);
                dateFormat = "\n\n" + dateFormat + "\n\n";
                output.write(dateFormat.getBytes());

                output.write(bytesToWrite);
                if (wrap)
                    output.write("\n".getBytes());
            } else {
                // Without append, the file is replaced by the bytes alone; the timestamp and wrap
                // apply only in append mode.
                fic = new FileOutputStream(targetFile);
                fic.write(bytesToWrite);
                fic.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (fic != null)
                    fic.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
