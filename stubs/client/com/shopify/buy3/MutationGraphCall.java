// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

/** A mutation request; its callback gets a result with a Mutation. */
public final class MutationGraphCall extends GraphCall<Storefront.Mutation> {
    MutationGraphCall(GraphClient client, String document) {
        super(client, document, Storefront.Mutation::new);
    }
}
