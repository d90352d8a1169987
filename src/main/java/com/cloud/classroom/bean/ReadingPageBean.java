/*
 * Describes one page of a reading book: its id, number, unit, image path, and the sections that
 * each carry audio and a region on the page. A section can be found by its cached audio file, by
 * its own index, or by a touch point mapped through ReadBookResolutionTransfor.
 */
package com.cloud.classroom.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.ReadBookResolutionTransfor;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadingPageBean implements Serializable{

	private static final long serialVersionUID = 2683740569523950558L;

	/**
	 * Both stay -1 until JSON or a setter supplies a value.
	 */
	private int pageId = -1;
	private int pageNumber = -1;
	private String unit = "";
	private String imageUrl = "";
	@SerializedName("sections")
	private List<ReadingPageSectionBean> pageSectionList = new ArrayList<ReadingPageSectionBean>();


	public int getPageId()
	{
		return pageId;
	}

	public void setPageId(int pageId)
	{
		this.pageId = pageId;
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getImageUrl()
	{
		// The stored value is a relative path and the host prefix is added on every read. A full
		// URL passed to setImageUrl would get the prefix in front of it. The host follows the
		// server setting that ClassRoomApplication reads ("classroom.server").
		return System.getProperty("classroom.server", "http://books.example/") + imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public List<ReadingPageSectionBean> getPageSectionList()
	{
		return pageSectionList;
	}

	public void setPageSectionList(List<ReadingPageSectionBean> pageSectionList)
	{
		this.pageSectionList = pageSectionList;
	}

	/**
	 * Rebuilds each section's local cache path from its audio URL, the base URL and the
	 * "readingBook" folder name. Returns the first section whose path equals audioLocalPath. An
	 * empty path returns null at once.
	 */
	public ReadingPageSectionBean getPageSectionIndex(String audioLocalPath,String BaseUrl)
	{
		if (TextUtils.isEmpty(audioLocalPath))
			return null;
		for (int i = 0; i < pageSectionList.size(); i++)
		{
			ReadingPageSectionBean bean = pageSectionList.get(i);
			String cashFileName = CommonUtils.getLocalCacheFilePath(bean.getAudioUrl(), BaseUrl, "readingBook");
			if (cashFileName.equals(audioLocalPath)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Matches on the section's own index value, not its position in the list. The first match
	 * wins, and null comes back if none matches.
	 */
	public ReadingPageSectionBean getPageSectionIndex(int index)
	{
		for (ReadingPageSectionBean bean : pageSectionList)
		{
			if (index == bean.getIndex())
				return bean;
		}
		return null;
	}

	/**
	 * Maps each section's rectangle to target coordinates with the given transformer and returns
	 * the first one that contains the point. Null entries are skipped, overlapping sections
	 * resolve to the earlier one in the list, and null means no hit.
	 */
	public ReadingPageSectionBean getReadingPageSectionBean(float xpos, float ypos,ReadBookResolutionTransfor readBookResolutionTransfor)
	{
		ReadingPageSectionBean readingPageSectionBean = null;
		for(ReadingPageSectionBean bean:pageSectionList)
		{
			if(bean==null)
				continue;
			RectF rectF = readBookResolutionTransfor.getTargetRectF(bean.getRectF());
			if(rectF.contains(xpos, ypos))
			{
				readingPageSectionBean = bean;
				break;
			}
		}
		return readingPageSectionBean;
	}
}
