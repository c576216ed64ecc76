/*
 * Registers SetupActivity in the Dagger activity-injector map by storing the bound Builder under
 * the SetupActivity class key. A dispatching injector looks up that key and builds a subcomponent
 * using SetupActivityModule for each activity it injects. The @Singleton scope caches scoped
 * bindings per subcomponent instance, not across the application.
 */
package com.tds.twapper.dagger;

import android.app.Activity;

import com.tds.twapper.ui.setup.SetupActivity;
import com.tds.twapper.ui.setup.SetupActivityModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

import javax.inject.Singleton;

@dagger.Module(subcomponents = BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent.class)
public abstract class BuildersModule_SetupActivity$app_liveRelease {
  private BuildersModule_SetupActivity$app_liveRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(SetupActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SetupActivitySubcomponent.Builder builder);

  @Subcomponent(modules = SetupActivityModule.class)
  @Singleton
  public interface SetupActivitySubcomponent extends AndroidInjector<SetupActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SetupActivity> {}
  }
}
