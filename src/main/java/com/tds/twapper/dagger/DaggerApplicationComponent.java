/*
 * Wires the application's object graph. The Builder requires an Application and supplies a default
 * ApplicationModule if none was given, and initialize then creates every application-level
 * provider once. Injecting TdsApplication gives it a dispatching injector whose map links
 * SetupActivity and WebViewActivity to providers of subcomponent builders. Each activity injection
 * gets a fresh builder, seeds it with the activity and builds a subcomponent whose own providers
 * draw on this component's preferences, helper and location providers.
 */
package com.tds.twapper.dagger;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.tds.twapper.TdsApplication;
import com.tds.twapper.TdsApplication_MembersInjector;
import com.tds.twapper.helper.LocationRetriever;
import com.tds.twapper.helper.NetworkingHelper;
import com.tds.twapper.helper.PermissionsHelper;
import com.tds.twapper.ui.setup.SetupActivity;
import com.tds.twapper.ui.setup.SetupActivityModule;
import com.tds.twapper.ui.setup.SetupActivityModule_NetworkingHelper$app_liveReleaseFactory;
import com.tds.twapper.ui.setup.SetupActivityModule_SetupViewModel$app_liveReleaseFactory;
import com.tds.twapper.ui.setup.SetupActivity_MembersInjector;
import com.tds.twapper.ui.setup.SetupViewModel;
import com.tds.twapper.ui.web.WebViewActivity;
import com.tds.twapper.ui.web.WebViewActivity_MembersInjector;
import com.tds.twapper.ui.web.WebViewModel;
import com.tds.twapper.ui.web.WebViewModule;
import com.tds.twapper.ui.web.WebViewModule_WebViewModel$app_liveReleaseFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Returns a new SetupActivitySubcomponentBuilder on each get, so every SetupActivity injection
   * gets its own subcomponent and its own cached view model.
   */
  private Provider<BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent.Builder> setupActivitySubcomponentBuilderProvider;

  /**
   * Likewise returns a new builder per get, giving each WebViewActivity injection its own
   * subcomponent.
   */
  private Provider<BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent.Builder> webViewActivitySubcomponentBuilderProvider;

  /**
   * Kept for getPermissionsHelper, which calls the module's static proxies directly instead of
   * going through a provider.
   */
  private ApplicationModule applicationModule;

  private ApplicationModule_ApplicationFactory applicationProvider;

  private Provider<SharedPreferences> preferencesProvider;

  /**
   * Not cached, so each get returns whatever a fresh preferencesHelper call on the module
   * produces.
   */
  private ApplicationModule_PreferencesHelperFactory preferencesHelperProvider;

  private ApplicationModule_FusedLocationClientFactory fusedLocationClientProvider;

  /**
   * Used only as an input to the location helper; the setup activity's PermissionsHelper comes
   * from getPermissionsHelper instead.
   */
  private ApplicationModule_PermissionsManagerFactory permissionsManagerProvider;

  /**
   * Cached by DoubleCheck, so the first get builds the retriever and later gets from any
   * WebViewActivity subcomponent return the same one.
   */
  private Provider<LocationRetriever> locationHelperProvider;

  private DaggerApplicationComponent(Builder builder) {

    initialize(builder);
  }

  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a two-entry map from each activity class to the provider of its subcomponent builder.
   * The raw Provider casts are needed because Java generics do not accept a Provider of a specific
   * Builder as a Provider of AndroidInjector.Factory<? extends Activity>.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(2).put(SetupActivity.class, (Provider) setupActivitySubcomponentBuilderProvider).put(WebViewActivity.class, (Provider) webViewActivitySubcomponentBuilderProvider).build();
  }

  /**
   * Creates a new dispatching injector on each call, and it is called once per
   * inject(TdsApplication). The injector picks the map entry that matches the injected activity's
   * class.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Builds an uncached PermissionsHelper on every call by running the module's application and
   * permissionsManager methods directly, so each SetupActivity injection asks the module again.
   */
  private PermissionsHelper getPermissionsHelper() {
    return ApplicationModule_PermissionsManagerFactory.proxyPermissionsManager(applicationModule, ApplicationModule_ApplicationFactory.proxyApplication(applicationModule));
  }

  /**
   * The order matters. applicationProvider must exist before the preferences, location client and
   * permissions factories that capture it, preferencesProvider before preferencesHelperProvider,
   * and both location inputs before locationHelperProvider. Reordering would hand those factories
   * null providers.
   */
  private void initialize(final Builder builder) {
    // An anonymous inner class, so each builder it creates belongs to this component instance and
    // its subcomponent can read this component's providers.
    this.setupActivitySubcomponentBuilderProvider = new Provider<BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent.Builder>() {
      @Override
      public BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent.Builder get() {
        return new SetupActivitySubcomponentBuilder();
      }
    };
    this.webViewActivitySubcomponentBuilderProvider = new Provider<BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent.Builder>() {
      @Override
      public BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent.Builder get() {
        return new WebViewActivitySubcomponentBuilder();
      }
    };
    this.applicationProvider = ApplicationModule_ApplicationFactory.create(builder.applicationModule);
    // DoubleCheck keeps the first SharedPreferences it gets, under a lock, making it a single
    // shared instance for this component.
    this.preferencesProvider = DoubleCheck.provider(ApplicationModule_PreferencesFactory.create(builder.applicationModule, applicationProvider));
    this.preferencesHelperProvider = ApplicationModule_PreferencesHelperFactory.create(builder.applicationModule, preferencesProvider);
    this.applicationModule = builder.applicationModule;
    this.fusedLocationClientProvider = ApplicationModule_FusedLocationClientFactory.create(builder.applicationModule, applicationProvider);
    this.permissionsManagerProvider = ApplicationModule_PermissionsManagerFactory.create(builder.applicationModule, applicationProvider);
    this.locationHelperProvider = DoubleCheck.provider(ApplicationModule_LocationHelperFactory.create(builder.applicationModule, fusedLocationClientProvider, permissionsManagerProvider));
  }

  @Override
  public void inject(TdsApplication tdsApplication) {
    injectTdsApplication(tdsApplication);
  }

  private TdsApplication injectTdsApplication(TdsApplication instance) {
    TdsApplication_MembersInjector.injectDispatchingActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  private final class SetupActivitySubcomponentBuilder extends BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent.Builder {
    private SetupActivityModule setupActivityModule;

    private SetupActivity seedInstance;

    @Override
    public BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent build() {
      // A caller that never set a module gets a default SetupActivityModule. The activity has no
      // default, so build throws IllegalStateException if seedInstance was not called first.
      if (setupActivityModule == null) {
        this.setupActivityModule = new SetupActivityModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(SetupActivity.class.getCanonicalName() + " must be set");
      }
      return new SetupActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SetupActivity instance) {
      // Rejects null at seeding time with a NullPointerException, so build's null check can only
      // mean seedInstance was never called.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class WebViewActivitySubcomponentBuilder extends BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent.Builder {
    private WebViewModule webViewModule;

    private WebViewActivity seedInstance;

    @Override
    public BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent build() {
      if (webViewModule == null) {
        this.webViewModule = new WebViewModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(WebViewActivity.class.getCanonicalName() + " must be set");
      }
      return new WebViewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WebViewActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SetupActivitySubcomponentImpl implements BuildersModule_SetupActivity$app_liveRelease.SetupActivitySubcomponent {
    /**
     * Both providers are cached by DoubleCheck per subcomponent, so within one SetupActivity
     * injection the networking helper and the view model are each built at most once.
     */
    private Provider<NetworkingHelper> networkingHelper$app_liveReleaseProvider;

    private Provider<SetupViewModel> setupViewModel$app_liveReleaseProvider;

    private SetupActivitySubcomponentImpl(SetupActivitySubcomponentBuilder builder) {

      initialize(builder);

    }

    private void initialize(final SetupActivitySubcomponentBuilder builder) {
      // The networking helper provider is created first because the view model factory captures
      // it. The view model also draws on the parent's uncached preferencesHelperProvider.
      this.networkingHelper$app_liveReleaseProvider = DoubleCheck.provider(SetupActivityModule_NetworkingHelper$app_liveReleaseFactory.create(builder.setupActivityModule));
      this.setupViewModel$app_liveReleaseProvider = DoubleCheck.provider(SetupActivityModule_SetupViewModel$app_liveReleaseFactory.create(builder.setupActivityModule, preferencesHelperProvider, networkingHelper$app_liveReleaseProvider));
    }

    @Override
    public void inject(SetupActivity setupActivity) {
      injectSetupActivity(setupActivity);
    }

    private SetupActivity injectSetupActivity(SetupActivity instance) {
      // The view model comes from the cached provider, while the PermissionsHelper is rebuilt from
      // the module on every injection.
      SetupActivity_MembersInjector.injectViewModel(instance, setupViewModel$app_liveReleaseProvider.get());
      SetupActivity_MembersInjector.injectPermissionManager(instance, DaggerApplicationComponent.this.getPermissionsHelper());
      return instance;
    }
  }

  private final class WebViewActivitySubcomponentImpl implements BuildersModule_WebViewActivity$app_liveRelease.WebViewActivitySubcomponent {
    private Provider<WebViewModel> webViewModel$app_liveReleaseProvider;

    private WebViewActivitySubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {

      initialize(builder);

    }

    private void initialize(final WebViewActivitySubcomponentBuilder builder) {
      // The web view model combines the parent's uncached application and preferences helper
      // providers with the cached location helper, so every WebViewActivity subcomponent shares
      // one LocationRetriever.
      this.webViewModel$app_liveReleaseProvider = DoubleCheck.provider(WebViewModule_WebViewModel$app_liveReleaseFactory.create(builder.webViewModule, applicationProvider, locationHelperProvider, preferencesHelperProvider));
    }

    @Override
    public void inject(WebViewActivity webViewActivity) {
      injectWebViewActivity(webViewActivity);
    }

    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
      WebViewActivity_MembersInjector.injectViewModel(instance, webViewModel$app_liveReleaseProvider.get());
      return instance;
    }
  }

  private static final class Builder implements ApplicationComponent.Builder {
    private ApplicationModule applicationModule;

    private Application application;

    @Override
    public ApplicationComponent build() {
      // A missing module is replaced with a default ApplicationModule. A missing application makes
      // build throw an IllegalStateException naming android.app.Application.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
