// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

/** A query request; its callback gets a result with a QueryRoot. */
public final class QueryGraphCall extends GraphCall<Storefront.QueryRoot> {
    QueryGraphCall(GraphClient client, String document) {
        super(client, document, Storefront.QueryRoot::new);
    }
}
