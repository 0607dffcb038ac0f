package com.fendania.app.rrs.model;

import java.util.List;

/**
 * Mutable holder pairing a group name with a list of department strings; the setter stores the
 * caller's list reference, so later changes to that list show through the getter.
 */
public class DepartmentOrSchoolModel {
    private List<String> departmentDBList;
    private String grooupName;

    public List<String> getDepartmentDBList() {
        return departmentDBList;
    }

    public void setDepartmentDBList(List<String> departmentDBList) {
        this.departmentDBList = departmentDBList;
    }

    public String getGrooupName() {
        return grooupName;
    }

    public void setGrooupName(String grooupName) {
        this.grooupName = grooupName;
    }
}
