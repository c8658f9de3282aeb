// Stand-in for Volley's Cache (the patched Volley the app was written against).
package com.android.volley;

/**
 * Only get and put are declared here; Volley's Cache also has initialize, invalidate, remove and
 * clear.
 */
public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    class Entry {
        public byte[] data;
        public long ttl;
        public long softTtl;
    }
}
