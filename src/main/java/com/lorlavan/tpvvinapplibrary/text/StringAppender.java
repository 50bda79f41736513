package com.lorlavan.tpvvinapplibrary.text;

/**
 * Appends several parts to a shared {@link StringBuilder}.
 *
 * @see StringBuilder
 */
public final class StringAppender {

    /**
     * Appends {@code first}, {@code sep} and {@code second} in that order.
     *
     * @param builder StringBuilder object to append to
     * @param first first string to append
     * @param sep seperator to concat strings
     * @param second last string to append
     * @return same StringBuilder object with new content of strings appended
     */
    public static StringBuilder appendParts(StringBuilder builder, String first, char sep, String second) {
        // Returns the same builder it was given, so calls can chain; a null first or second is
        // appended as the text "null".
        return builder.append(first).append(sep).append(second);
    }
}
