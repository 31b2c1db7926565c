/*
 * Parses the query part of a URL into a map of parameters and opens this app's page in an
 * installed app store.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/** 接口连接的数据处理 */
public abstract class UrlUtils {

    /** 通过参数名称  1=xxx&2=xxx 获取url中的参数值
     * @param url 链接地址
     * @param name 参数名称
     * @return 参数值
     */
    public static String getUrlParam(String url, String name) {
        // Returns null when the parameter is absent. Because the URL is lowercased before parsing,
        // name must be lowercase to match.
        Map  links = parseQueryParams(url);
        return (String) links.get(name);
    }


    // 截取“？”后的内容
    private static String extractQuery(String s) {
        // Lowercasing the whole string means keys and values come back in lowercase too.
        String trimedStr = s.trim().toLowerCase();
        String[] querys = trimedStr.split("[?]");
        String query = null;
        int queryLen= trimedStr.length();
        // The loop keeps only the text after the last '?', so 'p?a=1?b=2' gives 'b=2'. With no
        // '?', or nothing after it, split yields one part and null is returned.
        if (queryLen > 1 && querys.length > 1) {
            for (int i = 1; i < querys.length; i++) {
                query = querys[i];
            }
        }
        return query;
    }

    // 解析查询参数
    public static Map parseQueryParams(String url) {
        Map map = new HashMap<>();
        String queryTemp = extractQuery(url);
        if (queryTemp == null) {
            return map;
        }
        String[] queryEntry = queryTemp.split("[&]");
        for (String entry : queryEntry) {
            // 'k=v' maps k to v, while 'k' or 'k=' maps k to an empty string, since split drops
            // trailing empty parts. A repeated key keeps its last value.
            String[] v = entry.split("[=]");
            int len = v.length;
            if (len > 1) {
                map.put(v[0], v[1]);
            } else {
                String key = v[0];
                if (!key.isEmpty()) {
                    map.put(key, "");
                }
            }
        }
        return map;
    }

    public static void openAppMarket(Context context) {
        try {
            String marketUrl = "market://details?id=" + context.getPackageName();
            final Uri localUri = Uri.parse(marketUrl);
            final Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. If nothing
            // handles the market URI, the exception is caught and a toast is shown.
            context.startActivity(localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
