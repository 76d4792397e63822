/*
 * Static helpers over the FileInfo table in the application's DAO session. The picker adapter
 * inserts a row when a file is checked and deletes it when unchecked, so queryAll().size() is the
 * current selection count.
 */
package net.belnora.estate.ui.filemanager.bean;

import java.util.List;

import net.belnora.estate.app.AppApplication;

import org.greenrobot.greendao.query.QueryBuilder;

public class FileDao {

    //添加文件
    public static void insertFile(FileInfo fileInfo){
        // insertOrReplace keys on id: an entity with an id overwrites that row, and one with a
        // null id gets a fresh row whose id is written back.
        AppApplication.getDaoSession().
                getFileInfoDao().insertOrReplace(fileInfo);

    }

    //删除文件
    public static void deleteFile(FileInfo fileInfo){
        AppApplication.getDaoSession().
                getFileInfoDao().delete(fileInfo);

    }

    //更新文件
    public static void updateFile(FileInfo fileInfo){
        AppApplication.getDaoSession().
                getFileInfoDao().update(fileInfo);

    }

    //查询所有的文件
    public static List<FileInfo> queryAll(){

        return AppApplication.getDaoSession().
                getFileInfoDao().loadAll();

    }

    //删除所有的文件
    public static void deleteAll(){

        AppApplication.getDaoSession().
                getFileInfoDao().deleteAll();
    }

    //判断文件是否存在
    public static boolean isContain(Long id){

        QueryBuilder<FileInfo> builder = AppApplication.getDaoSession().
                getFileInfoDao().
                queryBuilder();

        builder.where(FileInfoDao.Properties.Id.eq(id));

        builder.buildCount().count();


        return builder.buildCount().count() > 0;

    }
}
