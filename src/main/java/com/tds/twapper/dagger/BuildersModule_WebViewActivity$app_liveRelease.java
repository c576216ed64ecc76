/*
 * Registers WebViewActivity in the Dagger activity-injector map by storing the bound Builder under
 * the WebViewActivity class key. A dispatching injector looks up that key and builds a
 * subcomponent using WebViewModule for each activity it injects. The @Singleton scope caches
 * scoped bindings per subcomponent instance, not across the application.
 */
package com.tds.twapper.dagger;

import android.app.Activity;

import com.tds.twapper.ui.web.WebViewActivity;
import com.tds.twapper.ui.web.WebViewModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

import javax.inject.Singleton;

@dagger.Module(subcomponents = BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent.class)
public abstract class BuildersModule_WebViewActivity$app_liveRelease {
  private BuildersModule_WebViewActivity$app_liveRelease() {}

  @Binds
  @IntoMap
  @ActivityKey(WebViewActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(WebViewActivitySubcomponent.Builder builder);

  @Subcomponent(modules = WebViewModule.class)
  @Singleton
  public interface WebViewActivitySubcomponent extends AndroidInjector<WebViewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebViewActivity> {}
  }
}
