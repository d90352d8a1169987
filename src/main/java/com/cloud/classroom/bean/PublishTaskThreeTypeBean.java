/*
 * Carries the same published-task data as PublishTaskBean, but its questions are typed as
 * DataBaseTopicBean and it adds an int version; Gson fills it from JSON and it implements
 * Serializable. Most members are plain accessors. A few getters derive results: getTaskType maps
 * the type string to an int code, getAttachBeanList parses the attachUrl JSON array into new
 * AttachBean objects, and getAppBookBean and getBookChapterBean return a built bean or null.
 * getStudentList merges the students of every TaskInfo into checkedStudentList on the first call
 * that finds any and reuses that list afterwards; getStudentNames depends on it, so the class
 * entries must be in place before either runs.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.cloud.classroom.activity.homework.HomeWorkConfig;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务时基本信息
 *
 */
public class PublishTaskThreeTypeBean implements Serializable {

    /**
     * Same value as in PublishTaskBean; Java serialization pairs it with the class name, so the
     * two classes do not clash, but altering it breaks reading instances stored earlier.
     */
    private static final long serialVersionUID = 3766015160009105956L;

    /**
     * 任务ID
     */
    private String taskId = "";
    /**
     * 序号
     */
    private String rownum = "";

    /**
     * 内容id
     */
    private String catalogId = "";

    /**
     * 作业任务标题
     */
    private String title = "";

    /**
     * 作业任务内容
     */
    private String content = "";

    /**
     * 创建作业时间
     */
    private String createTime = "";

    /**
     * 布置人id
     */
    private String userId = "";

    /**
     * 年级码
     */
    private String grade = "";

    /**
     * 学材名称
     */
    private String sourceName = "";

    /**
     * 学科名称
     */
    private String disciplineName = "";

    /**
     * 学材id
     */
    private String sourceId = "";

    /**
     * 学科码
     */
    private String disciplineCode = "";

    /**
     * 发布人真实姓名
     */
    private String userName = "";

    /**
     * 年级名称
     */
    private String gradeName = "";

    /**
     * 章节
     */
    private String chapter = "";

    /**
     * 册
     */
    private String unit = "";

    /**
     * 章或节
     */
    private String catalogTitle = "";

    /**
     * 应用类型 （1、课本学材，2、同步课堂）
     */
    private String appType = "";

    /**
     * 班级名称
     */
    private String groupName = "";

    /**
     * 是否SaveDraft
     */
    private String isDraft = "";

    /**
     * 附件url
     */
    private String attachUrl = "";

    /***
     * 作业任务状态
     */
    private String status = "";
    /**
     * 是否需要用作接收到确认的任务
     */
    private String receipt = "";// 1:要强制回执，0:不强制
    /**
     * 完成日期
     */
    private String finishDate = "";

    /**
     * 是否被展开
     */
    private boolean expend = false;

    /**
     * logo url
     */
    private String logoUrl = "";

    /**
     * 作业类型
     */
    private String taskType = "";

    /**
     * 作业任务状态（0：待下达，1：已下达）
     */
    private String taskStatus = "";

    /**
     * 提交数
     */
    private int submitkey = 0;

    /**
     * 未作答数
     */
    private int nohwkkey = 0;

    /**
     * 未完成数
     */
    private int wchwkkey = 0;

    /**
     * 待指正数
     */
    private int dzhwkkey = 0;

    /**
     * 是否被重点标记
     */
    private int isEmphases = 0;

    /**
     * 总积分
     */
    private String score = "";

    /**
     * 版本
     */
    private int version = -1;

    /**
     * 题目列表
     */
    private ArrayList<DataBaseTopicBean> optionList = new ArrayList<DataBaseTopicBean>();

    /**
     * Second list of DataBaseTopicBean questions, kept apart from optionList; it starts empty and
     * setItemList swaps in a whole new list.
     */
    private ArrayList<DataBaseTopicBean> itemList = new ArrayList<DataBaseTopicBean>();

    /**
     * 作业题目总数
     */
    private int totalNum = 0;

    /**
     * 班级作业列表
     */
    @SerializedName(value = "taskCGDList")
    private List<TaskInfo> mTaskCGDList = new ArrayList<TaskInfo>();

    /**
     * 当前页码
     */
    private int pageNumber = 0;

    /**
     * 总页码
     */
    private int totalPage = 0;

    /**
     * 学生id
     */
    private String studentId="";

    /**
     * 学生姓名
     */
    private String studentName="";

    /**
     * Holds the flattened students once getStudentList has found any; as an ordinary field it is
     * also written out by Gson and Java serialization and read back from either.
     */
    private ArrayList<StudentHomeWorkInfo> checkedStudentList = new ArrayList<>();

    /**
     * Per-class portion of the task, taken from each element of the JSON array "taskCGDList"; its
     * classId and groupId are stamped onto its students by getStudentList.
     */
    public static class TaskInfo implements Serializable {

        /**
         * Separate stream identifier for the nested class; changing it breaks reading serialized
         * nested entries.
         */
        private static final long serialVersionUID = -7136885979832573595L;

        /**
         * 作业任务ID
         */
        private String taskId;

        /**
         * 班级id
         */
        private String classId;

        /**
         * 班级id
         */
        private String groupId;

        /**
         * 学科码
         */
        private String disciplineCode;


        /**
         * Bound to the JSON key "taskUserInfoList"; a missing key keeps the empty initializer
         * list, while an explicit null sets the field to null, so readers must allow for null.
         */
        @SerializedName(value = "taskUserInfoList")
        private List<StudentHomeWorkInfo> mTaskUserInfoList = new ArrayList<StudentHomeWorkInfo>();

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getDisciplineCode() {
            return disciplineCode;
        }

        public void setDisciplineCode(String disciplineCode) {
            this.disciplineCode = disciplineCode;
        }

        /**
         * The live list is returned, so additions through it are picked up by getStudentList only
         * while that method has cached nothing yet.
         */
        public List<StudentHomeWorkInfo> getmTaskUserInfoList() {
            return mTaskUserInfoList;
        }

        public void setmTaskUserInfoList(List<StudentHomeWorkInfo> mTaskUserInfoList) {
            this.mTaskUserInfoList = mTaskUserInfoList;
        }
    }

    /**
     * The field defaults to -1, not 0. Because it is a primitive, Gson keeps that -1 when the JSON
     * has no version key or holds null for it.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Primitive counters stay at 0 when Gson finds no value or a JSON null for them.
     */
    public int  getSubmitkey(){
        return  submitkey;
    }

    public void setSubmitkey(int submitkey){
        this.submitkey=submitkey;
    }

    public int  getNohwkkey(){
        return  nohwkkey;
    }

    public void setNohwkkey(int nohwkkey){
        this.nohwkkey=nohwkkey;
    }


    public int  getWchwkkey(){
        return  wchwkkey;
    }

    public void setWchwkkey(int wchwkkey){
        this.wchwkkey=wchwkkey;
    }

    public int  getDzhwkkey(){
        return  dzhwkkey;
    }

    public void setDzhwkkey(int dzhwkkey){
        this.dzhwkkey=dzhwkkey;
    }

    public int  getIsEmphases(){
        return  isEmphases;
    }

    public void setIsEmphases(int isEmphases){
        this.isEmphases=isEmphases;
    }

    /**
     * 学生id
     */
    public String getStudentId(){
       // No setter for studentId, studentName or score exists in this class; they keep "" unless
       // deserialization supplies them.
       return studentId;
    }

    /**
     * 学生姓名
     */
    public String getStudentName(){
       return studentName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * 获取总积分
     */
    public String  getScore(){
        return score;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * 题目列表
     */
    public ArrayList<DataBaseTopicBean> getOptionList() {
        return optionList;
    }

    /**
     * Stores the given reference as is, so a null argument makes getOptionList return null.
     */
    public void setOptionList(ArrayList<DataBaseTopicBean> optionList) {
        this.optionList = optionList;
    }

    /**
     *
     * 获取每一道题
     */
    public ArrayList<DataBaseTopicBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<DataBaseTopicBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * 作业题目总数
     */
    public int getTotalNum() {
        // A stored number, not derived from the question lists, so it may differ from their sizes.
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }


    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * 作业类型
     */
    public int getTaskType() {
        // The field is normalized with CommonUtils.nullToString and saved back before the lookup,
        // so reading the type also rewrites taskType; HomeWorkConfig.getHomeWorkType then gives
        // the int code.
        taskType = CommonUtils.nullToString(taskType);
        return HomeWorkConfig.getHomeWorkType(taskType);
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     *
     * 作业任务状态（0：待下达，1：已下达）
     */
    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public String getReceipt() {
        // Returned as the raw string; the field note gives "1" as a forced receipt and "0" as not
        // forced.
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public String getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    public void setDisciplineCode(String disciplineCode) {
        this.disciplineCode = disciplineCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public void setDisciplineName(String disciplineName) {
        this.disciplineName = disciplineName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Every call returns a newly built list, so callers may modify it freely; attachUrl is treated
     * as a JSON array of AttachBean entries.
     */
    public List<AttachBean> getAttachBeanList() {
        List<AttachBean> mAttachList = new ArrayList<>();
        String attachUrlTemp = CommonUtils.nullToString(this.attachUrl);
        // An empty normalized string skips Gson entirely and yields the empty list.
        if (!attachUrlTemp.equals("")) {
            List<AttachBean> mAttachBeanList = new ArrayList<>();
            try {
                Gson gson = new Gson();
                // Malformed JSON or a value that is not an array makes Gson throw, and input with
                // no JSON value makes it return null; both cases lead to an empty result.
                mAttachBeanList = gson.fromJson(attachUrlTemp, new TypeToken<List<AttachBean>>() {
                }.getType());
            } catch (Exception e) {
                // The exception is only printed, and mAttachBeanList still holds its initial empty
                // list, so nothing is added.
                e.printStackTrace();
            }
            // Guards against the null that Gson gives for blank input.
            if (mAttachBeanList != null) {
                for (AttachBean mAttachBean : mAttachBeanList) {
                    AttachBean attachBean = new AttachBean();
                    attachBean.setFileWebUrl(mAttachBean.getFileWebUrl());
                    // The type is derived from the URL by CommonUtils.getAttachFileType rather
                    // than copied, so a type field in the JSON has no effect; the copies keep only
                    // URL, type and description.
                    attachBean.setFileType(CommonUtils.getAttachFileType(mAttachBean
                            .getFileWebUrl()));
                    attachBean.setFileDes(mAttachBean.getFileDes());
                    mAttachList.add(attachBean);
                }
            }
        }
        return mAttachList;
    }


    /**
     * Rebuilds only when checkedStudentList is empty or mTaskCGDList has no entries; otherwise the
     * earlier result is returned even if the class entries have changed. With classes of 4 and 1
     * students, the first call yields 5 entries and later calls return those same 5. When no class
     * has students, each call rescans and returns an empty list.
     */
    public ArrayList<StudentHomeWorkInfo> getStudentList() {
        // 仅在尚未收集学生时，从各班级作业中汇总学生
        if(!(checkedStudentList.size()>0 && mTaskCGDList.size()>0)){
           for (TaskInfo mTaskInfo:mTaskCGDList){
               // Skips a class whose student list is null, such as one deserialized from an
               // explicit JSON null.
               if (mTaskInfo.getmTaskUserInfoList()!=null) {
                   for (StudentHomeWorkInfo mStudentHomeWorkBean : mTaskInfo.getmTaskUserInfoList()) {
                       // Sets the ids on the shared student objects, so the lists inside each
                       // TaskInfo see the same change.
                       mStudentHomeWorkBean.setClassId(mTaskInfo.getClassId());
                       mStudentHomeWorkBean.setGroupId(mTaskInfo.getGroupId());
                       // Nothing removes duplicates; a student present in two classes is added
                       // twice, each copy tagged with its own class.
                       checkedStudentList.add(mStudentHomeWorkBean);
                   }
               }
            }
        }
        // The cache is returned directly, so caller edits stay in this bean and affect
        // getStudentNames.
        return checkedStudentList;
    }

    public List<TaskInfo> getTaskCGDList(){
        // Live list; changes made after students are cached do not reach checkedStudentList.
        return mTaskCGDList;
    }


    public TeacherClassInfoBean getTeacherDisciplineBean() {
        // Builds a fresh TeacherClassInfoBean from the subject code and name and the grade code
        // and name on every call; edits to it are not written back.
        TeacherClassInfoBean mTeacherDisciplineBean = new TeacherClassInfoBean(this.disciplineCode,
                this.disciplineName, this.grade,
                this.gradeName);
        return mTeacherDisciplineBean;
    }

    public AppBookBean getAppBookBean() {
        AppBookBean mAppBookBean = new AppBookBean();
        // Both null and "" count as empty here, so without a sourceId the method returns null and
        // the bean created above is dropped.
        if (TextUtils.isEmpty(this.sourceId)) {
            mAppBookBean = null;
        } else {
            mAppBookBean.setSourceId(this.sourceId);
            mAppBookBean.setSourceName(this.sourceName);
        }
        return mAppBookBean;
    }


    public BookChapterBean getBookChapterBean() {
        BookChapterBean mTextAppChapterBean = new BookChapterBean();
        // No catalogId, null or "", means the method returns null; callers need a null check.
        if(TextUtils.isEmpty(catalogId)) {
            mTextAppChapterBean = null;
        }else {
            mTextAppChapterBean.setCatalogId(this.catalogId);
            // The chapter text is taken from catalogTitle, while the chapter field is left unused
            // here.
            mTextAppChapterBean.setChapter(this.catalogTitle);
        }
        return mTextAppChapterBean;
    }

    /***
     * 获取所有学生的姓名，以";"分隔
     */
    public String getStudentNames() {
        // Calls getStudentList, so it also fills the student cache. Each name gets a trailing ";":
        // students "A" and "B" produce "A;B;", an empty list produces "", and a null name becomes
        // "null;".
        String studentNames = "";
        List<StudentHomeWorkInfo> mStudentList = getStudentList();
        for (StudentHomeWorkInfo mStudentHomeWorkBean : mStudentList) {
            studentNames += (mStudentHomeWorkBean.getUserName() + ";");
        }
        return studentNames;
    }

}
