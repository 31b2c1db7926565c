/*
 * Reflection helpers that flatten an object graph into a string-keyed map, and that map between
 * named int constants and their names. getFields walks an object's declared fields, recursing into
 * fields typed in com.* packages and handing lists to dealWithListFeilds, which numbers each
 * element and feeds it back to getFields; keys grow as $-joined class names. getName and getValue
 * read int fields through the JSON_ name prefix. getDeclaredMethod wraps Class.getDeclaredMethod
 * and returns null when the class is null or the method is missing.
 */
package com.utils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldUtils {

    // 遍历List类型域值,并迭代转换
    private static void dealWithListFeilds(HashMap<String, Object> container, String key, List<?> content) {
        if (content == null) {
            return;
        }
        if (!content.isEmpty()) {
            int i = 0;
            for (Object obj : content) {
                // Each element gets its position in the key: list key "Foo" with two elements
                // passes "Foo$0$" and "Foo$1$" into getFields.
                String tempKey = key + "$" + i + "$";
                // Elements are walked by their runtime class, so a list mixing types is handled
                // per element; elements must be non-null for getClass to succeed.
                getFields(container, obj.getClass(), obj, tempKey);
                i++;
            }
        }
    }

    /**
     * 通过反射获取声明的方法
     * 
     * @param className
     * @param methodName
     * @param parameterTypes
     * @return
     */
    public static Method getDeclaredMethod(Class<?> className, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        if (className == null) {
            return method;
        }
        try {
            method = className.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    /**
     * 通过反射机制获取对象中的所有公有变量和带JSONField注解的所有域值,如果其中的类型还包括有类对象,则会递归调用getFields获取域值类型, 如果其中类型包含List结构,则会对List结构单独迭代取数值,<br>
     * 之所以对List类型剥离开来,是因为List类型对象很多情况下存放的对象类型的相同的,如果不剥离开来,则很容易造成类数据重复
     * 
     * @param container
     *            存放域值容器, 其格式为<域值类型全名以$分隔,域值对象>
     * @param classType
     *            对象类型
     * @param content
     *            对象
     * @param key
     * @return true表示成功取对象中的域值,false表示没成功取对象中的域值
     */
    public static boolean getFields(HashMap<String, Object> container, Class<?> classType, Object content, String key) {
        if (content instanceof List || content instanceof ArrayList) {
            dealWithListFeilds(container, key, (List<?>) content);
        } else {
            Field[] fields = classType.getDeclaredFields();
            for (Field field : fields) {
                try {
                    // The modifier test is an exact match, so without the JSONField annotation
                    // only fields that are public with no other modifier (not static, not final)
                    // qualify; setAccessible then lets private annotated fields be read.
                    if (field.getModifiers() == 0x0001 || field.getAnnotation(JSONField.class) != null) {
                        field.setAccessible(true);
                        Object o = field.get(content);
                        if (o == null) {
                            continue;
                        }
                        // The generic type text decides the branch: "class com.x.Bar" recurses
                        // into the value, "java.util.List<com.x.Item>" goes to the list walker,
                        // and anything else, such as a primitive or String, is a leaf.
                        String type = field.getGenericType().toString();
                        System.out.println("type:" + type);
                        if (type.startsWith("class com.") || type.startsWith("interface com.")) {
                            // Recursion extends the key with the owner's simple name: from key ""
                            // in class Foo, a nested Bar field is walked with "Foo$", and Bar's
                            // leaf fields store under "Foo$Bar".
                            String tempKey = key + classType.getSimpleName() + "$";
                            getFields(container, o.getClass(), o, tempKey);
                        } else if (type.startsWith("java.util.List<com.")) {// 判断域值的类型是否为List<T>类型内部还可嵌套不同类型
                            dealWithListFeilds(container, key + classType.getSimpleName(), (List<?>) o);
                        } else {
                            String tempKey = key + classType.getSimpleName();
                            if (!container.containsKey(content)) {
                                // The stored value is the owning object, not the field's value, so
                                // an object with several leaf fields writes the same entry once
                                // per field.
                                container.put(tempKey, content);
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // An access failure stops the walk at this field and reports false; entries
                    // already stored stay in the map.
                    return false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 通过属性值获取属性名
     * 
     * @return
     */
    public static String getName(Class<?> entityClass, int value) {
        if (entityClass == null) {
            return null;
        }
        Field[] fields = entityClass.getDeclaredFields();
        String name = null;
        for (Field field : fields) {
            String valueName = field.getName();
            try {
                // Each field is read as an int with the name string as the target object, so only
                // static int fields can match; a field that cannot be read this way is logged and
                // skipped.
                if (field.getInt(valueName) == value) {
                    // The first matching field wins, with "JSON_" removed: a constant JSON_Foo = 3
                    // and value 3 give "Foo"; no match returns null.
                    name = valueName.replace("JSON_", "");
                    return name;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        return name;
    }

    /**
     * 通过反射获取属性的属性值
     * 
     * @param entityClass
     *            类名
     * @param valueName
     *            属性名
     * @return property value
     */
    public static int getValue(Class<?> entityClass, String valueName) {
        if (entityClass == null) {
            return 0;
        }
        // 获得属性
        valueName = "JSON_" + valueName;
        Field field = null;
        try {
            // The lookup uses the prefixed name, so "Foo" reads field JSON_Foo; a missing or
            // unreadable field returns 0, which callers cannot tell apart from a real 0.
            field = entityClass.getDeclaredField(valueName);
        } catch (NoSuchFieldException nsfe) {
            nsfe.printStackTrace();
        }
        if (field != null) {
            try {
                return field.getInt(valueName);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
