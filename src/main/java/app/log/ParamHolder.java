/*
 * Plain mutable holder for a title, a summary and a Connection detail.
 */
package app.log;

import com.brivaro.garvetia.nio.base.Connection;

public class ParamHolder {
    public String title;
    public String summary;
    public Connection detail;
}
