package com.zentevel.lxm.atr1600.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * File-backed key/value cache: one file per key, named after the key, in the given folder.
 * Strings are stored as UTF-8 text, other values as Java serialization.
 */
public class ACache {

    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized ACache get(File cacheDir) {
        ACache cache = instances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * A null value removes the key, so getAsString gives null again.
     */
    public void put(String key, String value) {
        if (value == null) {
            new File(cacheDir, key).delete();
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Null when the key was never stored or cannot be read.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key was never stored or does not hold a serialized object.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private synchronized void write(String key, byte[] data) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(new File(cacheDir, key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        return FileUtils.readFile2Bytes(file);
    }
}
