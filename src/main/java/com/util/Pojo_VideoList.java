/*
 * Holds one video's id, name, duration and resolution with plain accessors. Unlike the other Pojo
 * classes in this package, it does not implement Serializable. Duration and resolution are kept as
 * unparsed strings.
 */
package com.util;

public class Pojo_VideoList {

	int VideiID;
	String VideoName,VideoDuration,VideoResolution;

	public String getVideoName() {
		return VideoName;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

	public String getVideoDuration() {
		return VideoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		VideoDuration = videoDuration;
	}

	public String getVideoResolution() {
		return VideoResolution;
	}

	public void setVideoResolution(String videoResolution) {
		VideoResolution = videoResolution;
	}

	public int getVideiID() {
		return VideiID;
	}

	public void setVideiID(int videiID) {
		VideiID = videiID;
	}
	
}
