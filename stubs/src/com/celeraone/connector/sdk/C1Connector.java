// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
// A plain stand-in, not a rebuilt service: it knows no account until a test adds one with addAccount (or
// addAccountAtDeviceLimit, signed in on as many other devices as it may be), and answers unknown credentials
// and sessions with the failures the app handles for a refused login.
package com.celeraone.connector.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.celeraone.connector.sdk.exception.PreferencesException;
import com.celeraone.connector.sdk.model.C1ConnectorSettings;
import com.celeraone.connector.sdk.model.UserModel;
import com.celeraone.connector.sdk.model.entity.TrackEntity;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebService;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.celeraone.connector.sdk.remoting.WebServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in (login ticket, global session, service ticket, service session), session checks and ends, device
 * registration and event tracking. Callbacks are answered at once on the calling thread.
 * Failure statuses: 400 missing input or ticket, 403 refused credentials, service ticket or device limit,
 * 401 invalid service session or no sign-in, 404 unknown global session.
 */
public class C1Connector {

    /** An account the service knows. */
    private static final class Account {
        final String userId;
        final String password;
        final String[] productIds;
        /** Most global sessions (devices) signed in to the service at once; 0: no limit. */
        final int deviceLimit;

        Account(String userId, String password, String[] productIds, int deviceLimit) {
            this.userId = userId;
            this.password = password;
            this.productIds = productIds;
            this.deviceLimit = deviceLimit;
        }
    }

    // The service's side: accounts by email, global sessions and service sessions (id -> global session id).
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> globalSessions = new HashMap<>();
    private static final Map<String, String> serviceSessions = new HashMap<>();

    /** Test-only: makes the service know an account that signs in with {@code email} and {@code password}. */
    public static synchronized void addAccount(String userId, String email, String password, String... productIds) {
        accounts.put(email, new Account(userId, password, productIds, 0));
    }

    /**
     * Test-only: an account signed in on other devices with the global sessions {@code otherDeviceSessions},
     * as many as its device limit; a service session on a further device fails until one of them is ended.
     */
    public static synchronized void addAccountAtDeviceLimit(String userId, String email, String password,
                                                            String... otherDeviceSessions) {
        Account account = new Account(userId, password, new String[0], otherDeviceSessions.length);
        accounts.put(email, account);
        for (String sessionId : otherDeviceSessions) {
            globalSessions.put(sessionId, account);
        }
    }

    private final C1ConnectorSettings settings;
    private final SharedPreferences preferences;
    private final UserModel userModel = new UserModel();
    private final List<TrackEntity.Event[]> trackEventBatch = new ArrayList<>();
    private Account account;
    private String userId = "";
    private String loginTicket;
    private String serviceTicket;

    public C1Connector(Context context, C1ConnectorSettings settings) {
        this.settings = settings;
        this.preferences = context.getSharedPreferences("c1_connector", Context.MODE_PRIVATE);
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /** The signed-in user's id; "" while nobody is signed in. */
    public String getUserId() {
        return userId;
    }

    /** The device's tracking id, made once and kept in the connector's preferences. */
    public synchronized String getTrackingId() {
        String trackingId = preferences.getString("tracking_id", null);
        if (trackingId == null) {
            trackingId = UUID.randomUUID().toString();
            preferences.edit().putString("tracking_id", trackingId).apply();
        }
        return trackingId;
    }

    public void registerDeviceForService(String serviceId, WebServiceCallback<C1ConnectorTrackingIdResponse> callback)
            throws PreferencesException {
        getTrackingId();
        callback.onSuccess(new ApiResponseStatus(200), new C1ConnectorTrackingIdResponse());
    }

    public void createLoginTicket(WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback)
            throws PreferencesException {
        loginTicket = UUID.randomUUID().toString();
        callback.onSuccess(new ApiResponseStatus(201), new C1ConnectorGetLoginTicketResponse());
    }

    /** Signs in with a login ticket: 400 without ticket or credentials, 403 for unknown credentials. */
    public void createGlobalSession(String email, String password, boolean rememberMe,
                                    WebServiceCallback<C1ConnectorSessionResponse> callback) {
        if (loginTicket == null || email == null || email.isEmpty() || password == null || password.isEmpty()) {
            callback.onFailure(new WebServiceException(400, "login ticket or credentials missing"));
            return;
        }
        String sessionId = UUID.randomUUID().toString();
        Account found;
        synchronized (C1Connector.class) {
            found = accounts.get(email);
            if (found != null && found.password.equals(password)) {
                globalSessions.put(sessionId, found);
            } else {
                found = null;
            }
        }
        if (found == null) {
            callback.onFailure(new WebServiceException(403, "invalid credentials"));
            return;
        }
        loginTicket = null;
        account = found;
        userModel.setSessionId(sessionId);
        callback.onSuccess(new ApiResponseStatus(201), sessionResponse(found));
    }

    /** Needs a valid global session of this connector; 401 otherwise. */
    public void createServiceTicket(String serviceId, WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) {
        if (!hasGlobalSession()) {
            callback.onFailure(new WebServiceException(401, "no valid global session"));
            return;
        }
        serviceTicket = UUID.randomUUID().toString();
        callback.onSuccess(new ApiResponseStatus(201), new C1ConnectorGetServiceTicketResponse());
    }

    /** Uses up the service ticket and signs the user in to the service; 403 without a ticket or at the device limit. */
    public void createServiceSession(String serviceId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        if (serviceTicket == null || !hasGlobalSession()) {
            callback.onFailure(new WebServiceException(403, "no valid service ticket"));
            return;
        }
        if (account.deviceLimit > 0 && otherDevices(account) >= account.deviceLimit) {
            callback.onFailure(new WebServiceException(403, "device limit reached"));
            return;
        }
        serviceTicket = null;
        String sessionServiceId = UUID.randomUUID().toString();
        synchronized (C1Connector.class) {
            serviceSessions.put(sessionServiceId, userModel.getSessionId());
        }
        userModel.setSessionServiceId(sessionServiceId);
        userId = account.userId;
        callback.onSuccess(new ApiResponseStatus(201), sessionResponse(account));
    }

    /** Succeeds while the service session is open; 401 otherwise. */
    public void validateServiceSSOSession(String serviceId, String sessionServiceId, boolean refresh,
                                          WebServiceCallback<Void> callback) throws PreferencesException {
        boolean valid;
        synchronized (C1Connector.class) {
            valid = sessionServiceId != null && serviceSessions.containsKey(sessionServiceId);
        }
        if (valid) {
            callback.onSuccess(new ApiResponseStatus(200), null);
        } else {
            callback.onFailure(new WebServiceException(401, "service session not valid"));
        }
    }

    /** Succeeds while the global session is open; 404 otherwise. */
    public void validateGlobalSession(String globalSessionId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        Account found;
        synchronized (C1Connector.class) {
            found = globalSessionId == null ? null : globalSessions.get(globalSessionId);
        }
        if (found != null) {
            callback.onSuccess(new ApiResponseStatus(200), sessionResponse(found));
        } else {
            callback.onFailure(new WebServiceException(404, "global session not found"));
        }
    }

    /** Ends the global session and its service sessions; 404 when it is unknown or already ended. */
    public void terminateGlobalSSOSession(String globalSessionId, WebServiceCallback<Void> callback) {
        boolean ended;
        synchronized (C1Connector.class) {
            ended = globalSessionId != null && globalSessions.remove(globalSessionId) != null;
            Iterator<String> owners = serviceSessions.values().iterator();
            while (ended && owners.hasNext()) {
                if (owners.next().equals(globalSessionId)) owners.remove();
            }
        }
        if (!ended) {
            callback.onFailure(new WebServiceException(404, "global session not found"));
            return;
        }
        if (globalSessionId.equals(userModel.getSessionId())) {
            userModel.setSessionId(null);
            userModel.setSessionServiceId(null);
            account = null;
            userId = "";
        }
        callback.onSuccess(new ApiResponseStatus(200), null);
    }

    /** The signed-in user's group actions (the stand-in's accounts belong to no group); 401 while signed out. */
    public void getMatchingUserGroupActionsForUser(WebService.ActionType actionType, String filter,
                                                   WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        if (userId.isEmpty()) {
            callback.onFailure(new WebServiceException(401, "not signed in"));
            return;
        }
        callback.onSuccess(new ApiResponseStatus(200),
                new C1ConnectorMatchingUserGroupsResponse(Collections.<C1ConnectorMatchingUserGroupsResponse.ActionGroup>emptyList()));
    }

    /** Adds the event to the batch; a full batch (the settings' flush limit) is flushed and reported to the callback. */
    public void trackEvent(String serviceId, TrackEntity.Event[] events,
                           WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        boolean full;
        synchronized (trackEventBatch) {
            trackEventBatch.add(events);
            full = trackEventBatch.size() >= Math.max(1, settings.getTrackingFlushLimit());
        }
        if (full) flushTrackingEvents(serviceId, callback);
    }

    /** Number of events waiting to be flushed. */
    public int getTrackEventBatch() {
        synchronized (trackEventBatch) {
            return trackEventBatch.size();
        }
    }

    /** Empties the batch and reports the user's meter status and product ids. */
    public void flushTrackingEvents(String serviceId, WebServiceCallback<C1ConnectorFlushEventsResponse> callback)
            throws PreferencesException {
        synchronized (trackEventBatch) {
            trackEventBatch.clear();
        }
        Account current = userId.isEmpty() ? null : account;
        callback.onSuccess(new ApiResponseStatus(200), new C1ConnectorFlushEventsResponse(
                meterStatus(current), current != null ? current.productIds.clone() : new String[0]));
    }

    /** The account's open global sessions other than this connector's. */
    private int otherDevices(Account account) {
        synchronized (C1Connector.class) {
            return (int) globalSessions.entrySet().stream()
                    .filter(e -> e.getValue() == account && !e.getKey().equals(userModel.getSessionId())).count();
        }
    }

    private boolean hasGlobalSession() {
        synchronized (C1Connector.class) {
            return account != null && userModel.getSessionId() != null && globalSessions.containsKey(userModel.getSessionId());
        }
    }

    // Meter states: "paywall" for anonymous readers and accounts without product, "subscriber" with one.
    private static String meterStatus(Account account) {
        return account != null && account.productIds.length > 0 ? "subscriber" : "paywall";
    }

    private static C1ConnectorSessionResponse sessionResponse(Account account) {
        return new C1ConnectorSessionResponse(new C1ConnectorSessionResponse.Session(
                new C1ConnectorSessionResponse.User(account.userId, "registered"),
                new C1ConnectorSessionResponse.Masterdata(null, meterStatus(account))));
    }
}
