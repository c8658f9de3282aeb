// Stand-in for Volley's toolbox.DiskBasedCache: entry data kept as files, oldest removed over the size limit.
package com.android.volley.toolbox;

import com.android.volley.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class DiskBasedCache implements Cache {
    private static final int DEFAULT_MAX_SIZE = 5 * 1024 * 1024;

    private final File mRootDirectory;
    private final int mMaxSize;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        mMaxSize = maxCacheSizeInBytes;
    }

    public DiskBasedCache(File rootDirectory) {
        this(rootDirectory, DEFAULT_MAX_SIZE);
    }

    /** Only the data is stored; ttl and softTtl of a returned entry are 0. */
    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (!key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        mRootDirectory.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeUTF(key);
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            return;
        }
        File[] files = mRootDirectory.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Eviction goes by oldest write, and reads never refresh an entry, unlike Volley's
        // least-recently-used order kept in memory.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > mMaxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File fileFor(String key) {
        // Volley joins the hashes of the key's two halves, but here there is one hash, so
        // colliding keys overwrite each other's file.
        return new File(mRootDirectory, Integer.toHexString(key.hashCode()));
    }
}
