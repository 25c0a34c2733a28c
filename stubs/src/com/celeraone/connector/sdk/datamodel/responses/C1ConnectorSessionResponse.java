// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.datamodel.responses;

/** A global or service session of a signed-in user. */
public final class C1ConnectorSessionResponse {
    private final Session session;

    public C1ConnectorSessionResponse(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public static final class Session {
        private final User user;
        private final Masterdata masterdata;

        public Session(User user, Masterdata masterdata) {
            this.user = user;
            this.masterdata = masterdata;
        }

        public User getUser() {
            return user;
        }

        public Masterdata getMasterdata() {
            return masterdata;
        }
    }

    /** The user's id and meter user status. */
    public static final class User {
        private final String id;
        private final String state;

        public User(String id, String state) {
            this.id = id;
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }

    /** Salutation (null when unknown) and meter status. */
    public static final class Masterdata {
        private final String gender;
        private final String state;

        public Masterdata(String gender, String state) {
            this.gender = gender;
            this.state = state;
        }

        public String getGender() {
            return gender;
        }

        public String getState() {
            return state;
        }
    }
}
