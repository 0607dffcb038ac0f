/*
 * Each static method assigns exactly one dependency to the matching field and does nothing else,
 * so the order of the four calls does not matter.
 */
package com.fendania.app.rrs;

import com.code.space.androidlib.context.application.AppConfig;
import com.code.space.okhttplib.UserTokenStore;
import com.fendania.app.rrs.framework.base.CrashLogHandler;
import com.fendania.app.rrs.ui.service.LocationService;

/**
 * Sets the @Inject fields of RRSApplication for DaggerApplicationComponent. It sits in the
 * application's package because the fields are package-private.
 */
public final class RRSApplication_MembersInjector {

  /**
   * No instances are made; every member is static.
   */
  private RRSApplication_MembersInjector() {}

  public static void injectMAppConfig(RRSApplication instance, AppConfig mAppConfig) {
    instance.mAppConfig = mAppConfig;
  }

  public static void injectMUserTokenStore(RRSApplication instance, UserTokenStore mUserTokenStore) {
    instance.mUserTokenStore = mUserTokenStore;
  }

  public static void injectMCrashLogHandler(RRSApplication instance, CrashLogHandler mCrashLogHandler) {
    instance.mCrashLogHandler = mCrashLogHandler;
  }

  public static void injectMLocationService(RRSApplication instance, LocationService mLocationService) {
    instance.mLocationService = mLocationService;
  }
}
