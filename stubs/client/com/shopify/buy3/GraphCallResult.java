// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

/** The outcome of a call: the server's answer, or why there is none. Plain objects, so Gson can write them. */
public abstract class GraphCallResult<T> {
    GraphCallResult() {
    }

    /** The server answered with HTTP 200. */
    public static final class Success<T> extends GraphCallResult<T> {
        private final GraphResponse<T> response;

        Success(GraphResponse<T> response) {
            this.response = response;
        }

        public GraphResponse<T> getResponse() {
            return response;
        }
    }

    /** Another HTTP status, an I/O error, or an answer that is not JSON. */
    public static final class Failure<T> extends GraphCallResult<T> {
        private final GraphError error;

        Failure(GraphError error) {
            this.error = error;
        }

        public GraphError getError() {
            return error;
        }
    }
}
