package com.dormelia.bplay.webservice;

/**
 * ResponseHandler listener to handle response.
 */
public interface ResponseHandler {

    /**
     * Call if response type is String.
     * @param serviceIdentifier
     * @param response
     * @param requestCode
     */
    void handleStringResponse(String serviceIdentifier, String response, long requestCode);
}
