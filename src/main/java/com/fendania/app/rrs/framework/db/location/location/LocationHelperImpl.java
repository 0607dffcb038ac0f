/*
 * Stores and reads location rows in two tiers: level 1 rows are queried as provinces, and level 2
 * rows as cities whose parentId matches a province's itemId. Most methods return RxJava
 * Observables that run on the io scheduler and close the DaoManager session in a map step after
 * each emission. insert and syncQueryCityById run synchronously on the caller's thread, and clear
 * only closes the session.
 */
package com.fendania.app.rrs.framework.db.location.location;

import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.LocationDBDao;
import com.fendania.app.rrs.framework.db.location.oprate.ILocationHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LocationHelperImpl implements ILocationHelper {

    private DaoManager mManager = DaoManager.getInstance();

    @Override
    public boolean insert(LocationDB location) {
        // insertOrReplace returns the row id, and the result is true unless that id is -1.
        return (mManager.getDaoSession().getLocationDBDao().insertOrReplace(location) != -1);
    }

    @Override
    public Observable<Integer> insertAll(List<LocationDB> list) {
        // The whole list is written in one transaction on subscription, then 1 is emitted and the
        // session is closed.
        return Observable.<Integer>create(e -> {
            mManager.getDaoSession().getLocationDBDao().insertOrReplaceInTx(list);
            e.onNext(1);
            e.onComplete();
        }).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer intObservable) throws Exception {
                mManager.closeDaoSession();
                return intObservable;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<LocationDB>> queryAllProvince() {
        return Observable.<List<LocationDB>>create(e -> {
            QueryBuilder<LocationDB> builder
                    = mManager.getDaoSession().queryBuilder(LocationDB.class);
            builder.where(LocationDBDao.Properties.Level.eq(1));
            // Ordering by itemId gives the same province order on every call.
            builder.orderAsc(LocationDBDao.Properties.ItemId);
            List<LocationDB> list = builder.list();
            e.onNext(list);
            e.onComplete();
        }).map(listObservable -> {
            mManager.closeDaoSession();
            return listObservable;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<LocationDB>> queryCityByProvinceId(long id) {
        return Observable.<List<LocationDB>>create(e -> {
            QueryBuilder<LocationDB> builder = mManager.getDaoSession().queryBuilder(LocationDB.class);
            // The two where calls are combined with AND, selecting level 2 rows whose parentId
            // equals the given province id.
            builder.where(LocationDBDao.Properties.Level.eq(2));
            builder.where(LocationDBDao.Properties.ParentId.eq(id));
            builder.orderAsc(LocationDBDao.Properties.ItemId);
            List<LocationDB> list = builder.list();
            e.onNext(list);
            e.onComplete();
        }).map(listObservable -> {
            mManager.closeDaoSession();
            return listObservable;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> queryProvinceCityById(long cityId) {
        // Emits two strings in order, first the city's name and then its province's name, so each
        // subscription receives two onNext calls.
        return Observable.<String>create(e -> {
            QueryBuilder<LocationDB> builderParentId = mManager.getDaoSession().queryBuilder(LocationDB.class);
            builderParentId.where(LocationDBDao.Properties.Level.eq(2));
            builderParentId.where(LocationDBDao.Properties.ItemId.eq(cityId));
            // The city's parentId is used as the itemId to look up among the level 1 rows.
            long parentId = builderParentId.list().get(0).getParentId();
            e.onNext(builderParentId.list().get(0).getName());

            QueryBuilder<LocationDB> builderParentName = mManager.getDaoSession().queryBuilder(LocationDB.class);
            builderParentName.where(LocationDBDao.Properties.Level.eq(1));
            builderParentName.where(LocationDBDao.Properties.ItemId.eq(parentId));
            e.onNext(builderParentName.list().get(0).getName());
            e.onComplete();
        }).map(s -> {
            mManager.closeDaoSession();
            return s;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public String syncQueryCityById(long cityId) {
        // Returns the city name only when both the level 2 city row and its level 1 parent exist,
        // and null otherwise. Example: a city whose parentId matches no province returns null,
        // even though the city itself was found.
        try {
            QueryBuilder<LocationDB> builderParentId = mManager.getDaoSession().queryBuilder(LocationDB.class);
            builderParentId.where(LocationDBDao.Properties.Level.eq(2));
            builderParentId.where(LocationDBDao.Properties.ItemId.eq(cityId));
            List<LocationDB> list = builderParentId.list();
            if (list.size() == 0) {
                return null;
            }
            long parentId = list.get(0).getParentId();
            String cityName = list.get(0).getName();

            QueryBuilder<LocationDB> builderParentName = mManager.getDaoSession().queryBuilder(LocationDB.class);
            builderParentName.where(LocationDBDao.Properties.Level.eq(1));
            builderParentName.where(LocationDBDao.Properties.ItemId.eq(parentId));
            if (builderParentName.list().size() == 0) {
                return null;
            }
            return cityName;
        } finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void clear() {
        // Only closes the DAO session; no rows are deleted.
        mManager.closeDaoSession();
    }

}
