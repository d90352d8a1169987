package com.cloud.classroom.util.fileutil;

/**
 * The order in which FileCategoryHelper.query lists the files of a category.
 */
public class FileSortHelper {

	public enum SortMethod {
		name, size, date, type
	}

	private SortMethod mSort = SortMethod.name;

	public void setSortMethog(SortMethod sort) {
		mSort = sort;
	}

	public SortMethod getSortMethod() {
		return mSort;
	}
}
