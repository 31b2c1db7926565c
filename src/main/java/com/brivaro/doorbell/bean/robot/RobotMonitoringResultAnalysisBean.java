/*
 * Wraps one indicator analysis in a DataBean that carries the displayed value and a nested
 * AnalysisBean. Both classes have getters only, so nothing in them assigns the fields; they stay
 * null unless filled from outside by field access.
 */
package com.brivaro.doorbell.bean.robot;

import java.util.List;

/**
 * Reply of the robot cloud with the analysis of one health indicator: value, unit, tip, the
 * indicator's definition and advice, and the address of the full report
 * (RobotAloneCapabilityAnalysis).
 */
public class RobotMonitoringResultAnalysisBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * value is text, not a number, so it can be shown as sent next to unit.
         */
        private String value;
        private String unit;
        private String tip;
        private String url;
        private AnalysisBean analysis;

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getTip() {
            return tip;
        }

        public String getUrl() {
            return url;
        }

        public AnalysisBean getAnalysis() {
            return analysis;
        }

        public static class AnalysisBean {
            private String definition;
            /**
             * advice is a list of separate entries and is null when never filled.
             */
            private List<String> advice;

            public String getDefinition() {
                return definition;
            }

            public List<String> getAdvice() {
                return advice;
            }
        }
    }
}
