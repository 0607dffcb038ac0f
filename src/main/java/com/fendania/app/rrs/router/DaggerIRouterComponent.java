/*
 * Implements IRouterComponent by linking each of its eleven obtain methods to a provider built
 * from a RouterModules factory. Callers build it through Builder; build() supplies a default
 * RouterModules if none was set, and the constructor then runs initialize once. initialize wraps
 * every factory in DoubleCheck.provider. As a result, the first obtain call for a type makes its
 * router through the module, and later calls on the same component return that same instance. Two
 * separately built components hold separate instances.
 */
package com.fendania.app.rrs.router;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIRouterComponent implements IRouterComponent {
  /**
   * Only initialize writes each provider field, and exactly one obtain method reads it;
   * providerPhotoProvider backs obtainMedia.
   */
  private Provider<IRouterHome> providerHomeProvider;

  private Provider<IRouterLoc> providerLocationProvider;

  private Provider<IRouterPostDetail> providerPostDetailProvider;

  private Provider<IRouterNewPost> providerNewPostProvider;

  private Provider<IRouterTTMine> providerTTMineProvider;

  private Provider<IRouterLogin> providerLoginProvider;

  private Provider<IRouterUsrPost> providerUsrPostProvider;

  private Provider<IRouterMessage> providerMessageProvider;

  private Provider<IRouterWeb> providerWebProvider;

  private Provider<IRouterMedia> providerPhotoProvider;

  private Provider<IRouterSearchPost> providerSearchPostProvider;

  /**
   * Only Builder.build calls this constructor, and it has already made builder.routerModules
   * non-null, so the factories never receive a null module.
   */
  private DaggerIRouterComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Use this when passing your own RouterModules instance before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so a default RouterModules is created.
   */
  public static IRouterComponent create() {
    return new Builder().build();
  }

  /**
   * DoubleCheck caches the first value a factory's get returns. Without it, each obtain call would
   * run the module method again and return a new router. No provider depends on another, so the
   * order of these assignments does not matter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providerHomeProvider =
        DoubleCheck.provider(
            RouterModules_ProviderHomeFactory.create(builder.routerModules));

    this.providerLocationProvider =
        DoubleCheck.provider(
            RouterModules_ProviderLocationFactory.create(builder.routerModules));

    this.providerPostDetailProvider =
        DoubleCheck.provider(
            RouterModules_ProviderPostDetailFactory.create(builder.routerModules));

    this.providerNewPostProvider =
        DoubleCheck.provider(RouterModules_ProviderNewPostFactory.create(builder.routerModules));

    this.providerTTMineProvider =
        DoubleCheck.provider(RouterModules_ProviderTTMineFactory.create(builder.routerModules));

    this.providerLoginProvider =
        DoubleCheck.provider(RouterModules_ProviderLoginFactory.create(builder.routerModules));

    this.providerUsrPostProvider =
        DoubleCheck.provider(RouterModules_ProviderUsrPostFactory.create(builder.routerModules));

    this.providerMessageProvider =
        DoubleCheck.provider(RouterModules_ProviderMessageFactory.create(builder.routerModules));

    this.providerWebProvider =
        DoubleCheck.provider(RouterModules_ProviderWebFactory.create(builder.routerModules));

    this.providerPhotoProvider =
        DoubleCheck.provider(RouterModules_ProviderPhotoFactory.create(builder.routerModules));

    this.providerSearchPostProvider =
        DoubleCheck.provider(
            RouterModules_ProviderSearchPostFactory.create(builder.routerModules));
  }

  @Override
  public IRouterHome obtainHome() {
    return providerHomeProvider.get();
  }

  @Override
  public IRouterLoc obtainLocation() {
    return providerLocationProvider.get();
  }

  @Override
  public IRouterPostDetail obtainPostDetail() {
    return providerPostDetailProvider.get();
  }

  @Override
  public IRouterNewPost obtainNewPost() {
    return providerNewPostProvider.get();
  }

  @Override
  public IRouterTTMine obtainTTMine() {
    return providerTTMineProvider.get();
  }

  /**
   * Keeps the interface's obatinLogin spelling; renaming it here alone would no longer override
   * IRouterComponent.
   */
  @Override
  public IRouterLogin obatinLogin() {
    return providerLoginProvider.get();
  }

  @Override
  public IRouterUsrPost obtainUsrPost() {
    return providerUsrPostProvider.get();
  }

  @Override
  public IRouterMessage obtainMessage() {
    return providerMessageProvider.get();
  }

  @Override
  public IRouterWeb obtainWeb() {
    return providerWebProvider.get();
  }

  /**
   * Backed by the module's providerPhoto method, despite the differing name.
   */
  @Override
  public IRouterMedia obtainMedia() {
    return providerPhotoProvider.get();
  }

  @Override
  public IRouterSearchPost obtainSearchPost() {
    return providerSearchPostProvider.get();
  }

  /**
   * Holds the optional RouterModules until build.
   */
  public static final class Builder {
    private RouterModules routerModules;

    private Builder() {}

    /**
     * Calling build twice on one Builder reuses the same module, but each call gives a new
     * component with its own DoubleCheck caches. That means two distinct routers of each type.
     */
    public IRouterComponent build() {
      if (routerModules == null) {
        this.routerModules = new RouterModules();
      }
      return new DaggerIRouterComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so an explicit null is
     * rejected rather than replaced by the default. Returns this so calls can be chained.
     */
    public Builder routerModules(RouterModules routerModules) {
      this.routerModules = Preconditions.checkNotNull(routerModules);
      return this;
    }
  }
}
