/*
 * init runs the app-wide setup in a fixed order: Dagger fills the injected fields, then crash
 * logging, logging, Keeper, network, database, RongIM, location and a launch request follow. Two
 * pieces of state come out of it. mCityName is updated by the location listener and read by
 * getCityCode together with the local region table, and loadVersionInfo writes the version info to
 * shared preferences.
 */
package com.fendania.app.rrs;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.code.space.androidlib.context.application.AppConfig;
import com.code.space.androidlib.context.application.BaseApplication;
import com.code.space.androidlib.debug.Logs;
import com.code.space.okhttplib.NetClient;
import com.code.space.okhttplib.UserTokenStore;
import com.fendania.app.rrs.framework.base.CrashLogHandler;
import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.LocationDBDao;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.ioc.ApplicationModule;
import com.fendania.app.rrs.framework.ioc.DaggerApplicationComponent;
import com.fendania.app.rrs.framework.model.push.CardMessage;
import com.fendania.app.rrs.framework.model.push.MomentMessage;
import com.fendania.app.rrs.framework.net.HttpThreadPool;
import com.fendania.app.rrs.framework.net.req.LaunchApi;
import com.fendania.app.rrs.framework.util.RongFindUsrUtil;
import com.fendania.app.rrs.framework.view.CardMsgProvider;
import com.fendania.app.rrs.presenter.plugin.SimpleExtensionModule;
import com.fendania.app.rrs.ui.service.LocationService;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * Application: 初始化崩溃日志, 网络, 数据库, 融云IM, 定位
 */
public class RRSApplication extends BaseApplication {

    /**
     * 融云的 AppKey
     */
    private static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";

    @Inject
    AppConfig mAppConfig;

    @Inject
    UserTokenStore mUserTokenStore;

    @Inject
    CrashLogHandler mCrashLogHandler;

    @Inject
    LocationService mLocationService;

    /**
     * 最近一次定位所在城市的名称, 定位成功前为空
     */
    private String mCityName;

    public static RRSApplication getInstance() {
        return getApplication();
    }

    @Override
    protected void init() {
        // Injection must come first, because several later steps use the injected fields.
        DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build()
                .inject(this);

        mCrashLogHandler.init(this, mAppConfig.crashLogDir());
        // Logger 2.x 不加 adapter 时什么都不输出
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 首页打开之前(如注册时上传头像)压缩图片也需要 Context
        Keeper.instance().setContext(this);
        // loadVersionInfo below calls NetClient.getNetClient(), so NetClient.init has to run
        // before it.
        NetClient.init(this, mUserTokenStore);
        // getCityCode reads the region table through DaoManager, so this init must come before any
        // such call.
        DaoManager.getInstance().init(this);
        initRongIM();
        initLocation();
        loadVersionInfo();
    }

    private void initRongIM() {
        RongIM.init(this, RONG_APP_KEY);
        RongIM.registerMessageType(CardMessage.class);
        RongIM.registerMessageType(MomentMessage.class);
        RongIM.registerMessageTemplate(new CardMsgProvider());

        // 默认的扩展模块换成只有图片和位置两个插件的模块
        RongExtensionManager manager = RongExtensionManager.getInstance();
        // Matching modules are gathered first and unregistered in a second loop, so nothing is
        // removed while getExtensionModules() is still being iterated.
        List<IExtensionModule> defaultModules = new ArrayList<>();
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                defaultModules.add(module);
            }
        }
        for (IExtensionModule module : defaultModules) {
            manager.unregisterExtensionModule(module);
        }
        // Once the removals are done, the simple module is registered in place of the default
        // ones.
        manager.registerExtensionModule(new SimpleExtensionModule());

        RongFindUsrUtil.init();
    }

    private void initLocation() {
        mLocationService.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix without a city name keeps the previous value, so once mCityName is set it
                // never goes back to empty.
                if (location != null && !TextUtils.isEmpty(location.getCity())) {
                    mCityName = location.getCity();
                }
            }
        });
        mLocationService.start();
    }

    /**
     * 启动页的信息中带有服务器上的最新版本号(sysState)和安装包地址(sysValue),
     * 保存在 "shabi" 中, 设置页检查更新时读取
     */
    private void loadVersionInfo() {
        // The request runs on the HttpThreadPool network executor, and with no observeOn the
        // parsing and the preference write below run there as well.
        NetClient.getNetClient().getRetrofitForString().create(LaunchApi.class).doGetLauncher()
                .subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()))
                .subscribe(body -> {
                    JSONObject launch = new JSONObject(body);
                    // Preferences are written only for status 1 with a sysState key; a missing
                    // sysValue is stored as an empty string.
                    if (launch.optInt("status") == 1 && launch.has("sysState")) {
                        // A JSON error thrown inside this consumer reaches the error handler below
                        // and is logged, just as a failed request is.
                        getSharedPreferences("shabi", Context.MODE_PRIVATE).edit()
                                .putInt("sysState", launch.getInt("sysState"))
                                .putString("sysValue", launch.optString("sysValue"))
                                .apply();
                    }
                }, throwable -> Logs.e("RRSApplication", throwable));
    }

    public File getHttpCacheDir() {
        return mAppConfig.getHttpCacheDir();
    }

    /**
     * 所在城市的编码(地区编码, 如 330100), 与选择家乡时的地区编码相同: 取本地地区数据中同名城市的编码
     * (首次启动时地区数据在定位之后才同步完成, 所以在用到时再查).
     * 还没有定位到城市时返回空, 并再请求一次定位; 地区数据中没有这个城市时也返回空
     */
    public String getCityCode() {
        if (TextUtils.isEmpty(mCityName)) {
            // Only one more fix is requested and this call still returns null; a later call can
            // succeed once the listener has stored a city.
            mLocationService.requestLocation();
            return null;
        }
        // Only rows at level 2 whose name equals the city exactly are candidates; when several
        // match, the first one returned supplies the code.
        List<LocationDB> cities = DaoManager.getInstance().getDaoSession().getLocationDBDao().queryBuilder()
                .where(LocationDBDao.Properties.Level.eq(2), LocationDBDao.Properties.Name.eq(mCityName))
                .list();
        return cities.isEmpty() ? null : String.valueOf(cities.get(0).getItemId());
    }
}
