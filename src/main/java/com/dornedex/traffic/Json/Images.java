/*
 * Groups the three Image variants of a picture (low resolution, thumbnail and standard
 * resolution), which parseImagesJson fills from the matching keys; any variant not set stays null.
 */
package com.dornedex.traffic.Json;

public class Images {
	private Image lowResolution;
	private Image thumbnail;
	private Image standardResolution;

	public void setLowResolution(Image lowResolution) {
		this.lowResolution = lowResolution;
	}

	public Image getLowResolution() {
		return lowResolution;
	}

	public void setThumbnail(Image thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Image getThumbnail() {
		return thumbnail;
	}

	public void setStandardResolution(Image standardResolution) {
		this.standardResolution = standardResolution;
	}

	public Image getStandardResolution() {
		return standardResolution;
	}
}
