/*
 * Holds either an Error or a two-element documents array, never both: the private constructor is
 * reached only through success, which leaves error null, and failure, which leaves documents null.
 */
package vastresult;

import vastparser.VastDocument;

/**
 * Outcome of one VAST parse: either an error or the documents (index 0 the whole wrapper chain,
 * index 1 the in-line ad at its end).
 */
public class ParseResult {
    private final Error error;
    private final VastDocument[] documents;

    private ParseResult(Error error, VastDocument[] documents) {
        this.error = error;
        this.documents = documents;
    }

    public static ParseResult success(VastDocument chain, VastDocument inline) {
        return new ParseResult(null, new VastDocument[]{chain, inline});
    }

    public static ParseResult failure(String type, String message) {
        return new ParseResult(new Error(type, message), null);
    }

    public boolean isError() {
        return error != null;
    }

    public Error getError() {
        return error;
    }

    /**
     * Null on failure, so callers check isError first; on success the array always has two
     * entries.
     */
    public VastDocument[] getDocuments() {
        return documents;
    }

    public static class Error {
        private final String type;
        private final String message;

        /**
         * Package-private, so only failure builds one.
         */
        Error(String type, String message) {
            this.type = type;
            this.message = message;
        }

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }
}
