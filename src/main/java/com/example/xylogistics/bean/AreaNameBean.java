/*
 * Holds an area's id and name, reached through getAreaId and getAreaName rather than the field
 * names.
 */
package com.example.xylogistics.bean;

public class AreaNameBean {

	private String id;
	private String name;
	
	public String getAreaName() {
		return name;
	}
	public void setAreaName(String areaName) {
		this.name = areaName;
	}
	public String getAreaId() {
		return id;
	}
	public void setAreaId(String areaId) {
		this.id = areaId;
	}
}
