/*
 * Packs each file in the app's log directory into one timestamped zip archive and reports the
 * result through a callback. One lazily built instance is shared. Each zipLogs call first stores
 * its context and callback in that instance, then does all its work synchronously on the calling
 * thread. On an IO failure the caller gets onError instead of onSuccess.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.joda.time.DateTime;

public class LogZipper {
    private Context context;
    private ZipCallback callback;
    private static final String TAG = LogZipper.class.getSimpleName();

    public interface ZipCallback {
        void onSuccess(File zipFile);
        void onError();
    }

    private static LogZipper instance;

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static LogZipper getInstance() {
        if (instance == null) {
            synchronized (LogZipper.class) {
                if (instance == null) {
                    instance = new LogZipper();
                }
            }
        }
        return instance;
    }

    private LogZipper() {
        // Throws if an instance already exists, so building a second one through reflection fails.
        if (instance != null) {
            throw new RuntimeException("Reflection not allowed");
        }
    }

    public void zipLogs(Context context, ZipCallback callback) {
        this.callback = callback;
        this.context = context;

        try {
            File logDirectory = LoggingSetup.logDirectory(context);
            // The archive is named logs_bkp_ plus the current local time in yyyy_MM_dd-HHmmss
            // form. It is placed in the log directory's parent, so it is not inside the folder
            // being zipped.
            String zipFilePath = logDirectory.getParentFile() + "/" + "logs_bkp_" +
                    new DateTime().toString("yyyy_MM_dd-HHmmss") + ".zip";
            // This stream is opened outside the inner try. If it fails to open, the outer catch
            // reports onError and there is no archive to delete.
            FileOutputStream fos = new FileOutputStream(zipFilePath);
            // The streams are closed on an error too, and a partial archive is removed.
            try (ZipOutputStream zipOut = new ZipOutputStream(fos)) {
                // Only the direct entries of the directory are read. Each is stored under its bare
                // file name.
                final File[] files = new File(logDirectory.getPath()).listFiles();

                for (int i = 0; i < files.length; i++) {
                    // File contents are copied in chunks of at most 1024 bytes.
                    byte[] buffer = new byte[1024];
                    try (FileInputStream fis = new FileInputStream(files[i])) {
                        zipOut.putNextEntry(new ZipEntry(files[i].getName()));
                        int length;
                        while ((length = fis.read(buffer)) > 0) {
                            zipOut.write(buffer, 0, length);
                        }
                        // Each entry is closed before the next putNextEntry starts a new one.
                        zipOut.closeEntry();
                    }
                }
            } catch (IOException e) {
                // The partial archive is deleted, and the exception is rethrown so the outer catch
                // calls onError.
                new File(zipFilePath).delete();
                throw e;
            }
            // This runs only after the zip stream has closed, so the file handed to the callback
            // is complete.
            callback.onSuccess(new File(zipFilePath));
        } catch (IOException e) {
            callback.onError();
        }
    }
}
