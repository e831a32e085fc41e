/*
 * Gives the app an identifier that stays stable for the install. On first use a random UUID is
 * written to a file in the app's files directory, and later calls and later launches read that
 * same file back. After the first successful read the value is cached in a static field, so the
 * file is read at most once per process.
 */
package com.tortevex.drain.model;

import android.content.Context;

import com.tortevex.drain.TrenchIndispensable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static String sId = null;
    private static final String INSTALLATION = "INSTALLATION";
    private static final String INSTALLATION_PATH = "/";

    /**
     * Synchronized so that two first calls cannot both write a new file. A null context falls back
     * to the application context. Any I/O failure becomes a RuntimeException and leaves the cache
     * null, so the next call tries again.
     */
    public synchronized static String getInstallationId(Context context) {
        if (sId == null) {
            Context ctx = context == null ? TrenchIndispensable.getApplicationContext() : context;
            File installation = new File(ctx.getFilesDir().getAbsolutePath() + INSTALLATION_PATH);
            if (!installation.exists()) {
                installation.mkdir();
            }
            File installPath = new File(ctx.getFilesDir().getAbsolutePath() + INSTALLATION_PATH, INSTALLATION);
            try {
                if (!installPath.exists()) writeNewId(installPath);
                sId = readId(installPath);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sId;
    }

    private static String readId(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, which is enough for the ASCII UUID text this
        // class writes.
        return new String(bytes);
    }

    private static void writeNewId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            // Hyphenated UUID text of 36 characters.
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
        } finally {
            out.close();
        }
    }
}
