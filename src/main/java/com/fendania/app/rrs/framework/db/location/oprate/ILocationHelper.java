/*
 * Declares location storage: a synchronous insert returning a boolean, clear, an Observable bulk
 * insert, Observable province and city queries, and syncQueryCityById, which returns a String
 * directly.
 */
package com.fendania.app.rrs.framework.db.location.oprate;

import com.fendania.app.rrs.framework.db.location.location.LocationDB;

import io.reactivex.Observable;

import java.util.List;

public interface ILocationHelper {
    boolean insert(LocationDB entity);

    void clear();

    Observable<Integer> insertAll(List<LocationDB> locationDBS);

    Observable<List<LocationDB>> queryAllProvince();

    Observable<List<LocationDB>> queryCityByProvinceId(long id);

    Observable<String> queryProvinceCityById(long id);

    String syncQueryCityById(long id);

}
