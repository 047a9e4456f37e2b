/*
 * Pairs a File with a display name and an optional string payload; data stays null until setData
 * is called.
 */
package com.almetix.iapprevision;

import java.io.File;

class FileEntry {
  private String data;
  private File file;
  private String name;

  public FileEntry(File file, String name) {
    this.file = file;
    this.name = name;
  }

  public String getData() {
    return data;
  }

  public File getFile() {
    return file;
  }

  public void setData(String data) {
    this.data = data;
  }

  public String getName() {
    return name;
  }
}
