/*
 * Saves and looks up department records through the DaoManager session, wrapping each database
 * action in an RxJava Observable that runs on the network thread pool. insertAll first rewrites
 * the incoming records so each child carries its top-level parent's name, then saves them all in
 * one transaction. The queries match on id, on name plus sub-name, or on level. Every Observable
 * passes through returnValue, which closes the shared DAO session after each emitted value, and
 * each action obtains the session from getDaoSession when it runs.
 */
package com.fendania.app.rrs.framework.db.location.Department;

import com.orhanobut.logger.Logger;
import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.DepartmentDBDao;
import com.fendania.app.rrs.framework.db.location.oprate.IDepartmentHelper;
import com.fendania.app.rrs.framework.net.HttpThreadPool;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DepartmentHelperImpl implements IDepartmentHelper {
    private DaoManager mManager = DaoManager.getInstance();

    @Override
    public Observable<Integer> insertAll(List<DepartmentDB> list) {
        //保存的数据为 院 系
        List<DepartmentDB> temp = new ArrayList<>();
        // Moves each record with parent 0 from list into temp, which changes the caller's list in
        // place. Decrementing i after the remove stops the element that shifted into slot i from
        // being skipped.
        for (int i = 0; i < list.size(); i++) {
            DepartmentDB departmentDB = list.get(i);
            if (departmentDB.getDepartmentParent() == 0) {
                temp.add(departmentDB);
                list.remove(i);
                i--;
            }
        }

        // For each top-level record, every remaining record whose parent equals its departmentId
        // takes its name. Example: a top-level record with id 5 named A and a child with parent 5
        // named B leave the child named A, and B is gone.
        for (int i = 0; i < temp.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (temp.get(i).getDepartmentId() == list.get(j).getDepartmentParent()) {
                    list.get(j).setDepartmentName(temp.get(i).getDepartmentName());
                }
            }
        }
        // The top-level records go back in after the children, so the whole set is saved together.
        list.addAll(temp);

        // The insert runs only when the Observable is subscribed. It emits 1 once
        // insertOrReplaceInTx returns, and rows whose key already exists are replaced.
        return returnValue(Observable.create(e -> {
            mManager.getDaoSession().getDepartmentDBDao().insertOrReplaceInTx(list);
            e.onNext(1);
            e.onComplete();
        }));
    }

    @Override
    public Observable<DepartmentDB> queryById(long id) {
        return returnValue(Observable.create(e -> {
            QueryBuilder<DepartmentDB> builder = mManager.getDaoSession().queryBuilder(DepartmentDB.class);
            builder.where(DepartmentDBDao.Properties.DepartmentId.eq(id));
            List<DepartmentDB> list = builder.list();
            Logger.i("list :" + list.toString());
            // Only the first match is emitted, even if several rows share the id.
            if (!list.isEmpty()) {
                e.onNext(list.get(0));
            } else {
                e.onNext(null);
            }
            e.onComplete();
        }));
    }

    @Override
    public Observable<DepartmentDB> queryBySchoolNameAndDepartmentName(String schoolName, String college_name) {
        return returnValue(Observable.create(e -> {
            QueryBuilder<DepartmentDB> builder = mManager.getDaoSession().queryBuilder(DepartmentDB.class);
            // Both conditions must hold: the sub-name equals college_name, and the name, which
            // insertAll set to the parent's name, equals schoolName.
            builder.where(DepartmentDBDao.Properties.DepartmentSubName.eq(college_name),
                    DepartmentDBDao.Properties.DepartmentName.eq(schoolName));
            List<DepartmentDB> list = builder.list();
            Logger.i("list :" + list.toString());
            if (!list.isEmpty()) {
                e.onNext(list.get(0));
            } else {
                e.onNext(null);
            }
            e.onComplete();
        }));
    }

    @Override
    public Observable<List<DepartmentDB>> qureySchoolListByDepartmentLevel(long level) {
        return returnValue(Observable.create(e -> {
            QueryBuilder<DepartmentDB> builder = mManager.getDaoSession().queryBuilder(DepartmentDB.class);
            builder.where(DepartmentDBDao.Properties.DepartmentLevel.eq(level));
            e.onNext(builder.list());
            e.onComplete();
        }));
    }

    @Override
    public Observable<List<DepartmentDB>> qureyDepartmentListBySchoolName(String schoolName) {
        return returnValue(Observable.create(e -> {
            QueryBuilder<DepartmentDB> builder = mManager.getDaoSession().queryBuilder(DepartmentDB.class);
            // Level 2 limits the result to one tier of records under the school whose name
            // insertAll copied into departmentName.
            builder.where(DepartmentDBDao.Properties.DepartmentName.eq(schoolName),
                    DepartmentDBDao.Properties.DepartmentLevel.eq(2));
            e.onNext(builder.list());
            e.onComplete();
        }));
    }

    /**
     * The DAO session is closed inside map, so it closes after the query has run and before each
     * value reaches the subscriber. subscribeOn moves the create block onto the HttpThreadPool
     * executor, so no database work runs on the subscribing thread.
     */
    private <T> Observable<T> returnValue(Observable<T> observable) {
        return observable.map(intObservable -> {
            mManager.closeDaoSession();
            return intObservable;
        }).subscribeOn(Schedulers.from(HttpThreadPool.getInstance().net()));
    }
}
