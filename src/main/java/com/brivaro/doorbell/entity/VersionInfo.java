/*
 * Version descriptor with an int version number, a force value kept as a String, a name, a url and
 * a description.
 */
package com.brivaro.doorbell.entity;

public class VersionInfo {
	private int version;
	/**
	 * force and description can be set but can be read back only through toString.
	 */
	private String force;
	private String name;
	private String url;
	private String description;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "VersionInfo [version=" + version + ", force=" + force
				+ ", name=" + name + ", url=" + url + ", description="
				+ description + "]";
	}
}
