/*
 * Splits a plain text file into chapters and reads one chapter's lines back. getTxtCatalog scans
 * the whole file and records each chapter's title line, start row, index and end row;
 * getContentFromRowNum then rereads the file from the top and fills in that chapter's text. Both
 * methods reopen the file at the path given to the constructor.
 */
package com.cloud.classroom.utils;

import com.cloud.classroom.bean.TxtCatalogBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ReadFileUtil {
	private String filePath = "";
	public ReadFileUtil(String filePath)
	{
		this.filePath = filePath;
	}
	
	public TxtCatalogBean getContentFromRowNum(TxtCatalogBean txtCatalog)
	{
		StringBuffer sb = new StringBuffer();
		File file = new File(filePath);
		BufferedReader reader = null;
		try 
		{
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			int line = 0;
			// 一次读入一行，直到读入null为文件结束
			while ((tempString = reader.readLine()) != null) 
			{
				line++;
				if (line == txtCatalog.getEndRowNumber()) 
				{
					break;
				}
				if (line == txtCatalog.getStartRowNumber()) 
				{
					sb.append(tempString + "\r\n");
				}
				
				if (line > txtCatalog.getStartRowNumber()) 
				{
					sb.append("    " + tempString + "\r\n");
				}
			}
			txtCatalog.setBufferStr(sb.toString());
			reader.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (reader != null) 
			{
				try 
				{
					reader.close();
				} 
				catch (IOException e1) 
				{
				}
			}
		}
		return txtCatalog;
	}

	public ArrayList<TxtCatalogBean> getTxtCatalog()
	{
		ArrayList<TxtCatalogBean> txtCatalogList = new ArrayList<TxtCatalogBean>();
		File file = new File(filePath);
		BufferedReader reader = null;
		long line = 0;
		boolean isLastEmptyRow = false;
		try 
		{
			reader = new BufferedReader(new FileReader(file));
			String catalogName = null;
			// 一次读入一行，直到读入null为文件结束
			while ((catalogName = reader.readLine()) != null) 
			{
				line++;
				// The first line always opens entry 0, even when it is blank.
				if (line == 1) 
				{
					TxtCatalogBean mTxtCatalog = new TxtCatalogBean(catalogName,line);
					mTxtCatalog.setIndex(0);
					txtCatalogList.add(mTxtCatalog);
					continue;
				}
				
				if (catalogName.equals("")) 
				{
					isLastEmptyRow = true;
					continue;
				}
				
				// A non-blank line after one or more blank lines opens a new entry and ends the
				// previous one on the row before it, e.g. lines Title, blank, Ch1 give Title rows
				// 1 to 2 and Ch1 starting at row 3.
				if (isLastEmptyRow) 
				{
					TxtCatalogBean mTxtCatalog = new TxtCatalogBean(catalogName,line);
					
					if(txtCatalogList.size() > 0)
					{
						TxtCatalogBean mLastTxtCatalog = txtCatalogList.get(txtCatalogList.size() - 1);
						mTxtCatalog.setIndex(mLastTxtCatalog.getIndex() + 1);
						mLastTxtCatalog.setEndRowNumber(line - 1);
					}
					txtCatalogList.add(mTxtCatalog);
					isLastEmptyRow = !isLastEmptyRow;
				}
			}
			reader.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (reader != null) 
			{
				try 
				{
					reader.close();
				} 
				catch (IOException e1) 
				{
				}
			}
		}
		// Only the final entry is flagged as last; its end row is not set here.
		if (txtCatalogList.size() > 0)
		{
			txtCatalogList.get(txtCatalogList.size() - 1).setLastCatalog(true);
		}
		return txtCatalogList;
	}
}
