package co;

import java.io.Serializable;

/** A captured image handed to the share page: its file and size in pixels. */
public class ShareImage implements Serializable {
    private final String path;
    private final int width;
    private final int height;

    public ShareImage(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
