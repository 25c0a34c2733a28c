/*
 * Fetches every image that a list of articles refers to and writes each one into storage, at the
 * location that Image derives from its URL. Images whose file is already stored are skipped.
 * doInBackground walks the articles and their images in order. imagesOf merges an article's four
 * image lists into one insertion-ordered set, and addAll tolerates lists that are null.
 */
package com.velrotor.reader.base.network;

import com.velrotor.reader.base.model.Article;
import com.velrotor.reader.base.model.Image;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.storage.Storage;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

/**
 * Downloads the images of articles into the storage, where the bookmark list and the article view
 * look for them ({@link Image#getImageLocation(String)}); images already stored are skipped.
 */
public class DownloadArticleImagesTask {

    private static final String TAG = DownloadArticleImagesTask.class.getSimpleName();

    /**
     * Runs on the calling thread; an image that fails is logged and the others still load.
     */
    public void doInBackground(List<Article> articles) {
        // A null list does nothing, and an empty list simply finds no images.
        if (articles == null) {
            return;
        }
        Storage storage = Storage.getInstance();
        for (Article article : articles) {
            for (Image image : imagesOf(article)) {
                String url = image.getImageURL(false);
                // getImageURL(false) may return no URL, and such images are passed over before any
                // storage check.
                if (url == null) {
                    continue;
                }
                String location = image.getImageLocation(url);
                // Only files that are missing cost a request, so running this again over the same
                // articles is cheap.
                if (storage.doesFileExists(location)) {
                    continue;
                }
                Response response = null;
                try {
                    response = URLHelper.getHttpResponse(url);
                    storage.writeFile(response.body().byteStream(), location);
                } catch (IOException e) {
                    L.e(TAG, "Image " + url + " not downloaded: " + e.getMessage(), e);
                } finally {
                    // closeResponse also runs when the request itself threw, while response is
                    // still null.
                    URLHelper.closeResponse(response);
                }
            }
        }
    }

    private static Set<Image> imagesOf(Article article) {
        // The LinkedHashSet keeps the order general, landscape, portrait, square. An image held by
        // several lists is visited once, as far as Image's equality decides. readArticle puts each
        // image into the general list and into one format list.
        Set<Image> images = new LinkedHashSet<>();
        addAll(images, article.getImages());
        addAll(images, article.getLandscapeImages());
        addAll(images, article.getPortraitImages());
        addAll(images, article.getSquareImages());
        return images;
    }

    private static void addAll(Set<Image> images, List<Image> list) {
        if (list != null) {
            images.addAll(list);
        }
    }
}
