/*
 * getDocument reads the bundled asset in full, parses it as JSON and, according to the product
 * type given at construction, takes the matching sub-object and copies four strings into a new
 * Brochure or Publication. Both are inner, non-static classes, so each instance is tied to its
 * enclosing object. Any failure, from an unreadable asset to a missing key, makes getDocument
 * return a plain Object instead, so callers must check the type before casting, as getProductURL's
 * casts require.
 */
package de.sollazo.weekliwebwidgets.services;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the service settings for one product type from the asset sollazoServices.json. Only apiKey,
 * hostName, widgetUrl and kioskUrl come from the file; region, slot and query attributes stay null
 * until callers set them.
 */
public class WISProductTypeDocument {

    Activity activity;

    private WISDefinitions.ProductType productType;

    public WISProductTypeDocument(@NonNull Activity activity, @NonNull WISDefinitions.ProductType productType) {
        this.activity = activity;
        this.productType = productType;
    }

    /**
     * Sizes the buffer from available(), fills it with a single read call and decodes the bytes as
     * UTF-8; any IOException gives null.
     */
    private String readServicesJson() {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("sollazoServices.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * getString throws JSONException when a key is missing or null; getDocument catches it.
     */
    private Brochure parseBrochure(JSONObject jsonBrochure) throws Exception {
        Brochure brochure = new Brochure();

        brochure.setApiKey(jsonBrochure.getString("apiKey"));
        brochure.setHostName(jsonBrochure.getString("hostName"));
        brochure.setWidgetUrl(jsonBrochure.getString("widgetUrl"));
        brochure.setKioskUrl(jsonBrochure.getString("kioskUrl"));

        return brochure;
    }

    private Publication parsePublication(JSONObject jsonPublication) throws Exception {
        Publication publication = new Publication();

        publication.setApiKey(jsonPublication.getString("apiKey"));
        publication.setHostName(jsonPublication.getString("hostName"));
        publication.setWidgetUrl(jsonPublication.getString("widgetUrl"));
        publication.setKioskUrl(jsonPublication.getString("kioskUrl"));

        return publication;
    }

    /**
     * Starts as a plain Object, so every failure path still returns a non-null value that is not a
     * settings type.
     */
    public Object getDocument() {
        Object document = new Object();

        try {
            String servicesJson = readServicesJson();

            if (servicesJson == null) {
                return document;
            }

            JSONObject jsonObject = new JSONObject(servicesJson);

            // The top-level object must hold a brochure or a publication object, depending on
            // productType, each with apiKey, hostName, widgetUrl and kioskUrl strings.
            switch (productType) {
                case WISProductTypeBrochure:
                    JSONObject jsonBrochure = jsonObject.getJSONObject("brochure");
                    document = parseBrochure(jsonBrochure);
                    break;
                case WISProductTypePublication:
                    JSONObject jsonPublication = jsonObject.getJSONObject("publication");
                    document = parsePublication(jsonPublication);
                    break;
            }
        } catch (JSONException e) {
            // Both handlers only print the stack trace; the caller receives the plain Object.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return document;
    }

    /**
     * Inner class, so an instance needs an enclosing WISProductTypeDocument, as in parseBrochure;
     * the slot key is read through getSlot, and a null slot makes getProductURL leave out both
     * slot and key.
     */
    public class Brochure {
        private String apiKey;
        private String hostName;
        private String kioskUrl;
        private String widgetUrl;
        private String queryStringAttr;
        private String region;
        private String slotKey;

        public Brochure() {
        }

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getWidgetUrl() {
            return widgetUrl;
        }

        public void setWidgetUrl(String widgetUrl) {
            this.widgetUrl = widgetUrl;
        }

        public String getKioskUrl() {
            return kioskUrl;
        }

        public void setKioskUrl(String kioskUrl) {
            this.kioskUrl = kioskUrl;
        }

        public String getQueryStringAttr() {
            return queryStringAttr;
        }

        public void setQueryStringAttr(String queryStringAttr) {
            this.queryStringAttr = queryStringAttr;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getSlot() {
            return slotKey;
        }

        public void setSlotKey(String slotKey) {
            this.slotKey = slotKey;
        }
    }

    /**
     * Same fields and accessors as Brochure, kept as a separate type so the publication branch of
     * getProductURL can cast to it.
     */
    public class Publication {
        private String apiKey;
        private String hostName;
        private String widgetUrl;
        private String kioskUrl;
        private String queryStringAttr;
        private String region;
        private String slotKey;

        public Publication() {
        }

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getWidgetUrl() {
            return widgetUrl;
        }

        public void setWidgetUrl(String widgetUrl) {
            this.widgetUrl = widgetUrl;
        }

        public String getKioskUrl() {
            return kioskUrl;
        }

        public void setKioskUrl(String kioskUrl) {
            this.kioskUrl = kioskUrl;
        }

        public String getQueryStringAttr() {
            return queryStringAttr;
        }

        public void setQueryStringAttr(String queryStringAttr) {
            this.queryStringAttr = queryStringAttr;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getSlot() {
            return slotKey;
        }

        public void setSlotKey(String slotKey) {
            this.slotKey = slotKey;
        }
    }
}
