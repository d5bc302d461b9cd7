// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

import java.util.List;

/** A GraphQL answer: its data (null when the server sent none) and its errors. */
public final class GraphResponse<T> {
    private final T data;
    private final List<Error> errors;

    GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors;
    }

    public T getData() {
        return data;
    }

    public boolean getHasErrors() {
        return !errors.isEmpty();
    }

    public List<Error> getErrors() {
        return errors;
    }

    /** The errors' messages, one per line ("" when there are none). */
    public String getFormattedErrorMessage() {
        StringBuilder text = new StringBuilder();
        for (Error error : errors) {
            text.append(text.length() == 0 ? "" : "\n").append(error.message());
        }
        return text.toString();
    }

    /** One entry of the answer's "errors". */
    public static final class Error {
        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }
}
