/*
 * Describes a class with grade, id, name, a selection flag and its subject list. setGrade must be
 * called with a numeric grade before isPrimaryGrade or initDiscipliBeanList, because the grade
 * starts as an empty string. initDiscipliBeanList chooses between a primary list of nine subjects
 * and a secondary list of thirteen based on that grade, and appends the chosen list to
 * disciplineBeanList.
 */
package com.cloud.classroom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassBean implements Serializable {

    private static final long serialVersionUID = 9108447447940720523L;
    //年级
    private String grade;
    //班级ID
    private String classId;
    //班级名称
    private String className;
    //多选框是否选中
    private boolean isChecked;
    //科目实体列表
    private List<DisciplineBean> disciplineBeanList;

    /**
     * The empty-string defaults for classId and className are overwritten immediately by the
     * arguments; grade stays empty until setGrade is called.
     */
    public ClassBean(String classId, String className) {
        this.grade = "";
        this.classId = "";
        this.className = "";
        this.isChecked = false;
        this.disciplineBeanList = new ArrayList<DisciplineBean>();
        this.classId = classId;
        this.className = className;
    }

    //判断是否是小学年级（1-6年级）
    public boolean isPrimaryGrade() {
        // Integer.parseInt throws NumberFormatException for the initial empty grade or any
        // non-numeric text.
        int gradeNumber = Integer.parseInt(grade);
        // Grades 1 to 6 count as primary; for example "3" gives true, while "7" or "0" gives
        // false.
        return gradeNumber >= 1 && gradeNumber <= 6;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<DisciplineBean> getDisciplineBeanList() {
        return disciplineBeanList;
    }

    public void setDisciplineBeanList(List<DisciplineBean> disciplineBeanList) {
        this.disciplineBeanList = disciplineBeanList;
    }

    //初始化科目实体列表数据
    public void initDiscipliBeanList() {
        // A grade outside 1 to 6, such as "9", selects the secondary branch.
        boolean isPrimary = isPrimaryGrade();
        if (isPrimary) {
            DisciplineBean chinese = new DisciplineBean("Chinese", "语文");
            DisciplineBean maths = new DisciplineBean("Math", "数学");
            DisciplineBean english = new DisciplineBean("English", "英语");
            DisciplineBean art = new DisciplineBean("art", "美术");
            DisciplineBean pe = new DisciplineBean("PE", "体育");
            DisciplineBean music = new DisciplineBean("Music", "音乐");
            DisciplineBean nature = new DisciplineBean("Nature", "自然");
            DisciplineBean laborTechnology = new DisciplineBean("LaborTechnology", "劳技");
            DisciplineBean other = new DisciplineBean("disOther", "其他");

            // The primary order is six shared subjects, then Nature and LaborTechnology, with
            // disOther last.
            disciplineBeanList.add(chinese);
            disciplineBeanList.add(maths);
            disciplineBeanList.add(english);
            disciplineBeanList.add(art);
            disciplineBeanList.add(pe);
            disciplineBeanList.add(music);
            disciplineBeanList.add(nature);
            disciplineBeanList.add(laborTechnology);
            disciplineBeanList.add(other);

        } else {
            DisciplineBean chinese = new DisciplineBean("Chinese", "语文");
            DisciplineBean maths = new DisciplineBean("Math", "数学");
            DisciplineBean english = new DisciplineBean("English", "英语");
            DisciplineBean art = new DisciplineBean("art", "美术");
            DisciplineBean pe = new DisciplineBean("PE", "体育");
            DisciplineBean music = new DisciplineBean("Music", "音乐");
            DisciplineBean physics = new DisciplineBean("Physics", "物理");
            DisciplineBean chemistry = new DisciplineBean("Chemistry", "化学");
            DisciplineBean biology = new DisciplineBean("Biology", "生物");
            DisciplineBean geography = new DisciplineBean("Geography", "地理");
            DisciplineBean history = new DisciplineBean("History", "历史");
            DisciplineBean political = new DisciplineBean("Political", "政治");
            DisciplineBean other = new DisciplineBean("disOther", "其他");

            // Entries are appended rather than replacing the list, so a second call duplicates
            // every subject; the secondary list keeps the same six shared subjects first and
            // disOther last.
            disciplineBeanList.add(chinese);
            disciplineBeanList.add(maths);
            disciplineBeanList.add(english);
            disciplineBeanList.add(art);
            disciplineBeanList.add(pe);
            disciplineBeanList.add(music);
            disciplineBeanList.add(physics);
            disciplineBeanList.add(chemistry);
            disciplineBeanList.add(biology);
            disciplineBeanList.add(geography);
            disciplineBeanList.add(history);
            disciplineBeanList.add(political);
            disciplineBeanList.add(other);
        }
    }
}
