package com.example.xylogistics.net;

/**
 * One file uploaded by FileUploadUtil, as the server answered it.
 */
public class FileEntity {

    private String path;
    private String filePath;
    private String name;

    public FileEntity(String path, String filePath, String name) {
        this.path = path;
        this.filePath = filePath;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
