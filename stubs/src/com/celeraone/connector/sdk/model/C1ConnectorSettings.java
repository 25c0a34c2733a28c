// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.model;

import com.celeraone.connector.sdk.remoting.C1ConnectorSessionMode;

/**
 * The connector's configuration. The stand-in talks to no server, so of these only
 * {@code trackingFlushLimit} (events per tracking batch) changes what it does.
 */
public final class C1ConnectorSettings {
    private String apiBaseUrl;
    private String cipBaseUrl;
    private String appId;
    private String storeId;
    private String origin;
    private boolean enableNetworkSecurityHeader;
    private boolean ntpTimeSync;
    private String clientKey;
    private String clientSecret;
    private int trackingFlushLimit = 1;
    private boolean disableBillingClientFeatures;
    private C1LogSettings c1LogSettings;
    private C1ConnectorSessionMode sessionMode = C1ConnectorSessionMode.UNDEFINED;

    public String getApiBaseUrl() { return apiBaseUrl; }
    public void setApiBaseUrl(String apiBaseUrl) { this.apiBaseUrl = apiBaseUrl; }
    public String getCipBaseUrl() { return cipBaseUrl; }
    public void setCipBaseUrl(String cipBaseUrl) { this.cipBaseUrl = cipBaseUrl; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public boolean getEnableNetworkSecurityHeader() { return enableNetworkSecurityHeader; }
    public void setEnableNetworkSecurityHeader(boolean enable) { this.enableNetworkSecurityHeader = enable; }
    public boolean getNtpTimeSync() { return ntpTimeSync; }
    public void setNtpTimeSync(boolean ntpTimeSync) { this.ntpTimeSync = ntpTimeSync; }
    public String getClientKey() { return clientKey; }
    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
    public String getClientSecret() { return clientSecret; }
    public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }
    public int getTrackingFlushLimit() { return trackingFlushLimit; }
    public void setTrackingFlushLimit(int trackingFlushLimit) { this.trackingFlushLimit = trackingFlushLimit; }
    public boolean getDisableBillingClientFeatures() { return disableBillingClientFeatures; }
    public void setDisableBillingClientFeatures(boolean disable) { this.disableBillingClientFeatures = disable; }
    public C1LogSettings getC1LogSettings() { return c1LogSettings; }
    public void setC1LogSettings(C1LogSettings c1LogSettings) { this.c1LogSettings = c1LogSettings; }
    public C1ConnectorSessionMode getSessionMode() { return sessionMode; }
    public void setSessionMode(C1ConnectorSessionMode sessionMode) { this.sessionMode = sessionMode; }
}
