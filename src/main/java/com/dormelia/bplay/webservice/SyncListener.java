package com.dormelia.bplay.webservice;

/**
 * Sync Listener to listen about a request to the backend.
 */
public interface SyncListener {

    /**
     * Call when Sync is started.
     */
    void onSyncStart();

    /**
     * Call if Sync is successful.
     *
     * @param serviceIdentifier
     * @param response
     * @param requestCode
     */
    void onSyncSuccess(String serviceIdentifier, Object response, long requestCode);

    /**
     * Call if Sync is failed.
     *
     * @param serviceIdentifier
     * @param errorMsg
     * @param requestCode
     */
    void onSyncFailure(String serviceIdentifier, String errorMsg, long requestCode);

    /**
     * Call to show progress of Sync.
     *
     * @param percentageSynced
     * @param requestCode
     */
    void onSyncProgress(float percentageSynced, long requestCode);
}
