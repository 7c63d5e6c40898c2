/*
 * On each broadcast where SharedStatic.user holds a non-zero uid, appends that uid as one line to
 * Out.txt in a fixed folder on external storage. The folder and the file are created first if they
 * are absent. I/O errors are printed and swallowed, so file problems never escape onReceive. The
 * two static helpers check the external storage state and create a directory on their own.
 */
package com.eldaria.wpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.eldaria.wpn.util.SharedStatic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class OverBroadcastReceiver extends BroadcastReceiver {
    /**
     * Computed once when the class loads; the trailing slash lets a file name be appended
     * directly.
     */
    private static String Files_PATH = Environment.getExternalStorageDirectory() + "/com.eldaria.pdda/Out/";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SharedStatic.user.getUid() != 0) {
            writeOut(Files_PATH);
        }
    }

    /**
     * Runs in three steps: make the directories, create the file, then append. If createNewFile
     * fails, the error is only printed, and opening the FileWriter then fails and is caught below.
     */
    public void writeOut(String path) {
        File directory = new File(Files_PATH);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        final File file = new File(Files_PATH + "Out.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Append mode keeps earlier ids; each id is written on a line of its own.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write("" + SharedStatic.user.getUid());
            bufferedWriter.newLine();
            Log.i("Test", "uid:" + SharedStatic.user.getUid());
            bufferedWriter.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    // SD卡是否存在
    public static boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when storage is not mounted or when creating the File throws; otherwise it
     * returns the File even if mkdirs reported false, so a non-null result alone does not prove
     * the directory exists.
     */
    public static File mkDir(String str) {
        if (isSDCARDMounted()) {
            File file = null;
            try {
                file = new File(str);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            return file;
        } else
            return null;
    }
}
