// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

/** Why a call failed, e.g. "HTTP 403 Forbidden" or "Connection refused". */
public final class GraphError {
    private final String message;

    GraphError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
