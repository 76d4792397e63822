/*
 * Creates a session that owns one DAO for each of three entity types (ContractsInfoBean,
 * PersonsBean and FileInfo) over a single Database. The constructor clones each DaoConfig from the
 * shared map so that identity scopes (entity caches) belong to this session alone. It then builds
 * the DAOs with those configs and registers each DAO under its entity class, so the generic
 * session methods can look up the right DAO. clear() empties those per-session caches.
 */
package net.belnora.estate.ui.approval.db;

import java.util.Map;

import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.bean.FileInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final ContractsInfoBeanDao contractsInfoBeanDao;
    private final PersonsBeanDao personsBeanDao;
    private final FileInfoDao fileInfoDao;
    private final DaoConfig contractsInfoBeanDaoConfig;
    private final DaoConfig personsBeanDaoConfig;
    private final DaoConfig fileInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);
        // The map must contain an entry for each of the three DAO classes; a missing entry returns
        // null here and the clone call fails. Cloning keeps this session's identity scope separate
        // from other sessions built from the same map.
        contractsInfoBeanDaoConfig = daoConfigMap.get(ContractsInfoBeanDao.class).clone();
        // The IdentityScopeType passed in decides whether loaded entities are cached per session.
        contractsInfoBeanDaoConfig.initIdentityScope(type);
        personsBeanDaoConfig = daoConfigMap.get(PersonsBeanDao.class).clone();
        personsBeanDaoConfig.initIdentityScope(type);
        fileInfoDaoConfig = daoConfigMap.get(FileInfoDao.class).clone();
        fileInfoDaoConfig.initIdentityScope(type);
        // The DAOs are constructed only after their configs have identity scopes initialised,
        // because each DAO takes its config at construction.
        contractsInfoBeanDao = new ContractsInfoBeanDao(contractsInfoBeanDaoConfig, this);
        personsBeanDao = new PersonsBeanDao(personsBeanDaoConfig, this);
        fileInfoDao = new FileInfoDao(fileInfoDaoConfig, this);
        // Registration maps the entity class to its DAO, so calls such as session-level insert or
        // load on a PersonsBean reach personsBeanDao.
        registerDao(ContractsInfoBean.class, contractsInfoBeanDao);
        registerDao(PersonsBean.class, personsBeanDao);
        registerDao(FileInfo.class, fileInfoDao);
    }

    /**
     * Drops every cached entity of all three types, so later loads read fresh rows from the
     * database instead of returning cached instances.
     */
    public void clear() {
        contractsInfoBeanDaoConfig.clearIdentityScope();
        personsBeanDaoConfig.clearIdentityScope();
        fileInfoDaoConfig.clearIdentityScope();
    }

    public ContractsInfoBeanDao getContractsInfoBeanDao() {
        return contractsInfoBeanDao;
    }

    public PersonsBeanDao getPersonsBeanDao() {
        return personsBeanDao;
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }

}
