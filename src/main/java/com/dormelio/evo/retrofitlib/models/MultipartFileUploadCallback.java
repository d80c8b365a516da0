/*
 * Lets a caller learn whether a multipart file upload completed or failed.
 */
package com.dormelio.evo.retrofitlib.models;

public interface MultipartFileUploadCallback {
    void onUploadComplete();
    void onUploadFailed();
}
