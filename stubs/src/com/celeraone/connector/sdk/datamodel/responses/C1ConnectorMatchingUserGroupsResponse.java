// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.datamodel.responses;

import java.util.List;

/** The user-group actions that match the signed-in user. */
public final class C1ConnectorMatchingUserGroupsResponse {
    private final List<ActionGroup> action_groups;

    public C1ConnectorMatchingUserGroupsResponse(List<ActionGroup> actionGroups) {
        this.action_groups = actionGroups;
    }

    public List<ActionGroup> getAction_groups() {
        return action_groups;
    }

    public static final class ActionGroup {
        private final String type;
        private final String action;

        public ActionGroup(String type, String action) {
            this.type = type;
            this.action = action;
        }

        public String getType() {
            return type;
        }

        public String getAction() {
            return action;
        }
    }
}
