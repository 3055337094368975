/*
 * A callback that hands a finished request's text back to its caller.
 */
package com.zenrodex.secure.interfaces;

/**
 * Receives the text that Request gives back: the reply body, or an error text.
 */
public interface RequestListener {
    void onEnd(String jsonResponse);
}
