/*
 * Marker class whose annotation records ApplicationGenericWrapper in de.jalderel.areader as the
 * root annotated with HiltAndroidApp, so Hilt's aggregation step can find the application root and
 * build its component tree.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
    root = "de.jalderel.areader.ApplicationGenericWrapper",
    originatingRoot = "de.jalderel.areader.ApplicationGenericWrapper",
    originatingRootPackage = "de.jalderel.areader",
    originatingRootSimpleNames = "ApplicationGenericWrapper",
    rootAnnotation = HiltAndroidApp.class,
    rootSimpleNames = "ApplicationGenericWrapper",
    rootPackage = "de.jalderel.areader"
)
public class _de_jalderel_areader_ApplicationGenericWrapper {
}
