/*
 * Extends the base code-and-reason reply with a DataBean holding the password state. Both levels
 * print themselves through toString.
 */
package com.brivaro.doorbell.bean.vl0;

import com.brivaro.doorbell.bean.BaseObjectBean;

/**
 * Reply with a lock's safe password: whether it is on (state 1) and its value.
 */
public class GetVl0SafePwdBean extends BaseObjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is appended through DataBean.toString, or as null when no data is set.
        return "GetVl0SafePwdBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * state is an int flag and pwd the password text. They default to 0 and null until set.
     */
    public static class DataBean {
        private int state;
        private String pwd;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "state=" + state +
                    ", pwd='" + pwd + '\'' +
                    '}';
        }
    }
}
