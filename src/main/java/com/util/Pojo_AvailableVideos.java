/*
 * A serializable value holder for one video entry: ids, progress counters, title, duration,
 * thumbnail, resolution, and SRT and VTT subtitle file URLs. Each field has a plain getter and
 * setter with no validation, so values pass through exactly as stored.
 */
package com.util;

import java.io.Serializable;

public class Pojo_AvailableVideos implements Serializable {
	/**
	 * progressed, completed and progresstodisplay are separate ints, and nothing here derives one
	 * from another.
	 */
	int ObjectId, VideoId, progressed, completed, progresstodisplay;

	/**
	 * Play duration is stored as text rather than as a number.
	 */
	String video_title, play_duration, img_thumbnail, VideoResolution,srtFile_Url,vttFile_Url;

	public String getVttFile_Url() {
		return vttFile_Url;
	}

	public void setVttFile_Url(String vttFile_Url) {
		this.vttFile_Url = vttFile_Url;
	}

	public String getSrtFile_Url() {
		return srtFile_Url;
	}

	public void setSrtFile_Url(String srtFile_Url) {
		this.srtFile_Url = srtFile_Url;
	}

	public int getProgresstodisplay() {
		return progresstodisplay;
	}

	public void setProgresstodisplay(int progresstodisplay) {
		this.progresstodisplay = progresstodisplay;
	}

	public int getCompleted() {
		return completed;
	}

	public int getObjectId() {
		return ObjectId;
	}

	public void setObjectId(int objectId) {
		ObjectId = objectId;
	}

	public int getProgressed() {
		return progressed;
	}

	public void setProgressed(int progressed) {
		this.progressed = progressed;
	}

	/**
	 * Returns the int completed value, the same one getCompleted returns.
	 */
	public int isCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getPlay_duration() {
		return play_duration;
	}

	public void setPlay_duration(String play_duration) {
		this.play_duration = play_duration;
	}

	public String getImg_thumbnail() {
		return img_thumbnail;
	}

	public void setImg_thumbnail(String img_thumbnail) {
		this.img_thumbnail = img_thumbnail;
	}

	public String getVideoResolution() {
		return VideoResolution;
	}

	public void setVideoResolution(String videoResolution) {
		VideoResolution = videoResolution;
	}

	public int getVideoId() {
		return VideoId;
	}

	public void setVideoId(int videoId) {
		VideoId = videoId;
	}
}
