/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served: where a
 * consultation comes from (page address, page title, custom info).
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
