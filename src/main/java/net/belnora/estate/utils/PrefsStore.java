/*
 * Persists app objects in SharedPreferences as strings: each save method Java-serializes the
 * object, Base64-encodes the bytes and commits them under the caller's key, and the matching get
 * method decodes and deserializes them back. Each bean type has its own fixed preferences file
 * (info, door, workmenu, popupinfo, noticeTipBean), so a value is only found by the get method of
 * the same family with the same key. Bitmaps from resources are stored the same way as PNG data in
 * a caller-named file, and clearAll empties only the five fixed files.
 */
package net.belnora.estate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.NoticeTipBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.view.spinner.PopupInfo;

/**
 * <b>类型描述：保存软件内的信息工具类</b>
 */
public class PrefsStore {
    /**
     * 存储用户信息
     */
    public static void saveUserInfo(Context ctx, String key, LoginBean.UserInfoBean user) throws Exception {
        // A null user fails this instanceof test, so passing null throws rather than storing or
        // removing anything.
        if (!(user instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        SharedPreferences.Editor preference = ctx.getSharedPreferences(
                "info", Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // A field that can't be serialized raises NotSerializableException, an IOException,
            // which is printed here; nothing is committed in that case.
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(user);
            preference.putString(key, new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT)));
            // commit writes synchronously, so the value is on disk when this method returns.
            preference.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取用户信息
     */
    public static LoginBean.UserInfoBean getUserInfo(Context ctx, String key) {
        SharedPreferences preference = ctx.getSharedPreferences(
                "info", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which decodes to zero bytes; the ObjectInputStream
        // constructor then throws EOFException while reading the stream header, and the method
        // returns null.
        String pwd = preference.getString(key, "");
        LoginBean.UserInfoBean user = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                pwd.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // If UserInfoBean changes incompatibly after data was saved, readObject throws
            // InvalidClassException, an IOException, so null is returned; an object of another
            // class raises ClassCastException, which is not caught.
            user = (LoginBean.UserInfoBean) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return user;
    }

    public static void saveDoorKeys(Context ctx, String key, DoorKeysBean doorKeys) throws Exception {
        // Same null and Serializable check as saveUserInfo; the message text is shared by every
        // save method.
        if (!(doorKeys instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        SharedPreferences.Editor edit = ctx.getSharedPreferences(
                "door", Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(doorKeys);
            edit.putString(key, new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT)));
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取doorKeys
     */
    public static DoorKeysBean getDoorKeys(Context ctx, String key) {
        SharedPreferences preference = ctx.getSharedPreferences(
                "door", Context.MODE_PRIVATE);
        // As in getUserInfo, an absent key or unreadable object returns null, so callers must
        // check the result.
        String pwd = preference.getString(key, "");
        DoorKeysBean doorKeys = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                pwd.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            doorKeys = (DoorKeysBean) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return doorKeys;
    }

    /**
     * 存储 WorkMenuBean
     */
    public static void saveWorkMenu(Context ctx, String key, RedPointBean.WorkMenuBean workMenu) throws Exception {
        if (!(workMenu instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        SharedPreferences.Editor edit = ctx.getSharedPreferences(
                "workmenu", Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(workMenu);
            edit.putString(key, new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT)));
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取WorkMenuBean
     */
    public static RedPointBean.WorkMenuBean getWorkMenu(Context ctx, String key) {
        SharedPreferences preference = ctx.getSharedPreferences(
                "workmenu", Context.MODE_PRIVATE);
        String pwd = preference.getString(key, "");
        RedPointBean.WorkMenuBean workMenuBean = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                pwd.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The catch covers stream and class-loading failures but not a stored object of a
            // different type.
            workMenuBean = (RedPointBean.WorkMenuBean) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return workMenuBean;
    }

    /**
     * 存储 Popupinfo
     */
    public static void savePopupInfo(Context ctx, String key, PopupInfo popupInfo) throws Exception {
        if (!(popupInfo instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        SharedPreferences.Editor edit = ctx.getSharedPreferences(
                "popupinfo", Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            // PopupInfo and every object it references must be serializable, or the write fails
            // and the editor is never committed.
            out.writeObject(popupInfo);
            edit.putString(key, new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT)));
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 Popupinfo
     */
    public static PopupInfo getPopupInfo(Context ctx, String key) {
        SharedPreferences preference = ctx.getSharedPreferences(
                "popupinfo", Context.MODE_PRIVATE);
        String pwd = preference.getString(key, "");
        PopupInfo popupInfo = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                pwd.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            popupInfo = (PopupInfo) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return popupInfo;
    }


    /**
     * 存储 noticeTipBean
     */
    public static void saveNoticeTip(Context ctx, String key, NoticeTipBean noticeTipBean) throws Exception {
        if (!(noticeTipBean instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        // The file name noticeTipBean must match the literal in clearAll, or clearing stops
        // covering these entries.
        SharedPreferences.Editor edit = ctx.getSharedPreferences(
                "noticeTipBean", Context.MODE_PRIVATE).edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(noticeTipBean);
            edit.putString(key, new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT)));
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 noticeTipBean
     */
    public static NoticeTipBean getNoticeTip(Context ctx, String key) {
        SharedPreferences preference = ctx.getSharedPreferences(
                "noticeTipBean", Context.MODE_PRIVATE);
        String pwd = preference.getString(key, "");
        NoticeTipBean noticeTipBean = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                pwd.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            noticeTipBean = (NoticeTipBean) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return noticeTipBean;
    }

    /**
     * Decodes a drawable resource, compresses it as PNG and stores it Base64-encoded in the file
     * named by prefence; clearAll does not empty that file.
     */
    public static void saveBitmap(Context ctx, String prefence, int resid, String key) {
        SharedPreferences.Editor preference = ctx.getSharedPreferences(
                prefence, Context.MODE_PRIVATE).edit();
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resid);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 is ignored by the compressor.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        preference.putString(key, new String(Base64.encodeToString(
                baos.toByteArray(), Base64.DEFAULT)));
        preference.commit();
    }

    /**
     * Reverses saveBitmap: reads the Base64 string from the same prefence file and key and builds
     * a Drawable from the PNG bytes.
     */
    public static Drawable getDrawable(Context ctx, String prefence, String key) {
        SharedPreferences preference = ctx.getSharedPreferences(
                prefence, Context.MODE_PRIVATE);
        String pwd = preference.getString(key, "");
        Drawable drawable;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(
                pwd.getBytes(), Base64.DEFAULT));
        drawable = Drawable.createFromStream(bais, "");
        return drawable;
    }


    /**
     * Empties the five fixed files used by the bean save methods, each with its own commit; files
     * passed to saveBitmap keep their contents.
     */
    public static void clearAll(Context ctx) {
        ctx.getSharedPreferences(
                "info", Context.MODE_APPEND).edit().clear().commit();
        ctx.getSharedPreferences(
                "door", Context.MODE_APPEND).edit().clear().commit();
        ctx.getSharedPreferences(
                "workmenu", Context.MODE_APPEND).edit().clear().commit();
        ctx.getSharedPreferences(
                "popupinfo", Context.MODE_APPEND).edit().clear().commit();
        ctx.getSharedPreferences(
                "noticeTipBean", Context.MODE_APPEND).edit().clear().commit();
    }


}
