/*
 * Mutable holder for the user, platform, density and text author/time values. CreateSVGTask reads
 * them into the attributes of the SVG's kg element, turning density into a string. Every field has
 * a getter and a setter, and nothing here validates or defaults them.
 */
package com.almetix.iapprevision;

class StampInfo {
  private String user;
  private String platform;
  private float density;
  private String textUser;
  private String textTime;

  public StampInfo(String user, String platform, float density, String textUser, String textTime) {
    this.user = user;
    this.platform = platform;
    this.density = density;
    this.textUser = textUser;
    this.textTime = textTime;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPlatform() {
    return platform;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public float getDensity() {
    return density;
  }

  public void setDensity(float density) {
    this.density = density;
  }

  public String getTextUser() {
    return textUser;
  }

  public void setTextUser(String textUser) {
    this.textUser = textUser;
  }

  public String getTextTime() {
    return textTime;
  }

  public void setTextTime(String textTime) {
    this.textTime = textTime;
  }

}
