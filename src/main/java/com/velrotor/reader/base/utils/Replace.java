/*
 * Builds a URL or text from a template by swapping bracketed placeholders one key at a time. Each
 * instance keeps the untouched template beside the working text. replace checks placeholders
 * against the template, while every call rewrites the text. Calls chain, and format or toString
 * returns the result. Each in(...) call starts a new instance.
 */
package com.velrotor.reader.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrotor.reader.base.ContextHolder;

/**
 * Fills the placeholders of a URL template. A placeholder is a key in square brackets, e.g.
 * "[CUSTOMER]"; keys are given without the brackets:
 * {@code Replace.in(template).replace("CUSTOMER", customer).format()}.
 */
public final class Replace {

    private final String template;
    private String text;

    private Replace(@NonNull String template) {
        this.template = template;
        text = template;
    }

    /**
     * Starts a replacement on the given template.
     */
    @NonNull
    public static Replace in(@NonNull String template) {
        return new Replace(template);
    }

    /**
     * Starts a replacement on the string resource with the given id.
     */
    @NonNull
    public static Replace in(int resId) {
        return new Replace(ContextHolder.Companion.getInstance().getAppResources().getString(resId));
    }

    /**
     * Replaces every occurrence of the placeholder, which must be in the template; one that an
     * earlier replacement (such as URLHelper.enrichUrl) has filled already stays as it is.
     *
     * @throws IllegalArgumentException when the template has no such placeholder
     */
    @NonNull
    public Replace replace(@NonNull String key, @Nullable String value) {
        String placeholder = placeholder(key);
        // The check looks at the original template, not the working text, so replacing the same
        // key twice passes here even though the second call finds nothing left to change.
        if (!template.contains(placeholder)) {
            throw new IllegalArgumentException("No placeholder " + placeholder + " in " + text);
        }
        // A null value empties the placeholder, e.g. "a=[X]" with X null becomes "a=".
        text = text.replace(placeholder, value == null ? "" : value);
        return this;
    }

    /**
     * Replaces every occurrence of the placeholder, if the template has it.
     */
    @NonNull
    public Replace replaceOptional(@NonNull String key, @Nullable String value) {
        // With no template check, a key absent from the template leaves the text unchanged instead
        // of throwing.
        text = text.replace(placeholder(key), value == null ? "" : value);
        return this;
    }

    /**
     * The template with the placeholders replaced so far.
     */
    @NonNull
    public CharSequence format() {
        return text;
    }

    @NonNull
    @Override
    public String toString() {
        return text;
    }

    private static String placeholder(String key) {
        return "[" + key + "]";
    }
}
