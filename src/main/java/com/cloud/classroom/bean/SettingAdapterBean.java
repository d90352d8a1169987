package com.cloud.classroom.bean;

/**
 * Holds one row of a settings list: its name text, an int icon, a position, and flags for lable,
 * arrow and a bottom line.
 */
public class SettingAdapterBean {
	
	
	private String name = "";
	private int icon;
	private int position;
	/**
	 * Defaults are lable and arrow on, bottom line off, and position 0 unless a constructor sets
	 * it.
	 */
	private boolean lable = true;
	private boolean arrow = true;
	private boolean hasBottomLine = false;
	
	/**
	 * Always turns the arrow on and leaves hasBottomLine false, whatever the defaults become.
	 */
	public SettingAdapterBean(String name, int icon, boolean lable,int position) {
		this.icon = icon;
		this.name = name;
		this.lable = lable;
		this.arrow = true;
		this.position = position;
	}
	
	/**
	 * The only constructor that sets every field, including hasBottomLine.
	 */
	public SettingAdapterBean(String name, int icon, boolean lable,int position,boolean hasBottomLine,boolean arrow) {
		this.name = name;
		this.icon = icon;
		this.lable = lable;
		this.position = position;
		this.hasBottomLine = hasBottomLine;
		this.arrow = arrow;
	}
	
	/**
	 * Leaves position at 0 and hasBottomLine false.
	 */
	public SettingAdapterBean(String name, int icon, boolean lable,boolean arrow) {
		this.icon = icon;
		this.name = name;
		this.lable = lable;
		this.arrow = arrow;
	}
	
	/**
	 * Like the four-argument form that takes arrow, but also sets the position.
	 */
	public SettingAdapterBean(String name, int icon, boolean lable,boolean arrow,int position) {
		this.icon = icon;
		this.name = name;
		this.lable = lable;
		this.arrow = arrow;
		this.position = position;
	}
	
	public void setHasBottomLine(boolean hasBottomLine) {
		this.hasBottomLine = hasBottomLine;
	}
	
	public boolean isHasBottomLine() {
		return hasBottomLine;
	}
	
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isArrow() {
		return arrow;
	}

	public void setArrow(boolean arrow) {
		this.arrow = arrow;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getIcon() {
		return icon;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public boolean isLable() {
		return lable;
	}
	
	public void setLable(boolean lable) {
		this.lable = lable;
	}

}
