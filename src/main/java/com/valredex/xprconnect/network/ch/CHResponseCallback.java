package com.valredex.xprconnect.network.ch;

import com.valredex.xprconnect.network.ch.objects.errors.CHError;

/**
 * Raw outcome of a customer-hub request: a decoded object, an API error (HTTP code and error
 * body) or a transport/decoding failure message.
 */
public interface CHResponseCallback<T> {
    void onSuccess(T response);

    void onApiError(Integer errorCode, CHError error);

    void onError(String message);
}
