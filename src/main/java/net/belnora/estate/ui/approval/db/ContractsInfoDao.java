/*
 * Static helpers that fetch the application-wide DaoSession through AppApplication.getDaoSession()
 * on each call. Each helper runs one ContractsInfoBeanDao operation: write, delete, update, list
 * or lookup by message user name.
 */
package net.belnora.estate.ui.approval.db;

import java.util.List;

import net.belnora.estate.app.AppApplication;

import org.greenrobot.greendao.query.QueryBuilder;

public class ContractsInfoDao {
    public static void insertChat(ContractsInfoBean person) {
        // insertOrReplace replaces the row when the bean's id already exists. With a null id it
        // adds a row and the generated id is written back into the bean.
        AppApplication.getDaoSession().getContractsInfoBeanDao().insertOrReplace(person);
    }

    public static void deleteChat(ContractsInfoBean person) {
        AppApplication.getDaoSession().getContractsInfoBeanDao().delete(person);
    }

    public static void updateChat(ContractsInfoBean person) {
        AppApplication.getDaoSession().getContractsInfoBeanDao().update(person);
    }

    public static List<ContractsInfoBean> queryAllByOrder() {
        // Descending on IsCheck puts checked beans (1) before unchecked ones (0). The order within
        // each group is not specified.
        return AppApplication.getDaoSession().getContractsInfoBeanDao().queryBuilder().orderDesc(ContractsInfoBeanDao.Properties.IsCheck).list();
    }

    public static List<ContractsInfoBean> queryAll() {
        return AppApplication.getDaoSession().getContractsInfoBeanDao().loadAll();
    }

    public static List<ContractsInfoBean> queryMessageName(String message_username) {
        // Exact equality on the MESSAGE_USERNAME column. The result is an empty list when nothing
        // matches.
        return AppApplication.getDaoSession().getContractsInfoBeanDao().queryBuilder().where(ContractsInfoBeanDao.Properties.Message_username.eq(message_username)).list();
    }

    public static void deleteAll() {
        AppApplication.getDaoSession().getContractsInfoBeanDao().deleteAll();
    }

    /**
     * Answers by counting rows whose message user name equals the argument. Any count above zero
     * means true.
     */
    public static boolean isContain(String message_username) {
        QueryBuilder<ContractsInfoBean> queryBuilder = AppApplication.getDaoSession().getContractsInfoBeanDao().queryBuilder();
        queryBuilder.where(ContractsInfoBeanDao.Properties.Message_username.eq(message_username));
        queryBuilder.buildCount().count();
        return queryBuilder.buildCount().count() > 0;
    }
}
