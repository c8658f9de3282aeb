// Stand-in for xutils' obfuscated annotation d (= ViewInject): marks a field to be bound to the view with id a().
package com.lidroid.xutils.view.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d {
    int a();
}
