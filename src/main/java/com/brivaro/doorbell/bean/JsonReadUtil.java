/*
 * Turns JSON arrays into typed lists with Gson, from either a string or an asset file that
 * getJsonStr reads as text. fromJsonFile feeds getJsonStr's text into the same loop fromJsonArray
 * uses, turning each element into the given class in array order. On failure, fromJsonArray prints
 * the exception and returns what it built so far, while fromJsonFile lets parse errors reach its
 * caller.
 */
package com.brivaro.doorbell.bean;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonReadUtil {
    /**
     * If the third element fails to deserialize, the returned list still holds the first two; if
     * the top-level value is not an array, getAsJsonArray throws before anything is added.
     */
    public static <T> List<T> fromJsonArray(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>(); // 创建一个泛型对象的集合
        try {
            JsonParser parser = new JsonParser(); // 创建一个gson解析器
            JsonArray jsonarry = parser.parse(jsonString).getAsJsonArray(); // 将json字符串中的集合数据转换类型
            Gson gson = new Gson(); // json转换工具
            for (JsonElement json : jsonarry) { // 循环集合数据
                T entity = gson.fromJson(json, cls); // 对集合中的每条数据对象反序列化
                list.add(entity); // 将反序列化的对象加入集合
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 读取json文件 -- 给定键
     */
    public static <T> List<T> fromJsonFile(Context context, String jsonKey, Class<T> cls) {

        String jsonString = getJsonStr(context, jsonKey);

        List<T> list = new ArrayList<T>();
        // 创建一个泛型对象的集合
        JsonParser parser = new JsonParser(); // 创建一个gson解析器
        JsonArray jsonarry = parser.parse(jsonString).getAsJsonArray(); // 将json字符串中的集合数据转换类型
        Gson gson = new Gson(); // json转换工具
        for (JsonElement json : jsonarry) { // 循环集合数据
            T entity = gson.fromJson(json, cls); // 对集合中的每条数据对象反序列化
            list.add(entity); // 将反序列化的对象加入集合
        }
        return list;
    }

    /**
     * Joins the lines with no separator, since readLine drops line endings; if opening or reading
     * fails, the trace is printed and the text read so far is returned.
     */
    public static String getJsonStr(Context context, String jsonKey) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();

        try {
            InputStream is = am.open(jsonKey);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
