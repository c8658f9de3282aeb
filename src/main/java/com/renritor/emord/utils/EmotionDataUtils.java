/*
 * Fills the emoji dictionary from a gallery's data.dct text, and reads and writes UTF-8 text
 * files. Import parses the whole JSON array into beans and only then touches the database. There
 * it deletes the group's rows and adds the new ones between beginJob and EndJob.
 */
package com.renritor.emord.utils;

import android.text.TextUtils;

import com.renritor.emord.GApplication;
import com.renritor.emord.dbmaster.DBManager;
import com.renritor.emord.dbmaster.EmotionBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports emoji galleries into the dictionary and reads and writes small text files.
 */
public class EmotionDataUtils {

    /**
     * Replaces the rows of gallery gid with the entries of its data.dct text: a JSON array of
     * {"code": "1f459", "pinyin": "nei", "path": "emoji/emoji_1f459.png"} ("path" optional).
     * Empty text (no data.dct) does nothing. The text is parsed before anything is written, so a
     * malformed file changes nothing.
     */
    public static void Import(String gid, String dctContent) throws JSONException {
        if (TextUtils.isEmpty(dctContent)) {
            return;
        }
        // Throws JSONException if the text is not a JSON array.
        JSONArray entries = new JSONArray(dctContent);
        List<EmotionBean> beans = new ArrayList<EmotionBean>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            EmotionBean bean = new EmotionBean();
            // A gid that is not numeric throws NumberFormatException here, before any row is
            // deleted.
            bean.group_id = Integer.parseInt(gid);
            // Missing "code" or "pinyin" throws JSONException, so one bad entry stops the whole
            // import with nothing written.
            bean.code = entry.getString("code");
            bean.pinyin = entry.getString("pinyin");
            // optString gives "" when "path" is missing.
            bean.path = entry.optString("path");
            beans.add(bean);
        }
        DBManager db = GApplication.getApp().getDBManager();
        db.beginJob();
        // The old rows are deleted first, so entries that are gone from the file also disappear
        // from the dictionary.
        db.deleteGroupt(gid);
        for (EmotionBean bean : beans) {
            db.addSingleItem(bean);
        }
        // Must follow beginJob; an exception thrown between the two would skip this call.
        db.EndJob();
    }

    /**
     * Returns the file's text with every line followed by "\n", or "" when it cannot be read.
     */
    public static String ReadTxtFile(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing "\n", including the last, so "a\nb" and "a\nb\n" both
                // read as "a\nb\n". An empty file reads as "", the same as one that cannot be
                // read.
                text.append(line).append("\n");
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    /**
     * Creates the folder dirPath if needed and overwrites the file with content.
     */
    public static void WriteTxtFile(String dirPath, String filePath, String content) {
        // Creates only dirPath; filePath is expected to lie inside it.
        new File(dirPath).mkdirs();
        // false means truncate, so any earlier content of the file is replaced.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, false),
                StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            // Write failures are only printed, so the caller cannot tell whether the file was
            // written.
            e.printStackTrace();
        }
    }
}
