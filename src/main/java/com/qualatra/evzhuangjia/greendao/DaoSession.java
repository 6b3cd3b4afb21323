/*
 * Holds one DAO per history table for a single session, each built from its own copy of the
 * DaoMaster config. Callers take DAOs from the getters. registerDao also lets the session's
 * generic methods route an entity to its DAO by class.
 */
package com.qualatra.evzhuangjia.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO的会话: one DAO per history table.
 */
public class DaoSession extends AbstractDaoSession {

    private final SearchHistoryDao searchHistoryDao;
    private final ChargeSearchHistoryDao chargeSearchHistoryDao;
    private final RoutePlanningHistoryDao routePlanningHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        searchHistoryDao = new SearchHistoryDao(config(daoConfigMap, SearchHistoryDao.class, type), this);
        chargeSearchHistoryDao = new ChargeSearchHistoryDao(config(daoConfigMap, ChargeSearchHistoryDao.class, type), this);
        routePlanningHistoryDao = new RoutePlanningHistoryDao(config(daoConfigMap, RoutePlanningHistoryDao.class, type), this);
        // Entity class to DAO mapping used by AbstractDaoSession's generic insert, update and
        // delete calls.
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ChargeSearchHistory.class, chargeSearchHistoryDao);
        registerDao(RoutePlanningHistory.class, routePlanningHistoryDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // map.get returns null for a DAO class that DaoMaster did not register, and clone then
        // throws NullPointerException; cloning keeps this session's identity scope apart from
        // other sessions.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ChargeSearchHistoryDao getChargeSearchHistoryDao() {
        return chargeSearchHistoryDao;
    }

    public RoutePlanningHistoryDao getRoutePlanningHistoryDao() {
        return routePlanningHistoryDao;
    }
}
