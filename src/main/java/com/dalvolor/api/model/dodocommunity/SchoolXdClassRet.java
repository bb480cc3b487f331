package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A school stage (xd) with its grades and their classes.
 */
public class SchoolXdClassRet implements Serializable {
    private List<Grade> grades;

    public List<Grade> getGrades() {
        return grades;
    }

    /**
     * A grade: its name and its classes.
     */
    public static class Grade implements Serializable {
        private String grade_name;
        private ArrayList<ClassRet> class_list;

        public String getGrade_name() {
            return grade_name;
        }

        public ArrayList<ClassRet> getClass_list() {
            return class_list;
        }
    }
}
