/*
 * Builds, for one session, a DAO for each of the five tables. For each table it clones the
 * master's registered DaoConfig, sets the identity scope on the clone, and constructs the DAO
 * bound to this session. It then registers that DAO under its entity class, so
 * AbstractDaoSession's generic entity methods can find it. The DAOs and configs are fixed for the
 * session's lifetime. clear empties the per-table caches without closing the database.
 */
package com.fendania.app.rrs.framework.db;

import com.fendania.app.rrs.framework.db.group.GroupInfoDb;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table. The identity scope set up on each config caches that table's entities
     * for this session only.
     */
    private final DaoConfig groupInfoDbDaoConfig;
    private final DaoConfig departmentDBDaoConfig;
    private final DaoConfig locationDBDaoConfig;
    private final DaoConfig usrInfoDbDaoConfig;
    private final DaoConfig usrGroupDbDaoConfig;

    private final GroupInfoDbDao groupInfoDbDao;
    private final DepartmentDBDao departmentDBDao;
    private final LocationDBDao locationDBDao;
    private final UsrInfoDbDao usrInfoDbDao;
    private final UsrGroupDbDao usrGroupDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map entry is cloned so that the identity scope created next belongs to this
        // session's config and not to the master's shared entry.
        groupInfoDbDaoConfig = daoConfigMap.get(GroupInfoDbDao.class).clone();
        // With IdentityScopeType.Session, entities are cached by key, and loading the same key
        // twice returns the cached object.
        groupInfoDbDaoConfig.initIdentityScope(type);

        departmentDBDaoConfig = daoConfigMap.get(DepartmentDBDao.class).clone();
        departmentDBDaoConfig.initIdentityScope(type);

        locationDBDaoConfig = daoConfigMap.get(LocationDBDao.class).clone();
        locationDBDaoConfig.initIdentityScope(type);

        usrInfoDbDaoConfig = daoConfigMap.get(UsrInfoDbDao.class).clone();
        usrInfoDbDaoConfig.initIdentityScope(type);

        usrGroupDbDaoConfig = daoConfigMap.get(UsrGroupDbDao.class).clone();
        usrGroupDbDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope. Passing this gives each DAO a link
        // back to the session.
        groupInfoDbDao = new GroupInfoDbDao(groupInfoDbDaoConfig, this);
        departmentDBDao = new DepartmentDBDao(departmentDBDaoConfig, this);
        locationDBDao = new LocationDBDao(locationDBDaoConfig, this);
        usrInfoDbDao = new UsrInfoDbDao(usrInfoDbDaoConfig, this);
        usrGroupDbDao = new UsrGroupDbDao(usrGroupDbDaoConfig, this);

        // Maps the entity class to its DAO so generic session calls that take an entity object
        // reach the right table.
        registerDao(GroupInfoDb.class, groupInfoDbDao);
        registerDao(DepartmentDB.class, departmentDBDao);
        registerDao(LocationDB.class, locationDBDao);
        registerDao(UsrInfoDb.class, usrInfoDbDao);
        registerDao(UsrGroupDb.class, usrGroupDbDao);
    }
    
    /**
     * Only the identity caches are emptied. Entity objects that callers already hold stay as they
     * are, and the next load of any key reads the database again.
     */
    public void clear() {
        groupInfoDbDaoConfig.clearIdentityScope();
        departmentDBDaoConfig.clearIdentityScope();
        locationDBDaoConfig.clearIdentityScope();
        usrInfoDbDaoConfig.clearIdentityScope();
        usrGroupDbDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public GroupInfoDbDao getGroupInfoDbDao() {
        return groupInfoDbDao;
    }

    public DepartmentDBDao getDepartmentDBDao() {
        return departmentDBDao;
    }

    public LocationDBDao getLocationDBDao() {
        return locationDBDao;
    }

    public UsrInfoDbDao getUsrInfoDbDao() {
        return usrInfoDbDao;
    }

    public UsrGroupDbDao getUsrGroupDbDao() {
        return usrGroupDbDao;
    }

}
