/*
 * Supplies AppSwitchModule objects for Dagger through one shared, stateless factory whose get()
 * builds a fresh module on each call.
 */
package dk.velrotor.app_switch;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppSwitchModule_Factory implements Factory<AppSwitchModule> {
  @Override
  public AppSwitchModule get() {
    return newInstance();
  }

  public static AppSwitchModule_Factory create() {
    return AppSwitchModule_Factory.SingletonHolder.INSTANCE;
  }

  public static AppSwitchModule newInstance() {
    return new AppSwitchModule();
  }

  private static final class SingletonHolder {
    /**
     * Created when the holder class is first loaded, which happens on the first create() call.
     */
    private static final AppSwitchModule_Factory INSTANCE = new AppSwitchModule_Factory();
  }
}
