/*
 * Groups the students of one homework into five status lists read from JSON: submitted,
 * correction, not done, finished and read. Its methods map a tab index to a list, a tab title with
 * a student count, or a title color. The mapping depends on a type flag and on the
 * hmwkVirtualClassroom string. With "0" there are two tabs (read, not done), and with "1" there
 * are four (marking, correction, not done, finished). The title, color and list methods share one
 * index order for each case, so a tab's count matches the size of the list returned for the same
 * index.
 */
package com.cloud.classroom.bean;

import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentHomeWorkBean implements Serializable {
    private static final long serialVersionUID = -1105470565655118343L;

    /**
     * 订正
     */
    @SerializedName("correctList")
    private List<StudentHomeWorkInfo> correctList = new ArrayList<StudentHomeWorkInfo>();
    /**
     * 完成
     */
    @SerializedName("finishList")
    private List<StudentHomeWorkInfo> finishList = new ArrayList<StudentHomeWorkInfo>();
    /**
     * 未做
     */
    @SerializedName("nodoList")
    private List<StudentHomeWorkInfo> nodoList = new ArrayList<StudentHomeWorkInfo>();
    /**
     * 已提交
     */
    @SerializedName("submitList")
    private List<StudentHomeWorkInfo> submitList = new ArrayList<StudentHomeWorkInfo>();
    /**
     * 已读
     */
    @SerializedName("readedList")
    private List<StudentHomeWorkInfo> readedList = new ArrayList<StudentHomeWorkInfo>();

    /**
     * With typeName 1 the four-tab order is used whatever hmwkVirtualClassroom holds; otherwise
     * the string picks the order. Any other index or string gives an empty title. Example:
     * typeName 2, "0", index 1 with three entries in nodoList gives 未读(3人).
     */
    public String getTitle(int index, String hmwkVirtualClassroom, int typeName) {
        if (typeName == 1) {
            if (index == 0) {
                return "批改(" + submitList.size() + "人)";
            } else if (index == 1) {
                return "订正(" + correctList.size() + "人)";
            } else if (index == 2) {
                return "未做(" + nodoList.size() + "人)";
            } else if (index == 3) {
                return "完成(" + finishList.size() + "人)";
            }
        } else {
            String hmwkVirtualClassroomName = CommonUtils.nullToString(hmwkVirtualClassroom);
            if (hmwkVirtualClassroomName.equals("0")) {
                if (index == 0) {
                    return "已读(" + readedList.size() + "人)";
                } else if (index == 1) {
                    return "未读(" + nodoList.size() + "人)";
                }
            } else if (hmwkVirtualClassroomName.equals("1")) {
                if (index == 0) {
                    return "批改(" + submitList.size() + "人)";
                } else if (index == 1) {
                    return "订正(" + correctList.size() + "人)";
                } else if (index == 2) {
                    return "未做(" + nodoList.size() + "人)";
                } else if (index == 3) {
                    return "完成(" + finishList.size() + "人)";
                }
            }
        }

        return "";
    }

    /**
     * Two-tab variant with no flags: index 0 is finished and index 1 is not done, matching
     * getStudentHomeWorkInfoList(int); any other index gives an empty string.
     */
    public String getTitle(int index) {

        if (index == 0) {
            return "完成(" + finishList.size() + "人)";
        } else if (index == 1) {
            return "未做(" + nodoList.size() + "人)";
        }

        return "";
    }

    /**
     * Colors follow the same tab order as getTitle. There is no typeName argument, so only the
     * string decides, and a string other than "0" or "1" gives an empty string.
     */
    public String getTitleColor(int index, String hmwkVirtualClassroom) {
        String hmwkVirtualClassroomName = CommonUtils.nullToString(hmwkVirtualClassroom);
        if (hmwkVirtualClassroomName.equals("0")) {
            if (index == 0) {
                return "#38b14a";
            } else if (index == 1) {
                return "#fda729";
            }
        } else if (hmwkVirtualClassroomName.equals("1")) {
            if (index == 0) {
                return "#fda729";
            } else if (index == 1) {
                return "#38b14a";
            } else if (index == 2) {
                return "#999999";
            } else if (index == 3) {
                return "#38b14a";
            }
        }

        return "";
    }

    /**
     * Joins the lists in tab order and returns the first student found, so an empty leading list
     * falls through to the next one. Returns null when all the lists involved are empty or the
     * string is neither "0" nor "1".
     */
    public StudentHomeWorkInfo getStudentHomeWorkInfo(String hmwkVirtualClassroom) {
        String hmwkVirtualClassroomName = CommonUtils.nullToString(hmwkVirtualClassroom);
        List<StudentHomeWorkInfo> studentHomeWorkInfos = new ArrayList<StudentHomeWorkInfo>();
        if (hmwkVirtualClassroomName.equals("0")) {
            studentHomeWorkInfos.addAll(readedList);
            studentHomeWorkInfos.addAll(nodoList);
        } else if (hmwkVirtualClassroomName.equals("1")) {
            studentHomeWorkInfos.addAll(submitList);
            studentHomeWorkInfos.addAll(correctList);
            studentHomeWorkInfos.addAll(nodoList);
            studentHomeWorkInfos.addAll(finishList);
        }
        if (studentHomeWorkInfos.size() > 0) {
            return studentHomeWorkInfos.get(0);
        }
        return null;
    }

    /**
     * virtualClassroom 0 lets the string decide as the other methods do, 1 forces the four-list
     * order, and any other value uses the read/not-done order. The result is a new list, so adding
     * or removing entries leaves the status lists untouched, although the entries are the same
     * objects.
     */
    public List<StudentHomeWorkInfo> getStudentHomeWorkInfoList(String hmwkVirtualClassroom, int virtualClassroom) {
        String hmwkVirtualClassroomName = CommonUtils.nullToString(hmwkVirtualClassroom);
        List<StudentHomeWorkInfo> studentHomeWorkInfos = new ArrayList<StudentHomeWorkInfo>();
        if (virtualClassroom == 0) {
            if (hmwkVirtualClassroomName.equals("0")) {
                studentHomeWorkInfos.addAll(readedList);
                studentHomeWorkInfos.addAll(nodoList);
            } else if (hmwkVirtualClassroomName.equals("1")) {
                studentHomeWorkInfos.addAll(submitList);
                studentHomeWorkInfos.addAll(correctList);
                studentHomeWorkInfos.addAll(nodoList);
                studentHomeWorkInfos.addAll(finishList);
            }
        } else if (virtualClassroom == 1) {
            studentHomeWorkInfos.addAll(submitList);
            studentHomeWorkInfos.addAll(correctList);
            studentHomeWorkInfos.addAll(nodoList);
            studentHomeWorkInfos.addAll(finishList);
        } else {
            studentHomeWorkInfos.addAll(readedList);
            studentHomeWorkInfos.addAll(nodoList);
        }
        return studentHomeWorkInfos;
    }

    /**
     * For matched cases this returns the bean's own list rather than a copy, so caller edits show
     * up in later title counts; unmatched cases get a fresh empty list.
     */
    public List<StudentHomeWorkInfo> getStudentHomeWorkInfoList(int index, String hmwkVirtualClassroom, int typeName) {//得到学生列表
        if (typeName == 1) {
            if (index == 0) {
                return submitList;
            } else if (index == 1) {
                return correctList;
            } else if (index == 2) {
                return nodoList;
            } else if (index == 3) {
                return finishList;
            }
        } else {
            String hmwkVirtualClassroomName = CommonUtils.nullToString(hmwkVirtualClassroom);
            if (hmwkVirtualClassroomName.equals("0")) {
                if (index == 0) {
                    return readedList;
                } else if (index == 1) {
                    return nodoList;
                }
            } else if (hmwkVirtualClassroomName.equals("1")) {
                if (index == 0) {
                    return submitList;
                } else if (index == 1) {
                    return correctList;
                } else if (index == 2) {
                    return nodoList;
                } else if (index == 3) {
                    return finishList;
                }
            }
        }

        return new ArrayList<StudentHomeWorkInfo>();
    }

    public List<StudentHomeWorkInfo> getStudentHomeWorkInfoList(int index) {//得到学生列表
        if (index == 0) {
            return finishList;
        } else if (index == 1) {
            return nodoList;
        }
        return new ArrayList<StudentHomeWorkInfo>();
    }

    /**
     * Same as finishList.size(), except that a null finishList gives 0 instead of throwing.
     */
    public int getHomeworkFinishNumber() {
        if (finishList != null && finishList.size() > 0) {
            return finishList.size();
        }
        return 0;
    }
}
