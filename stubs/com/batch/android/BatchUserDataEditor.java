// Stand-in for the Batch SDK (com.batch.android), not served here: only the members this project
// calls. Accepts the user data edits and sends nothing anywhere.
package com.batch.android;

import java.util.Date;

public class BatchUserDataEditor {
    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, Date value) {
        return this;
    }

    public BatchUserDataEditor removeAttribute(String key) {
        return this;
    }

    public BatchUserDataEditor addTag(String collection, String tag) {
        return this;
    }

    public BatchUserDataEditor removeTag(String collection, String tag) {
        return this;
    }

    public void save() {
    }
}
