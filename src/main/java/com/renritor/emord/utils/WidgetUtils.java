/*
 * Shows text toasts through one shared Toast, made with the application context on first use and
 * reused with setText after that, so a new message replaces the current one. Its duration stays
 * the one chosen when it was first created.
 */
package com.renritor.emord.utils;

import android.widget.Toast;

import com.renritor.emord.GApplication;

public class WidgetUtils {
    private static Toast toast = null;

    public static void showTextToast(String text){
        if(toast==null){
            toast = Toast.makeText(GApplication.getApp(),text,Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showTextToastLongTime(String text){
        if(toast==null){
            toast = Toast.makeText(GApplication.getApp(),text,Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

}
