/*
 * Holds descriptive fields for one video as plain strings, read and written through getters and
 * setters; nothing here parses or checks them, so size, duration and resolution keep whatever text
 * the caller stores.
 */
package com.cylania.video.player.model;

public class VideoDetails {
	
	private String name;
	private String path;
	private String size;
	private String duration;
	private String resolution;
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public VideoDetails(){
		
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	
	
	

}
