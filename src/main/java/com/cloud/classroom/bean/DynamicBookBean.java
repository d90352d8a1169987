/*
 * Holds the category data behind a product filter and derives its cascading choices. Grades come
 * straight from gradeList, while subjects and textbook versions are filtered out of typeList by
 * product type, grade and subject code, then reduced to one entry per subject or per textbook.
 * ProducrtCategroyBean carries the codes and names for one category row, and getDictionaryBean
 * turns one of its code/name pairs into a DictionaryBean. Both filter methods build new lists on
 * each call and leave typeList unchanged, so they can be called in any order.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 动态筛选产品列表
 */
public class DynamicBookBean implements Serializable {


    private static final long serialVersionUID = -4367256328659410776L;

    /**
     * Both lists start empty in the constructor, so until they are filled the filter methods
     * return empty lists rather than failing on null.
     */
    private List<ProducrtCategroyBean> gradeList;
    private List<ProducrtCategroyBean> typeList;

    public DynamicBookBean() {
        gradeList = new ArrayList<>();
        typeList = new ArrayList<>();
    }


    /**
     * Returns the gradeList reference itself, not a copy, so changes made to the result are seen
     * by this bean.
     */
    public List<ProducrtCategroyBean> getGradeList(String productType) {
        return gradeList;
    }


    /**
     * Works in two passes. The first keeps the typeList rows whose product type equals productType
     * and, when grade is not empty, whose grade also matches. The second keeps only the first row
     * for each disciplineCode, in typeList order. For example, rows (A,1,math), (A,2,math) and
     * (A,1,chinese) with productType A and an empty grade give math from the first row plus
     * chinese; with grade 2 only the math row remains.
     */
    public List<ProducrtCategroyBean> getSubjectList(String productType, String grade) {

        List<ProducrtCategroyBean> subjectList = new ArrayList<ProducrtCategroyBean>();
        for (ProducrtCategroyBean producrtCategroyBean : typeList) {

            // An empty or null grade means no grade filter, so every grade of the product type is
            // included.
            if (TextUtils.isEmpty(grade)) {
                if (producrtCategroyBean.getProductType().equals(productType))
                    subjectList.add(producrtCategroyBean);
            } else {
                if (producrtCategroyBean.getProductType().equals(productType) &&
                        producrtCategroyBean.getGrade().equals(grade))
                    subjectList.add(producrtCategroyBean);

            }

        }

        // 按学科去重
        List<ProducrtCategroyBean> subjectResultList = new ArrayList<ProducrtCategroyBean>();

        boolean hasProducrtCategroyBean;
        // Searches the result list once for each row, so the cost grows with the square of the
        // matching rows; the order of first appearance is kept.
        for (ProducrtCategroyBean producrtCategroyBean : subjectList) {

            hasProducrtCategroyBean = false;
            for (ProducrtCategroyBean producrtResultCategroyBean : subjectResultList) {
                if (producrtResultCategroyBean.getDisciplineCode()
                        .equals(producrtCategroyBean.getDisciplineCode())) {
                    hasProducrtCategroyBean = true;
                    break;
                }
            }

            if (hasProducrtCategroyBean == false) {
                subjectResultList.add(producrtCategroyBean);
            }
        }
        return subjectResultList;
    }


    /**
     * Filters like getSubjectList, on product type plus any non-empty grade and subject, where
     * subject is compared with disciplineCode. Rows with an empty textBook are always dropped, and
     * the four branches below cover every empty/non-empty combination of grade and subject. The
     * result then holds one row per textBook code, the first seen in typeList order. For example,
     * two rows for textbook T1 in different grades, with grade empty, yield a single T1 entry.
     */
    public List<ProducrtCategroyBean> getVersionList(String productType, String grade, String subject) {

        List<ProducrtCategroyBean> versionList = new ArrayList<>();

        for (ProducrtCategroyBean producrtCategroyBean : typeList) {

            if (TextUtils.isEmpty(grade) && TextUtils.isEmpty(subject)) {
                if (producrtCategroyBean.getProductType().equals(productType) && !TextUtils.isEmpty(producrtCategroyBean.getTextBook()))
                    versionList.add(producrtCategroyBean);
            } else if (!TextUtils.isEmpty(grade) && TextUtils.isEmpty(subject)) {
                if (producrtCategroyBean.getProductType().equals(productType) &&
                        producrtCategroyBean.getGrade().equals(grade) &&
                        !TextUtils.isEmpty(producrtCategroyBean.getTextBook()))
                    versionList.add(producrtCategroyBean);
            } else if (!TextUtils.isEmpty(grade) && !TextUtils.isEmpty(subject)) {
                if (producrtCategroyBean.getProductType().equals(productType) &&
                        producrtCategroyBean.getGrade().equals(grade) &&
                        producrtCategroyBean.getDisciplineCode().equals(subject) &&
                        !TextUtils.isEmpty(producrtCategroyBean.getTextBook()))
                    versionList.add(producrtCategroyBean);
            } else if (TextUtils.isEmpty(grade) && !TextUtils.isEmpty(subject)) {
                if (producrtCategroyBean.getProductType().equals(productType) &&
                        producrtCategroyBean.getDisciplineCode().equals(subject) &&
                        !TextUtils.isEmpty(producrtCategroyBean.getTextBook()))
                    versionList.add(producrtCategroyBean);
            }
        }

        // 按教科书去重
        List<ProducrtCategroyBean> versionResultList = new ArrayList<>();

        boolean hasProducrtCategroyBean;
        // Uses the same first-wins deduplication as getSubjectList, keyed on textBook instead of
        // disciplineCode.
        for (ProducrtCategroyBean producrtCategroyBean : versionList) {

            hasProducrtCategroyBean = false;
            for (ProducrtCategroyBean producrtResultCategroyBean : versionResultList) {
                if (producrtResultCategroyBean.getTextBook()
                        .equals(producrtCategroyBean.getTextBook())) {
                    hasProducrtCategroyBean = true;
                    break;
                }
            }

            if (hasProducrtCategroyBean == false) {
                versionResultList.add(producrtCategroyBean);
            }
        }

        return versionResultList;
    }



    /**
     * 产品实体类
     */
    public static class ProducrtCategroyBean implements Serializable {

        private static final long serialVersionUID = 2233232083289147399L;
        /**
         * Each field defaults to an empty string, so a row built without data compares as empty
         * rather than null in the filters above.
         */
        private String textBook = "";// 教科书code
        private String textName = "";// 教科书name
        private String grade = "";// 年级code
        private String gradeName = "";// 年级name
        private String disciplineCode = "";// 学科code
        private String disciplineName = "";// 学科name
        private String productType = "";// 产品类型
        private String version = "";// 版本code

        /**
         * Maps dicType 0 to the grade code and name, 1 to the discipline pair and 2 to the
         * textbook pair. Any other value returns a DictionaryBean whose code and name were never
         * set.
         */
        public DictionaryBean getDictionaryBean(int dicType) {
            DictionaryBean dictionaryBean = new DictionaryBean();
            if (dicType == 0) {
                dictionaryBean.setDicCode(grade);
                dictionaryBean.setDicName(gradeName);
            } else if (dicType == 1) {
                dictionaryBean.setDicCode(disciplineCode);
                dictionaryBean.setDicName(disciplineName);
            } else if (dicType == 2) {
                dictionaryBean.setDicCode(textBook);
                dictionaryBean.setDicName(textName);
            }
            return dictionaryBean;
        }

        public String getTextBook() {
            return textBook;
        }

        public void setTextBook(String textBook) {
            this.textBook = textBook;
        }

        public String getTextName() {
            return textName;
        }

        public void setTextName(String textName) {
            this.textName = textName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getDisciplineCode() {
            return disciplineCode;
        }

        public void setDisciplineCode(String disciplineCode) {
            this.disciplineCode = disciplineCode;
        }

        public String getDisciplineName() {
            return disciplineName;
        }

        public void setDisciplineName(String disciplineName) {
            this.disciplineName = disciplineName;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }
    }
}
