/*
 * Creates a page's Presenter and Model from the type arguments its class declares for its parent
 * class.
 */
package net.belnora.baselibrary.commonutils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按页面类声明的泛型参数创建Presenter（第1个）和Model（第2个）
 */
public class TUtil {

    private static TUtil instance;

    public static synchronized TUtil getInstance() {
        if (instance == null) {
            instance = new TUtil();
        }
        return instance;
    }

    public Object getPresenter(Object o) {
        // Index 0 is the first type argument.
        return getT(o, 0);
    }

    public Object getModel(Object o) {
        return getT(o, 1);
    }

    /**
     * 从类及其父类中找到带泛型参数的父类，实例化第i个参数；无法实例化时返回null
     */
    private Object getT(Object o, int i) {
        Class<?> clazz = o.getClass();
        // Walks up the class chain to the first parent class that is declared with type arguments.
        // For example, a page that extends Base<P, M> gives P at index 0 and M at index 1.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // A type argument that is not a plain class, such as a type variable, gives null.
                // So does an index beyond the argument count.
                if (i < args.length && args[i] instanceof Class) {
                    try {
                        // newInstance needs an accessible no-argument constructor; otherwise the
                        // catch returns null.
                        return ((Class<?>) args[i]).newInstance();
                    } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                        return null;
                    }
                }
                // Only the first parameterized parent class is checked; classes further up are not
                // searched.
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
