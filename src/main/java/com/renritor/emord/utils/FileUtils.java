/*
 * Stores one Java-serialized object per file in the app's private storage and reads it back. Each
 * call opens its own stream, and try-with-resources closes it. Failures are reported by the return
 * value and never thrown: null on reading, false on saving.
 */
package com.renritor.emord.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java-serialized objects in the app's private files.
 */
public class FileUtils {

    /**
     * Returns null when the file is missing or cannot be read back.
     */
    public static Object readObjectFromFile(Context context, String fileName) {
        // A missing file makes openFileInput throw FileNotFoundException, which lands in the catch
        // below. So do a class that is no longer on the classpath and a stored class whose
        // serialVersionUID no longer matches.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MODE_PRIVATE replaces the whole file. An obj that is not Serializable throws
     * NotSerializableException, and the method then gives false after printing the stack trace.
     */
    public static boolean saveObjectToFile(Context context, String fileName, Object obj) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
