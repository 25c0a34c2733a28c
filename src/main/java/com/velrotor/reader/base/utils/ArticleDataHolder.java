/*
 * Process-wide holder of the catalog and section list currently open in the reader. There is one
 * eagerly created instance, and its fields are volatile, so a value set on one thread is seen by
 * readers on others. Both start as null, and the setter stores the list reference it is given.
 */
package com.velrotor.reader.base.utils;

import androidx.annotation.Nullable;

import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Section;

import java.util.List;

/**
 * Holds the catalog and its sections that are open in the reader, for the screens and trackers
 * that follow (article view, tracking). The spread and article screens set them.
 */
public final class ArticleDataHolder {

    private static final ArticleDataHolder INSTANCE = new ArticleDataHolder();

    @Nullable
    private volatile Catalog catalog;
    @Nullable
    private volatile List<Section> sections;

    private ArticleDataHolder() {
    }

    public static ArticleDataHolder getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(@Nullable Catalog catalog) {
        this.catalog = catalog;
    }

    @Nullable
    public List<Section> getSections() {
        return sections;
    }

    public void setSections(@Nullable List<Section> sections) {
        this.sections = sections;
    }
}
