/*
 * Turns user records from login, user-info, friend and group responses into UsrInfoDb rows and
 * stores them with greenDAO insert-or-replace on the usrId key. It also reads rows back by id, by
 * count, by follow state, by school or by name. Every method gets its session from the shared
 * DaoManager and calls closeDaoSession in a finally block. For methods that return an Observable,
 * that finally block runs as soon as the Observable is built. The query itself runs later on the
 * io scheduler and gets the session again inside the lambda. The friend searches keep only rows
 * whose follow state is 0.
 */
package com.fendania.app.rrs.framework.db.user;

import com.code.space.okhttplib.SessionTimeoutException;
import com.codespace.addresslib.Utils;
import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.DepartmentDBDao;
import com.fendania.app.rrs.framework.db.IUsrOperate;
import com.fendania.app.rrs.framework.db.UsrGroupDbDao;
import com.fendania.app.rrs.framework.db.UsrInfoDbDao;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo;
import com.fendania.app.rrs.framework.net.LoginUserManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Its only state is the DaoManager singleton, set in the instance initializer, so instances can be
 * created freely.
 */
public class UsrOperateImpl implements IUsrOperate{

    private DaoManager mManager ;

    {
        mManager = DaoManager.getInstance();
    }
    @Override
    public void insertInTx(EntityRespUserInfo user) {
        try {
            UsrInfoDb entity = new UsrInfoDb();
            entity.setUsrId(user.getUbInfoId());
            entity.setUsrFollowShipState(user.getFollowShipState());
            entity.setUsrGender(user.getUGender());
            entity.setUsrDepartmentId(user.getDepartmentId());
            // Finds the department row for the response's department id. If several rows match,
            // the first is used. If none match, the entity keeps only the raw id set above.
            List<DepartmentDB> departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(user.getDepartmentId()))
                    .list();
            if (departmentDBS.size()!=0){
                // setDepartmentDB also copies the row's department id into usrDepartmentId and
                // records it as the resolved key, so a later getDepartmentDB returns this object
                // without loading it again.
                entity.setDepartmentDB(departmentDBS.get(0));
            }
            entity.setUsrHeaderImageUrl(user.getUImage());
            entity.setUsrName(user.getUName());
            entity.setMSpellName(Utils.getPingYin(user.getUName()));
            // insertOrReplace overwrites any stored row with the same usrId as a whole. userRemark
            // is not set on this path, so the written row holds a null remark.
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplace(entity);
        }finally {
            mManager.closeDaoSession();
        }
    }
    @Override
    public void insertInTx(EntityRespLogin user) {
        try {
            UsrInfoDb entity = new UsrInfoDb();
            entity.setUsrId(user.getUbInfoId());
            // The login response has no follow state. The value 1 keeps the logged-in user out of
            // the searches that filter on follow state 0.
            entity.setUsrFollowShipState(1);
            entity.setUsrGender(user.getUGender());
            entity.setUsrDepartmentId(user.getDepartmentId());
            List<DepartmentDB> departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(user.getDepartmentId()))
                    .list();
            if (departmentDBS.size()!=0){
                entity.setDepartmentDB(departmentDBS.get(0));
            }
            entity.setUsrHeaderImageUrl(user.getUImage());
            entity.setUsrName(user.getUName());
            entity.setMSpellName(Utils.getPingYin(user.getUName()));
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplace(entity);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insertInTx(EntityRespFriend user) {
        try {
            UsrInfoDb entity = new UsrInfoDb();
            entity.setUsrId(user.getUbInfoId());
            // The follow state comes from the server, so that value alone decides whether this row
            // appears in the friend searches.
            entity.setUsrFollowShipState(user.getFollowshipState());
            entity.setUsrGender(user.getUGender());
            entity.setUsrDepartmentId(user.getDepartmentId());
            List<DepartmentDB> departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(user.getDepartmentId()))
                    .list();
            if (departmentDBS.size()!=0){
                entity.setDepartmentDB(departmentDBS.get(0));
            }
            entity.setUsrHeaderImageUrl(user.getUImage());
            entity.setUsrName(user.getUName());
            entity.setMSpellName(Utils.getPingYin(user.getUName()));

            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplace(entity);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insert(UsrInfoDb entity) {
        try {
            // Stores the given entity as it is, replacing any row with the same usrId.
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplace(entity);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insertAllInTx(EntityRespUserInfo[] data) {
        try {
            // Builds all rows first and then writes them in one transaction. An empty array writes
            // nothing. A null array throws here, and finally still closes the session.
            List<UsrInfoDb> dbList = new ArrayList<>(data.length);
            for (EntityRespUserInfo user:data){
                UsrInfoDb entity = new UsrInfoDb();
                entity.setUsrId(user.getUbInfoId());
                entity.setUsrFollowShipState(user.getFollowShipState());
                entity.setUsrGender(user.getUGender());
                entity.setUsrDepartmentId(user.getDepartmentId());
                // Runs one department query per element before the single batch write, so an array
                // of 100 users issues 100 lookups.
                List<DepartmentDB> departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(user.getDepartmentId()))
                        .list();
                if (departmentDBS.size()!=0){
                    entity.setDepartmentDB(departmentDBS.get(0));
                }
                entity.setUsrHeaderImageUrl(user.getUImage());
                entity.setUsrName(user.getUName());
                entity.setMSpellName(Utils.getPingYin(user.getUName()));
                dbList.add(entity);
            }
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplaceInTx(dbList);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insertAllInTx(EntityRespLogin[] data) {
        try {
            List<UsrInfoDb> dbList = new ArrayList<>(data.length);
            for (EntityRespLogin user:data){
                UsrInfoDb entity = new UsrInfoDb();
                entity.setUsrId(user.getUbInfoId());
                // Fixed at 1, as in the single login insert.
                entity.setUsrFollowShipState(1);
                // usrDepartmentId comes from the response; setDepartmentDB copies it from a found row.
                entity.setUsrDepartmentId(user.getDepartmentId());
                List<DepartmentDB> departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(user.getDepartmentId()))
                        .list();
                if (departmentDBS.size()!=0){
                    entity.setDepartmentDB(departmentDBS.get(0));
                }
                entity.setUsrGender(user.getUGender());
                entity.setUsrHeaderImageUrl(user.getUImage());
                entity.setUsrName(user.getUName());
                entity.setMSpellName(Utils.getPingYin(user.getUName()));
                dbList.add(entity);
            }
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplaceInTx(dbList);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insertAllInTx(EntityRespFriend[] data) {
        try {
            List<UsrInfoDb> dbList = new ArrayList<>(data.length);
            for (EntityRespFriend user:data){
                UsrInfoDb entity = new UsrInfoDb();
                entity.setUsrId(user.getUbInfoId());
                // As with logins, usrDepartmentId comes from the response when no department row matches.
                entity.setUsrDepartmentId(user.getDepartmentId());
                List<DepartmentDB> departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(user.getDepartmentId()))
                        .list();
                if (departmentDBS.size()!=0){
                    entity.setDepartmentDB(departmentDBS.get(0));
                }
                entity.setUsrFollowShipState(user.getFollowshipState());
                entity.setUsrGender(user.getUGender());
                entity.setUsrHeaderImageUrl(user.getUImage());
                entity.setUsrName(user.getUName());
                // The remark comes from the follow-ship tag name, and searchFriend(String) also
                // matches against it.
                entity.setUserRemark(user.getFollowshipTagName());
                entity.setMSpellName(Utils.getPingYin(user.getUName()));
                dbList.add(entity);
            }
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplaceInTx(dbList);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public void insertAllInTx(EntityRespGroupInfo.DatasBean[] datasBeans) {
        try {
            List<UsrInfoDb> dbList = new ArrayList<>(datasBeans.length);
            for (EntityRespGroupInfo.DatasBean user:datasBeans){
                // A stored row keeps its department, follow state and remark. A new row gets
                // follow state 1, so the eq(0) searches do not return it.
                List<UsrInfoDb> stored = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder().where(UsrInfoDbDao.Properties.UsrId.eq(user.getUbInfoId())).list();
                UsrInfoDb entity;
                if (stored.size()!=0){
                    // The loaded row is reused, so only the fields set below change. Its
                    // department link is never looked up on this path.
                    entity = stored.get(0);
                }else {
                    entity = new UsrInfoDb();
                    entity.setUsrId(user.getUbInfoId());
                    entity.setUsrFollowShipState(1);
                }
                // These four fields are refreshed on stored rows and on new rows alike.
                entity.setUsrGender(user.getUGender());
                entity.setUsrHeaderImageUrl(user.getUImage());
                entity.setUsrName(user.getUName());
                entity.setMSpellName(Utils.getPingYin(user.getUName()));
                dbList.add(entity);
            }
            // Rows loaded from storage are also written back through insert-or-replace, in the
            // same transaction.
            mManager.getDaoSession().getUsrInfoDbDao().insertOrReplaceInTx(dbList);
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public UsrInfoDb queryById(int id) {
        try {
            QueryBuilder<UsrInfoDb> daoQueryBuilder = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder();
            // The filter is on the key, and the result is limited to one row. The method returns
            // null when no row has this id.
            daoQueryBuilder.where(UsrInfoDbDao.Properties.UsrId.eq(id)).limit(1);
            mManager.closeDaoSession();
            // Each list() call runs the query again, so when a row is found the query runs twice
            // and the returned object comes from the second run.
            if (daoQueryBuilder.list().size()>0){
                return daoQueryBuilder.list().get(0);
            }else {
                return null;
            }

        }finally {
            mManager.closeDaoSession();
        }

    }

    @Override
    public long queryCount() {
        try {
            // Counts every stored user, whatever its follow state.
            return mManager.getDaoSession().getUsrInfoDbDao().count();
        }finally {
            mManager.closeDaoSession();
        }
    }

    //搜索好友
    @Override
    public UsrInfoDb searchFriend(int id) {
        // Null when no user has this id (the id is the key, so there is at most one). Runs on the
        // caller's thread and does not close the session.
        return mManager.getDaoSession().getUsrInfoDbDao().queryBuilder().where(UsrInfoDbDao.Properties.UsrId.eq(id)).unique();
    }

    @Override
    public Observable<List<UsrInfoDb>> searchFriend() {
        try {
            // Each subscription runs the query on an io thread and emits one list, then completes.
            // The list is empty when no row has follow state 0.
            return Observable.<List<UsrInfoDb>>create((e) -> {
                QueryBuilder<UsrInfoDb> builder = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder();
                builder.where(UsrInfoDbDao.Properties.UsrFollowShipState.eq(0));
                e.onNext(builder.list());
                e.onComplete();
            }).subscribeOn(Schedulers.io());
        }finally {
            mManager.closeDaoSession();
        }

    }

    //获取本校的联系人
    @Override
    public Observable<List<UsrInfoDb>> searchFriendFromSchool() {
        try {
            return Observable.<List<UsrInfoDb>>create( (e) -> {
                EntityRespLogin user = LoginUserManager.getInstance().getUser();
                // With no logged-in user the stream fails with SessionTimeoutException and no
                // query runs.
                if (user==null){
                    e.onError(new SessionTimeoutException());
                    return;
                }
                // usrId holds the logged-in user's department id, which is used to find that
                // department's row.
                long usrId = user.getDepartmentId();
                // get(0) throws when no department row matches. Because it throws inside the
                // create lambda, subscribers receive it through onError.
                DepartmentDB departmentDBS = mManager.getDaoSession().getDepartmentDBDao().queryBuilder().where(DepartmentDBDao.Properties.DepartmentId.eq(usrId))
                        .list().get(0);
                String schoolName = departmentDBS.getDepartmentName();
                QueryBuilder<UsrInfoDb> builder = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder();
                // Joins each user's usrDepartmentId to DepartmentDB.departmentId so users can be
                // filtered by their department's name. Users with no matching department row drop
                // out of the join.
                Join<UsrInfoDb, DepartmentDB> join = builder.join(UsrInfoDbDao.Properties.UsrDepartmentId, DepartmentDB.class, DepartmentDBDao.Properties.DepartmentId);
                // Matches on the name rather than the id, so users from every department row with
                // the same name as the logged-in user's department are returned.
                join.where(DepartmentDBDao.Properties.DepartmentName.eq(schoolName));
                // Together with the join condition, only follow state 0 rows are emitted. A login
                // insert writes the logged-in user's own row with state 1, so that row is left
                // out.
                builder.where(UsrInfoDbDao.Properties.UsrFollowShipState.eq(0));
                e.onNext(builder.list());
                e.onComplete();
            }).subscribeOn(Schedulers.io());
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public Observable<List<UsrInfoDb>> searchFriendExceptGroup(int groubId) {
        try {
            return Observable.<List<UsrInfoDb>>create( (e) -> {
                QueryBuilder<UsrInfoDb> builder = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder();
                QueryBuilder<UsrInfoDb> allFriendBuilder = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder();
                allFriendBuilder.where(UsrInfoDbDao.Properties.UsrFollowShipState.eq(0));
                // join(Class, Property) matches UsrInfoDb's key, usrId, against UsrGroupDb.usrId.
                // dbList therefore holds every stored user in the group, whatever its follow
                // state.
                builder.join(UsrGroupDb.class,
                        UsrGroupDbDao.Properties.UsrId).where(UsrGroupDbDao.Properties.GroupId.eq(groubId));
                List<UsrInfoDb> dbList = builder.list();
                List<UsrInfoDb> allFriendDbList = allFriendBuilder.list();
                // removeAll relies on UsrInfoDb.equals, which compares usrId. The base list holds
                // only follow state 0 rows, so every friend outside the group is kept.
                allFriendDbList.removeAll(dbList);
                // For example, with friends 1, 2 and 3 and group members 2 and 5, users 1 and 3
                // are emitted.
                e.onNext(allFriendDbList);
                e.onComplete();
            }).subscribeOn(Schedulers.io());
        }finally {
            mManager.closeDaoSession();
        }
    }

    @Override
    public Observable<List<UsrInfoDb>> searchFriend(String msg) {
        try {
            // defer builds a fresh create source for each subscription. msg is captured when this
            // method is called.
            return Observable.defer(() -> Observable.<List<UsrInfoDb>>create(
                    (e)-> {
                        QueryBuilder qb = mManager.getDaoSession().getUsrInfoDbDao().queryBuilder();
                        // Keeps state 0 rows whose name or remark contains msg. msg goes into the
                        // LIKE pattern as it is, so any % or _ in it acts as a wildcard. For
                        // example, msg "an" gives "%an%", which matches a name "Dan" or a remark
                        // "plan".
                        qb.where(UsrInfoDbDao.Properties.UsrFollowShipState.eq(0), qb.or(UsrInfoDbDao.Properties.UsrName.like("%"+msg+"%"),UsrInfoDbDao.Properties.UserRemark.like("%"+msg+"%")));
                        e.onNext(qb.list());
                        e.onComplete();
                    }
            )).subscribeOn(Schedulers.io());
        }finally {
            mManager.closeDaoSession();
        }
    }
    @Override
    public void deleteAll() {
        try {
            // Deletes every row in the user table, friends and the logged-in user alike. Only this
            // DAO's table is cleared.
            mManager.getDaoSession().getUsrInfoDbDao().deleteAll();
        }finally {
            mManager.closeDaoSession();
        }
    }
}
