/*
 * Declares three callbacks that open the region, school, and grade/class/discipline choice
 * screens, keyed by a region parent id or a school.
 */
package com.cloud.classroom.login.activity;

import com.cloud.classroom.bean.SchoolBean;

public interface RegionStateControlListener {
    void openRegionAreaFragment(String regionParentId);

    void openSchoolChooseFragment(String regionParentId);

    void openGradeClassDisplineChooseFragment(SchoolBean schoolBean);
}
