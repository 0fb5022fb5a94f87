/*
 * Request, with no parameters, for the reference ranges that health readings are checked against.
 * The reply is a single list, and the position of a range in it decides which measurement the
 * range belongs to.
 */
package com.galnera.application.ui.home.health.archives.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Standard ranges of the health measurements, in the order BMI (one range), blood sugar (fasting,
 * then 2 h after a meal) and blood pressure (systolic, then diastolic).
 */
public final class HealthApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/health/inspect";
    }

    public static final class Bean {
        private List<HealthinspectBean> healthinspect;

        public List<HealthinspectBean> getHealthinspect() {
            return healthinspect;
        }

        public static final class HealthinspectBean {
            /**
             * Bounds arrive as text, so a reader must parse them before comparing a reading
             * against them.
             */
            private String min_val;
            private String max_val;

            public String getMin_val() {
                return min_val;
            }

            public String getMax_val() {
                return max_val;
            }
        }
    }
}
