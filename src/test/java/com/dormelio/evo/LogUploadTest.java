/*
 * Checks log collection end to end against the local server: a line logged through SLF4J must end
 * up inside the zip that LogZipper builds, and ApiRepository must upload that zip, which the
 * server keeps under the file's name. A second test points the app at a loopback port where
 * nothing listens and expects the failure callback instead.
 */
package com.dormelio.evo;

import com.dormelio.evo.retrofitlib.models.MultipartFileUploadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import unnamed.ApiRepository;
import unnamed.LogZipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void logsAreWrittenZippedAndUploaded() throws Exception {
        AppHost.signIn("logs@example.com", "Secret1!", true);
        LoggerFactory.getLogger(LogUploadTest.class).info("a line for the support team");
        AtomicReference<File> zip = new AtomicReference<>();
        // The zip file is read right after this call returns, without idling, so the test relies
        // on onSuccess having run by then; onError leaves the reference null.
        LogZipper.getInstance().zipLogs(RuntimeEnvironment.getApplication(), new LogZipper.ZipCallback() {
            @Override
            public void onSuccess(File file) {
                zip.set(file);
            }

            @Override
            public void onError() {
            }
        });
        AtomicBoolean uploaded = new AtomicBoolean();
        new ApiRepository(RuntimeEnvironment.getApplication()).uploadLogs(new MultipartFileUploadCallback() {
            @Override
            public void onUploadComplete() {
                uploaded.set(true);
            }

            @Override
            public void onUploadFailed() {
            }
        }, zip.get());
        // The upload runs asynchronously; idleUntil drives the app until onUploadComplete sets the
        // flag.
        assertTrue(AppHost.idleUntil(uploaded::get));

        byte[] stored = AppHost.state().uploadedLogs.get(zip.get().getName());
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(stored));
        // The first zip entry must be the current log file; readAllBytes then reads only that
        // entry, which must hold the line logged above.
        assertEquals("evo-log-latest.txt", in.getNextEntry().getName());
        assertTrue(new String(in.readAllBytes()).contains("a line for the support team"));
    }

    @Test
    public void uploadThatCannotReachTheServerReportsAFailure() throws Exception {
        AppHost.signIn("offline-logs@example.com", "Secret1!", true);
        AppHost.pointAt("http://127.0.0.1:1/", "http://127.0.0.1:1/");
        File zip = File.createTempFile("logs", ".zip");
        AtomicBoolean failed = new AtomicBoolean();
        new ApiRepository(RuntimeEnvironment.getApplication()).uploadLogs(new MultipartFileUploadCallback() {
            @Override
            public void onUploadComplete() {
            }

            @Override
            public void onUploadFailed() {
                failed.set(true);
            }
        }, zip);
        assertTrue(AppHost.idleUntil(failed::get));
    }
}
