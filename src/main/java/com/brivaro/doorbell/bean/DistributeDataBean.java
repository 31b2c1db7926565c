/*
 * Holds main and sub strings plus a nested OptionsBean of four string options; both classes are
 * Serializable, and each toString prints the nested object. No value is parsed or checked.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields alters the computed one and breaks
 * reading copies serialized earlier.
 */
public class DistributeDataBean implements Serializable {

    private String main;
    private String sub;
    /**
     * Serialized along with the outer object, which is why OptionsBean implements Serializable as
     * well; null until setOptions.
     */
    private OptionsBean options;

    public String getMain() {
        return main;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public String getSub() {
        return sub;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    @Override
    public String toString() {
        return "DistributeDataBean{" +
                "main='" + main + '\'' +
                ", sub='" + sub + '\'' +
                ", options=" + options +
                '}';
    }

    public static class OptionsBean implements Serializable {

        /**
         * All four options are Strings, so an unset one reads as null, and any comparison is on
         * text rather than on a boolean or number.
         */
        private String phone;
        private String area500;
        private String vip_service;
        private String mainland;

        public String getArea500() {
            return area500;
        }

        public String getMainland() {
            return mainland;
        }

        public String getPhone() {
            return phone;
        }

        public String getVip_service() {
            return vip_service;
        }

        public void setArea500(String area500) {
            this.area500 = area500;
        }

        public void setMainland(String mainland) {
            this.mainland = mainland;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setVip_service(String vip_service) {
            this.vip_service = vip_service;
        }

        @Override
        public String toString() {
            // Quotes each option, so a null one prints as 'null' in quotes, the same as the
            // literal text null.
            return "OptionsBean{" +
                    "phone='" + phone + '\'' +
                    ", area500='" + area500 + '\'' +
                    ", vip_service='" + vip_service + '\'' +
                    ", mainland='" + mainland + '\'' +
                    '}';
        }
    }
}
