// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.model.entity;

public final class TrackEntity {
    private TrackEntity() {}

    /** One field of a tracking event; {@link #initValue} gives a copy of the field holding a value. */
    public static final class Event {
        public static final Event SERVICE_ID = new Event("service_id", null);
        public static final Event SESSION_ID = new Event("session_id", null);
        public static final Event ACTION = new Event("action", null);
        public static final Event CONTENT_ID = new Event("content_id", null);
        public static final Event CMS_ID = new Event("cms_id", null);
        public static final Event DOC_TYPE = new Event("doc_type", null);
        public static final Event CHANNEL = new Event("channel", null);
        public static final Event ORIGIN = new Event("origin", null);
        public static final Event URL = new Event("url", null);

        private final String key;
        private final String value;

        private Event(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Event initValue(String value) {
            return new Event(key, value);
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
}
