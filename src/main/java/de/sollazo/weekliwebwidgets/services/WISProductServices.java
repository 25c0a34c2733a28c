/*
 * Keeps an offline store of brochure and publication documents under the app's files directory,
 * and builds the URLs and intents used to show them online. saveGetNewProduct parses a JSON
 * payload into a document, writes its HTML to index.html in a folder named after the document id,
 * and records the document in a Gson-serialized index.json map keyed by id. getProductDocument
 * reads that map back; deleteProduct, getJsonDocument and offlineDocument all start from it, and
 * deleteProduct and saveGetNewProduct change the whole map and save it again. getUrls turns a
 * stored document into download jobs whose target folders are the same Pages/ and Resources/
 * folders that parsing already pointed each page and resource at. getProductURL, the two browser
 * openers and startWebDocumentActivity cover the online path, from service settings to a browser,
 * a Custom Tab or the document activity.
 */
package de.sollazo.weekliwebwidgets.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.sollazo.weekliwebwidgets.activities.WISWebDocumentActivity;
import de.sollazo.weekliwebwidgets.download.WISDocumentBrowserConf;
import de.sollazo.weekliwebwidgets.download.WISDownloaderConf;
import de.sollazo.weekliwebwidgets.download.WISFilesDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides all different functions for brochures and publications.
 */

public class WISProductServices {

    /**
     * Render-target codes matched in getProductURL: WIDGET selects the widget URL and KIOSK the
     * kiosk URL of the service settings.
     */
    protected static final int WIDGET = 1;
    protected static final int KIOSK = 2;
    protected String region;
    protected Activity activity;
    protected String slotKey;
    protected String queryStringAttr;
    protected WISDefinitions.ProductType productType;
    protected WebView webView;

    /**
     * Create JSON object dependent on product type.
     *
     * @param document    product document object
     * @param productType product type of object
     * @throws JSONException json exception
     */
    private static JSONObject toJsonObject(Object document, WISDefinitions.ProductType productType) throws JSONException {
        // For a null document the result is an empty object, never null.
        JSONObject json = new JSONObject();

        // The cast follows productType, so the document must be the class produced for that type;
        // the other class would throw ClassCastException, which the JSONException clause does not
        // catch.
        switch (productType) {
            case WISProductTypeBrochure:
                WISBrochureDocument brochureDocument = (WISBrochureDocument) document;
                if (brochureDocument != null) {
                    // The keys mirror those read by parseBrochureDocument, minus html,
                    // htmlLocation and resources; html would be empty anyway, since
                    // saveGetNewProduct clears it before storing.
                    json.put("id", brochureDocument.getId());
                    json.put("title", brochureDocument.getTitle());
                    json.put("validFrom", brochureDocument.getValidFrom());
                    json.put("validTo", brochureDocument.getValidTo());
                    json.put("onlineTo", brochureDocument.getOnlineTo());
                    json.put("numberOfPages", brochureDocument.getNumberOfPages());
                    json.put("distributorName", brochureDocument.getDistributorName());
                    json.put("coverImageURL", brochureDocument.getCoverImageURL());
                    json.put("pages", brochureDocument.getPages());
                }
                break;
            case WISProductTypePublication:
                WISPublicationDocument publicationDocument = (WISPublicationDocument) document;
                if (publicationDocument != null) {
                    // Publication keys differ from brochure keys: onlineFrom takes the place of
                    // validFrom and validTo, and there is no distributorName.
                    json.put("id", publicationDocument.getId());
                    json.put("title", publicationDocument.getTitle());
                    json.put("onlineFrom", publicationDocument.getOnlineFrom());
                    json.put("onlineTo", publicationDocument.getOnlineTo());
                    json.put("numberOfPages", publicationDocument.getNumberOfPages());
                    json.put("coverImageURL", publicationDocument.getCoverImageURL());
                    json.put("pages", publicationDocument.getPages());
                }
                break;
        }

        return json;
    }

    /**
     * Create a directory for product.
     *
     * @param productDocDir product document directory
     * @param productType   product type
     */
    private static void ensureDirectory(String productDocDir, WISDefinitions.ProductType productType) {
        // mkdirs also creates missing parents, so a call for F/sollazo/brochure/42/Pages creates
        // the sollazo, brochure and 42 folders as well.
        File file = new File(productDocDir);
        if (!file.exists()) {
            boolean ok = file.mkdirs();
            // A failure is only logged, under a tag that depends on the product type; the caller
            // is not told, and carries on as if the folder exists.
            if (!ok) {
                switch (productType) {
                    case WISProductTypeBrochure:
                        Log.e("WISBrochureProduct", "Directory: " + productDocDir + " was not created.");
                        break;
                    case WISProductTypePublication:
                        Log.e("WISPublicationProduct", "Directory: " + productDocDir + " was not created.");
                        break;
                }
            }
        }
    }

    /**
     * Encode a file to Base64.
     *
     * @param filePath file path
     * @return base64 encoded file data
     * @throws FileNotFoundException file not found exception
     */
    public static String base64(String filePath) throws FileNotFoundException {
        // A null path and a missing file both return null without throwing; FileNotFoundException
        // comes only from the open below.
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        InputStream inputStream = new FileInputStream(filePath);
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Copies the file in chunks of up to 8192 bytes until read returns -1 at end of
            // stream, so the whole file is held in memory before encoding.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // A read error is printed and not rethrown; whatever bytes were read before it are
            // still encoded and returned.
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] output = outputStream.toByteArray();
        // Base64.DEFAULT breaks the output into lines of at most 76 characters; a 100-byte file
        // encodes to 136 characters, which spill onto a second line.
        return Base64.encodeToString(output, Base64.DEFAULT);
    }

    /**
     * Convert HashMap to ArrayList.
     *
     * @param data data
     * @return formatted data
     */
    private static ArrayList<Object> toList(@NonNull HashMap<Integer, Object> data) {

        // The list follows HashMap iteration order, which is neither insertion order nor
        // guaranteed id order.
        ArrayList<Object> list = new ArrayList<>();

        for (Map.Entry<Integer, Object> entry : data.entrySet()) {
            list.add(entry.getValue());
        }

        return list;
    }

    /**
     * Write text file with given data to given location.
     *
     * @param filePath file path
     * @param fileName file name
     * @param data     data
     * @return true or false
     */
    private static boolean writeTextFile(String filePath, String fileName, String data) {
        FileOutputStream fos;
        boolean result = false;
        // filePath is the target directory and must already exist, because FileOutputStream
        // creates only the file and not its parents.
        File file = new File(filePath, fileName);
        try {
            fos = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            fos.write(data.getBytes());
            fos.close();
            // result becomes true only after both write and close succeed; any exception leaves it
            // false.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Delete product.
     *
     * @param context     context
     * @param productType product type
     * @param id          brochure or publication id
     */
    public static void deleteProduct(@NonNull Context context, @NonNull WISDefinitions.ProductType productType, int id) {
        // Loads the full index so the entry can be found by id, removed, and the rest saved back.
        HashMap<Integer, Object> productDocument = getProductDocument(context, productType);

        switch (productType) {
            case WISProductTypeBrochure:
                // The map is keyed by Integer, so id is autoboxed for the lookup; an unknown id
                // gives null, and no folder is deleted.
                WISBrochureDocument brochureDocument = (WISBrochureDocument) productDocument.get(id);
                if (brochureDocument != null) {
                    // Removes the whole F/sollazo/<type>/<id> folder, including index.html, Pages
                    // and Resources.
                    WISFilesDownloader.deleteDirectory(getProductDir(context, productType) + "/" + brochureDocument.getId());
                }
                break;
            case WISProductTypePublication:
                WISPublicationDocument publicationDocument = (WISPublicationDocument) productDocument.get(id);
                if (publicationDocument != null) {
                    WISFilesDownloader.deleteDirectory(getProductDir(context, productType) + "/" + publicationDocument.getId());
                }
                break;
        }

        // Removal and the resave below run even when the id was not present; in that case
        // index.json is rewritten with unchanged contents.
        productDocument.remove(id);

        WISJsonServices.saveData(new Gson().toJson(productDocument), getProductDir(context, productType) + "/index.json");
    }

    /**
     * Parse a brochure document.
     *
     * @param context     context
     * @param productType product type
     * @param data        data
     * @return brochure document, or null if the data could not be parsed
     */
    private static WISBrochureDocument parseBrochureDocument(Context context, WISDefinitions.ProductType productType, String data) {
        // A missing key or a value of the wrong type makes getInt, getString or getJSONArray throw
        // JSONException, and the method then returns null instead of a half-filled document.
        WISBrochureDocument brochureDocument = null;
        try {
            JSONObject jsonBrochureObject = new JSONObject(data);
            brochureDocument = new WISBrochureDocument();

            brochureDocument.setId(jsonBrochureObject.getInt("id"));
            brochureDocument.setTitle(jsonBrochureObject.getString("title"));
            brochureDocument.setValidFrom(jsonBrochureObject.getString("validFrom"));
            brochureDocument.setValidTo(jsonBrochureObject.getString("validTo"));
            brochureDocument.setOnlineTo(jsonBrochureObject.getString("onlineTo"));
            brochureDocument.setNumberOfPages(jsonBrochureObject.getInt("numberOfPages"));
            brochureDocument.setDistributorName(jsonBrochureObject.getString("distributorName"));
            brochureDocument.setCoverImageURL(jsonBrochureObject.getString("coverImageURL"));
            // html holds the full page markup; saveGetNewProduct writes it to index.html and then
            // clears it.
            brochureDocument.setHtml(jsonBrochureObject.getString("html"));

            // Built after setId because the path contains the id. With files dir F and id 42 this
            // is F/sollazo/brochure/42/, and the trailing slash lets Pages/ and Resources/ be
            // appended directly.
            String productDocDir = getProductDir(context, productType) + "/" + brochureDocument.getId() + "/";

            // Points at the index.html that saveGetNewProduct writes into this same id folder.
            brochureDocument.setHtmlLocation("file:///" + productDocDir + "index.html");

            // get pages
            JSONArray pages = jsonBrochureObject.getJSONArray("pages");
            ArrayList<WISBrochureDocument.Pages> pagesList = new ArrayList<>();
            for (int i = 0; i < pages.length(); i++) {
                WISBrochureDocument.Pages page = new WISBrochureDocument.Pages();
                // Each element must be an object with page, url and fileName; imageLocal is
                // derived from these, so fileName p1.jpg under id 42 gives
                // F/sollazo/brochure/42/Pages/p1.jpg.
                page.setPageNum(pages.getJSONObject(i).getInt("page"));
                page.setUrl(pages.getJSONObject(i).getString("url"));
                page.setFileName(pages.getJSONObject(i).getString("fileName"));
                page.setImageLocal(productDocDir + "Pages/" + page.getFileName());
                pagesList.add(page);
            }
            brochureDocument.setPages(pagesList);

            // get resources
            JSONArray resources = jsonBrochureObject.getJSONArray("resources");
            ArrayList<WISBrochureDocument.Resources> resourcesList = new ArrayList<>();
            for (int i = 0; i < resources.length(); i++) {
                WISBrochureDocument.Resources resource = new WISBrochureDocument.Resources();
                resource.setUrl(resources.getJSONObject(i).getString("url"));
                resource.setFileName(resources.getJSONObject(i).getString("fileName"));
                // Resources follow the same pattern under Resources/, e.g. style.css under id 42
                // gives F/sollazo/brochure/42/Resources/style.css.
                resource.setUrlLocal(productDocDir + "Resources/" + resource.getFileName());
                resourcesList.add(resource);
            }
            brochureDocument.setResources(resourcesList);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return brochureDocument;
    }

    /**
     * Parse a publication document.
     *
     * @param context     context
     * @param productType product type
     * @param data        data
     * @return publication document, or null if the data could not be parsed
     */
    private static WISPublicationDocument parsePublicationDocument(Context context, WISDefinitions.ProductType productType, String data) {
        WISPublicationDocument publicationDocument = null;
        try {
            // Same structure and the same null-on-failure rule as parseBrochureDocument; only the
            // date fields differ, and there is no distributor.
            JSONObject jsonPublicationObject = new JSONObject(data);
            publicationDocument = new WISPublicationDocument();

            publicationDocument.setId(jsonPublicationObject.getInt("id"));
            publicationDocument.setTitle(jsonPublicationObject.getString("title"));
            publicationDocument.setOnlineFrom(jsonPublicationObject.getString("onlineFrom"));
            publicationDocument.setOnlineTo(jsonPublicationObject.getString("onlineTo"));
            publicationDocument.setNumberOfPages(jsonPublicationObject.getInt("numberOfPages"));
            publicationDocument.setCoverImageURL(jsonPublicationObject.getString("coverImageURL"));
            publicationDocument.setHtml(jsonPublicationObject.getString("html"));

            // Computed after setId. For id 7 this is F/sollazo/publication/7/.
            String productDocDir = getProductDir(context, productType) + "/" + publicationDocument.getId() + "/";

            publicationDocument.setHtmlLocation("file:///" + productDocDir + "index.html");

            // get pages
            JSONArray pages = jsonPublicationObject.getJSONArray("pages");
            ArrayList<WISPublicationDocument.Pages> pagesList = new ArrayList<>();
            for (int i = 0; i < pages.length(); i++) {
                WISPublicationDocument.Pages page = new WISPublicationDocument.Pages();
                page.setPageNum(pages.getJSONObject(i).getInt("page"));
                page.setUrl(pages.getJSONObject(i).getString("url"));
                page.setFileName(pages.getJSONObject(i).getString("fileName"));
                // For id 7 and fileName p3.png, imageLocal is
                // F/sollazo/publication/7/Pages/p3.png, the same folder that getUrls uses as the
                // download target.
                page.setImageLocal(productDocDir + "Pages/" + page.getFileName());
                pagesList.add(page);
            }
            publicationDocument.setPages(pagesList);

            // get resources
            JSONArray resources = jsonPublicationObject.getJSONArray("resources");
            ArrayList<WISPublicationDocument.Resources> resourcesList = new ArrayList<>();
            for (int i = 0; i < resources.length(); i++) {
                WISPublicationDocument.Resources resource = new WISPublicationDocument.Resources();
                resource.setUrl(resources.getJSONObject(i).getString("url"));
                resource.setFileName(resources.getJSONObject(i).getString("fileName"));
                resource.setUrlLocal(productDocDir + "Resources/" + resource.getFileName());
                resourcesList.add(resource);
            }
            publicationDocument.setResources(resourcesList);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return publicationDocument;
    }

    /**
     * Get JSONObject with product document.
     *
     * @param context     context
     * @param productType product type
     * @param id          id
     * @return JSON Object
     */
    public static JSONObject getJsonDocument(Context context, WISDefinitions.ProductType productType, int id) {
        HashMap<Integer, Object> productDocument = getProductDocument(context, productType);
        // An unknown id gives null, which toJsonObject turns into an empty JSONObject, so callers
        // get {} rather than null; null is returned only when a put throws.
        Object document = productDocument.get(id);

        JSONObject json = null;
        try {
            json = toJsonObject(document, productType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Get product directory.
     *
     * @param context     context
     * @param productType product type
     * @return String, product directory
     */
    public static String getProductDir(@NonNull Context context, @NonNull WISDefinitions.ProductType productType) {
        String productName = null;
        switch (productType) {
            case WISProductTypeBrochure:
                productName = "brochure";
                break;
            case WISProductTypePublication:
                productName = "publication";
                break;
        }
        // index.json and one subfolder per document id live under this path, e.g.
        // F/sollazo/brochure/index.json and F/sollazo/brochure/42/.
        return context.getFilesDir().getPath() + "/sollazo/" + productName;
    }

    /**
     * Get product document.
     *
     * @param context     context
     * @param productType product type
     * @return hash map of product document
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, Object> getProductDocument(Context context, WISDefinitions.ProductType productType) {
        // The TypeToken gives Gson the concrete value class for each type, so values come back as
        // WISBrochureDocument or WISPublicationDocument rather than generic maps, and the JSON
        // object's string keys are converted to Integer.
        Type type = null;
        switch (productType) {
            case WISProductTypeBrochure:
                type = new TypeToken<HashMap<Integer, WISBrochureDocument>>() {
                }.getType();
                break;
            case WISProductTypePublication:
                type = new TypeToken<HashMap<Integer, WISPublicationDocument>>() {
                }.getType();
                break;
        }

        String data = WISJsonServices.getData(getProductDir(context, productType) + "/index.json");

        Gson gson = new Gson();

        // Gson returns null for null or empty input, so the fallback below makes sure callers
        // always receive a modifiable map.
        HashMap<Integer, Object> productDocument = gson.fromJson(data, type);

        if (productDocument == null) {
            productDocument = new HashMap<>();
        }

        return productDocument;
    }

    /**
     * Get product url.
     *
     * @param productType  product type
     * @param product      object (brochure or publication)
     * @param renderTarget render target
     */
    public static String getProductURL(WISDefinitions.ProductType productType, Object product, int renderTarget) {
        // The result has the form base?region=R&slot=S&key=K&Q when a slot is set, and
        // base?region=R&Q otherwise; for widget base W, region 5, no slot and attributes a=1, it
        // is W?region=5&a=1.
        String productDetailUrl = "";
        String baseUrl = null;

        switch (productType) {
            case WISProductTypeBrochure:
                // product must be the Brochure built by WISProductTypeDocument; values are
                // concatenated without URL encoding, so region, slot and attributes must already
                // be valid in a query string.
                WISProductTypeDocument.Brochure brochure = (WISProductTypeDocument.Brochure) product;

                switch (renderTarget) {
                    case WIDGET:
                        baseUrl = brochure.getWidgetUrl();
                        break;
                    case KIOSK:
                        baseUrl = brochure.getKioskUrl();
                        break;
                }

                // The slot decides whether the API key is sent: with no slot key set, both slot
                // and key are left out of the URL.
                if (brochure.getSlot() == null) {
                    productDetailUrl = baseUrl + "?region=" + brochure.getRegion() + "&" + brochure.getQueryStringAttr();
                } else {
                    productDetailUrl = baseUrl + "?region=" + brochure.getRegion() + "&slot=" + brochure.getSlot() + "&key=" + brochure.getApiKey() + "&" + brochure.getQueryStringAttr();
                }
                break;
            case WISProductTypePublication:
                // Same rules as the brochure branch, applied to the Publication settings object.
                WISProductTypeDocument.Publication publication = (WISProductTypeDocument.Publication) product;

                switch (renderTarget) {
                    case WIDGET:
                        baseUrl = publication.getWidgetUrl();
                        break;
                    case KIOSK:
                        baseUrl = publication.getKioskUrl();
                        break;
                }

                if (publication.getSlot() == null) {
                    productDetailUrl = baseUrl + "?region=" + publication.getRegion() + "&" + publication.getQueryStringAttr();
                } else {
                    productDetailUrl = baseUrl + "?region=" + publication.getRegion() + "&slot=" + publication.getSlot() + "&key=" + publication.getApiKey() + "&" + publication.getQueryStringAttr();

                }
                break;
        }

        return productDetailUrl;
    }

    /**
     * Get URLs of product pages and product resources.
     *
     * @param context     context
     * @param document    object
     * @param productType product type
     * @return ArrayList of WISDownloaderConf (url and storage location)
     */
    public static ArrayList<WISDownloaderConf> getUrls(Object document, WISDefinitions.ProductType productType, Context context) {
        ArrayList<WISDownloaderConf> urlsList = new ArrayList<>();
        // A null document yields an empty list rather than null.
        if (document == null) {
            return urlsList;
        }
        String productDocDir = getProductDir(context, productType);

        switch (productType) {
            case WISProductTypeBrochure:
                WISBrochureDocument brochureDocument = (WISBrochureDocument) document;
                // Appends the id, e.g. F/sollazo/brochure/42/, which matches the folders that
                // saveGetNewProduct creates and the local paths set during parsing.
                productDocDir += "/" + brochureDocument.getId() + "/";
                for (WISBrochureDocument.Pages pages : brochureDocument.getPages()) {
                    WISDownloaderConf urlConf = new WISDownloaderConf();
                    urlConf.setUrl(pages.getUrl());
                    // Each job records only the target folder, not the fileName stored on the
                    // page; every page job comes before any resource job.
                    urlConf.setStorageLocation(productDocDir + "Pages/");
                    urlsList.add(urlConf);
                }
                for (WISBrochureDocument.Resources resources : brochureDocument.getResources()) {
                    WISDownloaderConf urlConf = new WISDownloaderConf();
                    urlConf.setUrl(resources.getUrl());
                    urlConf.setStorageLocation(productDocDir + "Resources/");
                    urlsList.add(urlConf);
                }
                break;
            case WISProductTypePublication:
                WISPublicationDocument publicationDocument = (WISPublicationDocument) document;
                // Same layout for publications, e.g. F/sollazo/publication/7/Pages/ and
                // F/sollazo/publication/7/Resources/.
                productDocDir += "/" + publicationDocument.getId() + "/";
                for (WISPublicationDocument.Pages pages : publicationDocument.getPages()) {
                    WISDownloaderConf urlConf = new WISDownloaderConf();
                    urlConf.setUrl(pages.getUrl());
                    urlConf.setStorageLocation(productDocDir + "Pages/");
                    urlsList.add(urlConf);
                }
                for (WISPublicationDocument.Resources resources : publicationDocument.getResources()) {
                    WISDownloaderConf urlConf = new WISDownloaderConf();
                    urlConf.setUrl(resources.getUrl());
                    urlConf.setStorageLocation(productDocDir + "Resources/");
                    urlsList.add(urlConf);
                }
                break;
        }
        return urlsList;
    }

    /**
     * Create a list for all offline documents of a given product type.
     *
     * @param context     context
     * @param productType product type
     * @return ArrayList
     */
    protected static ArrayList<Object> offlineDocument(Context context, WISDefinitions.ProductType productType) {
        // Reads index.json again on every call; the list holds the stored document objects in map
        // iteration order.
        HashMap<Integer, Object> data = getProductDocument(context, productType);
        return toList(data);
    }

    /**
     * Open the given url in an external browser.
     *
     * @param activity activity context
     * @param data     data as String
     */
    public static void openExternalWebBrowser(@NonNull Activity activity, @NonNull String data) {
        // ACTION_VIEW lets the system choose a handler; if no app can handle the URI,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        activity.startActivity(intent);
    }

    /**
     * Open the given url in a custom browser tab.
     *
     * @param activity activity context
     * @param data     data as String
     */
    public static void openInternalWebBrowser(@NonNull Activity activity, @NonNull String data) {
        // Uses a Custom Tab with default styling, which keeps the page inside the app's task
        // instead of leaving for a separate browser.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(activity, Uri.parse(data));
    }

    /**
     * Save product to offline directory and create document.
     *
     * @param context     activity context
     * @param productType brochure or publication
     * @param data        data as JSON string
     * @return the saved document, or a plain Object if it could not be saved
     */
    public static Object saveGetNewProduct(@NonNull Context context, @NonNull WISDefinitions.ProductType productType, @NonNull String data) {

        // The index is loaded first so the new document is added next to the existing ones; an
        // existing entry with the same id is replaced.
        HashMap<Integer, Object> productDocument = getProductDocument(context, productType);
        // A bare Object is returned when parsing or writing fails, so callers must check the
        // returned type before casting.
        Object newProduct = new Object();

        switch (productType) {
            case WISProductTypeBrochure:
                WISBrochureDocument brochureDocument = parseBrochureDocument(context, productType, data);

                if (brochureDocument != null) {
                    String productDocDir = getProductDir(context, productType) + "/" + brochureDocument.getId();
                    // Creating Pages and Resources also creates the id folder itself, which
                    // writeTextFile needs before it can write index.html there.
                    ensureDirectory(productDocDir + "/Pages", productType);
                    ensureDirectory(productDocDir + "/Resources", productType);

                    boolean state = writeTextFile(productDocDir, "index.html", brochureDocument.getHtml());

                    if (state) {
                        Log.i("WISBrochureProduct", "index.html was successfully created.");
                        // html is cleared before the document goes into the index, so index.json
                        // does not repeat the markup already saved on disk; the returned object is
                        // the same instance, so its html is empty too.
                        brochureDocument.setHtml("");
                        productDocument.put(brochureDocument.getId(), brochureDocument);
                        newProduct = brochureDocument;
                    } else {
                        Log.e("WISBrochureProduct", "index.html was not created.");
                    }
                }
                break;
            case WISProductTypePublication:
                WISPublicationDocument publicationDocument = parsePublicationDocument(context, productType, data);

                if (publicationDocument != null) {
                    String productDocDir = getProductDir(context, productType) + "/" + publicationDocument.getId();
                    // The order matters here as in the brochure branch: folders first, then
                    // index.html, then the index entry, which is added only if the write
                    // succeeded.
                    ensureDirectory(productDocDir + "/Pages", productType);
                    ensureDirectory(productDocDir + "/Resources", productType);

                    boolean state = writeTextFile(productDocDir, "index.html", publicationDocument.getHtml());

                    if (state) {
                        Log.i("WISBrochureProduct", "index.html was successfully created.");
                        publicationDocument.setHtml("");
                        productDocument.put(publicationDocument.getId(), publicationDocument);
                        newProduct = publicationDocument;
                    } else {
                        Log.e("WISBrochureProduct", "index.html was not created.");
                    }
                }
                break;
        }

        // The index is saved on every path; when nothing was added, this rewrites the existing
        // entries unchanged.
        WISJsonServices.saveData(new Gson().toJson(productDocument), getProductDir(context, productType) + "/index.json");

        return newProduct;
    }

    /**
     * Start the WISWebDocumentActivity with intent.
     *
     * @param activity    activity context
     * @param productUrl  url to product
     * @param id          brochure or publication id
     * @param productType brochure or publication
     */
    public static void startWebDocumentActivity(@NonNull Activity activity, @NonNull String productUrl, int id, int productType, WISDocumentBrowserConf documentBrowserConf) {
        // The extras are stored under these key strings, and the receiving activity has to read
        // the same ones; productType is passed here as an int, not as the enum.
        Intent intent = new Intent(activity, WISWebDocumentActivity.class);
        intent.putExtra("brochureUrlTag", productUrl);
        intent.putExtra("identifierTag", id);
        intent.putExtra("productTypeTag", productType);
        intent.putExtra("documentBrowserConf", documentBrowserConf);
        activity.startActivity(intent);
    }

    /**
     * Check if the given url is valid.
     *
     * @param urlString url string
     * @return true or false
     */
    public static boolean isValidUrl(@NonNull String urlString) {
        return URLUtil.isValidUrl(urlString);
    }
}
