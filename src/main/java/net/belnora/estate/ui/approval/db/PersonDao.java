/*
 * Static helpers over the application-wide PersonsBeanDao, reached through
 * AppApplication.getDaoSession() each time. Inserts are stamped with the current time as a string,
 * and both list methods order by that Time column, oldest first, and log the list size.
 */
package net.belnora.estate.ui.approval.db;

import com.google.gson.Gson;

import java.util.List;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.utils.DateUtils;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonDao {
    public static void insertChat(PersonsBean person) {
        // Overwrites any Time value the caller set with the current milliseconds as a string
        // before storing.
        person.setTime("" + DateUtils.getCurrentMillis());
        // Plain insert, not insertOrReplace. A bean whose id already exists breaks the primary-key
        // constraint and the insert throws.
        AppApplication.getDaoSession().getPersonsBeanDao().insert(person);
    }

    public static void deleteChat(PersonsBean person) {
        AppApplication.getDaoSession().getPersonsBeanDao().delete(person);
    }

    public static void updateChat(PersonsBean person) {
        AppApplication.getDaoSession().getPersonsBeanDao().update(person);
    }

    public static List<PersonsBean> queryAllByOrder() {
        // Descending IsCheck places checked rows first.
        return AppApplication.getDaoSession().getPersonsBeanDao().queryBuilder().orderDesc(PersonsBeanDao.Properties.IsCheck).list();
    }

    public static List<PersonsBean> queryAllByRoleName() {
        // Sorted by Time ascending, oldest insert first; the list size is logged.
        List<PersonsBean> personsBeans = AppApplication.getDaoSession().getPersonsBeanDao().queryBuilder().orderAsc(PersonsBeanDao.Properties.Time).list();
        LogUtils.loge("queryAllByRoleName:::"+personsBeans.size());
        return personsBeans;
    }

    public static List<PersonsBean> queryAll() {
        // Same query and the same log tag as queryAllByRoleName: ascending by Time.
        List<PersonsBean> personsBeans = AppApplication.getDaoSession().getPersonsBeanDao().queryBuilder().orderAsc(PersonsBeanDao.Properties.Time).list();
        LogUtils.loge("queryAllByRoleName:::"+personsBeans.size());
        return personsBeans;
    }

    public static void deleteAll() {
        AppApplication.getDaoSession().getPersonsBeanDao().deleteAll();
    }

    /**
     * Counts rows whose primary key equals _id. Any count above zero means the row exists.
     */
    public static boolean isContain(Long _id) {
        QueryBuilder<PersonsBean> queryBuilder = AppApplication.getDaoSession().getPersonsBeanDao().queryBuilder();
        queryBuilder.where(PersonsBeanDao.Properties.Id.eq(_id));
        queryBuilder.buildCount().count();
        return queryBuilder.buildCount().count()>0;
    }
}
