package com.nd.dianjin.webservice;

/**
 * Receives the answer to one server request: code 0 success (result holds the parsed answer),
 * -1 failure, -2 cancelled.
 */
public abstract class WebServiceListener {
    /**
     * Only code 0 carries a parsed result; check the code before casting it.
     */
    public abstract void onResponse(int code, Object result);
}
