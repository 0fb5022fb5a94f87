// Stand-in for MMKV (com.tencent.mmkv): the served library needs its Android-only native code, so this
// is a plain key-value store kept in memory and written, as one JSON file per store
// (files/mmkv/<id>), on every change. getString/putString/commit are its SharedPreferences-style calls;
// edits take effect at once, so commit() has nothing left to do.
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Unlike MMKV, this class implements neither SharedPreferences nor SharedPreferences.Editor. It
 * cannot stand where those types are expected, and putString returns MMKV.
 */
public class MMKV {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File sRootDir;

    private final File mFile;
    /** The values, read from the file on first use; null again after clearMemoryCache(). */
    private Map<String, Object> mValues;

    private MMKV(File file) {
        mFile = file;
    }

    /** Sets the storage folder (files/mmkv of the app) and returns its path. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        synchronized (INSTANCES) {
            sRootDir = root;
            INSTANCES.clear();
        }
        return root.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    /** The store with the given id, stored apart from every other store. */
    public static MMKV mmkvWithID(String mmapID) {
        synchronized (INSTANCES) {
            MMKV kv = INSTANCES.get(mmapID);
            if (kv == null) {
                // Before initialize() the root is null, so the file lands at a path relative to
                // the working folder; MMKV itself throws IllegalStateException when it is not
                // initialized.
                kv = new MMKV(new File(sRootDir, mmapID));
                INSTANCES.put(mmapID, kv);
            }
            return kv;
        }
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** Stores the value; a null value removes the key. */
    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    /** Removes every key, from memory and from the file. */
    public synchronized void clearAll() {
        mValues = new HashMap<>();
        save();
    }

    /** Drops the values held in memory; the next read loads them from the file again. */
    public synchronized void clearMemoryCache() {
        mValues = null;
    }

    // ---- SharedPreferences-style calls ----

    public synchronized String getString(String key, String defValue) {
        Object value = values().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    /** Stores the value at once and returns this store for commit(). */
    public MMKV putString(String key, String value) {
        put(key, value);
        return this;
    }

    public boolean commit() {
        return true;
    }

    // ---- storage ----

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values().remove(key);
        } else {
            values().put(key, value);
        }
        save();
        // Always true; a failed write throws instead, where MMKV's encode returns false.
        return true;
    }

    private Map<String, Object> values() {
        if (mValues == null) {
            mValues = load();
        }
        return mValues;
    }

    private Map<String, Object> load() {
        Map<String, Object> values = new HashMap<>();
        if (!mFile.exists()) {
            return values;
        }
        try (InputStream in = new FileInputStream(mFile)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (IOException | JSONException e) {
            // A corrupt or unreadable file throws here, while MMKV by default discards data that
            // fails its check and carries on.
            throw new IllegalStateException("Cannot read " + mFile, e);
        }
        return values;
    }

    private void save() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : mValues.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            mFile.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(mFile)) {
                out.write(json.toString().getBytes(UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + mFile, e);
        }
    }
}
