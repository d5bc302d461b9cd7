/*
 * Keeps cart records as one JSON object in a private file: each key is a record id, and each value
 * is an object of string fields. add only buffers values in memory. commit reads the file, merges
 * the buffer over the stored records and writes the whole object back, while update, RemoveId and
 * clearCart each rewrite the file directly. Every read goes through read. Its first call in the
 * process checks the shared-preference flag and decides whether the file left from an earlier run
 * is deleted.
 */
package com.galvitro.shojotonics.CarteasyDatabase;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local cart: records keyed by an id (the variant id), each a map of text values, kept in a file
 * in the app's private storage. A cart that persistData has not marked to be kept is emptied by its
 * first use in a new run of the app.
 */
public class Carteasy {
    private static final String PREFERENCES = "carteasy";
    private static final String PERSIST = "persist";
    /**
     * Static, so the first-run check in read happens once per process, shared by all instances,
     * not once per object.
     */
    private static boolean started;
    /**
     * Values buffered by add and not yet committed, held per instance. Insertion order is kept, so
     * commit merges records in the order they were added.
     */
    private final Map<String, Map<String, String>> added = new LinkedHashMap<>();

    /** Collects a value of a record; commit stores the collected values. */
    public void add(String id, String key, Object value) {
        Map<String, String> record = added.get(id);
        if (record == null) {
            record = new LinkedHashMap<>();
            added.put(id, record);
        }
        // Every value is stored as its String.valueOf text: the number 2 becomes "2", and a null
        // value becomes the text "null".
        record.put(key, String.valueOf(value));
    }

    public void commit(Context context) {
        JSONObject cart = read(context);
        try {
            for (Map.Entry<String, Map<String, String>> record : added.entrySet()) {
                // Merging into an existing record keeps its other fields: committing only qty for
                // a stored id overwrites qty and leaves price and title as they were.
                JSONObject stored = cart.optJSONObject(record.getKey());
                if (stored == null) {
                    stored = new JSONObject();
                    cart.put(record.getKey(), stored);
                }
                for (Map.Entry<String, String> value : record.getValue().entrySet()) {
                    stored.put(value.getKey(), value.getValue());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Once cleared, a second commit with no new add calls just rewrites the stored cart
        // unchanged.
        added.clear();
        write(context, cart);
    }

    /** Every record, numbered from 0 in the order they were first stored. */
    public Map<Integer, Map> ViewAll(Context context) {
        JSONObject cart = read(context);
        Map<Integer, Map> all = new LinkedHashMap<>();
        for (Iterator<String> ids = cart.keys(); ids.hasNext(); ) {
            JSONObject stored = cart.optJSONObject(ids.next());
            Map<String, String> record = new LinkedHashMap<>();
            for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                String key = keys.next();
                record.put(key, stored.optString(key));
            }
            // The map's current size serves as the next key, so three stored ids come out as keys
            // 0, 1 and 2 in the JSON object's key iteration order.
            all.put(all.size(), record);
        }
        return all;
    }

    public void update(String id, String key, Object newValue, Context context) {
        JSONObject cart = read(context);
        JSONObject stored = cart.optJSONObject(id);
        // An id with no stored record is ignored: no record is created and the file is not
        // rewritten.
        if (stored != null) {
            try {
                stored.put(key, String.valueOf(newValue));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            write(context, cart);
        }
    }

    public void RemoveId(String id, Context context) {
        JSONObject cart = read(context);
        // Removing an id that is not there leaves the object unchanged, but the file is still
        // rewritten.
        cart.remove(id);
        write(context, cart);
    }

    public void clearCart(Context context) {
        write(context, new JSONObject());
    }

    /** Whether the cart is kept for the next run of the app. */
    public void persistData(Context context, boolean persist) {
        // apply saves the flag in the background. read consults the flag only on its first call in
        // a process, so a change made later takes effect at the next run.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(PERSIST, persist).apply();
    }

    private static File file(Context context) {
        return new File(context.getDir("carteasy", Context.MODE_PRIVATE), "cart.json");
    }

    private static JSONObject read(Context context) {
        File file = file(context);
        if (!started) {
            started = true;
            // The preference defaults to false, so unless persistData(true) was called, the
            // previous run's file is deleted before anything is read.
            if (!context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(PERSIST, false)) {
                file.delete();
            }
        }
        // With no file, whether on first use or after the deletion above, the result is an empty
        // cart instead of an error.
        if (!file.exists()) {
            return new JSONObject();
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Lines are joined without their line breaks. The file holds the single-line JSON text
            // that write produces.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line);
            }
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read the cart", e);
        }
    }

    private static void write(Context context, JSONObject cart) {
        // FileWriter truncates the file, so each write replaces the entire file with the full cart
        // object.
        try (Writer writer = new FileWriter(file(context))) {
            writer.write(cart.toString());
        } catch (IOException e) {
            throw new IllegalStateException("Can't store the cart", e);
        }
    }
}
