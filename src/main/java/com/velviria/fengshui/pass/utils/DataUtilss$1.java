package com.velviria.fengshui.pass.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the block between "##start:startId" and "##end:endId" from the locale's asset file,
 * formats it as HTML, and posts the result to the callback on the utils handler.
 */
class DataUtilss$1 implements Runnable {
    Activity activity;
    int endId;
    int startId;
    DataUtilss utils;

    @Override
    public void run() {
        String startStr = "##start:" + this.startId;
        String endStr = "##end:" + this.endId;

        try {
            InputStream is = null;
             if(AppInfoUtil.isSimplifiedChinese()){
                 is = this.activity.getResources().getAssets().open("all_out.txt");
             }else{
                 is = this.activity.getResources().getAssets().open("all_out_tw.txt");
             }


            BufferedReader mbr = new BufferedReader(new InputStreamReader(is));
            boolean isWhile = false;
            boolean flag = false;
            StringBuffer sb = new StringBuffer();

            while(!isWhile) {
                String line = mbr.readLine();
                if (line == null) {
                    isWhile = true;
                } else if (!line.isEmpty()) {
                    // Lines are collected only after startStr has been seen; reading stops at
                    // endStr whether or not the start was found. Empty lines are skipped.
                    if (line.equals(startStr) || flag != true || line.equals(endStr)) {
                        if (line.equals(startStr) && flag == false) {
                            flag = true;
                        } else if (line.equals(endStr)) {
                            break;
                        }
                    } else {
                        sb.append("&nbsp;&nbsp;&nbsp;&nbsp;" + line + "<br>");
                    }
                }
            }

            mbr.close();
            is.close();
            if (DataUtilss.getCallback(this.utils) != null) {
                // Success is posted through the handler, but the error path below calls the
                // callback directly on this worker thread.
                DataUtilss.getHandler(this.utils).post(new Runnable() {
                    @Override
                    public void run() {
                        DataUtilss.getCallback(DataUtilss$1.this.utils).onFileRead(sb.toString());
                    }
                });
            }

        } catch (Exception e) {
            if (DataUtilss.getCallback(this.utils) != null) {
                 DataUtilss.getCallback(this.utils).onFileReadError(e);
            }
        }

    }
}
