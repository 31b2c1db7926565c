/*
 * Maps the robot cloud's analysis of a body composition measurement; everything is read-only
 * through getters.
 */
package com.brivaro.doorbell.bean.robot;

/**
 * Reply of the robot cloud with the analysis of the body composition (inbody) measurement:
 * score, body type and advice (RobotAloneCapabilityAnalysis).
 */
public class RobotInbodyMonitoringResultBean {
    /**
     * Null when the reply carries no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so a missing score reads as 0.
         */
        private int score;
        private String somatotype;
        private String advice;

        public int getScore() {
            return score;
        }

        public String getSomatotype() {
            return somatotype;
        }

        public String getAdvice() {
            return advice;
        }
    }
}
