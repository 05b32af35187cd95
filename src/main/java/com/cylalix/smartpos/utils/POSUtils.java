/*
 * Runs low-level device operations: pulsing a GPIO line by writing commands to a sysfs file, and
 * running an external command to capture its output. The two static methods share only the log
 * tag. Each catches every exception and prints its stack trace instead of rethrowing, so callers
 * see failure only as missing effects or empty output.
 */
package com.cylalix.smartpos.utils;

import android.os.Build;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

public class POSUtils {
    private static final String tag = "POSUtils";

    public static void  resetPower(){
        // reset for P20 Project: drive the device's reset pin low, then high
        try {
            Log.e(tag,"--resetPower execute---");
            FileWriter mFileWriter = new FileWriter("/sys/class/misc/mtgpio/pin");
            // Pin value used in both written commands; it stays 0x60 when Build.DEVICE matches
            // none of the names below.
            int i = 0x60;
            String name = Build.DEVICE;
            Log.e(tag,"device: "+name);
            if ("P20".equalsIgnoreCase(name)) {
                i = 0x60;
            }else if ("P20L".equalsIgnoreCase(name)) {
                i = 0x56;
            }else if ("P20LB".equalsIgnoreCase(name)) {
                i = 0x64;
            }
            // The line is driven low, held 100 ms, then driven high and held again. Each write is
            // flushed so it reaches the file before the sleep starts.
            mFileWriter.write("-wdout "+i+" 0");
            mFileWriter.flush();
            Log.e(tag,"low pin "+i);
            Thread.sleep(100);
            mFileWriter.write("-wdout "+i+" 1");
            mFileWriter.flush();
            Log.e(tag,"high pin "+i);
            Thread.sleep(100);
            mFileWriter.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static String execCommand(String... commands){
        Log.i(tag, "======== call method execCommand ========");
        for(int i = 0 ; i < commands.length ; i++) {
            Log.i(tag, commands[i]);
        }

        InputStream ips = null;
        Process process = null;
        String data="";
        int tmp = -1;
        try{
            // Error output is merged into standard output, so one stream is read to its end and
            // the child never blocks on a full pipe.
            ProcessBuilder builder =  new ProcessBuilder().command(commands).redirectErrorStream(true);
            process = builder.start();
            ByteArrayOutputStream datas = new ByteArrayOutputStream();
            ips = process.getInputStream();
            // Reads one byte at a time until end of stream, which comes only once the child closes
            // its output, so this call blocks for the command's whole run.
            while((tmp = ips.read()) != -1) {
                datas.write(tmp);
            }
            // Decodes with the platform default charset.
            data = new String(datas.toByteArray());
            if(ips !=null) {
                ips.close();
            }
            process.destroy();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Holds "" if the process fails to start or reading throws, since data is assigned only
        // after the whole stream has been read.
        return data;
    }
}
