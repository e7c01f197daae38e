package com.dormelia.bplay.webservice;

/**
 * Download listener to listen download actions.
 */
public interface DownloadListener {

    /**
     * Call before starting actual Download.
     *
     * @param tag
     * @param requestCode
     */
    void onDownloadStart(String tag, long requestCode);

    /**
     * Call if Downloading is successful.
     *
     * @param saveDirPath
     * @param fileName
     * @param fileLength
     * @param requestCode
     */
    void onDownloadSuccess(String saveDirPath, String fileName, int fileLength, long requestCode);

    /**
     * Call if Download content is text content.
     *
     * @param downloadURL
     * @param responsebytes
     * @param requestCode
     */
    void onDownloadSuccess(String downloadURL, byte[] responsebytes, long requestCode);

    /**
     * Call if Downloading is failed.
     *
     * @param saveDirPath
     * @param cause
     * @param fileName
     * @param requestCode
     */
    void onDownloadFail(String saveDirPath, Exception cause, String fileName, long requestCode);
}
