package com.telbero.android.lib.push;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): marks the service that
 * receives push messages.
 */
public interface PushService {
}
