/*
 * Hilt installs this entry point in the activity component; Hilt_OnboardingUrl.inject calls its
 * single method to fill OnboardingUrl's members.
 */
package com.velrotor.reader.onboarding.url;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnboardingUrl.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OnboardingUrl_GeneratedInjector {
  void injectOnboardingUrl(OnboardingUrl onboardingUrl);
}
