/*
 * Declares department storage as RxJava Observables: a bulk insert that emits an Integer,
 * single-row lookups by school and department name or by id, and list queries by level or school
 * name.
 */
package com.fendania.app.rrs.framework.db.location.oprate;

import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;

import io.reactivex.Observable;

import java.util.List;

public interface IDepartmentHelper {

    Observable<Integer> insertAll(List<DepartmentDB> departmentDBList);

    Observable<DepartmentDB> queryBySchoolNameAndDepartmentName(String schoolName, String DepartmentName);

    Observable<DepartmentDB> queryById(long id);

    Observable<List<DepartmentDB>> qureySchoolListByDepartmentLevel(long departmentLevel);

    Observable<List<DepartmentDB>> qureyDepartmentListBySchoolName(String schoolName);

}
