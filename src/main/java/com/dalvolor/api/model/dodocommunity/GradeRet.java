package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

/**
 * The grades one can choose: data lists them.
 */
public class GradeRet extends BaseRet<List<GradeRet.GradeData>> implements Serializable {
    /**
     * A grade: its name, its school stage (xd) and code; shown by name.
     */
    public static class GradeData implements Serializable {
        private String name;
        private String xd;
        private String code;

        public String getName() {
            return name;
        }

        public String getXd() {
            return xd;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
