// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

/** Card vaulting client: the app only creates one and calls nothing on it. */
public final class CardClient {
    public CardClient() {
    }
}
