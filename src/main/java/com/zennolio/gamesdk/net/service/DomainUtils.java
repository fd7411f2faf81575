/*
 * Saves a list of domain strings as a Gson JSON array in a fixed file under the external storage
 * root and reads it back; setDomainUrls overwrites the whole file. Neither method uses its Context
 * argument. Write errors are only printed; read errors and a missing file give null.
 */
package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Keeps the server's domain list in a file on external storage, shared by the games on the device.
 */
public class DomainUtils {

    private static final String DOMAIN_FILE = "com.zennolio.mobile/domains.json";

    public static void setDomainUrls(Context context, List<String> domains) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), DOMAIN_FILE);
            // mkdirs creates the folder on first write; its result is not checked, so a failure
            // shows up as an exception from FileOutputStream, caught below.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(new Gson().toJson(domains).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored list, or null when there is none. */
    public static List<String> getDomainUrls(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), DOMAIN_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // A file holding null yields null and one holding [] yields an empty list, so callers
            // should treat both as no stored domains.
            List<String> domains = new Gson().fromJson(reader, new TypeToken<List<String>>() {
            }.getType());
            reader.close();
            return domains;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
