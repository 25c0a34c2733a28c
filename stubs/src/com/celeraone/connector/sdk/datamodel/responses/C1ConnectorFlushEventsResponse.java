// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.datamodel.responses;

/** Answer to a flushed tracking batch: the user's meter status and the product ids the user holds. */
public final class C1ConnectorFlushEventsResponse {
    private final String status;
    private final String[] product_ids;

    public C1ConnectorFlushEventsResponse(String status, String[] productIds) {
        this.status = status;
        this.product_ids = productIds;
    }

    public String getStatus() {
        return status;
    }

    public String[] getProduct_ids() {
        return product_ids;
    }
}
