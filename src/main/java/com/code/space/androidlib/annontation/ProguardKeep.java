package com.code.space.androidlib.annontation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记混淆时需要保留的类（例如从布局 XML 或反射创建的 View、Dialog），
 * 对应的 proguard 规则按此注解 keep 类名和构造方法。
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ProguardKeep {
}
