/*
 * Maps the integer product codes sent by the web page and by intents to the enum.
 */
package de.sollazo.weekliwebwidgets.services;

/**
 * Shared definitions of the web widgets.
 */
public class WISDefinitions {

    /**
     * The kinds of product the widgets handle. The web page's script bridge and the document
     * activity's intent send the type as an int: 0 for a brochure, 1 for a publication.
     */
    public enum ProductType {
        WISProductTypeBrochure,
        WISProductTypePublication;

        /**
         * The product type for the int sent by the web page, or null for an unknown value.
         */
        public static ProductType fromInt(int type) {
            // The codes follow the declaration order of the constants. A new constant needs its
            // own case here, and callers get null for unknown codes.
            switch (type) {
                case 0:
                    return WISProductTypeBrochure;
                case 1:
                    return WISProductTypePublication;
                default:
                    return null;
            }
        }
    }
}
