/*
 * Wraps a Class together with an optional target object so its members can be found and used by
 * reflection. The class comes from a Class, a name looked up with Class.forName, or an object's
 * runtime class. The target comes from a constructor, setInstance or one of the newInstance
 * methods. Lookups use the getDeclared variants, so they see only members declared on that class
 * itself, and they make those members accessible. invoke and set use the class for static members
 * and the stored target otherwise, so the target must be set before non-static members are used.
 * Failures go to Ex.throwE, after which methods fall through to null or this.
 */
package com.code.space.androidlib.reflect;

import com.code.space.androidlib.collection.ArrayUtil;
import com.code.space.androidlib.debug.Ex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;

public class Clazz {

    private Class clazz;
    /**
     * Receiver for non-static members; it stays null until a constructor, setInstance or
     * newInstance sets it.
     */
    private Object instance;

    protected Clazz() {
        clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Clazz(Class clazz) {
        this.clazz = clazz;
    }

    public Clazz(String path) {
        try {
            clazz = Class.forName(path);
        } catch (Exception e) {
            Ex.throwE(e);
        }
    }

    public Clazz(Object instance) {
        // The runtime class is used, so a subclass object is searched for members declared on the
        // subclass, not on the variable's static type.
        this(instance.getClass(), instance);
    }

    public Clazz(Class clazz, Object instance) {
        this.clazz = clazz;
        this.instance = instance;
    }

    public static <I> I newInstance(String path) {
        try {
            Class clazz = Class.forName(path);
            return (I) clazz.newInstance();
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return null;
    }

    public static Class forName(String path) {
        try {
            return Class.forName(path);
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return null;
    }

    public Clazz newInstance() {
        try {
            Constructor constructor = clazz.getDeclaredConstructor();
            // Making the constructor accessible lets a private no-argument constructor be used;
            // the new object replaces any earlier target.
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return this;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Object getInstance() {
        return instance;
    }

    public void setInstance(Object instance) {
        this.instance = instance;
    }

    /**
     * 对类字节指定形参构造
     *
     * @param types 形参(传入参数)类型
     * @param args  形参参数值
     * @return class 实例
     */
    public Clazz newInstance(Class[] types, Object[] args) {
        try {
            // If either array counts as empty for ArrayUtil.isEmpty, the no-argument constructor
            // is used and the other array is ignored.
            if (ArrayUtil.isEmpty(types) || ArrayUtil.isEmpty(args)) {
                newInstance();
            } else {
                // Example: types {String.class} with args {"a"} picks the constructor taking one
                // String; unlike the no-argument path, this constructor is not made accessible
                // first.
                instance = clazz.getDeclaredConstructor(types).newInstance(args);
            }
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return this;
    }

    /**
     * 反射调用方法
     *
     * @param method 方法实体
     * @param args   方法参数
     * @return null if exception or void method; otherwise see Method#invoke(Object, Object...) return value.
     */
    public Object invoke(Method method, Object... args) {
        try {
            // Throwing inside the try sends a null method through Ex.throwE like any other
            // failure.
            if (method == null) throw new NullPointerException("Method is null");
            // Method.invoke ignores the receiver for static methods, so passing the class there
            // has no effect; instance methods need the stored target.
            return Modifier.isStatic(method.getModifiers()) ? method.invoke(clazz, args) : method.invoke(instance, args);
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return null;
    }

    /**
     * invoke a void return method
     */
    public Clazz invokeVoid(Method method, Object... args) {
        invoke(method, args);
        return this;
    }

    /**
     * 获取类字节中指定方法
     *
     * @param methodName 方法名
     * @return method instance
     */
    public Method getMethod(String methodName) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return method;
    }

    /**
     * 获取类字节中指定方法级形参方法
     *
     * @param methodName 方法名
     * @param types      方法形参类型
     * @return method instance
     */
    public Method getMethod(String methodName, Class<?>... types) {
        // With no parameter types this delegates to the single-argument lookup, which finds only
        // the overload with no parameters.
        if (ArrayUtil.isEmpty(types))
            return getMethod(methodName);
        Method method = null;
        try {
            // Only methods declared on clazz itself match; an inherited method makes
            // getDeclaredMethod fail, and that failure goes to Ex.throwE.
            method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return method;
    }

    /**
     * 获取字段
     *
     * @param fieldName 字段名
     * @return field instance
     */
    public Field getField(String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return field;
    }

    /**
     * 动态更新字段值
     *
     * @param field     类字节字段
     * @param fieldNewV field new value
     * @return this
     */
    public Clazz set(Field field, Object fieldNewV) {
        try {
            if (Modifier.isStatic(field.getModifiers())) { //静态属性不需要instance
                field.set(clazz, fieldNewV);
            } else { //非静态属性需要instance
                field.set(instance, fieldNewV);
            }
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return this;
    }
}
