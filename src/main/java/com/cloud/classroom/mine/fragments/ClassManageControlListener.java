package com.cloud.classroom.mine.fragments;

import com.cloud.classroom.bean.ClassActiveCodeBean;
import com.cloud.classroom.bean.ClassActiveInfoBean;
import com.cloud.classroom.bean.SchoolBean;

import java.util.ArrayList;

/**
 * 班级管理控制接口
 */
public interface ClassManageControlListener {
	/** 打开地区选择界面 */
	public void openRegionFragment();

	/** 打开区域界面 */
	public void openRegionAreaFragment(String region);

	/** 打开学校选择界面 */
	public void openSchoolChooseFragment(String school);

	/** 打开学科选择界面 */
	public void openDisciplineChooseFragment(String discipline);

	/** 教师班级管理模块打开学校-学科-年级-班级界面 */
	public void openGradeClassDisplineChooseFragment(SchoolBean school,
			ArrayList<ClassActiveInfoBean> classActiveInfos);

	/** 弹出栈到班级管理 */
	public void popBackStackToCMFragment();

	/** 教师班级管理模块打开输入验证码界面 */
	public void openCMEnterActiveCodeFragment();

	/** 教师班级管理模块打开号码管理界面 */
	public void openCMNumberManagementFragment(
			ClassActiveCodeBean classActiveCodeBean);

}
